package com.fenbevex.newsapps.data.repository.weather;

import com.fenbevex.newsapps.model.weather.WeatherLocation;

/**
 * Where weather is shown: the configured location, or the device's when the user allows it.
 */
public interface LocationRepository {

    boolean usingCurrentLocation();

    void setUsingCurrentLocation(boolean val);

    WeatherLocation configurationLocation();

    WeatherLocation latestLocation();

    void setLatestLocation(WeatherLocation newLocation);
}
