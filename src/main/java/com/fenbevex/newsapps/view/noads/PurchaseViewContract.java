/*
 * Declares the callbacks a single-product purchase screen implements; PurchasePresenter calls
 * showSuccessfulPurchaseDialog and loadedUrlForSKUList.
 */
package com.fenbevex.newsapps.view.noads;

import org.json.JSONObject;

import java.util.List;

public interface PurchaseViewContract {

    interface View {

        void error(Exception e);

        void showSuccessfulPurchaseDialog(JSONObject receipt);

        void loadedJsonForSKUs(List<JSONObject> jsonObjectList, List<String> skus);

        void loadedUrlForSKUList(List<String> skus, String url);
    }
}
