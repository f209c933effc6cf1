/*
 * Immutable place for weather: a display name, zip and LatLng, plus a flag marking the device's
 * current location.
 */
package com.fenbevex.newsapps.model.weather;

import com.google.android.gms.maps.model.LatLng;

/**
 * A place weather is shown for: the configured one, or the device's current location.
 */
public class WeatherLocation {

    private final String displayName;
    private final String zip;
    private final LatLng latLng;
    private final boolean current;

    /**
     * Defaults current to false, so this form builds a fixed place; pass true through the
     * four-argument constructor to mark the current location.
     */
    public WeatherLocation(String displayName, String zip, LatLng latLng) {
        this(displayName, zip, latLng, false);
    }

    public WeatherLocation(String displayName, String zip, LatLng latLng, boolean current) {
        this.displayName = displayName;
        this.zip = zip;
        this.latLng = latLng;
        this.current = current;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getZip() {
        return zip;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public boolean isCurrent() {
        return current;
    }
}
