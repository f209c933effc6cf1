/*
 * Relays purchase-screen events between a PurchaseViewContract.View and analytics. It builds the
 * promotional page URL from configuration, and it logs purchase, cancel and close events under one
 * category with the product id as the label. setView must come before the fetch and purchase
 * calls. setItemName should come before closedPurchasePage, whose label is the stored name, or
 * that label is null.
 */
package com.fenbevex.newsapps.view.noads;

import android.text.TextUtils;

import com.fenbevex.newsapps.data.service.AnalyticsService;
import com.fenbevex.newsapps.model.configuration.Configuration;
import com.google.android.gms.analytics.HitBuilders;

import org.json.JSONObject;

import java.util.List;

/**
 * Drives the single-product purchase screen: its promotional page and the purchase events.
 */
public class PurchasePresenter {

    /**
     * Package-visible so SplitPurchasePresenter logs under the same category.
     */
    static final String CATEGORY = "In App Purchase";

    private final Configuration configuration;
    private final AnalyticsService analyticsService;
    private PurchaseViewContract.View view;
    private String itemName;

    public PurchasePresenter(Configuration configuration, AnalyticsService analyticsService) {
        this.configuration = configuration;
        this.analyticsService = analyticsService;
    }

    public void setView(PurchaseViewContract.View view) {
        this.view = view;
    }

    public void setItemName(String sku) {
        this.itemName = sku;
    }

    public void fetchPromotionalWebpageForSkus(List<String> skus) {
        view.loadedUrlForSKUList(skus, promotionalUrl(configuration, skus));
    }

    /**
     * Logs first, then shows the success dialog with the purchase data passed on unchanged.
     */
    public void purchasedSku(String sku, JSONObject purchaseData) {
        log("Purchased", sku);
        view.showSuccessfulPurchaseDialog(purchaseData);
    }

    public void cancelledSkuPurchase(String sku) {
        log("Cancelled", sku);
    }

    public void closedPurchasePage() {
        log("Closed", itemName);
    }

    private void log(String action, String sku) {
        analyticsService.logEvent(new HitBuilders.EventBuilder(CATEGORY, action).setLabel(sku));
    }

    /**
     * The configured promotional page for the given products.
     */
    static String promotionalUrl(Configuration configuration, List<String> skus) {
        // Appends the ids comma-joined as a skus parameter, joined as they are. A promo URL P with
        // [a, b] gives P?skus=a,b, and an empty list gives P?skus=.
        return configuration.getInAppPurchase().getPromoUrl() + "?skus=" + TextUtils.join(",", skus);
    }
}
