/*
 * Gson maps the station's configuration JSON onto these fields by their hyphenated key names, and
 * each block comes back through a plain getter with no defaults or checks. A key missing from the
 * JSON leaves its field null, or false or 0 for the primitives, so callers must allow for absent
 * blocks. @Expose on every field keeps them mapped when Gson is built to take only exposed fields.
 * Several nested types are what other classes take in their constructors, such as Closings for the
 * organizations repository, Urls for the weather repository and Video for autoplay settings.
 */
package com.fenbevex.newsapps.model.configuration;

import com.fenbevex.newsapps.model.ratingscard.CardConfiguration;
import com.fenbevex.newsapps.view.newstabs.Tab;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The station's configuration, parsed from the configuration asset.
 */
public class Configuration {

    @Expose
    @SerializedName("brand-name")
    private String brandName;
    @Expose
    @SerializedName("call-letters")
    private String callLetters;
    @Expose
    @SerializedName("full-ad-unit-id")
    private String fullAdUnitId;
    @Expose
    @SerializedName("analytics-id")
    private String analyticsId;
    @Expose
    @SerializedName("support-email")
    private String supportEmail;
    /**
     * False when the key is absent.
     */
    @Expose
    @SerializedName("paywall")
    private boolean paywallEnabled;
    /**
     * 0 when the key is absent.
     */
    @Expose
    @SerializedName("login-prompt-opens")
    private int loginPromptOpens;
    @Expose
    @SerializedName("location")
    private Location location;
    @Expose
    @SerializedName("urls")
    private Urls urls;
    /**
     * Null, not empty, when the key is absent.
     */
    @Expose
    @SerializedName("tabs")
    private List<Tab> tabs;
    @Expose
    @SerializedName("userhub")
    private Userhub userhub;
    @Expose
    @SerializedName("in-app-purchase")
    private InAppPurchase inAppPurchase;
    @Expose
    @SerializedName("closings")
    private Closings closings;
    @Expose
    @SerializedName("outbrain")
    private Outbrain outbrain;
    @Expose
    @SerializedName("search")
    private Search search;
    /**
     * Bookmarks has no fields, so only the block's presence or absence is kept.
     */
    @Expose
    @SerializedName("bookmarks")
    private Bookmarks bookmarks;
    @Expose
    @SerializedName("video")
    private Video video;
    /**
     * A nested object under "ratings-card"; null when absent.
     */
    @Expose
    @SerializedName("ratings-card")
    private CardConfiguration ratingsCard;

    public String getBrandName() {
        return brandName;
    }

    public String getCallLetters() {
        return callLetters;
    }

    public String getFullAdUnitId() {
        return fullAdUnitId;
    }

    public String getAnalyticsId() {
        return analyticsId;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public boolean isPaywallEnabled() {
        return paywallEnabled;
    }

    public int getLoginPromptOpens() {
        return loginPromptOpens;
    }

    public Location getLocation() {
        return location;
    }

    public Urls getUrls() {
        return urls;
    }

    public List<Tab> getTabs() {
        return tabs;
    }

    public Userhub getUserhub() {
        return userhub;
    }

    public InAppPurchase getInAppPurchase() {
        return inAppPurchase;
    }

    public Closings getClosings() {
        return closings;
    }

    public Outbrain getOutbrain() {
        return outbrain;
    }

    public Search getSearch() {
        return search;
    }

    public Bookmarks getBookmarks() {
        return bookmarks;
    }

    public Video getVideo() {
        return video;
    }

    public CardConfiguration getRatingsCard() {
        return ratingsCard;
    }
}
