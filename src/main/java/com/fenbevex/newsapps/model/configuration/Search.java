package com.fenbevex.newsapps.model.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Search {

    /**
     * The search endpoint; the repository appends the term and scope.
     */
    @Expose
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
