/*
 * Builds the binders for one named news feed and maps each view holder class to the binder that
 * fills it, for use by a mapped binder adapter. The constructor takes the story, video and ad
 * binders. It creates the closings, ratings, load-more, in-app purchase and tweet binders itself,
 * and points their click listeners at one inner listener. That listener turns each binder event
 * into a call on the Callback, passing this object first so a receiver can tell feeds apart.
 * Setters called later forward read titles, brand name, ratings settings and ad visibility to the
 * binder each one concerns.
 */
package com.fenbevex.newsapps.view.newstabs.news;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.newsapps.model.configuration.InAppPurchase;
import com.fenbevex.newsapps.model.configuration.PurchaseCard;
import com.fenbevex.newsapps.model.ratingscard.CardConfiguration;
import com.fenbevex.newsapps.view.base.MappedBinderAdapter;
import com.fenbevex.newsapps.view.newstabs.binders.AdCardBinder;
import com.fenbevex.newsapps.view.newstabs.binders.BaseStoryCardBinder;
import com.fenbevex.newsapps.view.newstabs.binders.ClosingsCardBinder;
import com.fenbevex.newsapps.view.newstabs.binders.InAppPurchaseCardBinder;
import com.fenbevex.newsapps.view.newstabs.binders.LoadMoreBinder;
import com.fenbevex.newsapps.view.newstabs.binders.RatingsCardBinder;
import com.fenbevex.newsapps.view.newstabs.binders.TweetNewsCardBinder;
import com.fenbevex.newsapps.view.newstabs.binders.VideoCardBinder;
import com.fenbevex.newsapps.view.newstabs.cards.AdCardViewHolder;
import com.fenbevex.newsapps.view.newstabs.cards.ClosingsCardViewHolder;
import com.fenbevex.newsapps.view.newstabs.cards.CompactCardViewHolder;
import com.fenbevex.newsapps.view.newstabs.cards.EmphasizedCardViewHolder;
import com.fenbevex.newsapps.view.newstabs.cards.InAppPurchaseCardViewHolder;
import com.fenbevex.newsapps.view.newstabs.cards.LiveVideoCardViewHolder;
import com.fenbevex.newsapps.view.newstabs.cards.LoadMoreViewHolder;
import com.fenbevex.newsapps.view.newstabs.cards.TweetNewsCardViewHolder;
import com.fenbevex.newsapps.view.newstabs.cards.VideoCardViewHolder;
import com.fenbevex.newsapps.view.newstabs.cards.ratings.RatingsCardState;
import com.fenbevex.newsapps.view.newstabs.cards.ratings.RatingsCardViewHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class NewsFeedBinders {

    /**
     * Receives the user actions from the feed's cards. Every method gets this NewsFeedBinders as
     * its source.
     */
    public interface Callback {
        void cardClicked(NewsFeedBinders feedBinders, View view, int position);
        void mediaClicked(NewsFeedBinders feedBinders, View view, int position);
        void shareClicked(NewsFeedBinders feedBinders, View view, int position);
        void videoCardClicked(NewsFeedBinders feedBinders, View view, int position);
        void videoMediaClicked(NewsFeedBinders feedBinders, View view, int position);
        void videoShareClicked(NewsFeedBinders feedBinders, View view, int position);
        void openStorePage(NewsFeedBinders feedBinders);
        void ratedApp(NewsFeedBinders feedBinders, int rating);
        void closeRatingsCardClicked(NewsFeedBinders feedBinders, int position);
        void emailFeedbackClicked(NewsFeedBinders feedBinders, int position);
        void reloadCard(NewsFeedBinders feedBinders, RatingsCardState state, int position);
        void loadMoreClicked(NewsFeedBinders feedBinders, View view);
        void closingsCardClicked(NewsFeedBinders feedBinders, View view, String url);
        void openPurchasePage(NewsFeedBinders feedBinders, int position);
    }

    /**
     * A no-op implementation of every Callback method, so a subclass can override only the events
     * it needs. It also backs the default used when no callback is set.
     */
    public static class SimpleCallback implements Callback {
        @Override public void cardClicked(NewsFeedBinders feedBinders, View view, int position) {}
        @Override public void mediaClicked(NewsFeedBinders feedBinders, View view, int position) {}
        @Override public void shareClicked(NewsFeedBinders feedBinders, View view, int position) {}
        @Override public void videoCardClicked(NewsFeedBinders feedBinders, View view, int position) {}
        @Override public void videoMediaClicked(NewsFeedBinders feedBinders, View view, int position) {}
        @Override public void videoShareClicked(NewsFeedBinders feedBinders, View view, int position) {}
        @Override public void openStorePage(NewsFeedBinders feedBinders) {}
        @Override public void ratedApp(NewsFeedBinders feedBinders, int rating) {}
        @Override public void closeRatingsCardClicked(NewsFeedBinders feedBinders, int position) {}
        @Override public void emailFeedbackClicked(NewsFeedBinders feedBinders, int position) {}
        @Override public void reloadCard(NewsFeedBinders feedBinders, RatingsCardState state, int position) {}
        @Override public void loadMoreClicked(NewsFeedBinders feedBinders, View view) {}
        @Override public void closingsCardClicked(NewsFeedBinders feedBinders, View view, String url) {}
        @Override
        public void openPurchasePage(NewsFeedBinders feedBinders, int position) {}
    }

    /**
     * A shared no-op callback that getCallback returns while none is set. Events are then dropped
     * rather than sent to null.
     */
    private static final Callback EMPTY = new SimpleCallback();


    private Callback callback;

    /**
     * This field is read only inside fillBinderMap. setBrandName sends its value straight to the
     * ratings binder instead of storing it here.
     */
    @Nullable
    private String brandName;
    private String name;
    /**
     * Keyed by holder class. Several classes can share one binder, as the three story card types
     * share storyCardBinder.
     */
    private Map<Class<? extends RecyclerView.ViewHolder>, MappedBinderAdapter.Binder> binderMap;
    /**
     * One listener serves all binders. Each event goes through getCallback at the moment it fires,
     * so it reaches whichever callback is current then.
     */
    private final EventListener eventListener;

    private BaseStoryCardBinder storyCardBinder;
    private VideoCardBinder videoCardBinder;
    private RatingsCardBinder ratingsCardBinder;

    private AdCardBinder adCardBinder;
    private InAppPurchase inAppPurchase;

    /**
     * The three binders passed in are changed. fillBinderMap hands each of them this object's
     * listener for their clicks.
     */
    public NewsFeedBinders(String name,
                           BaseStoryCardBinder storyCardBinder,
                           VideoCardBinder videoCardBinder,
                           AdCardBinder adCardBinder) {
        this.binderMap = new HashMap<>();
        // The listener has to exist before fillBinderMap runs, since it is handed to each binder
        // there.
        this.eventListener = new EventListener();
        this.name = name;
        this.storyCardBinder = storyCardBinder;
        this.videoCardBinder = videoCardBinder;
        this.adCardBinder = adCardBinder;
        // This runs last, after the three binders are stored, because it calls methods on each of
        // them.
        fillBinderMap();
    }

    public void setReadTitleSet(Set readTitleSet) {
        // Only the story binder receives the set. Video and other cards do not.
        storyCardBinder.setReadTitleSet(readTitleSet);
    }

    public void setInAppPurchase(InAppPurchase inAppPurchase) {
        this.inAppPurchase = inAppPurchase;
    }

    /**
     * Implements the binders' click interfaces in one inner class. That lets it reach getCallback
     * and pass the outer object as the source.
     */
    private class EventListener implements BaseStoryCardBinder.CardOnClick,BaseStoryCardBinder.ShareOnClick,
        BaseStoryCardBinder.MediaOnClick,
        RatingsCardBinder.Delegate,
        VideoCardBinder.ShareOnClick,
        VideoCardBinder.MediaOnClick,
        VideoCardBinder.CardOnClick,
        InAppPurchaseCardBinder.PurchaseCardOnClick,
        ClosingsCardBinder.ClosingsOnClick,
        View.OnClickListener {

        @Override
        public void cardForItemAtPositionClicked(View view, int position) {
            getCallback().cardClicked(NewsFeedBinders.this, view, position);
        }

        @Override
        public void mediaAtPositionClicked(View view, int position) {
            getCallback().mediaClicked(NewsFeedBinders.this, view, position);
        }

        @Override
        public void shareForItemAtPositionClicked(View view, int position) {
            getCallback().shareClicked(NewsFeedBinders.this, view, position);
        }

        @Override
        public void videoCardForItemAtPositionClicked(View view, int position) {
            getCallback().videoCardClicked(NewsFeedBinders.this, view, position);
        }

        @Override
        public void videoMediaAtPositionClicked(View view, int position) {
            getCallback().videoMediaClicked(NewsFeedBinders.this, view, position);
        }

        @Override
        public void shareForVideoItemAtPositionClicked(View view, int position) {
            getCallback().videoShareClicked(NewsFeedBinders.this, view, position);
        }

        @Override
        public void closeClicked(int position) {
            getCallback().closeRatingsCardClicked(NewsFeedBinders.this, position);
        }

        /**
         * A "yes" here opens the purchase page, not a rating.
         */
        @Override
        public void yesClicked(int position) {
            getCallback().openPurchasePage(NewsFeedBinders.this, position);
        }

        /**
         * The load-more binder is the one given this object as a plain OnClickListener, and every
         * plain click is reported as a load-more tap.
         */
        @Override
        public void onClick(View v) {
            getCallback().loadMoreClicked(NewsFeedBinders.this, v);
        }

        @Override
        public void ratedApp(int rating) {
            getCallback().ratedApp(NewsFeedBinders.this, rating);
        }

        @Override
        public void reloadCard(RatingsCardState state, int position) {
            getCallback().reloadCard(NewsFeedBinders.this, state, position);
        }

        @Override
        public void openStorePage() {
            getCallback().openStorePage(NewsFeedBinders.this);
        }

        @Override
        public void closeViewHolder(RatingsCardState state, int position) {
            // Ends in the same callback as closeClicked. The state argument is not passed on.
            getCallback().closeRatingsCardClicked(NewsFeedBinders.this, position);
        }

        @Override
        public void openEmailFeedback(int position) {
            getCallback().emailFeedbackClicked(NewsFeedBinders.this, position);
        }

        /**
         * Only the tapped card's url and view reach the callback. Position and count are not passed
         * on.
         */
        @Override
        public void closingsItemClicked(int position, int count, String url, View view) {
            getCallback().closingsCardClicked(NewsFeedBinders.this, view, url);
        }
    }

    public String getName() {
        return name;
    }

    public Map<Class<? extends RecyclerView.ViewHolder>, MappedBinderAdapter.Binder> getBinderMap() {
        return binderMap;
    }

    protected Callback getCallback() {
        // Returns the no-op EMPTY while no callback is set, so binders can fire events before
        // setCallback without a null check.
        if (callback == null) {
            return EMPTY;
        }
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setBrandName(@Nullable String brandName) {
        // The value goes straight to the ratings binder and is not kept in the brandName field.
        if (ratingsCardBinder != null) {
            ratingsCardBinder.setBrandName(brandName);
        }
    }

    public void setCurrentRatingsCardState(String currentRatingsCardState) {
        // ratingsCardBinder is created in fillBinderMap during construction, so it is set by the
        // time this can be called.
        ratingsCardBinder.setCurrentState(currentRatingsCardState);
    }

    public void setRatingsCardConfiguration(CardConfiguration configuration) {
        ratingsCardBinder.setCardConfiguration(configuration);
    }

    /**
     * Wires the listeners first, then registers each binder under the holder classes it serves.
     * The closings, load-more, purchase and tweet binders are created here and kept only in the
     * map. The ratings binder is also kept in a field for the setters above.
     */
    private void fillBinderMap() {
        storyCardBinder.setMediaOnClick(eventListener);
        storyCardBinder.setCardOnClick(eventListener);
        storyCardBinder.setShareOnClick(eventListener);

        videoCardBinder.setCardOnClick(eventListener);
        videoCardBinder.setMediaOnClick(eventListener);
        videoCardBinder.setShareOnClick(eventListener);

        ClosingsCardBinder closingsBinder = new ClosingsCardBinder();
        closingsBinder.setCardOnClick(eventListener);

        ratingsCardBinder = new RatingsCardBinder(eventListener);
        if (brandName != null) {
            ratingsCardBinder.setBrandName(brandName);
        }

        LoadMoreBinder loadMoreBinder = new LoadMoreBinder();
        loadMoreBinder.setLoadMoreOnClick(eventListener);

        InAppPurchaseCardBinder inAppPurchaseCardBinder = new InAppPurchaseCardBinder();

        // Purchase text is copied only when a configuration is present. Otherwise the purchase
        // binder's text setters are not called.
        if (inAppPurchase != null) {
            PurchaseCard purchaseCard = inAppPurchase.getPurchaseCard();
            inAppPurchaseCardBinder.setOptionText(purchaseCard.getText());
            inAppPurchaseCardBinder.setButtonText(purchaseCard.getButtonText());
        }

        inAppPurchaseCardBinder.setPurchaseCardOnClick(eventListener);
        TweetNewsCardBinder tweetCardBinder = new TweetNewsCardBinder();

        // The emphasized, compact and live video holder types share one binder instance, so
        // anything set on storyCardBinder affects all three.
        binderMap.put(EmphasizedCardViewHolder.class, storyCardBinder);
        binderMap.put(CompactCardViewHolder.class, storyCardBinder);
        binderMap.put(LiveVideoCardViewHolder.class, storyCardBinder);
        binderMap.put(RatingsCardViewHolder.class, ratingsCardBinder);
        binderMap.put(VideoCardViewHolder.class, videoCardBinder);
        binderMap.put(InAppPurchaseCardViewHolder.class, inAppPurchaseCardBinder);
        binderMap.put(TweetNewsCardViewHolder.class, tweetCardBinder);
        binderMap.put(AdCardViewHolder.class, adCardBinder);
        binderMap.put(LoadMoreViewHolder.class, loadMoreBinder);
        binderMap.put(ClosingsCardViewHolder.class, closingsBinder);

    }

    /** Sets a flag in the ad binder indicating whether or not we need to load an ad when
     * we have a new ad to bind
     */
    public void setVisible(boolean isVisible) {
        adCardBinder.setShouldLoad(isVisible);
    }
}
