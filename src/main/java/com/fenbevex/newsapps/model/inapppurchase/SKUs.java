/*
 * Holds four subscription ids read from JSON: the keys "monthly" and "yearly" and their "new-"
 * counterparts, each in its own field with a getter.
 */
package com.fenbevex.newsapps.model.inapppurchase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The Google Play subscription ids that remove ads, old and new, monthly and yearly.
 */
public class SKUs {

    @Expose
    @SerializedName("monthly")
    private String monthlyNoAds;
    @Expose
    @SerializedName("yearly")
    private String yearlyNoAds;
    /**
     * Read from "new-monthly"; the "new-" keys fill the newMonthly and newYearly fields.
     */
    @Expose
    @SerializedName("new-monthly")
    private String newMonthlyNoAds;
    @Expose
    @SerializedName("new-yearly")
    private String newYearlyNoAds;

    public String getMonthlyNoAds() {
        return monthlyNoAds;
    }

    public String getYearlyNoAds() {
        return yearlyNoAds;
    }

    public String getNewMonthlyNoAds() {
        return newMonthlyNoAds;
    }

    public String getNewYearlyNoAds() {
        return newYearlyNoAds;
    }
}
