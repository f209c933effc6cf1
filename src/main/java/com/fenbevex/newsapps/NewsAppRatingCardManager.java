package com.fenbevex.newsapps;

import android.content.SharedPreferences;

/**
 * Whether the user has seen (and closed) the app rating card, and the card's current state.
 */
public class NewsAppRatingCardManager {

    private static final String SEEN = "ratings_card_seen";
    private static final String STATE = "ratings_card_state";

    private static NewsAppRatingCardManager instance;

    private final SharedPreferences sharedPreferences;

    public NewsAppRatingCardManager(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public static NewsAppRatingCardManager get() {
        return instance;
    }

    public static void set(NewsAppRatingCardManager manager) {
        instance = manager;
    }

    public void setSeenRatingsCard(boolean seen) {
        sharedPreferences.edit().putBoolean(SEEN, seen).apply();
    }

    public boolean hasSeenRatingsCard() {
        return sharedPreferences.getBoolean(SEEN, false);
    }

    /**
     * The simple class name of the card's state, or null at the start.
     */
    public String getCurrentState() {
        return sharedPreferences.getString(STATE, null);
    }

    public void setCurrentState(String state) {
        sharedPreferences.edit().putString(STATE, state).apply();
    }
}
