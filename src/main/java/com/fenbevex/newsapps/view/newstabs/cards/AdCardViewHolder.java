/*
 * Wraps one ad view so it can sit in a RecyclerView list. The constructor adds the ad view to the
 * item's RelativeLayout, filling it and centred. loadAd starts a request only when one is due and
 * then resumes the view, while cleanup pauses it. The last load time is stored as a Long tag on
 * the ad view itself, so it belongs to the view rather than to the holder.
 */
package com.fenbevex.newsapps.view.newstabs.cards;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class AdCardViewHolder extends RecyclerView.ViewHolder{
    public PublisherAdView adView;
    public ViewGroup container;

    public AdCardViewHolder(View itemView, PublisherAdView adView) {
        super(itemView);
        // itemView must be a RelativeLayout, because the cast below relies on it.
        container = (ViewGroup) itemView;
        this.adView = adView;
        RelativeLayout relativeLayout = (RelativeLayout) itemView;
        relativeLayout.addView(this.adView, adLayoutParams());
    }

    private RelativeLayout.LayoutParams adLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    public void loadAd(PublisherAdRequest adRequest) {
        // This is null when the ad view has never been tagged, that is, never loaded.
        Long adLoadTime = (Long) adView.getTag();
        // Reload only if never loaded, or the last load is at least a minute old and not still in progress
        boolean shouldLoad =
            (adLoadTime == null
            || (secondsFromTime(adLoadTime) >= 60 && !adView.isLoading()));
        if (shouldLoad) {
            // The stamp is set before the request starts. A second call within 60 seconds, such as
            // a quick rebind, therefore skips the load.
            adView.setTag(System.currentTimeMillis());
            adView.loadAd(adRequest);
        }
        // Resume runs whether or not a load started, and it pairs with the pause in cleanup.
        adView.resume();
    }

    private int secondsFromTime(long timeStamp) {
        return ((int) (System.currentTimeMillis() - timeStamp) / 1000);
    }

    private int minutesAgoFromTime(long timeStamp) {
        return (secondsFromTime(timeStamp) / 60);
    }

    private boolean isOverMinutesAgo(long timeStamp, int minutes) {
        return minutesAgoFromTime(timeStamp) > minutes;
    }

    public void cleanup() {
        adView.pause();
    }
}
