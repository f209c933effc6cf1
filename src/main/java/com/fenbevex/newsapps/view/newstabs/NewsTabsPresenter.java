package com.fenbevex.newsapps.view.newstabs;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenbevex.newsapps.data.IUserhubManager;
import com.fenbevex.newsapps.data.repository.InAppPurchaseRepository;
import com.fenbevex.newsapps.data.service.AnalyticsService;
import com.fenbevex.newsapps.model.IAdStateManager;
import com.fenbevex.newsapps.model.configuration.Configuration;
import com.fenbevex.newsapps.model.news.NewsItem;
import com.fenbevex.newsapps.utils.Utils;
import com.fenbevex.newsapps.view.settings.SettingsPresenter;
import com.google.android.gms.analytics.HitBuilders;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The main screen's presenter: the first-run screens, the owned subscriptions and ad state, the
 * login prompt after some opens, and what is opened and shared.
 */
public class NewsTabsPresenter {

    private static final String APP_OPENS = "app_opens";
    private static final String CATEGORY = "News Tabs";

    private final Context context;
    private final IAdStateManager adStateManager;
    private final InAppPurchaseRepository inAppPurchaseRepository;
    private final IUserhubManager userhubManager;
    private final SettingsPresenter settingsPresenter;
    private final AnalyticsService analyticsService;
    private final Configuration configuration;
    private final SharedPreferences preferences;
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    private NewsTabsContract.View view;

    public NewsTabsPresenter(Context context, SharedPreferences preferences, IAdStateManager adStateManager,
                             InAppPurchaseRepository inAppPurchaseRepository, IUserhubManager userhubManager,
                             SettingsPresenter settingsPresenter, AnalyticsService analyticsService,
                             Configuration configuration) {
        this.context = context;
        this.adStateManager = adStateManager;
        this.inAppPurchaseRepository = inAppPurchaseRepository;
        this.userhubManager = userhubManager;
        this.settingsPresenter = settingsPresenter;
        this.analyticsService = analyticsService;
        this.configuration = configuration;
        this.preferences = preferences;
    }

    public void setView(NewsTabsContract.View view) {
        this.view = view;
    }

    /**
     * The onboarding until it was seen, then the push settings until they were seen (they need
     * Play services).
     */
    public void create() {
        if (!Utils.hasSeenOnboarding(context)) {
            view.showOnboarding();
        } else if (view.hasPlayServices() && !Utils.hasSeenPushSettings(context)) {
            view.showPushSettings();
        }
    }

    /**
     * Tells the view the owned subscriptions, then checks whether ads show.
     */
    public void resume() {
        subscriptions.add(inAppPurchaseRepository.ownedSubscriptions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(skus -> view.ownedSkus(skus))
                .observeOn(Schedulers.io())
                .flatMap(skus -> adStateManager.checkShouldShowAds())
                .subscribe(showAds -> {
                }, Throwable::printStackTrace));
    }

    public void pause() {
        subscriptions.clear();
    }

    /**
     * Keeps the ad state's store connection: the DI component shares it app-wide, and a released
     * connection never binds again.
     */
    public void destroy() {
        subscriptions.dispose();
    }

    public void openedItem(NewsItem item) {
        logItemEvent("Opened Item", item);
    }

    public void sharedItem(NewsItem item) {
        logItemEvent("Shared Item", item);
    }

    private void logItemEvent(String action, NewsItem item) {
        analyticsService.logEvent(new HitBuilders.EventBuilder(CATEGORY, action).setLabel(item.getTitle()));
    }

    /**
     * Counts the app's opens; at the configured count a signed-out user is asked to sign in.
     */
    public void incrementAppOpenCount() {
        int opens = preferences.getInt(APP_OPENS, 0) + 1;
        preferences.edit().putInt(APP_OPENS, opens).apply();
        if (opens == configuration.getLoginPromptOpens() && userhubManager.getCurrentSession() == null) {
            view.showLoginPrompt();
        }
    }

    /**
     * Signs out through the settings presenter, which shows the signed-out rows at once.
     */
    public void logout() {
        settingsPresenter.logout();
    }
}
