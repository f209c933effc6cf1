// Stand-in for the Google Play Store's in-app billing service (no Play Store runs here): answers
// with the products it is given, reports nothing owned and completes no purchase by itself. Only a
// test's own call to setPurchased marks a product owned.
package standin.playstore;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Ignores apiVersion and packageName in every call, unlike Play, which answers an API version it
 * does not support with an error code; prices are always in USD here.
 */
public class PlayStoreHost extends IInAppBillingService.Stub {

    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PACKAGE = "com.android.vending";

    private static final int OK = 0;
    private static final int BILLING_UNAVAILABLE = 3;

    private final Context context;
    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    private final Map<String, JSONObject> purchases = new LinkedHashMap<>();
    private final List<String> buyRequests = Collections.synchronizedList(new ArrayList<String>());

    public PlayStoreHost(Context context) {
        this.context = context;
    }

    /**
     * Host side: lists a product, priced like "$2.99".
     */
    public void addProduct(String sku, String type, String price, String title) throws JSONException {
        long micros = Math.round(Double.parseDouble(price.replaceAll("[^0-9.]", "")) * 1000000);
        products.put(sku, new JSONObject()
                .put("productId", sku)
                .put("type", type)
                .put("price", price)
                .put("price_amount_micros", micros)
                .put("price_currency_code", "USD")
                .put("title", title)
                .put("description", title));
    }

    /**
     * Test side only: the user completed the purchase of the product in the store. Returns the
     * result the store hands back to the buying screen.
     */
    public synchronized Intent setPurchased(String sku) throws JSONException {
        JSONObject purchase = new JSONObject()
                .put("orderId", "GPA.0000-" + sku)
                .put("packageName", context.getPackageName())
                .put("productId", sku)
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0)
                .put("purchaseToken", "token-" + sku)
                .put("autoRenewing", "subs".equals(products.get(sku).optString("type")));
        purchases.put(sku, purchase);
        // The signature is an empty string, where Play signs the purchase data.
        return new Intent()
                .putExtra("RESPONSE_CODE", OK)
                .putExtra("INAPP_PURCHASE_DATA", purchase.toString())
                .putExtra("INAPP_DATA_SIGNATURE", "");
    }

    /**
     * The products whose purchase was asked for, in order.
     */
    public List<String> buyRequests() {
        return new ArrayList<>(buyRequests);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Says yes to every API version and type, where Play reports billing unavailable for
        // versions it does not support.
        return OK;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            JSONObject product = products.get(sku);
            if (product != null && type.equals(product.optString("type"))) {
                details.add(product.toString());
            }
        }
        Bundle answer = response(OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        buyRequests.add(sku);
        Intent checkout = new Intent("standin.playstore.BUY").setPackage(PACKAGE).putExtra("sku", sku);
        Bundle answer = response(OK);
        // Opens the standin.playstore.BUY action, not Play's checkout, so no purchase finishes
        // until setPurchased is called.
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, buyRequests.size(), checkout,
                PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (Map.Entry<String, JSONObject> purchase : purchases.entrySet()) {
            if (type.equals(products.get(purchase.getKey()).optString("type"))) {
                skus.add(purchase.getKey());
                data.add(purchase.getValue().toString());
                signatures.add("");
            }
        }
        Bundle answer = response(OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (Map.Entry<String, JSONObject> purchase : purchases.entrySet()) {
            if (purchaseToken.equals(purchase.getValue().optString("purchaseToken"))) {
                purchases.remove(purchase.getKey());
                return OK;
            }
        }
        // An unknown token gives 3 here, where Play reports the item not owned.
        return BILLING_UNAVAILABLE;
    }

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku,
                                            String type, String developerPayload) {
        // Play returns a buy intent for a subscription change; this always refuses.
        return response(BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
                                          String developerPayload, Bundle extraParams) {
        return getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken,
                                     Bundle extraParams) {
        return response(BILLING_UNAVAILABLE);
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        return BILLING_UNAVAILABLE;
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }
}
