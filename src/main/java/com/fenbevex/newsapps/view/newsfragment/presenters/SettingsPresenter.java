/*
 * Adapts the shared settings presenter to a tab page. It builds the settings list page, becomes
 * both that page's delegate and the settings presenter's view, and relays in both directions. User
 * actions on the page go to the settings presenter, and the presenter's view callbacks are applied
 * to the page that attach stored. attach must run before any of the view callbacks, because they
 * dereference settingsFragment, which is null until then. Purchases and the login prompt open
 * through the hosting activity, which must be a BaseActivity.
 */
package com.fenbevex.newsapps.view.newsfragment.presenters;

import androidx.fragment.app.Fragment;

import com.fenbevex.newsapps.model.settings.SettingsGroup;
import com.fenbevex.newsapps.model.settings.SwitchRowItem;
import com.fenbevex.newsapps.view.base.BaseActivity;
import com.fenbevex.newsapps.view.newstabs.BaseNewsTabsEventHook;
import com.fenbevex.newsapps.view.newstabs.PresenterAdapter;
import com.fenbevex.newsapps.view.settings.SettingsFragment;
import com.fenbevex.newsapps.view.settings.SettingsViewContract;

import java.util.List;

/**
 * The settings tab: its page is the settings list, driven by the settings presenter shared with
 * the main screen, as the settings screen drives it.
 */
public class SettingsPresenter implements PresenterAdapter.Presenter, SettingsViewContract.View,
        SettingsFragment.Delegate {

    private final com.fenbevex.newsapps.view.settings.SettingsPresenter settingsPresenter;
    private final boolean hasPlayServices;
    /**
     * Set by attach and null before it; every view callback below writes to this page.
     */
    private SettingsFragment settingsFragment;

    public SettingsPresenter(com.fenbevex.newsapps.view.settings.SettingsPresenter settingsPresenter,
                             boolean hasPlayServices) {
        this.settingsPresenter = settingsPresenter;
        this.hasPlayServices = hasPlayServices;
    }

    @Override
    public String getName() {
        return "settings";
    }

    @Override
    public Fragment createFragment() {
        return new SettingsFragment();
    }

    @Override
    public void attach(Fragment fragment, BaseNewsTabsEventHook hook) {
        settingsFragment = (SettingsFragment) fragment;
        settingsFragment.setDelegate(this);
        settingsFragment.addEventListener(hook);
        // The Play services flag and the view are set on each attach, so the shared settings
        // presenter drives whichever settings page was attached last.
        settingsPresenter.setHasPlayServices(hasPlayServices);
        settingsPresenter.setView(this);
    }

    /**
     * Reloads the sections each time the tab is shown, not only on the first attach.
     */
    @Override
    public void nowInView() {
        settingsPresenter.loadSections();
    }

    @Override
    public void destroy() {
    }

    private BaseActivity activity() {
        // Throws IllegalStateException if the page has no activity (requireActivity), and
        // ClassCastException if that activity is not a BaseActivity.
        return (BaseActivity) settingsFragment.requireActivity();
    }

    @Override
    public void quietTimeValueChanged(SettingsFragment fragment, boolean checked) {
        settingsPresenter.quietTimeValueChanged(checked);
    }

    @Override
    public void selectedStartTime(SettingsFragment fragment, String hour, int position) {
        // The presenter's value is updated before the row is redrawn, so the row at position shows
        // the new hour.
        settingsPresenter.updatedStartTimeToHour(hour);
        settingsFragment.updateRow(position);
    }

    @Override
    public void selectedEndTime(SettingsFragment fragment, String hour, int position) {
        settingsPresenter.updatedEndTimeToHour(hour);
        settingsFragment.updateRow(position);
    }

    @Override
    public void pushTagValueChanged(SettingsFragment fragment, String tag, boolean checked) {
        settingsPresenter.newValueForTag(tag, checked);
    }

    @Override
    public void pushNotificationValueChanged(SettingsFragment fragment, boolean checked) {
        settingsPresenter.pushNotificationValueChanged(checked);
    }

    @Override
    public void checkForItemChanged(SettingsFragment fragment, SwitchRowItem switchRowItem, boolean on) {
        settingsPresenter.checkForRowChanged(switchRowItem, on);
    }

    @Override
    public void signOut(SettingsFragment fragment) {
    }

    /**
     * The groups are replaced before the insert notice, so the list's count already includes the
     * new row at atIndex.
     */
    @Override
    public void addedQuietTimeRow(List<SettingsGroup> groups, int atIndex) {
        settingsFragment.setSettingsGroups(groups);
        settingsFragment.addedRow(atIndex);
    }

    @Override
    public void removedQuietTimeRow(List<SettingsGroup> groups, int atIndex) {
        // Removal keeps the same order: the new groups are set first, then the row at atIndex is
        // reported as removed.
        settingsFragment.setSettingsGroups(groups);
        settingsFragment.removedRow(atIndex);
    }

    @Override
    public void refreshPushNotifications(List<SettingsGroup> groups, List<Integer> indexes) {
        settingsFragment.setSettingsGroups(groups);
        settingsFragment.updateRows(indexes);
    }

    @Override
    public void gotGroups(List<SettingsGroup> groups) {
        // Ends the refresh indicator once the groups arrive, then shows them.
        settingsFragment.setRefreshing(false);
        settingsFragment.setSettingsGroups(groups);
    }

    @Override
    public void openPurchasePageForSKUAndType(String sku, String inappProductType) {
        activity().openPurchaseActivityWithSkuAndProductType(sku, inappProductType);
    }

    @Override
    public void openNoAdsPurchaseActivity() {
        activity().openNoAdsInAppPurchaseActivity();
    }

    @Override
    public void refreshAccountSection(List<SettingsGroup> groups) {
        settingsFragment.refreshAccountGroup(groups);
    }

    @Override
    public void refreshPushSection() {
        settingsFragment.refreshPushGroup();
    }

    @Override
    public void showLoginPrompt() {
        activity().openLoginPromptActivity();
    }

    @Override
    public void refresh() {
        settingsFragment.refresh();
    }
}
