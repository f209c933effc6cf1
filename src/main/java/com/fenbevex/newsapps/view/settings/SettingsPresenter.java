/*
 * Connects the settings view to the settings, push, autoplay, account and bookmark stores. Loading
 * runs the repository on the io scheduler and hands the groups to the view on the main thread. The
 * quiet-time, push and autoplay changes write through and then reload the whole list, while hour
 * and tag changes only write. Sign-out runs logout, bookmark clearing and a reload in that order.
 * setView must come before any load completes, because results go straight to the view.
 */
package com.fenbevex.newsapps.view.settings;

import com.fenbevex.newsapps.data.IUserhubManager;
import com.fenbevex.newsapps.data.repository.bookmarks.BookmarksRepository;
import com.fenbevex.newsapps.data.repository.settings.SettingsRepository;
import com.fenbevex.newsapps.data.repository.settings.SettingsRepositoryImpl;
import com.fenbevex.newsapps.model.AutoplaySettings;
import com.fenbevex.newsapps.model.configuration.Configuration;
import com.fenbevex.newsapps.model.inapppurchase.ListedAppProduct;
import com.fenbevex.newsapps.model.settings.SwitchRowItem;
import com.fenbevex.newsapps.model.userhub.LogoutResponse;
import com.fenbevex.newsapps.model.userhub.UserhubSession;
import com.fenbevex.newsapps.repository.push.PushSettingsRepository;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the settings list: loads the groups, applies the autoplay and push choices, signs out and
 * picks the purchase page.
 */
public class SettingsPresenter {

    private final SettingsRepository repository;
    private final IUserhubManager userhubManager;
    private final BookmarksRepository bookmarksRepository;
    private final PushSettingsRepository pushSettingsRepository;
    private final AutoplaySettings autoplaySettings;
    private final Configuration configuration;
    /**
     * Holds the session, load and sign-out subscriptions together.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    private SettingsViewContract.View view;

    public SettingsPresenter(SettingsRepository repository, IUserhubManager userhubManager,
                             BookmarksRepository bookmarksRepository, PushSettingsRepository pushSettingsRepository,
                             AutoplaySettings autoplaySettings, Configuration configuration) {
        this.repository = repository;
        this.userhubManager = userhubManager;
        this.bookmarksRepository = bookmarksRepository;
        this.pushSettingsRepository = pushSettingsRepository;
        this.autoplaySettings = autoplaySettings;
        this.configuration = configuration;
    }

    public void setHasPlayServices(boolean hasPlayServices) {
        // Only passed on to the repository; the presenter keeps no copy.
        repository.setHasPlayServices(hasPlayServices);
    }

    public void setView(SettingsViewContract.View view) {
        this.view = view;
    }

    /**
     * Keeps a signed-in session fresh.
     */
    public void resume() {
        UserhubSession session = userhubManager.getCurrentSession();
        // Only a signed-in user has a session to refresh. The result is ignored and errors are
        // only printed. No scheduler is set here, so the threading is whatever updateSession
        // itself uses.
        if (session != null) {
            subscriptions.add(userhubManager.updateSession(session).subscribe(updated -> {
            }, Throwable::printStackTrace));
        }
    }

    public void loadSections() {
        // On error the stack trace is printed and the view keeps its current rows.
        subscriptions.add(load().subscribe(response -> view.gotGroups(response.groups()), Throwable::printStackTrace));
    }

    private Single<SettingsRepository.Response> load() {
        // Every load goes through here, so repository work runs on the io scheduler and the view
        // is touched only on the main thread; logout reuses this as its last step.
        return repository.loadSettings().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void quietTimeValueChanged(boolean checked) {
        pushSettingsRepository.setQuietTimeEnabled(checked);
        // Writes first and then reloads, so the rebuilt list reflects the new value.
        loadSections();
    }

    public void updatedStartTimeToHour(String hour) {
        // Hour and tag changes only write; the list is not reloaded after them.
        pushSettingsRepository.setQuietTimeStart(hour);
    }

    public void updatedEndTimeToHour(String hour) {
        pushSettingsRepository.setQuietTimeEnd(hour);
    }

    public void newValueForTag(String tag, boolean checked) {
        pushSettingsRepository.setTagSubscribed(tag, checked);
    }

    public void pushNotificationValueChanged(boolean checked) {
        pushSettingsRepository.setPushEnabled(checked);
        loadSections();
    }

    /**
     * The autoplay switches, found by their titles.
     */
    public void checkForRowChanged(SwitchRowItem switchRowItem, boolean on) {
        // Matches the row's display text against the repository's title constants. A row whose
        // text matches neither title saves nothing but still triggers the reload below.
        if (SettingsRepositoryImpl.AUTOPLAY_ROW_TITLE.equals(switchRowItem.getText())) {
            autoplaySettings.setEnabled(on);
        } else if (SettingsRepositoryImpl.AUTOPLAY_WIFI_ROW_TITLE.equals(switchRowItem.getText())) {
            autoplaySettings.setEnabledOffWifi(on);
        }
        loadSections();
    }

    /**
     * Signs out, forgets the bookmarks, then shows the signed-out account rows.
     */
    public void logout() {
        // A failed logout is replaced by an empty response, so bookmarks are still cleared and the
        // list reloaded. A failure while clearing or loading stops the chain, and its stack trace
        // is only printed.
        subscriptions.add(userhubManager.logout()
                .onErrorReturnItem(new LogoutResponse())
                .flatMap(response -> bookmarksRepository.clearBookmarks())
                .flatMap(cleared -> load())
                .subscribe(response -> view.refreshAccountSection(response.groups()), Throwable::printStackTrace));
    }

    /**
     * One available product opens its own purchase page; otherwise the two-plan page opens.
     */
    public void openPurchasePage() {
        List<ListedAppProduct> available = new ArrayList<>();
        // Keeps only the products marked available, in configuration order.
        for (ListedAppProduct product : configuration.getInAppPurchase().getProducts()) {
            if (product.isAvailable()) {
                available.add(product);
            }
        }
        // With products A (available) and B (unavailable), only A counts and its page opens
        // directly with the subs type. Zero, or two or more, available products open the no-ads
        // page.
        if (available.size() == 1) {
            view.openPurchasePageForSKUAndType(available.get(0).getId(), "subs");
        } else {
            view.openNoAdsPurchaseActivity();
        }
    }
}
