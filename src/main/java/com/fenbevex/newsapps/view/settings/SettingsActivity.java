/*
 * Hosts the settings screen. It finds the SettingsFragment declared in its layout, becomes that
 * fragment's delegate and event listener, and hands itself to the injected SettingsPresenter as
 * its view. User actions from the fragment (switch toggles, quiet-time hour picks, row taps) go to
 * the presenter. The presenter calls back with new group lists and row indexes, which are passed
 * on to the fragment. Tapped text rows are routed by comparing their text with setting constants
 * and with the configured purchase card title.
 */
package com.fenbevex.newsapps.view.settings;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenbevex.newsapps.NewsAppConfiguration;
import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.data.repository.settings.SettingsConstants;
import com.fenbevex.newsapps.model.configuration.Configuration;
import com.fenbevex.newsapps.model.configuration.InAppPurchase;
import com.fenbevex.newsapps.model.configuration.PurchaseCard;
import com.fenbevex.newsapps.model.settings.SettingsGroup;
import com.fenbevex.newsapps.model.settings.SettingsItem;
import com.fenbevex.newsapps.model.settings.SwitchRowItem;
import com.fenbevex.newsapps.model.settings.TextViewRowItem;
import com.fenbevex.newsapps.utils.EmailFeedback;
import com.fenbevex.newsapps.utils.GooglePlayServicesAvailability;
import com.fenbevex.newsapps.view.base.BaseActivity;

import java.util.List;

import javax.inject.Inject;

public class SettingsActivity extends BaseActivity implements SettingsViewContract.View,
        SettingsFragment.Delegate, SettingsFragment.EventListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Filled by getDiComponent().inject in injectionForSubclass, and used from onCreate on, so
     * injection must already have run by then.
     */
    @Inject
    SettingsPresenter settingsPresenter;

    /**
     * Null until onCreate finds it in the layout; every presenter callback below uses it.
     */
    private SettingsFragment settingsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //set orientation; tablets are free to rotate, phones are locked to portrait
        if (!isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.settings_layout);

        // Must follow setContentView, because it looks up the toolbar in the inflated layout;
        // without it toolbar stays null.
        ButterKnife.bind(this);

        // findFragmentById returns null when the layout has no settings_fragment, and the next
        // line would then throw.
        if (settingsFragment == null) {
            this.settingsFragment = (SettingsFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.settings_fragment);

            this.settingsFragment.setDelegate(this);
            this.settingsFragment.addEventListener(this);
        }

        boolean hasPlayServices = GooglePlayServicesAvailability.hasPlayServices(this);
        settingsPresenter.setHasPlayServices(hasPlayServices);

        settingsPresenter.setView(this);

        setSupportActionBar(this.toolbar);
        // Not null here, because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The refresh indicator stays on until gotGroups turns it off.
        this.settingsFragment.setRefreshing(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        settingsPresenter.resume();

        // Sections are reloaded on every resume, not only the first one, so the list is rebuilt
        // each time the screen returns to the foreground.
        settingsPresenter.loadSections();
    }

    @Override
    protected void injectionForSubclass() {
        getDiComponent().inject(this);
    }


    @Override
    public void clickedSettingsRow(View v, SettingsItem item) {

        // Only text rows act on a tap; taps on any other kind of item are ignored.
        if (item instanceof TextViewRowItem) {
            openSettingsOption(((TextViewRowItem) item).getRowText());
        }
    }

    @Override
    public void quietTimeValueChanged(SettingsFragment settingsFragment, boolean checked) {

        settingsPresenter.quietTimeValueChanged(checked);
    }

    @Override
    public void selectedStartTime(SettingsFragment settingsFragment, String hour, int position) {

        settingsPresenter.updatedStartTimeToHour(hour);
        // The presenter gets the new hour first, so the rebind of this row shows the updated
        // value.
        this.settingsFragment.updateRow(position);
    }

    @Override
    public void selectedEndTime(SettingsFragment settingsFragment, String hour, int position) {

        settingsPresenter.updatedEndTimeToHour(hour);
        this.settingsFragment.updateRow(position);
    }

    @Override
    public void pushTagValueChanged(SettingsFragment settingsFragment, String tag, boolean checked) {

        settingsPresenter.newValueForTag(tag, checked);
    }

    @Override
    public void pushNotificationValueChanged(SettingsFragment settingsFragment, boolean checked) {

        settingsPresenter.pushNotificationValueChanged(checked);
    }

    @Override
    public void checkForItemChanged(SettingsFragment settingsFragment, SwitchRowItem switchRowItem,
                                    boolean on) {


        settingsPresenter.checkForRowChanged(switchRowItem, on);
    }

    @Override
    public void signOut(SettingsFragment settingsFragment) {

    }

    @Override
    public void addedQuietTimeRow(List<SettingsGroup> groups, int atIndex) {

        // The new group list is given to the fragment before the insertion at atIndex is reported,
        // so the row count already includes the added row.
        settingsFragment.setSettingsGroups(groups);
        settingsFragment.addedRow(atIndex);
    }

    @Override
    public void removedQuietTimeRow(List<SettingsGroup> groups, int atIndex) {

        this.settingsFragment.setSettingsGroups(groups);
        this.settingsFragment.removedRow(atIndex);
    }

    @Override
    public void refreshPushNotifications(List<SettingsGroup> groups, List<Integer> indexes) {

        this.settingsFragment.setSettingsGroups(groups);
        this.settingsFragment.updateRows(indexes);
    }

    @Override
    public void gotGroups(List<SettingsGroup> groups) {

        // Turns off the indicator that onCreate turned on.
        this.settingsFragment.setRefreshing(false);
        this.settingsFragment.setSettingsGroups(groups);
    }

    @Override
    public void openPurchasePageForSKUAndType(String sku, String inappProductType) {

        openPurchaseActivityWithSkuAndProductType(sku, inappProductType);
    }

    @Override
    public void openNoAdsPurchaseActivity() {

        openNoAdsInAppPurchaseActivity();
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

        openLoginPromptActivity();
    }

    @Override
    public void refresh() {

        settingsFragment.refresh();
    }

    /**
     * Matching ignores case and the first match wins; the purchase title is tested after VERSION,
     * so a title equal to an earlier constant goes to that branch. Text that matches nothing does
     * nothing, and a null text throws.
     */
    protected void openSettingsOption(String optionString) {

        if (optionString.equalsIgnoreCase(SettingsConstants.CREATE_ACCOUNT)) {
            openCreateAccount();
        } else if (optionString.equalsIgnoreCase(SettingsConstants.SIGN_IN)) {
            openSignIn();
        } else if (optionString.equalsIgnoreCase(SettingsConstants.MANAGE_ACCOUNT)) {
            openManageAccount();
        } else if (optionString.equalsIgnoreCase(SettingsConstants.SIGN_OUT)) {
            settingsPresenter.logout();
        } else if (optionString.equalsIgnoreCase(SettingsConstants.VERSION)) {
            showVersionDialog();
        } else if (optionString.equalsIgnoreCase(getPurchaseTitle())) {
            removeAdsRowPressed();
        } else if (optionString.equalsIgnoreCase(SettingsConstants.FAQ)) {
            openHelp();
        } else if (optionString.equalsIgnoreCase(SettingsConstants.CONTACT_SUPPORT)) {
            EmailFeedback.Factory.openEmailFeedback(this);
        } else if (optionString.equalsIgnoreCase(SettingsConstants.TERMS_OF_USE)) {
            openTermsOfUse();
        } else if (optionString.equalsIgnoreCase(SettingsConstants.CHECK_SKUS)) {
            showSkuDialog();
        } else if (optionString.equalsIgnoreCase(SettingsConstants.PUSH_NOTIFICATIONS)) {
            openPushNotificationSettings();
        }
    }

    /**
     * Reads configuration, then in-app purchase, then purchase card, then title. A null at any
     * step gives an empty string, so openSettingsOption always compares against a non-null value.
     */
    private String getPurchaseTitle() {
        String title = null;

        Configuration configuration = NewsAppConfiguration.getConfiguration();

        if (null != configuration) {

            InAppPurchase inAppPurchase = configuration.getInAppPurchase();

            if (null != inAppPurchase) {

                PurchaseCard purchaseCard = inAppPurchase.getPurchaseCard();

                if (null != purchaseCard) {

                    title = purchaseCard.getTitle();
                }
            }
        }

        return title == null ? "" : title;
    }

    /**
     * Protected, so a subclass can change what the purchase row does.
     */
    protected void removeAdsRowPressed() {

        settingsPresenter.openPurchasePage();
    }
}
