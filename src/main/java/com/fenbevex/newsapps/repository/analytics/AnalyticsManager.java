/*
 * Sends fixed analytics events through AnalyticsService.
 */
package com.fenbevex.newsapps.repository.analytics;

import com.fenbevex.newsapps.data.service.AnalyticsService;
import com.fenbevex.newsapps.model.news.NewsItem;
import com.google.android.gms.analytics.HitBuilders;

/**
 * The app-wide analytics events.
 */
public class AnalyticsManager {

    private final AnalyticsService service;

    public AnalyticsManager(AnalyticsService service) {
        this.service = service;
    }

    public void appOpened() {
        // Category "App", action "Opened", no label.
        service.logEvent(new HitBuilders.EventBuilder("App", "Opened"));
    }

    public void sharedItem(NewsItem item) {
        // Category "Share", action "Shared", with the item's title as label; a null item throws
        // before anything is logged.
        service.logEvent(new HitBuilders.EventBuilder("Share", "Shared").setLabel(item.getTitle()));
    }
}
