package com.fenbevex.newsapps.view.newstabs.binders;

import com.fenbevex.newsapps.view.base.MappedBinderAdapter;
import com.fenbevex.newsapps.view.newstabs.cards.AdCardViewHolder;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

/**
 * Loads the ad of an ad card while loading is allowed (its tab is in view).
 */
public class AdCardBinder extends MappedBinderAdapter.GenericBinder<AdCardViewHolder, Object> {

    private boolean shouldLoad;

    public void setShouldLoad(boolean shouldLoad) {
        this.shouldLoad = shouldLoad;
    }

    @Override
    protected void bindForFeedAtPosition(AdCardViewHolder viewHolder, Object model, int position) {
        if (shouldLoad) {
            viewHolder.loadAd(new PublisherAdRequest.Builder().build());
        }
    }
}
