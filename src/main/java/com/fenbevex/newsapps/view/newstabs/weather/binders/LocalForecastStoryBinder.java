/*
 * Fills a story card from the feed's weather story: the title, the image through Glide, and the
 * update time shown relative to now. It also wires the card's three tap targets to optional
 * listeners that receive the bound position.
 */
package com.fenbevex.newsapps.view.newstabs.weather.binders;

import android.text.format.DateUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.fenbevex.newsapps.model.news.NewsItem;
import com.fenbevex.newsapps.model.weather.WeatherFeed;
import com.fenbevex.newsapps.view.base.MappedBinderAdapter;
import com.fenbevex.newsapps.view.newstabs.cards.BaseStoryCardViewHolder;

/**
 * Binds the local forecast story into a story card. Card, image and share taps go to their
 * listeners, with the card's position.
 */
public class LocalForecastStoryBinder extends MappedBinderAdapter.GenericBinder<BaseStoryCardViewHolder, WeatherFeed> {

    public interface CardOnClick {
        void cardForItemAtPositionClicked(View card, int position);
    }

    public interface MediaOnClick {
        void mediaAtPositionClicked(View media, int position);
    }

    public interface ShareOnClick {
        void shareForItemAtPositionClicked(View share, int position);
    }

    /**
     * Each listener may stay null. It is read when a tap happens, not when binding, so one set
     * after binding still gets taps, and a null one makes its tap do nothing.
     */
    private CardOnClick cardOnClick;
    private MediaOnClick mediaOnClick;
    private ShareOnClick shareOnClick;

    public void setCardOnClick(CardOnClick cardOnClick) {
        this.cardOnClick = cardOnClick;
    }

    public void setMediaOnClick(MediaOnClick mediaOnClick) {
        this.mediaOnClick = mediaOnClick;
    }

    public void setShareOnClick(ShareOnClick shareOnClick) {
        this.shareOnClick = shareOnClick;
    }

    @Override
    protected void bindForFeedAtPosition(BaseStoryCardViewHolder holder, WeatherFeed feed, final int position) {
        NewsItem story = feed.getWeatherStory();
        holder.titleTextView.setText(story.getTitle());
        Glide.with(holder.imageView).load(story.getImageUrl()).into(holder.imageView);
        // getUpdateDate is read as seconds and multiplied by 1000 into the milliseconds DateUtils
        // expects; for example, 90 becomes 90000.
        holder.minutesAgoTextView.setText(DateUtils.getRelativeTimeSpanString(story.getUpdateDate() * 1000));
        // The position is captured at bind time. Listeners are replaced on every bind, so a
        // recycled holder reports its new position.
        holder.itemView.setOnClickListener(view -> {
            if (cardOnClick != null) {
                cardOnClick.cardForItemAtPositionClicked(view, position);
            }
        });
        holder.imageView.setOnClickListener(view -> {
            if (mediaOnClick != null) {
                mediaOnClick.mediaAtPositionClicked(view, position);
            }
        });
        holder.shareButton.setOnClickListener(view -> {
            if (shareOnClick != null) {
                shareOnClick.shareForItemAtPositionClicked(view, position);
            }
        });
    }
}
