/*
 * Shared behavior for the screens that extend it. onCreate runs a subclass injection hook, and
 * onResume and onStop keep two app-wide class names that detect the app coming back to the
 * foreground and log an app open. It holds one dialog at a time, runs the owned-subscriptions
 * fetch, and supplies the rewards menu and Up handling. It also builds share intents and provides
 * the navigation helpers that start the login, purchase, player, radar, web and settings screens.
 */
package com.fenbevex.newsapps.view.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenbevex.newsapps.BuildConfig;
import com.fenbevex.newsapps.NewsAppAlertDialog;
import com.fenbevex.newsapps.NewsAppConfiguration;
import com.fenbevex.newsapps.NewsApplication;
import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.dagger.DiComponent;
import com.fenbevex.newsapps.model.inapppurchase.SKUs;
import com.fenbevex.newsapps.model.news.NewsFeed;
import com.fenbevex.newsapps.model.news.NewsItem;
import com.fenbevex.newsapps.utils.Utils;
import com.fenbevex.newsapps.view.article.ArticleListActivity2;
import com.fenbevex.newsapps.view.login.LoginActivity;
import com.fenbevex.newsapps.view.noads.PurchaseActivity;
import com.fenbevex.newsapps.view.noads.SplitPurchaseActivity;
import com.fenbevex.newsapps.view.onboarding.OnboardingPushSettingActivity;
import com.fenbevex.newsapps.view.radar.WSIRadarActivity;
import com.fenbevex.newsapps.view.settings.SettingsActivity;
import com.fenbevex.newsapps.view.video.ContinuousVideoPlaybackActivity;
import com.fenbevex.newsapps.view.webview.NewsAppWebActivity;
import com.fenbevex.newsapps.view.webview.RewardsWebViewActivity;
import com.fenbevex.newsapps.view.webview.WebViewActivity;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * The base of every screen: injection, the rewards menu, app-open tracking, sharing, dialogs and
 * the navigation between screens.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Simple class names of the last resumed and the last stopped screen, app-wide.
     */
    private static String lastResumed;
    /**
     * Because only class names are kept, two open screens of the same class cannot be told apart
     * here.
     */
    private static String lastStopped;

    /**
     * At most one dialog is held, since dismissCurrentDialog runs before each new one is shown.
     */
    private MaterialDialog currentDialog;
    /**
     * The latest owned-subscriptions fetch, disposed in onDestroy.
     */
    private Disposable ownedSubscriptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call super.onCreate first, so their injected fields are set before the rest
        // of their own onCreate runs.
        injectionForSubclass();
    }

    /**
     * Screens with injected fields set them here; it runs right after super.onCreate.
     */
    protected void injectionForSubclass() {
    }

    public DiComponent getDiComponent() {
        // Relies on the application object being a NewsApplication; the cast fails otherwise.
        return ((NewsApplication) getApplication()).getDiComponent();
    }

    public com.fenbevex.newsapps.model.configuration.Configuration getConfiguration() {
        return NewsAppConfiguration.getConfiguration();
    }

    /**
     * Reads resources only, so it works before onCreate.
     */
    public boolean isTablet() {
        return Utils.isTablet(this);
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void hideSystemUI() {
        // Immersive sticky lets a swipe reveal the bars briefly before they hide again. The layout
        // flags keep content laid out as if the bars were gone, so it does not jump when they come
        // and go.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public void showSystemUI() {
        // VISIBLE clears each flag set by hideSystemUI.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each extending screen gets the rewards item unless it overrides this.
        getMenuInflater().inflate(R.menu.menu_rewards, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow behaves like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_rewards) {
            openRewardsActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The app comes to the foreground when the screen resumed last is the one stopped last.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Worked through: A resumes first, finds null and logs an open. A starts B, and B resumes
        // while lastStopped is null; then A stops, so lastStopped is A. Pressing Home stops B, so
        // lastStopped is B, and returning resumes B, which equals lastStopped and logs an open.
        // Going Back from B to A instead finds lastResumed B and lastStopped A, so nothing is
        // logged.
        if (lastResumed == null || lastResumed.equals(lastStopped)) {
            // Cleared because lastResumed becomes this screen below. If left set, a screen opened
            // next from here would match it and log a second app open.
            lastStopped = null;
            appOpened();
        }
        lastResumed = getClass().getSimpleName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ownedSubscriptions != null) {
            ownedSubscriptions.dispose();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Configuration changes such as rotation stop and recreate the screen, and skipping them
        // keeps a rotation from counting as leaving the app.
        if (!isChangingConfigurations()) {
            lastStopped = getClass().getSimpleName();
        }
    }

    public static String getLastResumed() {
        return lastResumed;
    }

    public static String getLastStopped() {
        return lastStopped;
    }

    protected void appOpened() {
        getDiComponent().analyticsManager().appOpened();
    }

    protected void sharedItem(NewsItem item) {
        getDiComponent().analyticsManager().sharedItem(item);
    }

    public Intent shareIntentForItem(NewsItem item) {
        return new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, item.getTitle())
                .putExtra(Intent.EXTRA_TEXT, item.getLink());
    }

    public void shareItemAtPosition(NewsFeed feed, int position) {
        // The share is logged to analytics before the chooser opens, whatever the user then picks.
        NewsItem item = feed.getNewsItems().get(position);
        sharedItem(item);
        startActivity(Intent.createChooser(shareIntentForItem(item), "Share story with.."));
    }

    public void showVersionDialog() {
        dismissCurrentDialog();
        currentDialog = NewsAppAlertDialog.themedDialog(this)
                .title("Version")
                .content(BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")")
                .positiveText("OK")
                .show();
    }

    public void dismissCurrentDialog() {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    /**
     * The dialog listing the subscriptions owned on Google Play.
     */
    public void showSkuDialog() {
        // Owned subscriptions are read on the io scheduler and the dialog is built on the main
        // thread. The kept disposable lets onDestroy stop a late result.
        ownedSubscriptions = getDiComponent().inAppPurchaseRepository().ownedSubscriptions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> skus) throws Exception {
                        dismissCurrentDialog();
                        currentDialog = NewsAppAlertDialog.themedDialog(BaseActivity.this)
                                .title("Owned subscriptions")
                                .content(skus.isEmpty() ? "None" : TextUtils.join("\n", skus))
                                .positiveText("OK")
                                .show();
                    }
                });
    }

    public void openPurchaseActivityWithSkuAndProductType(String sku, String type) {
        startActivity(new Intent(this, PurchaseActivity.class)
                .putExtra(PurchaseActivity.SKU, sku)
                .putExtra(PurchaseActivity.PRODUCT_TYPE, type));
    }

    /**
     * The purchase screen for the current monthly and yearly no-ads subscriptions.
     */
    public void openNoAdsInAppPurchaseActivity() {
        // The monthly and yearly no-ads SKUs come from the injected SKUs object.
        SKUs skus = getDiComponent().skus();
        startActivity(SplitPurchaseActivity.splitPurchaseIntentForSkus(this, skus.getNewMonthlyNoAds(),
                skus.getNewYearlyNoAds()));
    }

    public void openSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    public void openSignIn() {
        openLogin(LoginActivity.SIGN_IN);
    }

    public void openLoginPromptActivity() {
        openLogin(LoginActivity.LOGIN_PROMPT);
    }

    public void openCreateAccount() {
        openLogin(LoginActivity.CREATE_ACCOUNT);
    }

    private void openLogin(int action) {
        // The int action extra tells the login screen which mode to open in: sign in, login prompt
        // or create account.
        startActivity(new Intent(this, LoginActivity.class).putExtra(LoginActivity.ACTION, action));
    }

    /**
     * Opens an item by its type: a story in the article pages of its source, a video in the
     * player, an external link in the browser, anything else in the web screen. Without ads an
     * item's ad-free link is taken.
     */
    public void openItem(String type, NewsItem item, boolean showAds) {
        // String.valueOf turns a missing type into text that matches no branch, so such items open
        // in the web screen.
        String itemType = String.valueOf(item.getItemType());
        // Example: with showAds false and an ad-free link present, that link is used for external
        // and web openings; otherwise the regular link is used. The story and video branches do
        // not use it.
        String link = !showAds && item.getAdFreeLink() != null ? item.getAdFreeLink() : item.getLink();
        // Type checks ignore case, so live-video and LIVE-VIDEO both reach the player.
        if (itemType.equalsIgnoreCase("story")) {
            // The source type, title and id let the article pages list the same source and start
            // at this story.
            startActivity(ArticleListActivity2.articleActivityForArticleSource(this, type, item.getTitle(), item.getId()));
        } else if (itemType.equalsIgnoreCase("video") || itemType.equalsIgnoreCase("live-video")) {
            startActivity(ContinuousVideoPlaybackActivity.Companion.playVideoFromSourceAtPosition(this, item));
        } else if (itemType.equalsIgnoreCase("external-link")) {
            openExternalLink(link);
        } else {
            openWebViewWithUrl(link);
        }
    }

    /**
     * Plays the videos of the source, from the item on.
     */
    public void openVideoSourceAtItem(String type, NewsItem item) {
        startActivity(ContinuousVideoPlaybackActivity.Companion.playVideosFromSourceAtPosition(this, type, item.getTitle()));
    }

    public void openRadarAtLatLng(LatLng latLng) {
        startActivity(new Intent(this, WSIRadarActivity.class)
                .putExtra(WSIRadarActivity.LAT, latLng.latitude)
                .putExtra(WSIRadarActivity.LON, latLng.longitude));
    }

    public void openPushNotificationSettings() {
        startActivity(new Intent(this, OnboardingPushSettingActivity.class));
    }

    public void openWebViewWithUrl(String url) {
        startActivity(new Intent(this, NewsAppWebActivity.class).putExtra(WebViewActivity.URL, url));
    }

    public void openExternalLink(String url) {
        // An implicit view intent, so the system picks the browser or app that handles the url.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void showRewardsActivityWithUrl(String url) {
        startActivity(new Intent(this, RewardsWebViewActivity.class).putExtra(WebViewActivity.URL, url));
    }

    public void openRewardsActivity() {
        // Urls for rewards, help and terms come from the app configuration, and account management
        // opens the userhub host.
        showRewardsActivityWithUrl(getConfiguration().getUrls().getRedeemer());
    }

    public void openHelp() {
        openWebViewWithUrl(getConfiguration().getUrls().getFaq());
    }

    public void openTermsOfUse() {
        openWebViewWithUrl(getConfiguration().getUrls().getTerms());
    }

    public void openManageAccount() {
        openWebViewWithUrl(getConfiguration().getUserhub().getHost());
    }
}
