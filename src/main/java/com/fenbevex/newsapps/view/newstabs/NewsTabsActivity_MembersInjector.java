/*
 * Static setters that fill NewsTabsActivity's package-visible fields from outside the class; each
 * one is called with a dependency that is already built.
 */
package com.fenbevex.newsapps.view.newstabs;

import com.fenbevex.newsapps.model.inapppurchase.SKUs;

/**
 * Sets NewsTabsActivity's injected fields, in the form Dagger generates.
 */
public final class NewsTabsActivity_MembersInjector {

    /**
     * Never instantiated; only the static methods are used.
     */
    private NewsTabsActivity_MembersInjector() {
    }

    public static void injectTabFactory(NewsTabsActivity instance, NewsTabsFactory tabFactory) {
        instance.tabFactory = tabFactory;
    }

    public static void injectPresenter(NewsTabsActivity instance, NewsTabsPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectSkUs(NewsTabsActivity instance, SKUs skUs) {
        instance.skUs = skUs;
    }
}
