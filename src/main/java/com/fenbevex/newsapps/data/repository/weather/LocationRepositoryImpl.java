/*
 * Decides which location weather uses: the location from app configuration, or the device's last
 * saved current location when the user has allowed it. The allow flag and the saved location live
 * in a private SharedPreferences file, with the location stored as a JSON string holding name,
 * lat, lon and zip. latestLocation rereads both on each call and falls back to the configured
 * location when access is not allowed or nothing readable is saved. Turning the flag off also
 * wipes the saved location.
 */
package com.fenbevex.newsapps.data.repository.weather;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;
import com.fenbevex.newsapps.model.configuration.Location;
import com.fenbevex.newsapps.model.weather.WeatherLocation;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationRepositoryImpl implements LocationRepository {
    private WeatherLocation configuredLocation;
    private WeatherLocation latestLocation;
    private SharedPreferences sharedPreferences;

    /**
     * Preference file name and keys; renaming any of them loses what earlier runs stored.
     */
    private final String PREF_NAME = "current_location_prefs";
    private final String CURRENT_LOCATION_ALLOWED = "current_location_allowed";
    private final String LAST_CURRENT_LOCATION = "latest_current_location";

    /**
     * JSON keys for the saved location; readCurrentLocation and saveCurrentLocation must agree on
     * them.
     */
    private final String LAT="lat";
    private final String LON="lon";
    private final String NAME="name";
    private final String ZIP="zip";

    /**
     * configLocation must not be null, since the conversion calls its getters; it is converted
     * once and kept for the object's lifetime.
     */
    public LocationRepositoryImpl(Context context, Location configLocation) {
        configuredLocation = convertConfigLocationToDisplayLocation(configLocation);
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }


    @Override
    public boolean usingCurrentLocation() {
        // Defaults to false, so current location stays off until setUsingCurrentLocation(true) is
        // called.
        return sharedPreferences.getBoolean(CURRENT_LOCATION_ALLOWED, false);
    }

    @Override
    public void setUsingCurrentLocation(boolean val) {
        sharedPreferences.edit()
                .putBoolean(CURRENT_LOCATION_ALLOWED, val)
                .apply();

        // Opting out clears the stored location, so after a later opt-in the configured location
        // is used until a new one is saved.
        if (!val) {
            setLatestLocation(null);
        }
    }

    @Override
    public WeatherLocation configurationLocation() {
        return configuredLocation;
    }

    @Override
    public WeatherLocation latestLocation() {
        // The preference is read again on each check, so the result follows the latest stored
        // flag.
        if (usingCurrentLocation()) {
            //get from pref
            latestLocation = readCurrentLocation();
        }

        // The field caches the result but is overwritten on every call.
        if (!usingCurrentLocation() || latestLocation == null) {
            latestLocation = configurationLocation();
        }

        return latestLocation;
    }

    @Override
    public void setLatestLocation(WeatherLocation newLocation) {
        saveCurrentLocation(newLocation);
    }

    /**
     * Returns null on any failure, such as no saved string or a missing key, because every
     * exception is caught; latestLocation then uses the configured location.
     */
    private WeatherLocation readCurrentLocation() {
        WeatherLocation location = null;
        String value = sharedPreferences.getString(LAST_CURRENT_LOCATION, null);

        JSONObject json;
        try {
            json = new JSONObject(value);

            String name = json.getString(NAME);
            double latitude = json.getDouble(LAT);
            double longitude = json.getDouble(LON);
            LatLng latLng = new LatLng(latitude, longitude);
            String zip = json.getString(ZIP);
            location = new WeatherLocation(name, zip, latLng, true);
        }
        catch (Exception e) {
        }

        return location;
    }

    private void saveCurrentLocation(WeatherLocation location) {
        // Storing null under a key removes it, so the next read finds nothing.
        if (location == null) {
            sharedPreferences.edit()
                    .putString(LAST_CURRENT_LOCATION, null)
                    .apply();
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put(NAME, location.getDisplayName());
            LatLng latLng = location.getLatLng();
            json.put(LAT, latLng.latitude);
            json.put(LON, latLng.longitude);
            json.put(ZIP, location.getZip());

            // Written with apply, so other readers in this process see it at once while the disk
            // write happens in the background.
            sharedPreferences.edit()
                    .putString(LAST_CURRENT_LOCATION, json.toString())
                    .apply();
        } catch (JSONException e) {
            // On a JSON error nothing is written, and the earlier saved location stays.
            e.printStackTrace();
        }
    }

    private WeatherLocation convertConfigLocationToDisplayLocation(Location configLocation) {
        WeatherLocation coordLocation = null;
        // With no coordinates and no zip code, uses an empty name and zip at coordinates 0,0. A
        // missing coordinate beside a zip code is also taken as 0.
        if (configLocation.getLatitude() == null && configLocation.getLongitude() == null && configLocation.getZipCode() == null) {
            coordLocation = new WeatherLocation("", "", new LatLng(0, 0));
        } else {

            String displayName = configLocation.getCityState();
            String zip = configLocation.getZipCode();
            double latitude = configLocation.getLatitude() != null ? configLocation.getLatitude() : 0;
            double longitude = configLocation.getLongitude() != null ? configLocation.getLongitude() : 0;
            LatLng latLng = new LatLng(latitude, longitude);
            coordLocation = new WeatherLocation(displayName, zip, latLng);
        }

        return coordLocation;
    }
}
