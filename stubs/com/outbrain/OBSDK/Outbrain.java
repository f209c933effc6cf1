// Stand-in for the Outbrain SDK (not served here): answers each request with the recommendations
// the host has given it, none by default.
package com.outbrain.OBSDK;

import com.outbrain.OBSDK.Entities.OBRecommendation;

import java.util.ArrayList;
import java.util.List;

public final class Outbrain {

    public interface RecommendationsListener {
        void onOutbrainRecommendationsSuccess(List<OBRecommendation> recommendations);

        void onOutbrainRecommendationsFailure(Exception error);
    }

    private static List<OBRecommendation> recommendations = new ArrayList<>();

    private Outbrain() {
    }

    public static void fetchRecommendations(String url, String widgetId, RecommendationsListener listener) {
        if (url == null || widgetId == null) {
            listener.onOutbrainRecommendationsFailure(new IllegalArgumentException("url and widget id are required"));
        } else {
            listener.onOutbrainRecommendationsSuccess(new ArrayList<>(recommendations));
        }
    }

    /**
     * Host side: what later requests are answered with.
     */
    public static void setRecommendations(List<OBRecommendation> given) {
        recommendations = new ArrayList<>(given);
    }
}
