/*
 * Immutable row holding the master switch's title and state.
 */
package com.fenbevex.newsapps.model.push;

/**
 * The master switch of push notifications.
 */
public class PushNotificationsEnabledItem implements PushItem {

    private final String title;
    private final boolean enabled;

    public PushNotificationsEnabledItem(String title, boolean enabled) {
        this.title = title;
        this.enabled = enabled;
    }

    public String getTitle() {
        return title;
    }

    public boolean arePushNotificationsEnabled() {
        return enabled;
    }

    @Override
    public boolean equals(Object o) {
        // Every instance equals every other, whatever its title or state, and hashCode is the
        // constant 1 to match.
        return o instanceof PushNotificationsEnabledItem;
    }

    @Override
    public int hashCode() {
        return 1;
    }
}
