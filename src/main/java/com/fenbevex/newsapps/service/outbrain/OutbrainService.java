/*
 * Fetches Outbrain recommendations for an article url as an RxJava Single. It wraps the SDK's
 * callback listener so that success becomes the Single's value and failure its error. The widget
 * id comes from the settings passed with each call, falling back to the settings given at
 * construction. Results are delivered on the Android main thread.
 */
package com.fenbevex.newsapps.service.outbrain;

import com.fenbevex.newsapps.model.configuration.Outbrain;
import com.outbrain.OBSDK.Entities.OBRecommendation;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * Outbrain recommendations for an article, delivered on the main thread.
 */
public class OutbrainService {

    private final Outbrain outbrain;

    public OutbrainService(Outbrain outbrain) {
        this.outbrain = outbrain;
    }

    /**
     * With the given settings, or the configured ones when those carry no widget.
     */
    public Single<List<OBRecommendation>> recommendationsForUrl(final String url, Outbrain settings) {
        // Per-call settings win; for example, settings with a null widget id use the constructor's
        // widget id instead.
        final String widgetId = settings.getWidgetId() != null ? settings.getWidgetId() : outbrain.getWidgetId();
        // Single.create starts the SDK fetch anew for each subscriber.
        return Single.<List<OBRecommendation>>create(emitter ->
                com.outbrain.OBSDK.Outbrain.fetchRecommendations(url, widgetId,
                        new com.outbrain.OBSDK.Outbrain.RecommendationsListener() {
                            @Override
                            public void onOutbrainRecommendationsSuccess(List<OBRecommendation> recommendations) {
                                emitter.onSuccess(recommendations);
                            }

                            @Override
                            public void onOutbrainRecommendationsFailure(Exception error) {
                                emitter.onError(error);
                            }
                        })).observeOn(AndroidSchedulers.mainThread());
    }
}
