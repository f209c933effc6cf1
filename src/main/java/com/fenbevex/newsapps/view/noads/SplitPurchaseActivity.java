/*
 * Offers a yearly and a monthly subscription beside a promotional web page, using
 * BillingProcessor. The launching intent carries sku1 as the monthly SKU and sku2 as the yearly
 * one. The button labels need two inputs that arrive at different times: store prices loaded in
 * onBillingInitialized, and the presenter's product list with label templates in
 * loadedUrlForSKUList. Both call populateButtonText, which enables a button only once both inputs
 * are present. A reported purchase goes to the presenter only if it matches the SKU the user
 * tapped.
 */
package com.fenbevex.newsapps.view.noads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.model.inapppurchase.ListedAppProduct;
import com.fenbevex.newsapps.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

public class SplitPurchaseActivity extends BaseActivity implements SplitPurchaseContract.View, BillingProcessor.IBillingHandler {

    /**
     * Extra keys for the two SKUs, set by splitPurchaseIntentForSkus.
     */
    private static final String SKU1 = "sku1";
    private static final String SKU2 = "sku2";
    private BillingProcessor billingProcessor;
    @Inject
    SplitPurchasePresenter presenter;
    @BindView(R.id.webview_purchase)
    WebView webView;
    @BindView(R.id.right_buy_button)
    Button monthButton;
    @BindView(R.id.left_buy_button)
    Button yearButton;
    private SkuDetails yearlyDetails;
    private SkuDetails monthlyDetails;
    /**
     * The SKU of the last tapped buy button; it is null until a tap and is used to filter purchase
     * callbacks.
     */
    private String skuBeingPurchased;
    /**
     * Replaced in full each time the presenter delivers products; while it is empty, both buttons
     * stay hidden.
     */
    private List<ListedAppProduct> listedAppProducts = new ArrayList<>();

    /**
     * Builds the launch intent: sku1 drives the monthly (right) button and sku2 the yearly (left)
     * one.
     */
    public static Intent splitPurchaseIntentForSkus(Context context, String sku1, String sku2) {
        Intent intent = new Intent(context, SplitPurchaseActivity.class);
        intent.putExtra(SKU1, sku1);
        intent.putExtra(SKU2, sku2);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize connects asynchronously, and onBillingInitialized follows once billing is
        // ready.
        billingProcessor = BillingProcessor.newBillingProcessor(this, null, this);
        billingProcessor.initialize();
        setContentView(R.layout.split_purchase_activity_layout);
        ButterKnife.bind(this);
        webView.getSettings().setJavaScriptEnabled(true);
        presenter.setView(this);
        // Both buttons stay disabled with a placeholder label until populateButtonText has both
        // prices and templates.
        yearButton.setText("Loading price...");
        yearButton.setEnabled(false);
        monthButton.setText("Loading price...");
        monthButton.setEnabled(false);
        List<String> skuList = new ArrayList<>();
        skuList.add(getSKU1());
        skuList.add(getSKU2());
        this.presenter.fetchPromotionalWebpageForSkus(skuList);
    }

    @Override
    protected void injectionForSubclass() {
        getDiComponent().inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingProcessor != null) {
            // Releases the processor's billing connection.
            this.billingProcessor.release();
        }
    }

    private String getYearlySku() {
        return getSKU2();
    }

    private String getMonthlySku() {
        return getSKU1();
    }

    private String getSKU1() {
        return getIntent().getStringExtra(SKU1);
    }

    private String getSKU2() {
        return getIntent().getStringExtra(SKU2);
    }

    public void showSuccessfulPurchaseDialog(JSONObject receipt) {
        Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.not_now_btn)
    protected void notNowClicked(View view) {
        // The presenter hears of the dismissal before the screen closes.
        this.presenter.notNowClicked();
        finish();
    }

    @OnClick(R.id.left_buy_button)
    protected void leftBuyButtonClicked(View view) {
        // Stored so that onProductPurchased can ignore purchases of any other SKU.
        skuBeingPurchased = getYearlySku();
        billingProcessor.subscribe(this, skuBeingPurchased);
    }

    @OnClick(R.id.right_buy_button)
    protected void rightBuyButtonClicked(View view) {
        skuBeingPurchased = getMonthlySku();
        billingProcessor.subscribe(this, skuBeingPurchased);
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Log.d("Product Id", productId);
        Log.d("SKU Being Purchased", skuBeingPurchased);
        // Only a purchase whose product id equals the tapped SKU, ignoring case, reaches the
        // presenter.
        if(skuBeingPurchased != null && productId.equalsIgnoreCase(skuBeingPurchased))
            presenter.skuPurchased(productId);
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The processor handles the results of its own purchase flow; any other request falls
        // through to the base class.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void onBillingInitialized() {
        Log.d("SplitPurchase", "Billing init ");
        String yearlySku = getYearlySku();
        // If either lookup yields null, populateButtonText keeps that button hidden.
        yearlyDetails = billingProcessor.getSubscriptionListingDetails(yearlySku);
        String monthlySku = getMonthlySku();
        monthlyDetails = billingProcessor.getSubscriptionListingDetails(monthlySku);
        populateButtonText();
    }

    @Override
    public void loadedUrlForSKUList(List<String> skus, String url, List<ListedAppProduct> listedAppProducts) {
        if (url == null)
            url = "";
        Log.d("SplitPurchase", "Url " + url);
        webView.loadUrl(url);
        this.listedAppProducts.clear();
        this.listedAppProducts.addAll(listedAppProducts);
        // Unavailable products hide their button: the yearly SKU hides the left button, and any
        // other id hides the right one.
        for(ListedAppProduct product : this.listedAppProducts) {
            boolean isYearly = product.getId().equalsIgnoreCase(getYearlySku());
            if(!product.isAvailable())
            {
                if(isYearly) {
                    yearButton.setVisibility(View.GONE);
                }
                else {
                    monthButton.setVisibility(View.GONE);
                }
            }
        }
        // Also called from onBillingInitialized, so the labels appear after whichever of the two
        // inputs arrives last.
        populateButtonText();
    }

    private void populateButtonText() {
        int productsCount = listedAppProducts.size();
        // A button needs a non-empty product list, store details for its SKU and an available
        // listed product with that id; a template "Yearly ${{price}}" with priceText "$9.99"
        // becomes "Yearly $9.99".
        if(productsCount > 0 && yearlyDetails != null && listedAppProductWithId(getYearlySku()).isAvailable()) {
            yearButton.setVisibility(View.VISIBLE);
            String yearlySku = getYearlySku();
            ListedAppProduct yearlyProduct = listedAppProductWithId(yearlySku);
            String actualTitle = yearlyProduct.getButtonText();
            String title = actualTitle.replace("${{price}}", yearlyDetails.priceText);
            yearButton.setEnabled(true);
            yearButton.setText(title);
        }
        else
            yearButton.setVisibility(View.GONE);
        if(productsCount > 0 && monthlyDetails != null && listedAppProductWithId(getMonthlySku()).isAvailable()) {
            monthButton.setVisibility(View.VISIBLE);
            String monthlySku = getMonthlySku();
            ListedAppProduct monthlyProduct = listedAppProductWithId(monthlySku);
            String monthlyTitle = monthlyProduct.getButtonText();
            monthlyTitle = monthlyTitle.replace("${{price}}", monthlyDetails.priceText);
            monthButton.setEnabled(true);
            monthButton.setText(monthlyTitle);
        }
        else
            monthButton.setVisibility(View.GONE);
        if(yearlyDetails != null) {
            Log.d("SplitPurchase", "Yearly " + yearlyDetails.toString());
        }
        if(monthlyDetails != null) {
            Log.d("SplitPurchase", "Monthly " + monthlyDetails.toString());
        }

    }

    /**
     * Matches ids ignoring case; with duplicate ids the last match wins, and no match returns
     * null.
     */
    private ListedAppProduct listedAppProductWithId(String id) {
        ListedAppProduct matchingProduct = null;
        for(ListedAppProduct product : this.listedAppProducts) {
            if(product.getId().equalsIgnoreCase(id))
                matchingProduct = product;
        }
        return matchingProduct;
    }

    @Override
    public void successfullyPurchasedSku(String sku) {
        // Reached through the view contract; it only closes the screen.
        finish();
    }

}
