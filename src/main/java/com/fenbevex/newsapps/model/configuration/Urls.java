/*
 * Holds the service urls read from JSON, each field filled from the key named in its
 * @SerializedName and exposed only through a getter; a key the JSON lacks leaves its field null.
 */
package com.fenbevex.newsapps.model.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Urls {

    /**
     * The JSON key is hyphenated, so the field name differs from it.
     */
    @Expose
    @SerializedName("base-url")
    private String baseUrl;
    @Expose
    @SerializedName("media")
    private String media;
    @Expose
    @SerializedName("redeemer")
    private String redeemer;
    /**
     * The push segments list; a null value hides the push settings.
     */
    @Expose
    @SerializedName("urldetail")
    private String urldetail;
    @Expose
    @SerializedName("faq")
    private String faq;
    @Expose
    @SerializedName("terms")
    private String terms;
    @Expose
    @SerializedName("weather")
    private String weather;
    /**
     * Mapped from the hyphenated key "no-ads", which cannot be a Java name.
     */
    @Expose
    @SerializedName("no-ads")
    private String noAds;

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getMedia() {
        return media;
    }

    public String getRedeemer() {
        return redeemer;
    }

    public String getUrldetail() {
        return urldetail;
    }

    public String getFaq() {
        return faq;
    }

    public String getTerms() {
        return terms;
    }

    public String getWeather() {
        return weather;
    }

    public String getNoAds() {
        return noAds;
    }
}
