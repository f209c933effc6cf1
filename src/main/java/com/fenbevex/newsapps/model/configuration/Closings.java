/*
 * Closings configuration: whether the feature is on, and the url that active closings are
 * requested from. A missing enabled key reads as false.
 */
package com.fenbevex.newsapps.model.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Closings {

    @Expose
    @SerializedName("enabled")
    private boolean enabled;
    @Expose
    @SerializedName("url")
    private String url;

    public boolean isEnabled() {
        return enabled;
    }

    public String getUrl() {
        return url;
    }
}
