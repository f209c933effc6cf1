/*
 * Drives a refreshable news list for subclasses that decide which feed to load and what taps do. A
 * load keeps a list of store keys, one per page, and each successful response saves that key list
 * under the store id before the pages are shown; "Load more" appends a key for the next page and
 * requests all keys again. Lifecycle calls are passed on to the adapter, and subscriptions go into
 * one composite that is disposed when the fragment is destroyed.
 */
package com.fenbevex.newsapps.view.newsfragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.fenbevex.newsapps.NewsAppRatingCardManager;
import com.fenbevex.newsapps.NewsApplication;
import com.fenbevex.newsapps.dagger.DiComponent;
import com.fenbevex.newsapps.data.ReadTitles;
import com.fenbevex.newsapps.data.repository.news.FeedStoreKey;
import com.fenbevex.newsapps.model.configuration.Configuration;
import com.fenbevex.newsapps.model.news.NewsFeed;
import com.fenbevex.newsapps.model.news.NewsItem;
import com.fenbevex.newsapps.model.weather.WeatherLocation;
import com.fenbevex.newsapps.utils.EmailFeedback;
import com.fenbevex.newsapps.view.newstabs.BaseNewsTabsEventHook;
import com.fenbevex.newsapps.view.newstabs.NewsFeedRecyclerAdapter;
import com.fenbevex.newsapps.view.newstabs.NewsTabsActivity;
import com.fenbevex.newsapps.view.newstabs.SwipeRefreshFragment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A pull-to-refresh news list: loads the pages of a feed (kept by their store keys), pages on with
 * "Load more", marks read headlines and bookmarks, fills the weather cards and keeps the rating
 * card's state. What the user taps goes to the main screen's event hook.
 */
public abstract class NewsFeedPullToRefreshFragment extends SwipeRefreshFragment implements NewsFeedRecyclerAdapter.Callback {

    /**
     * Built in onCreate, so it exists before the view attaches it and before any lifecycle
     * forwarding.
     */
    protected NewsFeedRecyclerAdapter adapter;
    protected BaseNewsTabsEventHook hook;
    /**
     * Holds the subscriptions this fragment starts; disposing it in onDestroy cancels them all at
     * once.
     */
    protected final CompositeDisposable loads = new CompositeDisposable();
    /**
     * Page keys in order, numbered from 1; loadFeed resets the list and loadMoreClicked appends to
     * it.
     */
    private List<FeedStoreKey> keys = new ArrayList<>();
    /**
     * Set by loadFeed and reused for keys added by "Load more" and for saving the key list.
     */
    private String storeId;
    private DiComponent component;

    public void setEventHook(BaseNewsTabsEventHook hook) {
        this.hook = hook;
    }

    /**
     * Loads the page's feed: the network when fresh, else what was loaded before.
     */
    protected abstract void load(boolean fresh);

    /**
     * A card or its image was tapped.
     */
    protected abstract void itemClicked(View view, NewsItem item, boolean image);

    protected abstract void videoClicked(View view, NewsItem item);

    protected abstract void shareClicked(NewsItem item);

    protected abstract void mapClicked(LatLng latLng);

    protected abstract void closingsClicked(View view, NewsItem item);

    /**
     * The rating card was closed in the given state.
     */
    protected abstract void ratingsClosed(String state);

    protected DiComponent component() {
        return component;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the application, so the host activity's application must be a
        // NewsApplication.
        component = ((NewsApplication) requireActivity().getApplication()).getDiComponent();
        Configuration configuration = component.configuration();
        adapter = new NewsFeedRecyclerAdapter(configuration.getUrls().getBaseUrl(), configuration.getFullAdUnitId(),
                configuration.getBrandName());
        adapter.setCallback(this);
        adapter.setRatingsCardConfiguration(configuration.getRatingsCard());
        adapter.setRatingsCardState(NewsAppRatingCardManager.get().getCurrentState());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRecyclerView().setAdapter(adapter);
        // A pull reloads from the network; the first load below takes what was loaded before.
        getSwipeRefreshLayout().setOnRefreshListener(() -> load(true));
        load(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.onResume();
        // Read titles and bookmarks are fetched again on every resume, so changes made on other
        // screens show on return.
        adapter.setReadTitles(ReadTitles.Titles.get());
        loads.add(component.bookmarksRepository().getSavedBookmarks().subscribe(links -> {
            adapter.setBookmarks(links);
            adapter.notifyDataSetChanged();
        }, Throwable::printStackTrace));
    }

    @Override
    public void onPause() {
        super.onPause();
        adapter.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        adapter.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        adapter.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions are disposed before the adapter is destroyed, so their callbacks stop
        // reaching it.
        loads.dispose();
        adapter.onDestroy();
    }

    public void scrollToPosition(int position) {
        getRecyclerView().scrollToPosition(position);
    }

    /**
     * Loads the first page of the feed kept under the store id.
     */
    protected void loadFeed(String storeId, String url, boolean fresh) {
        this.storeId = storeId;
        // Starting over: a new feed drops every page key loaded before, leaving only page 1.
        // Example: storeId "top" with url u gives the single key ("top", u, 1).
        keys = new ArrayList<>();
        keys.add(new FeedStoreKey(storeId, url, 1));
        setRefreshing(true);
        show(fresh ? component.newsFeedRepository().fetch(keys) : component.newsFeedRepository().get(keys));
    }

    private void show(Single<List<NewsFeed>> pages) {
        // Snapshot of the keys at request time, so a key added by a later "Load more" is not saved
        // with this response.
        final List<FeedStoreKey> loading = new ArrayList<>(keys);
        // Keys are saved only on success; on error only the spinner stops and the shown pages
        // stay.
        loads.add(pages.subscribe(feeds -> {
            component.storeKeyRepository().save(storeId, loading);
            showFeeds(feeds);
        }, error -> setRefreshing(false)));
    }

    /**
     * Shows the pages: "Load more" only at the end, the rating card only until it was seen; the
     * weather cards get the weather of the place shown.
     */
    protected void showFeeds(List<NewsFeed> feeds) {
        setRefreshing(false);
        List<NewsFeed> shown = new ArrayList<>();
        boolean weather = false;
        for (int i = 0; i < feeds.size(); i++) {
            NewsFeed page = feeds.get(i).copy();
            // Every page but the last loses its "Load more" item, so only the end of the list
            // offers it. Example: with three pages, pages 0 and 1 drop it and page 2 keeps it.
            if (i < feeds.size() - 1) {
                drop(page, "load-more");
            }
            // Once the card has been seen, it is removed from every page.
            if (NewsAppRatingCardManager.get().hasSeenRatingsCard()) {
                drop(page, "ratings");
            }
            for (NewsItem item : items(page)) {
                // String.valueOf turns a null item type into "null", so untyped items never count
                // as weather and never throw here.
                weather |= String.valueOf(item.getItemType()).startsWith("wx_");
            }
            shown.add(page);
        }
        adapter.newFeedList(shown);
        if (weather) {
            // Weather is requested only when some page holds a weather item, using the latest
            // stored location.
            final WeatherLocation location = component.locationRepository().latestLocation();
            loads.add(component.weatherFeedRepository().get(location).subscribe(response -> {
                adapter.setWeatherLocation(location);
                adapter.setWeatherFeed(response.getWeatherFeed());
                adapter.notifyDataSetChanged();
            }, Throwable::printStackTrace));
        }
    }

    private static List<NewsItem> items(NewsFeed page) {
        // A page without items yields a fresh empty list, so loops and drop still work; removals
        // from it change nothing.
        return page.getNewsItems() != null ? page.getNewsItems() : new ArrayList<NewsItem>();
    }

    private static void drop(NewsFeed page, String itemType) {
        for (Iterator<NewsItem> items = items(page).iterator(); items.hasNext(); ) {
            if (itemType.equals(items.next().getItemType())) {
                items.remove();
            }
        }
    }

    @Override
    public void loadMoreClicked(View clickedView, int position, NewsItem item) {
        List<NewsFeed> pages = adapter.getFeeds();
        // The next-page link comes from the last page shown; with none, the tap does nothing.
        String next = pages.get(pages.size() - 1).getNext();
        if (next != null) {
            // Example: after pages 1 and 2 the key list has two entries, so the new key gets page
            // number 3; all three keys are then requested.
            keys.add(new FeedStoreKey(storeId, next, keys.size() + 1));
            show(component.newsFeedRepository().next(keys));
        }
    }

    /**
     * The button shows the current state, so a bookmarked story is hidden and another added.
     */
    @Override
    public void bookmarkClicked(View view, final int position, NewsItem item, boolean on) {
        // Only the tapped row is redrawn once the repository returns the new bookmark links.
        loads.add(component.bookmarksRepository().setBookmarkHidden(item.getLink(), on).subscribe(links -> {
            adapter.setBookmarks(links);
            adapter.notifyItemChanged(position);
        }, Throwable::printStackTrace));
    }

    @Override
    public void cardClicked(View view, int position, NewsItem item) {
        itemClicked(view, item, false);
    }

    @Override
    public void imageClicked(View clickedView, int position, NewsItem item) {
        itemClicked(clickedView, item, true);
    }

    @Override
    public void videoCardClicked(View view, int position, NewsItem item) {
        videoClicked(view, item);
    }

    @Override
    public void playButtonClicked(View clickedView, int position, NewsItem item) {
        videoClicked(clickedView, item);
    }

    @Override
    public void shareClicked(View view, int position, NewsItem item) {
        shareClicked(item);
    }

    @Override
    public void mapCardClicked(LatLng latLng) {
        mapClicked(latLng);
    }

    @Override
    public void closingsCardClicked(View view, String url) {
        // The tapped view's tag must hold the adapter position as an Integer; the url argument is
        // not used.
        closingsClicked(view, adapter.itemAtPosition((Integer) view.getTag()));
    }

    @Override
    public void closedRatingsCard(int position) {
        // The list is copied, but the pages in it are the adapter's own, so the ratings items are
        // removed from those pages before the list is handed back.
        List<NewsFeed> pages = new ArrayList<>(adapter.getFeeds());
        for (NewsFeed page : pages) {
            drop(page, "ratings");
        }
        adapter.newFeedList(pages);
        // Subclasses get the state the manager holds at close time, which nextRatingsCardState
        // keeps current.
        ratingsClosed(NewsAppRatingCardManager.get().getCurrentState());
    }

    @Override
    public void nextRatingsCardState(String name) {
        NewsAppRatingCardManager.get().setCurrentState(name);
    }

    @Override
    public void rated(int starCount) {
        // The star count becomes the event label; for example, 4 stars gives the label "4".
        component.analyticsService().logEvent(new HitBuilders.EventBuilder("App Rating", "Rated")
                .setLabel(String.valueOf(starCount)));
    }

    @Override
    public void openAppStore() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().getPackageName())));
    }

    @Override
    public void sendEmail() {
        EmailFeedback.Factory.openEmailFeedback(requireActivity());
    }

    /**
     * Both weather cards switch the host to its weather tab, so the host activity must be a
     * NewsTabsActivity.
     */
    @Override
    public void dailyWeatherCardClicked(int position, NewsItem item) {
        ((NewsTabsActivity) getActivity()).moveToWeatherTab();
    }

    @Override
    public void hourlyWeatherCardClicked(int position, NewsItem item) {
        ((NewsTabsActivity) getActivity()).moveToWeatherTab();
    }
}
