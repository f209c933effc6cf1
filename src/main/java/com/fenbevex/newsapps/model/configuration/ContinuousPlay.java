/*
 * Continuous video play configuration: the ad cadence and whether playback loops. Missing keys
 * read as 0 and false.
 */
package com.fenbevex.newsapps.model.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContinuousPlay {

    /**
     * An ad is shown before every adCadence-th video.
     */
    @Expose
    @SerializedName("ad-cadence")
    private int adCadence;
    @Expose
    @SerializedName("looping")
    private boolean looping;

    public int getAdCadence() {
        return adCadence;
    }

    public boolean isLooping() {
        return looping;
    }
}
