/*
 * Forwards screen views and caller-built events to a Google Analytics Tracker.
 */
package com.fenbevex.newsapps.data.service;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Sends screen views and events to the analytics tracker.
 */
public class AnalyticsService {

    private final Tracker tracker;

    public AnalyticsService(Tracker tracker) {
        this.tracker = tracker;
    }

    public void logScreen(String screenName) {
        // The screen name is set on the tracker itself, so it stays on later hits sent through the
        // same tracker until it is changed.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void logEvent(HitBuilders.EventBuilder event) {
        tracker.send(event.build());
    }
}
