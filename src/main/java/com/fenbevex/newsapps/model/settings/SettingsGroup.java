package com.fenbevex.newsapps.model.settings;

import java.util.List;

/**
 * One section of the settings screen. The type is 0 buy, 1 push, 2 account, 3 info or 4 autoplay.
 */
public class SettingsGroup {

    private final int type;
    private final List<SettingsItem> items;

    public SettingsGroup(int type, List<SettingsItem> items) {
        this.type = type;
        this.items = items;
    }

    public int getType() {
        return type;
    }

    public List<SettingsItem> getItems() {
        return items;
    }
}
