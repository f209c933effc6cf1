// Stand-in for Google Mobile Ads' PublisherAdView (no ad service is reachable): a plain empty ad
// slot that loads nothing and records the requests it is given.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.List;

public class PublisherAdView extends FrameLayout {

    private final List<PublisherAdRequest> requests = new ArrayList<>();
    private AdSize[] adSizes;
    private String adUnitId;
    private boolean paused;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(PublisherAdRequest request) {
        requests.add(request);
    }

    public boolean isLoading() {
        return false;
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void destroy() {
        removeAllViews();
    }

    /**
     * Host side: the requests this slot was asked to load.
     */
    public List<PublisherAdRequest> requests() {
        return new ArrayList<>(requests);
    }
}
