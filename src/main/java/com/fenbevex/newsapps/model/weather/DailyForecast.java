/*
 * One day's forecast read from JSON: day, high, low and an icon value, all kept as strings with no
 * parsing; a missing key leaves its field null.
 */
package com.fenbevex.newsapps.model.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DailyForecast {

    @Expose
    @SerializedName("day")
    private String day;
    @Expose
    @SerializedName("high")
    private String high;
    @Expose
    @SerializedName("low")
    private String low;
    @Expose
    @SerializedName("icon")
    private String icon;

    public String getDay() {
        return day;
    }

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }

    public String getIcon() {
        return icon;
    }
}
