/*
 * Stores the text size multiplier as a float in the given SharedPreferences.
 */
package com.fenbevex.newsapps.repository.preferences.theme;

import android.content.SharedPreferences;

/**
 * The reader's display preferences: the article text size multiplier.
 */
public class ThemePreferenceRepository {

    private static final String TEXT_MULTIPLIER = "text_multiplier";

    private final SharedPreferences sharedPreferences;

    public ThemePreferenceRepository(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public float getTextMultiplier() {
        // Returns 1.0 until a value is saved, so the default is unscaled text.
        return sharedPreferences.getFloat(TEXT_MULTIPLIER, 1.0f);
    }

    public void setTextMultiplier(float multiplier) {
        // apply() writes to disk in the background but updates the in-memory value at once, so a
        // following read already sees it.
        sharedPreferences.edit().putFloat(TEXT_MULTIPLIER, multiplier).apply();
    }
}
