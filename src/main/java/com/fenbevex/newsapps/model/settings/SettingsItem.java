package com.fenbevex.newsapps.model.settings;

/**
 * A row of the settings screen.
 */
public interface SettingsItem {
}
