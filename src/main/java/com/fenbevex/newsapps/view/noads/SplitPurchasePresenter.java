/*
 * Drives the two-plan purchase screen. It reuses PurchasePresenter's URL builder and analytics
 * category, passes the configured products along with the promo URL, and logs not-now and purchase
 * events. setView must come before fetchPromotionalWebpageForSkus and skuPurchased, since both
 * call the view.
 */
package com.fenbevex.newsapps.view.noads;

import com.fenbevex.newsapps.data.service.AnalyticsService;
import com.fenbevex.newsapps.model.configuration.Configuration;
import com.google.android.gms.analytics.HitBuilders;

import java.util.List;

/**
 * Drives the two-plan purchase screen: its promotional page, the listed products and the events.
 */
public class SplitPurchasePresenter {

    private final Configuration configuration;
    private final AnalyticsService analyticsService;
    private SplitPurchaseContract.View view;

    public SplitPurchasePresenter(Configuration configuration, AnalyticsService analyticsService) {
        this.configuration = configuration;
        this.analyticsService = analyticsService;
    }

    public void setView(SplitPurchaseContract.View view) {
        this.view = view;
    }

    public void fetchPromotionalWebpageForSkus(List<String> skus) {
        view.loadedUrlForSKUList(skus, PurchasePresenter.promotionalUrl(configuration, skus),
                configuration.getInAppPurchase().getProducts());
    }

    public void notNowClicked() {
        analyticsService.logEvent(new HitBuilders.EventBuilder(PurchasePresenter.CATEGORY, "Not Now"));
    }

    public void skuPurchased(String productId) {
        // The event is logged before the view is told of the purchase, with the product id as the
        // label.
        analyticsService.logEvent(new HitBuilders.EventBuilder(PurchasePresenter.CATEGORY, "Purchased").setLabel(productId));
        view.successfullyPurchasedSku(productId);
    }
}
