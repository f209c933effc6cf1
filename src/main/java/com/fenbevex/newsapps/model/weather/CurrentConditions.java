/*
 * Holds current weather values exactly as the JSON strings give them; nothing is parsed into
 * numbers, so callers format or convert them themselves.
 */
package com.fenbevex.newsapps.model.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrentConditions {

    @Expose
    @SerializedName("wx")
    private String wx;
    /**
     * Degrees, as a whole number like "72".
     */
    @Expose
    @SerializedName("temp")
    private String temp;
    /**
     * Mapped from "feels_like"; like the other fields, null when the key is missing.
     */
    @Expose
    @SerializedName("feels_like")
    private String feelsLike;
    @Expose
    @SerializedName("humidity")
    private String humidity;
    @Expose
    @SerializedName("wind")
    private String wind;

    public String getWx() {
        return wx;
    }

    public String getTemp() {
        return temp;
    }

    public String getFeelsLike() {
        return feelsLike;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getWind() {
        return wind;
    }
}
