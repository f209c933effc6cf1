/*
 * Declares the callbacks of the two-plan purchase screen: the promo URL arrives with the
 * configured product list, and a finished purchase is reported by product id.
 */
package com.fenbevex.newsapps.view.noads;

import com.fenbevex.newsapps.model.inapppurchase.ListedAppProduct;

import java.util.List;

public interface SplitPurchaseContract {

    interface View {

        void loadedUrlForSKUList(List<String> skus, String url, List<ListedAppProduct> listedAppProducts);

        void successfullyPurchasedSku(String sku);
    }
}
