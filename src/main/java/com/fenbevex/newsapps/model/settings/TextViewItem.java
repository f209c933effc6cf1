package com.fenbevex.newsapps.model.settings;

/**
 * A plain text row; the settings screen builds none.
 */
public class TextViewItem implements SettingsItem {
}
