/*
 * Holds one configured tab's name, title and URL as Gson reads them from JSON; the class has only
 * getters, so its values come from deserialization.
 */
package com.fenbevex.newsapps.view.newstabs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One configured tab of the main screen.
 */
public class Tab {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("url")
    private String url;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
