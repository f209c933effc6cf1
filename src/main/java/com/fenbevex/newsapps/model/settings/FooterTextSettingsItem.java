package com.fenbevex.newsapps.model.settings;

/**
 * A footer text of a settings group.
 */
public class FooterTextSettingsItem implements SettingsItem {

    private final String text;

    public FooterTextSettingsItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
