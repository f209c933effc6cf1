// Stand-in for Google Analytics' Tracker: records each hit it is sent, with the current screen.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private static final List<Map<String, String>> HITS = new ArrayList<>();

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("&tid", trackingId);
        hit.put("&cd", screenName);
        synchronized (HITS) {
            HITS.add(hit);
        }
    }

    /**
     * Host side: every hit sent so far, oldest first.
     */
    public static List<Map<String, String>> hits() {
        synchronized (HITS) {
            return new ArrayList<>(HITS);
        }
    }
}
