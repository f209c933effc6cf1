package com.fenbevex.newsapps.view.noads;

/**
 * Sets PurchaseActivity's injected fields, in the form Dagger generates.
 */
public final class PurchaseActivity_MembersInjector {

    private PurchaseActivity_MembersInjector() {
    }

    public static void injectPurchasePresenter(PurchaseActivity instance, PurchasePresenter purchasePresenter) {
        instance.purchasePresenter = purchasePresenter;
    }
}
