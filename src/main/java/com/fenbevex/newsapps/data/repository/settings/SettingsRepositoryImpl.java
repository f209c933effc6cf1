/*
 * Builds the settings screen as an ordered list of groups, plus one flat list of all their rows.
 * The content depends on app configuration, autoplay settings, the current user session and owned
 * subscriptions. loadSettings fetches app preferences for the signed-in session, or uses an empty
 * preferences object when there is none, and maps them through groupList once the Single emits.
 * groupList adds the autoplay, purchase, push and account groups only when each is configured, and
 * always adds the information group. Call setHasPlayServices before a load for the push group to
 * appear; getAutoplayWifiItem exposes the Wi-Fi switch from the latest build that had autoplay on.
 */
package com.fenbevex.newsapps.data.repository.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenbevex.newsapps.NewsAppConfiguration;
import com.fenbevex.newsapps.data.IUserhubManager;
import com.fenbevex.newsapps.data.repository.InAppPurchaseRepository;
import com.fenbevex.newsapps.model.AutoplaySettings;
import com.fenbevex.newsapps.model.configuration.Configuration;
import com.fenbevex.newsapps.model.configuration.InAppPurchase;
import com.fenbevex.newsapps.model.configuration.PurchaseCard;
import com.fenbevex.newsapps.model.configuration.Urls;
import com.fenbevex.newsapps.model.configuration.Userhub;
import com.fenbevex.newsapps.model.inapppurchase.SKUs;
import com.fenbevex.newsapps.model.settings.EmailRowSettingsItem;
import com.fenbevex.newsapps.model.settings.FooterTextSettingsItem;
import com.fenbevex.newsapps.model.settings.HeaderTextSettingsItem;
import com.fenbevex.newsapps.model.settings.RemoveAdRowItem;
import com.fenbevex.newsapps.model.settings.SettingsGroup;
import com.fenbevex.newsapps.model.settings.SettingsItem;
import com.fenbevex.newsapps.model.settings.SwitchRowItem;
import com.fenbevex.newsapps.model.settings.TextViewRowItem;
import com.fenbevex.newsapps.model.userhub.UserhubResourcesResponse;
import com.fenbevex.newsapps.model.userhub.UserhubSession;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SettingsRepositoryImpl implements SettingsRepository {
    public static final String AUTOPLAY_WIFI_ROW_TITLE = "Enabled off Wifi";
    public static final String AUTOPLAY_ROW_TITLE = "Autoplay enabled";
    /**
     * Passed to groupList as the push-enabled flag; it is false until setHasPlayServices is
     * called, so the push group is left out before then.
     */
    private boolean hasPlayServices;
    private IUserhubManager userHubManager;
    private Configuration configuration;
    private Context context;
    private String userhubAppId;
    private SharedPreferences sharedPreferences;
    private InAppPurchaseRepository inAppPurchaseRepository;
    private SKUs skUs;
    private AutoplaySettings autoplaySettings;
    private SwitchRowItem autoplayItem;
    /**
     * Set only when a build finds autoplay on and never cleared, so with autoplay off it still
     * holds the item from an earlier build, or null if there was none.
     */
    private SwitchRowItem autoplayWifiItem;

    public void setDefaultStart(Date defaultStart) {
        this.defaultStart = defaultStart;
    }

    public void setDefaultEnd(Date defaultEnd) {
        this.defaultEnd = defaultEnd;
    }

    private Date defaultStart;
    private Date defaultEnd;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm", Locale.US);

    public SettingsRepositoryImpl(Context context,
                                  Userhub userhub,
                                  Configuration configuration,
                                  IUserhubManager userhubManager,
                                  SharedPreferences sharedPreferences,
                                  SKUs skUs,
                                  InAppPurchaseRepository inAppPurchaseRepository,
                                  AutoplaySettings autoplaySettings) {
        this.context = context;
        this.configuration = configuration;
        this.userHubManager = userhubManager;
        this.inAppPurchaseRepository = inAppPurchaseRepository;
        this.skUs = skUs;

        this.sharedPreferences = sharedPreferences;
        userhubAppId = userhub.getAppId();
        this.autoplaySettings = autoplaySettings;
    }

    private boolean isEnabledOffWifi() {
        return autoplaySettings.enabledOffWifi();
    }

    private boolean shouldAutoplay(UserhubResourcesResponse appPreferences) {
        return autoplaySettings.enabled();
    }

    public SwitchRowItem getAutoplayWifiItem() {
        return autoplayWifiItem;
    }

    /**
     * Groups appear in insertion order, not in the order of their numeric ids: autoplay is 4,
     * purchase 0, push 1, account 2 and information 3. With every feature on and no session, the
     * account group holds the header, Sign in, Create account and the footer.
     */
    private List<SettingsGroup> groupList(boolean isPushNotificationEnable, UserhubResourcesResponse appPreferences) {

        //Keep track of groups
        List<SettingsGroup> groupList = new ArrayList<>();

        //autoplay
        List<SettingsItem> autoplayGroupItems = new ArrayList<>();
        boolean autoplay = shouldAutoplay(appPreferences);
        autoplayGroupItems.add(new SwitchRowItem(AUTOPLAY_ROW_TITLE, autoplay));
        // The Wi-Fi switch is a sub-option, so it is only added beneath an enabled autoplay
        // switch; with autoplay off the group holds the single autoplay row.
        if(autoplay) {
            autoplayWifiItem = new SwitchRowItem(AUTOPLAY_WIFI_ROW_TITLE, isEnabledOffWifi());
            autoplayGroupItems.add(autoplayWifiItem);
        }

        // The rows are built even when the feature flag is off, which still refreshes
        // autoplayWifiItem, but the group is only shown when the flag is set.
        if(autoplaySettings.isAutoplayFeatureEnabled()) {
            groupList.add(new SettingsGroup(4, autoplayGroupItems));
        }

        //buy
        InAppPurchase inAppPurchaseInfo = configuration.getInAppPurchase();
        if (inAppPurchaseInfo != null && inAppPurchaseInfo.isEnabled()) {
            List<SettingsItem> buyGroupItems = new ArrayList<>();

            // Ownership result is not used; the purchase row is always shown
            ownsSku();

            // The row title comes from getPurchaseTitle and is an empty string when no card text
            // is configured.
            buyGroupItems.add(new RemoveAdRowItem(getPurchaseTitle()));

            // Only a configuration whose call letters equal devn, ignoring case, gets the extra
            // Check skus row.
            if (configuration.getCallLetters().equalsIgnoreCase("devn")) {
                buyGroupItems.add(new TextViewRowItem(SettingsConstants.CHECK_SKUS));
            }

            groupList.add(new SettingsGroup(0, buyGroupItems));
        }

        //push
        Urls urls = configuration.getUrls();
        // Push needs both the Play Services flag and a URL detail entry in configuration; if
        // either is missing, the whole group is dropped.
        if (isPushNotificationEnable && urls != null && urls.getUrldetail() != null) {
            //push item
            List<SettingsItem> pushGroupItems = new ArrayList<>();
            pushGroupItems.add(new TextViewRowItem(SettingsConstants.PUSH_NOTIFICATIONS));

            groupList.add(new SettingsGroup(1, pushGroupItems));
        }

        //account
        Userhub userhub = configuration.getUserhub();
        if (userhub != null && userhub.getHostV2() != null) {
            UserhubSession session = userHubManager.getCurrentSession();

            List<SettingsItem> accountGroupItems = new ArrayList<>();

            accountGroupItems.add(new HeaderTextSettingsItem("YOUR ACCOUNT"));

            // Signed out shows the two login rows; signed in shows the email row built from app
            // preferences, then manage account and sign out.
            if (session == null) {
                accountGroupItems.addAll(Arrays.asList(LOG_IN_OPTIONS));
            } else {
                accountGroupItems.add(new EmailRowSettingsItem(appPreferences));
                accountGroupItems.addAll(Arrays.asList(SIGN_OUT_ITEM));
            }

            // The brand name from configuration fills the %s placeholder.
            String footerText = String.format(
                    "Stay in the know with local news, weather, and traffic. A single account keeps you connected with %s.",
                    configuration.getBrandName());
            accountGroupItems.add(new FooterTextSettingsItem(footerText));
            groupList.add(new SettingsGroup(2, accountGroupItems));
        }

        //information group
        List<SettingsItem> infoGroup = new ArrayList<>();
        String[] infoTitles = new String[]{SettingsConstants.VERSION, SettingsConstants.FAQ
                , SettingsConstants.CONTACT_SUPPORT, SettingsConstants.TERMS_OF_USE};

        // Information rows are always present, in the order version, FAQ, contact support, terms
        // of use.
        for (String value : infoTitles) {
            infoGroup.add(new TextViewRowItem(value));
        }

        groupList.add(new SettingsGroup(3, infoGroup));
        return groupList;
    }

    /**
     * Reads the static app configuration rather than the injected one. The card title wins, and
     * the button text is used only when the title is null. If neither is set, or the
     * configuration, purchase or card is missing, the result is an empty string. For example, a
     * card with a null title and button text Remove ads yields Remove ads.
     */
    private String getPurchaseTitle() {
        String purchaseTitle = null;
        Configuration configuration = NewsAppConfiguration.getConfiguration();
        if (configuration != null) {
            InAppPurchase inAppPurchase = configuration.getInAppPurchase();
            if (inAppPurchase != null) {
                PurchaseCard purchaseCard = inAppPurchase.getPurchaseCard();
                if (purchaseCard != null) {
                    purchaseTitle = purchaseCard.getTitle();
                }

                if (purchaseTitle == null && purchaseCard != null && purchaseCard.getButtonText() != null) {
                    purchaseTitle = purchaseCard.getButtonText();
                }
            }
        }
        if (purchaseTitle == null) {
            purchaseTitle = "";
        }
        return purchaseTitle;
    }


    /**
     * Waits on the calling thread through blockingGet for the owned subscription list, then
     * returns true if it contains either the yearly or the monthly no-ads SKU id. Because
     * groupList runs inside the map in loadSettings, this wait happens on whichever thread emits
     * the preferences.
     */
    private boolean ownsSku() {
        String yearlyNoAds = skUs.getYearlyNoAds();
        String monthlyNoAds = skUs.getMonthlyNoAds();

        Single<List<String>> ownedSubscriptions = inAppPurchaseRepository.ownedSubscriptions();

        List<String> skus = ownedSubscriptions.blockingGet();

        return skus.contains(yearlyNoAds) || skus.contains(monthlyNoAds);
    }

    /**
     * Created once per repository, so each build adds these same row objects again rather than new
     * ones.
     */
    private final SettingsItem[] LOG_IN_OPTIONS = new SettingsItem[]{
            new TextViewRowItem(SettingsConstants.SIGN_IN),
            new TextViewRowItem(SettingsConstants.CREATE_ACCOUNT)};

    private final SettingsItem[] SIGN_OUT_ITEM = new SettingsItem[]{
            new TextViewRowItem(SettingsConstants.MANAGE_ACCOUNT),
            new TextViewRowItem(SettingsConstants.SIGN_OUT)};

    @Override
    public Single<Response> loadSettings() {
        // Signed-out users get an empty preferences object so the same map path builds the list;
        // the email row is built only for a session, so these defaults never reach it.
        Single<UserhubResourcesResponse> defaultPreferences = Single.just(new UserhubResourcesResponse());
        UserhubSession session = userHubManager.getCurrentSession();
        Single<UserhubResourcesResponse> preferencesResponseSingle = session != null ?
                userHubManager.fetchAppPreferencesForSession(session) : defaultPreferences;

        return preferencesResponseSingle
                .map(new Function<UserhubResourcesResponse, SettingsRepository.Response>() {
                    @Override
                    public Response apply(UserhubResourcesResponse appPreferences) throws Exception {
                        // hasPlayServices is read when the Single emits, not when loadSettings is
                        // called.
                        List<SettingsGroup> groups = groupList(hasPlayServices, appPreferences);

                        List<SettingsItem> items = new ArrayList<>();

                        // allItems keeps group order, so its rows follow the groups one after
                        // another.
                        for (SettingsGroup group : groups) {
                            items.addAll(group.getItems());
                        }
                        return new Response() {
                            @Override
                            public List<SettingsGroup> groups() {
                                return groups;
                            }

                            @Override
                            public List<SettingsItem> allItems() {
                                return items;
                            }
                        };
                    }
                });
    }

    @Override
    public void setHasPlayServices(boolean hasPlayServices) {
        this.hasPlayServices = hasPlayServices;
    }

    /**
     * The new value is not read here; this and the push handler both rebuild the full settings
     * response.
     */
    @Override
    public Single<Response> quietTimeValueChanged(boolean value) {
        return loadSettings();
    }

    @Override
    public Single<Response> pushNotificationSettingChanged(boolean value) {
        return loadSettings();
    }
}
