/*
 * Wraps an AnalyticsService in a new AnalyticsManager; it keeps no state, so DiComponent holds one
 * instance in a field.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.data.service.AnalyticsService;
import com.fenbevex.newsapps.repository.analytics.AnalyticsManager;

/**
 * Analytics bindings, called through its Dagger factory.
 */
public class AnalyticsModule {

    public AnalyticsManager providesAnalyticsManager$app_ktnvRelease(AnalyticsService service) {
        return new AnalyticsManager(service);
    }
}
