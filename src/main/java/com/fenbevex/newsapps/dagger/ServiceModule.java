/*
 * Builds an OutbrainService from the configuration's outbrain section; the module keeps no state,
 * so DiComponent creates a new one on each call.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.model.configuration.Configuration;
import com.fenbevex.newsapps.service.outbrain.OutbrainService;

/**
 * Service bindings, called through its Dagger factory.
 */
public class ServiceModule {

    public OutbrainService providesOutbrainService$app_ktnvRelease(Configuration configuration) {
        return new OutbrainService(configuration.getOutbrain());
    }
}
