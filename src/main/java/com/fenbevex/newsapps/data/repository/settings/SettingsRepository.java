package com.fenbevex.newsapps.data.repository.settings;

import com.fenbevex.newsapps.model.settings.SettingsGroup;
import com.fenbevex.newsapps.model.settings.SettingsItem;

import io.reactivex.Single;

import java.util.List;

/**
 * Builds the groups of the settings screen.
 */
public interface SettingsRepository {

    Single<Response> loadSettings();

    /**
     * Whether Google Play services are present; the push group shows only with them.
     */
    void setHasPlayServices(boolean hasPlayServices);

    Single<Response> quietTimeValueChanged(boolean value);

    Single<Response> pushNotificationSettingChanged(boolean value);

    interface Response {

        List<SettingsGroup> groups();

        List<SettingsItem> allItems();
    }
}
