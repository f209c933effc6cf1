/*
 * Gson-mapped video settings holding the continuous-play and autoPlay sub-objects. Either one is
 * null when its key is absent.
 */
package com.fenbevex.newsapps.model.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Video {

    @Expose
    @SerializedName("continuous-play")
    private ContinuousPlay continuousPlay;
    @Expose
    @SerializedName("autoPlay")
    private Autoplay autoPlay;


    public Autoplay getAutoPlay() {
        return autoPlay;
    }


    public ContinuousPlay getContinuousPlay() {
        return continuousPlay;
    }

}
