/*
 * Turns network-provider location fixes into street addresses for one listener at a time.
 * startUpdates registers this object with the LocationManager on the main looper and tells the
 * listener it started. Each fix then starts a reverse-geocoding request on io, and the first
 * address found is delivered on the main thread. stopUpdates unregisters, cancels the latest
 * geocoding request and tells the listener it stopped. It then drops the listener, so results
 * arriving later are discarded by the null check. Only the most recent request is held for
 * cancelling.
 */
package com.fenbevex.newsapps.data.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Watches the device's location and reports the address it is at.
 */
public class AddressUpdateService implements LocationListener {

    /**
     * started is called from inside startUpdates and stopped from inside stopUpdates;
     * updatedToAddress comes later on the main thread.
     */
    public interface AddressServiceEventListener {
        void started(AddressUpdateService addressUpdateService);

        void stopped(AddressUpdateService addressUpdateService);

        void updatedToAddress(AddressUpdateService addressUpdateService, Address address);
    }

    private final Context context;
    private final Geocoder geocoder;
    private AddressServiceEventListener listener;
    private Disposable geocoding;

    public AddressUpdateService(Context context) {
        this.context = context;
        this.geocoder = new Geocoder(context);
    }

    /**
     * Needs the location permission.
     */
    @SuppressLint("MissingPermission")
    public void startUpdates(AddressServiceEventListener listener) {
        this.listener = listener;
        // Asks for a fix at most every 60000 ms and only after a move of 500 m, with callbacks on
        // the main looper, so onLocationChanged runs on the main thread.
        locationManager().requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 500, this,
                Looper.getMainLooper());
        // The listener must be non-null, since it is called here without a check.
        listener.started(this);
    }

    public void stopUpdates() {
        locationManager().removeUpdates(this);
        // Null until the first fix arrives.
        if (geocoding != null) {
            geocoding.dispose();
        }
        // Makes a stopUpdates without a prior start, or a second stop, tell no one.
        if (listener != null) {
            listener.stopped(this);
            listener = null;
        }
    }

    @Override
    public void onLocationChanged(final Location location) {
        geocoding = Single.fromCallable(new Callable<List<Address>>() {
            @Override
            public List<Address> call() throws Exception {
                // Geocoder can block on the network, so this runs on io; it asks for at most one
                // address.
                return geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(addresses -> {
            // Checked on the main thread after the result arrives, because stopUpdates may have
            // cleared the listener meanwhile; an empty list, meaning no address was found, is
            // dropped.
            if (listener != null && !addresses.isEmpty()) {
                listener.updatedToAddress(this, addresses.get(0));
            }
        }, Throwable::printStackTrace);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
