package com.fenbevex.newsapps.view.radar;

/**
 * Sets WSIRadarActivity's injected fields, in the form Dagger generates.
 */
public final class WSIRadarActivity_MembersInjector {

    private WSIRadarActivity_MembersInjector() {
    }

    public static void injectPresenter(WSIRadarActivity instance, WSIRadarPresenter presenter) {
        instance.presenter = presenter;
    }
}
