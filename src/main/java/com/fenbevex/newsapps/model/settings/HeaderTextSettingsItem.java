package com.fenbevex.newsapps.model.settings;

/**
 * A header text of a settings group.
 */
public class HeaderTextSettingsItem implements SettingsItem {

    private final String text;

    public HeaderTextSettingsItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
