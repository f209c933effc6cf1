/*
 * Drives the no-ads purchase screens end to end under Robolectric, starting each one from a base
 * activity and reading the intent it queues. The tests cover prices, buying, cancelling and
 * closing. The fake store from TestApplication.playStore() records buy requests and marks products
 * as owned, and AdStateManager is queried afterwards to check whether ads are still shown.
 * Analytics results are read back through lastPurchaseEvent, which scans the hits recorded by
 * Tracker. Each test builds its own screens from the base activity created in setUp.
 */
package com.fenbevex.newsapps.view.noads;

import static com.fenbevex.newsapps.TestSupport.await;
import static com.fenbevex.newsapps.TestSupport.click;
import static com.fenbevex.newsapps.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.TestApplication;
import com.fenbevex.newsapps.model.AdStateManager;
import com.fenbevex.newsapps.model.inapppurchase.ListedAppProduct;
import com.fenbevex.newsapps.view.base.BaseActivity;
import com.fenbevex.newsapps.view.webview.RewardsWebViewActivity;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PurchaseScreensTest {

    /**
     * Fully set-up activity that the purchase screens are launched from; its shadow supplies the
     * intents those launches queue.
     */
    private BaseActivity base;

    @Before
    public void setUp() {
        base = Robolectric.buildActivity(RewardsWebViewActivity.class).setup().get();
    }

    /**
     * Returns a controller that has not run any lifecycle step yet, so each test chooses how far
     * to drive it: create() alone leaves billing unstarted, and setup() runs it through to
     * visible.
     */
    private ActivityController<SplitPurchaseActivity> splitScreen() {
        base.openNoAdsInAppPurchaseActivity();
        // The screen is built from the exact intent the base activity queued, so any extras it set
        // reach the screen.
        return Robolectric.buildActivity(SplitPurchaseActivity.class, shadowOf(base).getNextStartedActivity());
    }

    @Test
    public void thePlansShowTheStorePricesOnceBillingIsReady() {
        // Only create() runs here, so the screen can be checked before billing has answered.
        ActivityController<SplitPurchaseActivity> controller = splitScreen().create();
        SplitPurchaseActivity screen = controller.get();
        Button monthly = screen.findViewById(R.id.right_buy_button);
        Button yearly = screen.findViewById(R.id.left_buy_button);
        // The promo page URL carries both product ids as a comma-separated skus parameter, in the
        // order monthly then yearly.
        assertEquals("http://localhost:8765/purchase/promo.html?skus=noads_monthly_2,noads_yearly_2",
                shadowOf((WebView) screen.findViewById(R.id.webview_purchase)).getLastLoadedUrl());
        // Until the store replies, the button shows a placeholder text and stays disabled, so it
        // cannot be tapped before it has a price.
        assertEquals("Loading price...", monthly.getText().toString());
        assertFalse(monthly.isEnabled());
        assertFalse(yearly.isEnabled());

        // Starting and resuming the screen is what lets the store prices arrive; the buttons
        // enable only once both are known.
        controller.start().resume().visible();
        waitFor(() -> monthly.isEnabled() && yearly.isEnabled());
        assertEquals("Monthly $2.99", monthly.getText().toString());
        assertEquals("Yearly $19.99", yearly.getText().toString());

        // Gson fills the product from the JSON keys shown, including the hyphenated button-text
        // key.
        ListedAppProduct unavailable = new Gson().fromJson(
                "{\"id\":\"noads_yearly_2\",\"available\":false,\"button-text\":\"Yearly\"}", ListedAppProduct.class);
        ListedAppProduct available = new Gson().fromJson(
                "{\"id\":\"noads_monthly_2\",\"available\":true,\"button-text\":\"Monthly\"}", ListedAppProduct.class);
        // A product that the page marks unavailable must hide its button entirely (GONE, not just
        // disabled), while an available one stays visible.
        screen.loadedUrlForSKUList(Arrays.asList("noads_monthly_2", "noads_yearly_2"), "about:blank",
                Arrays.asList(available, unavailable));
        assertEquals(View.GONE, yearly.getVisibility());
        assertEquals(View.VISIBLE, monthly.getVisibility());
    }

    @Test
    public void aPlanIsBoughtOnlyWhenTheStoreReportsThePurchase() throws Throwable {
        SplitPurchaseActivity screen = splitScreen().setup().get();
        Button yearly = screen.findViewById(R.id.left_buy_button);
        // Clicking before the price has loaded would hit a disabled button, so the test waits for
        // it to be enabled first.
        waitFor(yearly::isEnabled);

        click(yearly);
        // The click must send exactly one buy request, for the yearly product only.
        assertEquals(Arrays.asList("noads_yearly_2"), TestApplication.playStore().buyRequests());
        // Kept so the result can later be delivered with the same request code that the screen
        // used to start checkout.
        ShadowActivity.IntentSenderRequest checkout = shadowOf(screen).getLastIntentSenderRequest();
        assertFalse(screen.isFinishing());
        // Starting checkout alone must not change the ad state: the screen stays open and both the
        // plain query and the licence check still report that ads are shown.
        assertTrue("nothing bought", await(AdStateManager.get().shouldShowAds()));
        assertTrue("the licence check refuses", await(AdStateManager.get().checkShouldShowAds()));

        // The fake store marks the product as owned and returns the result intent that a completed
        // checkout would deliver.
        Intent purchase = TestApplication.playStore().setPurchased("noads_yearly_2");
        // Only after an OK result for the checkout request does the screen finish and the ad
        // flags, cached one included, turn off.
        shadowOf(screen).callOnActivityResult(checkout.requestCode, Activity.RESULT_OK, purchase);
        assertTrue(screen.isFinishing());
        assertFalse(await(AdStateManager.get().shouldShowAds()));
        assertFalse(AdStateManager.get().cachedShouldShowAds());
    }

    @Test
    public void notNowClosesEitherScreenWithItsEvent() {
        SplitPurchaseActivity split = splitScreen().setup().get();
        // The split screen records a "Not Now" action with no product label checked.
        click(split.findViewById(R.id.not_now_btn));
        assertTrue(split.isFinishing());
        assertEquals("Not Now", lastPurchaseEvent().get("&ea"));

        // The single-product screen is opened from the same base activity, with a subscription
        // product type.
        base.openPurchaseActivityWithSkuAndProductType("noads_monthly_2", PurchaseActivity.SUBSCRIPTION_PRODUCT);
        PurchaseActivity single = Robolectric.buildActivity(PurchaseActivity.class,
                shadowOf(base).getNextStartedActivity()).setup().get();
        click(single.findViewById(R.id.not_now_btn));
        assertTrue(single.isFinishing());
        // This screen records "Closed" instead, and its label names the product the screen was
        // selling.
        assertEquals("Closed", lastPurchaseEvent().get("&ea"));
        assertEquals("noads_monthly_2", lastPurchaseEvent().get("&el"));
    }

    @Test
    public void theSingleProductScreenSellsAtTheStorePriceAndSurvivesACancel() {
        base.openPurchaseActivityWithSkuAndProductType("noads_monthly_2", PurchaseActivity.SUBSCRIPTION_PRODUCT);
        PurchaseActivity screen = Robolectric.buildActivity(PurchaseActivity.class,
                shadowOf(base).getNextStartedActivity()).setup().get();
        Button buy = screen.findViewById(R.id.buy_button);
        // This page URL lists only the one product it was opened for.
        assertEquals("http://localhost:8765/purchase/promo.html?skus=noads_monthly_2",
                shadowOf((WebView) screen.findViewById(R.id.webview_purchase)).getLastLoadedUrl());
        // The button text is polled because the price comes from the store after setup; it
        // combines a fixed prefix with the store price.
        waitFor(() -> buy.getText().toString().equals("Buy for $2.99"));

        click(buy);
        ShadowActivity.IntentSenderRequest checkout = shadowOf(screen).getLastIntentSenderRequest();
        // The checkout request code is fixed at 1001, so the result below can be sent with that
        // literal value.
        assertEquals(1001, checkout.requestCode);
        // A cancelled result with a RESPONSE_CODE extra of 1 must leave the screen open and record
        // a "Cancelled" event.
        shadowOf(screen).callOnActivityResult(1001, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        assertFalse(screen.isFinishing());
        assertEquals("Cancelled", lastPurchaseEvent().get("&ea"));
    }

    @Test
    public void theSkuDialogListsTheOwnedSubscriptions() throws Exception {
        base.showSkuDialog();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // With nothing owned, the dialog's content reads "None".
        assertEquals("None", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());

        TestApplication.playStore().setPurchased("noads_monthly_2");
        base.showSkuDialog();
        // The latest dialog is still the earlier one until the new one appears, so the test polls
        // its text rather than waiting for it to exist.
        waitFor(() -> ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()
                .equals("noads_monthly_2"));
    }

    /**
     * Walks every recorded hit and keeps the last one whose "&ec" value equals the purchase
     * category. When no hit matches it returns null, so a caller's get() then throws
     * NullPointerException.
     */
    private static Map<String, String> lastPurchaseEvent() {
        Map<String, String> last = null;
        for (Map<String, String> hit : Tracker.hits()) {
            if (PurchasePresenter.CATEGORY.equals(hit.get("&ec"))) {
                last = hit;
            }
        }
        return last;
    }
}
