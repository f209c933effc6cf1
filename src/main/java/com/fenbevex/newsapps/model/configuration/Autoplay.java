/*
 * Gson-mapped autoplay flag of the video configuration; false when the key is absent.
 */
package com.fenbevex.newsapps.model.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Autoplay {

    @Expose
    @SerializedName("enabled")
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
