package com.fenbevex.newsapps.model.settings;

/**
 * A tappable text row; taps are routed by its text.
 */
public class TextViewRowItem implements SettingsItem {

    private final String rowText;

    public TextViewRowItem(String rowText) {
        this.rowText = rowText;
    }

    public String getRowText() {
        return rowText;
    }
}
