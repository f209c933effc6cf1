/*
 * Lists what the settings presenter may ask of its screen: take whole or changed group lists,
 * redraw sections, open purchase pages or prompt for login.
 */
package com.fenbevex.newsapps.view.settings;

import com.fenbevex.newsapps.model.settings.SettingsGroup;

import java.util.List;

public interface SettingsViewContract {

    interface View {

        void addedQuietTimeRow(List<SettingsGroup> groups, int atIndex);

        void removedQuietTimeRow(List<SettingsGroup> groups, int atIndex);

        void refreshPushNotifications(List<SettingsGroup> groups, List<Integer> indexes);

        void gotGroups(List<SettingsGroup> groups);

        /**
         * inappProductType is the billing product type; the presenter passes subs, the
         * subscription type.
         */
        void openPurchasePageForSKUAndType(String sku, String inappProductType);

        void openNoAdsPurchaseActivity();

        void refreshAccountSection(List<SettingsGroup> groups);

        void refreshPushSection();

        void showLoginPrompt();

        void refresh();
    }
}
