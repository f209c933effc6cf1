/*
 * Reads and writes two user autoplay switches in shared preferences and reports the station's
 * autoplay flag from the video configuration. When nothing is stored, autoplay reads as on and
 * autoplay away from Wi-Fi as off. isAutoplayFeatureEnabled does not depend on either switch, so
 * callers combine them.
 */
package com.fenbevex.newsapps.model;

import android.content.SharedPreferences;

import com.fenbevex.newsapps.model.configuration.Video;

/**
 * The user's video autoplay choices, and whether the station offers autoplay at all.
 */
public class AutoplaySettings {

    private static final String ENABLED = "autoplay_enabled";
    private static final String ENABLED_OFF_WIFI = "autoplay_enabled_off_wifi";

    private final SharedPreferences sharedPreferences;
    private final Video video;

    public AutoplaySettings(SharedPreferences sharedPreferences, Video video) {
        this.sharedPreferences = sharedPreferences;
        this.video = video;
    }

    public boolean enabled() {
        // Default true: autoplay stays on until the user turns it off.
        return sharedPreferences.getBoolean(ENABLED, true);
    }

    public boolean enabledOffWifi() {
        return sharedPreferences.getBoolean(ENABLED_OFF_WIFI, false);
    }

    public boolean isAutoplayFeatureEnabled() {
        // Needs the video configuration and its autoplay block to be non-null.
        return video.getAutoPlay().isEnabled();
    }

    public void setEnabled(boolean enabled) {
        sharedPreferences.edit().putBoolean(ENABLED, enabled).apply();
    }

    public void setEnabledOffWifi(boolean enabled) {
        sharedPreferences.edit().putBoolean(ENABLED_OFF_WIFI, enabled).apply();
    }
}
