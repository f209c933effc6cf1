package com.fenbevex.newsapps.view.noads;

/**
 * Sets SplitPurchaseActivity's injected fields, in the form Dagger generates.
 */
public final class SplitPurchaseActivity_MembersInjector {

    private SplitPurchaseActivity_MembersInjector() {
    }

    public static void injectPresenter(SplitPurchaseActivity instance, SplitPurchasePresenter presenter) {
        instance.presenter = presenter;
    }
}
