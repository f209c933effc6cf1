/*
 * Holds the article text multiplier in one process-wide instance, which stores it through the
 * theme preference repository and notifies registered listeners on each set. init must run before
 * get, or get returns null. Calling init again replaces the instance and loses the listeners added
 * to the old one.
 */
package com.fenbevex.newsapps.model;

import com.fenbevex.newsapps.repository.preferences.theme.ThemePreferenceRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-app text size multiplier of articles, kept in the theme preferences. Listeners hear of
 * every change.
 */
public class TextSizeSettings {

    public interface TextMultiplierChangedListener {
        void onMultiplierChanged(float multiplier);
    }

    private static TextSizeSettings instance;

    private final ThemePreferenceRepository repository;
    /**
     * A plain list: a listener added twice is notified twice, and remove takes out one entry.
     */
    private final List<TextMultiplierChangedListener> listeners = new ArrayList<>();

    private TextSizeSettings(ThemePreferenceRepository repository) {
        this.repository = repository;
    }

    public static void init(ThemePreferenceRepository repository) {
        instance = new TextSizeSettings(repository);
    }

    public static TextSizeSettings get() {
        return instance;
    }

    public void addListener(TextMultiplierChangedListener listener) {
        listeners.add(listener);
    }

    public void removeListener(TextMultiplierChangedListener listener) {
        listeners.remove(listener);
    }

    public float getCurrentMultiplier() {
        return repository.getTextMultiplier();
    }

    public void setCurrentMultiplier(float multiplier) {
        // Stored before notifying, so getCurrentMultiplier inside a callback already returns the
        // new value; listeners are told even if the value did not change.
        repository.setTextMultiplier(multiplier);
        // Iterating a copy lets a listener add or remove listeners during notification without a
        // ConcurrentModificationException.
        for (TextMultiplierChangedListener listener : new ArrayList<>(listeners)) {
            listener.onMultiplierChanged(multiplier);
        }
    }
}
