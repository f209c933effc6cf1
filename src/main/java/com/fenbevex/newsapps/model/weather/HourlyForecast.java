/*
 * One hour of a forecast read from JSON; every value, including time, temperature and the
 * precipitation chance, stays a string as sent.
 */
package com.fenbevex.newsapps.model.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HourlyForecast {

    @Expose
    @SerializedName("day")
    private String day;
    /**
     * Like "07:00 pm".
     */
    @Expose
    @SerializedName("time")
    private String time;
    /**
     * A string like temp in CurrentConditions; convert before comparing values, since "9" sorts
     * after "10" as text.
     */
    @Expose
    @SerializedName("temp")
    private String temp;
    /**
     * The chance of precipitation, in percent.
     */
    @Expose
    @SerializedName("pop")
    private String pop;
    @Expose
    @SerializedName("icon")
    private String icon;

    public String getDay() {
        return day;
    }

    public String getTime() {
        return time;
    }

    public String getTemp() {
        return temp;
    }

    public String getPop() {
        return pop;
    }

    public String getIcon() {
        return icon;
    }
}
