/*
 * Gson-mapped in-app purchase configuration: an enable flag, a promotional url, the purchase card
 * texts, the SKUs and the listed products. Getters return the parsed values directly, so blocks
 * absent from the JSON come back null and the flag false.
 */
package com.fenbevex.newsapps.model.configuration;

import com.fenbevex.newsapps.model.inapppurchase.ListedAppProduct;
import com.fenbevex.newsapps.model.inapppurchase.SKUs;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InAppPurchase {

    @Expose
    @SerializedName("enabled")
    private boolean enabled;
    @Expose
    @SerializedName("promo-url")
    private String promoUrl;
    @Expose
    @SerializedName("purchase-card")
    private PurchaseCard purchaseCard;
    @Expose
    @SerializedName("skus")
    private SKUs skus;
    @Expose
    @SerializedName("products")
    private List<ListedAppProduct> products;

    public boolean isEnabled() {
        return enabled;
    }

    public String getPromoUrl() {
        return promoUrl;
    }

    public PurchaseCard getPurchaseCard() {
        return purchaseCard;
    }

    public SKUs getSkus() {
        return skus;
    }

    public List<ListedAppProduct> getProducts() {
        // Returns the parsed list itself, so changes by a caller show in this configuration.
        return products;
    }
}
