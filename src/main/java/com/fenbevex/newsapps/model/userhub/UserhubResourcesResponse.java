/*
 * Holds the account document read from JSON.
 */
package com.fenbevex.newsapps.model.userhub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The user's account document: the email and the preferences of each app.
 */
public class UserhubResourcesResponse {

    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("preferences")
    private Map<String, AppPreferences> preferences;

    public UserhubResourcesResponse() {
    }

    public String getEmail() {
        return email;
    }

    /**
     * Looks up the app id in the preferences map; an unknown id gives null, and the map itself
     * must have been present in the JSON.
     */
    public AppPreferences getPreferences(String appId) {
        return preferences.get(appId);
    }
}
