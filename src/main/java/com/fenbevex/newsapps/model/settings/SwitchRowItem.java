/*
 * Immutable settings row with a label and an on flag, both fixed at construction; a changed state
 * needs a new item.
 */
package com.fenbevex.newsapps.model.settings;

/**
 * A labelled on/off row.
 */
public class SwitchRowItem implements SettingsItem {

    private final String text;
    private final boolean on;

    public SwitchRowItem(String text, boolean on) {
        this.text = text;
        this.on = on;
    }

    public String getText() {
        return text;
    }

    public boolean isOn() {
        return on;
    }
}
