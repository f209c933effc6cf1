/*
 * Shows a promotional web page and a buy button for one product whose SKU and type arrive as
 * intent extras, and buys it through the in-app billing service of the com.android.vending
 * package. onResume binds that service and onPause unbinds it, so mService is usable only while
 * the screen is in front. On connection the product details are fetched to price the button. A buy
 * tap launches the store's purchase screen, whose result returns to onActivityResult and goes to
 * the presenter.
 */
package com.fenbevex.newsapps.view.noads;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.vending.billing.IInAppBillingService;
import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseActivity extends BaseActivity implements PurchaseViewContract.View {

    /**
     * Extra keys read from the launching intent; getProductType falls back to INAPP_PRODUCT when
     * PRODUCT_TYPE is absent.
     */
    public static final String SKU = "sku";
    public static final String PRODUCT_TYPE = "product_type";
    public static final String SUBSCRIPTION_PRODUCT = "subs";
    public static final String INAPP_PRODUCT = "inapp";
    /**
     * Request code for the buy flow; onActivityResult compares against the literal 1001, so both
     * must change together.
     */
    private static final int PURCHASE_REQUEST_CODE = 1001;
    @Inject
    PurchasePresenter purchasePresenter;
    /**
     * Null until the bind started in onResume connects, and cleared again when the service
     * disconnects.
     */
    IInAppBillingService mService;
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            // Converts the raw binder into the billing interface, then queries the product details
            // right away to price the button.
            mService = IInAppBillingService.Stub.asInterface(service);
            serviceConnected(mService);
        }
    };

    @BindView(R.id.webview_purchase)
    WebView webView;

    @BindView(R.id.not_now_btn)
    Button notNow;

    @BindView(R.id.buy_button)
    Button buyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait; tablets keep any orientation.
        if(!isTablet())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        setContentView(R.layout.purchase_activity_layout);
        ButterKnife.bind(this);
        webView.getSettings().setJavaScriptEnabled(true);
        purchasePresenter.setView(this);
        // The presenter gets the SKU as the item name and as a one-item list; the page URL comes
        // back in loadedUrlForSKUList.
        purchasePresenter.setItemName(getProductSku());
        List<String> skuList = new ArrayList<>();
        skuList.add(getProductSku());
        purchasePresenter.fetchPromotionalWebpageForSkus(skuList);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with startBillingService in onResume, so the binding lasts only while the
        // activity is in front.
        unbindBillingService();
    }

    protected void startBillingService() {
        Intent serviceIntent = billingServiceIntent();
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    protected Intent billingServiceIntent(){
        // Billing service action, limited to the store package so that no other app's service
        // matches.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        return serviceIntent;
    }

    protected void unbindBillingService() {
        try {
            // unbindService throws IllegalArgumentException when this connection is not bound, for
            // example if the earlier bind failed; that case is ignored.
            getApplicationContext().unbindService(mServiceConn);
        } catch (IllegalArgumentException ex) {
            // Cover the case where we failed to bind the service
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1001) {
            intent.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = intent.getStringExtra("INAPP_PURCHASE_DATA");
            intent.getStringExtra("INAPP_DATA_SIGNATURE");

            if (resultCode == RESULT_OK) {
                try {
                    // On success the purchase data is JSON holding productId; the presenter gets
                    // that SKU with the whole object and the screen closes. A parse failure leaves
                    // the screen open.
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    this.purchasePresenter.purchasedSku(sku, jo);
                    finish();
                }
                catch (JSONException e) {
                }
            }
            else if (resultCode == RESULT_CANCELED) {
                // A cancelled flow reports the SKU from the intent, not from the result data.
                this.purchasePresenter.cancelledSkuPurchase(this.getProductSku());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startBillingService();
    }

    private String getProductSku() {
        return getIntent().getStringExtra(SKU);
    }

    private String getProductType() {
        String type = getIntent().getStringExtra(PRODUCT_TYPE);
        return type == null ? INAPP_PRODUCT : type;
    }

    @Override
    protected void injectionForSubclass() {
        getDiComponent().inject(this);
    }

    private void serviceConnected(IInAppBillingService service) {
        getDetailsForSku(service, getProductType(), getProductSku());
    }



    private boolean isSubscription() {
        return getProductType().equalsIgnoreCase(SUBSCRIPTION_PRODUCT);
    }

    /**
     * Asks the billing service about the intent's SKU, keeps only the detail entries whose
     * productId matches sku ignoring case, and passes them to loadedJsonForSKUs to price the
     * button.
     */
    private void getDetailsForSku(IInAppBillingService service, String product_type, String sku) {
        try {
            ArrayList<String> skuList = new ArrayList<String>();
            skuList.add(getProductSku());
            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
            Bundle skuDetails = null;
            skuDetails = service.getSkuDetails(3, this.getPackageName(), product_type, querySkus);
            int response = skuDetails.getInt("RESPONSE_CODE");
            // A zero RESPONSE_CODE means the query succeeded; any other code leaves the button
            // text as it is.
            if (response == 0) {
                skuDetails.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> jsonArray = skuDetails.getStringArrayList("DETAILS_LIST");
                List<JSONObject> jsonObjects = new ArrayList<>();
                for (String jsonString : jsonArray) {
                    JSONObject object = new JSONObject(jsonString);
                    String productId = object.getString("productId");
                    if(productId.equalsIgnoreCase(sku))
                        jsonObjects.add(object);
                }
                loadedJsonForSKUs(jsonObjects, Arrays.asList(sku));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void error(Exception e) {
    }

    @OnClick(R.id.not_now_btn)
    public void notNowClicked(View view) {
        this.purchasePresenter.closedPurchasePage();
        finish();
    }

    @OnClick(R.id.buy_button)
    public void buyButtonClicked(View view) {
        startPurchase();
    }

    private void startPurchase() {
        String productSku = getProductSku();
        try {
            // Needs the billing connection from onResume; the returned bundle carries under
            // BUY_INTENT a PendingIntent that opens the store's purchase screen.
            Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(),
                    productSku, getProductType(), "");
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // The result returns to onActivityResult under PURCHASE_REQUEST_CODE; the zero flag
            // arguments change no intent flags.
            startIntentSenderForResult(pendingIntent.getIntentSender(),
                    PURCHASE_REQUEST_CODE, new Intent(), Integer.valueOf(0),
                    Integer.valueOf(0), Integer.valueOf(0));
        }
        catch (RemoteException e) {
            error(e);
        }
        catch (IntentSender.SendIntentException e) {
            error(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showSuccessfulPurchaseDialog(JSONObject receipt) {
        Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
        try {
            // The purchaseToken nested under latest_receipt_info is used to consume the purchase,
            // so the same product can be bought again; the toast shows whatever the outcome.
            JSONObject latestReceipt = receipt.getJSONObject("latest_receipt_info");
            String token = latestReceipt.getString("purchaseToken");
            mService.consumePurchase(3, getPackageName(), token);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadedJsonForSKUs(List<JSONObject> jsonObjectList, List<String> skus) {
        // Returns early when no SKUs were given; otherwise the first details entry supplies the
        // price, so a price of "$1.99" gives the label "Buy for $1.99".
        if(skus == null || skus.size() == 0)
            return;
        JSONObject jsonObject = jsonObjectList.get(0);
        if(jsonObject != null) {
            try {
                String price = jsonObject.getString("price");
                buyButton.setText("Buy for " + price);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadedUrlForSKUList(List<String> skus, String url) {
        Log.d("Url4SKU", url);
        webView.loadUrl(url);
    }

}
