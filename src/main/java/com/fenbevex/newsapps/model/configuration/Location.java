/*
 * Gson maps the city and state, zip code and coordinates of the station's default weather
 * location.
 */
package com.fenbevex.newsapps.model.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The station's default weather location. The coordinates are boxed: a missing one is null.
 */
public class Location {

    @Expose
    @SerializedName("city-state")
    private String cityState;
    @Expose
    @SerializedName("zip-code")
    private String zipCode;
    /**
     * Unboxing a missing coordinate into a double throws a NullPointerException, so check both for
     * null before use.
     */
    @Expose
    @SerializedName("latitude")
    private Double latitude;
    @Expose
    @SerializedName("longitude")
    private Double longitude;

    public String getCityState() {
        return cityState;
    }

    public String getZipCode() {
        return zipCode;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
