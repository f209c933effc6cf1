/*
 * Loads the weather feed for the location repository's latest location and passes it to
 * showWeather, or passes any failure to showError, while managing the switch between a stored
 * location and the device's current address. loadData uses the repository's get request unless
 * needsUpdate is set, in which case it uses fetch and clears the flag. movedAwayFromView and
 * destroy dispose every pending subscription and set the flag again, so the next load after that
 * fetches. Opting in or out, by icon click or permission result, stores the choice, logs an
 * analytics event, and either starts address updates or stops them and refetches. Address updates
 * arrive through updatedToAddress, which stores a new current location and refetches when the
 * postal code differs.
 */
package com.fenbevex.newsapps.view.newstabs.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.maps.model.LatLng;
import com.fenbevex.newsapps.data.repository.weather.LocationRepository;
import com.fenbevex.newsapps.data.repository.weather.WeatherFeedRepository;
import com.fenbevex.newsapps.data.service.AddressUpdateService;
import com.fenbevex.newsapps.data.service.AnalyticsService;
import com.fenbevex.newsapps.model.weather.WeatherLocation;
import com.fenbevex.newsapps.view.newstabs.NewsTabsContract;
import com.fenbevex.newsapps.view.newstabs.Tab;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * The presentation layer for the weather tab.
 */
public class WeatherTabPresenterImpl extends WeatherTabPresenter implements AddressUpdateService.AddressServiceEventListener {
    /**
     * Key in the private preferences file recording whether the current-location dialog was seen;
     * hasSeenLocationDialog reads it with a default of false, so a fresh install counts as unseen.
     */
    private static final String SEEN_LOCATION_DIALOG = "seen_location_dialog";

    private final String PREF_NAME = "current_location_prefs";

    private LocationRepository locationRepository;
    private WeatherFeedRepository weatherFeedRepository;
    private AddressUpdateService addressUpdateService;
    private AnalyticsService analyticsService;
    private Context context;
    /**
     * Holds each subscription started by requestFreshData and loadData so unsubscribe can dispose
     * them when the tab leaves view or is destroyed.
     */
    private List<Disposable> subscriptions = new ArrayList<>();
    private SharedPreferences locationPrefs;
    private NewsTabsContract.View view;
    /**
     * True at construction and again after every unsubscribe, so the first loadData after either
     * point uses fetch instead of get.
     */
    private boolean needsUpdate = true;
    private boolean cintricStarted = false;
    private Tab tab;

    public WeatherTabPresenterImpl(String name, Context context, WeatherFeedRepository weatherFeedRepository,
                                   AddressUpdateService addressUpdateService, LocationRepository locationRepository,
                                   AnalyticsService analyticsService) {
        this.context = context;
        locationPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        this.addressUpdateService = addressUpdateService;
        this.weatherFeedRepository = weatherFeedRepository;
        this.locationRepository = locationRepository;
        this.analyticsService = analyticsService;
    }

    private void displayDialogIfNeeded() {
        hasSeenLocationDialog();
    }

    private boolean hasSeenLocationDialog() {
        return locationPrefs.getBoolean(SEEN_LOCATION_DIALOG, false);
    }

    private void setSeenLocationDialog(boolean seenDialog) {
        // apply writes to disk in the background, but the new value is visible to the next
        // getBoolean call right away.
        locationPrefs.edit().putBoolean(SEEN_LOCATION_DIALOG, seenDialog).apply();
    }

    /**
     * Always uses fetch and leaves needsUpdate unchanged. The location is read once before
     * subscribing, so the feed is shown with the location it was requested for even if the
     * repository's latest location changes meanwhile.
     */
    public void requestFreshData(Tab tab) {
        final WeatherLocation weatherLocation = locationRepository.latestLocation();
        subscriptions.add(
                weatherFeedRepository
                        .fetch(weatherLocation)
                        .subscribe(new Consumer<WeatherFeedRepository.Response>() {
                                       @Override
                                       public void accept(WeatherFeedRepository.Response response) throws Exception {
                                           showWeather(weatherLocation, response.getWeatherFeed());
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        showError(throwable);
                                    }
                                })
        );
    }

    /**
     * Example: on first entry needsUpdate is true, so fetch is used and the flag cleared; a second
     * loadData without leaving the tab uses get.
     */
    public void loadData(Tab tab) {
        final WeatherLocation weatherLocation = locationRepository.latestLocation();
        Single<WeatherFeedRepository.Response> request = weatherFeedRepository.get(weatherLocation);
        if (needsUpdate) {
            request = weatherFeedRepository.fetch(weatherLocation);
            needsUpdate = false;
        }
        subscriptions.add(
                request.subscribe(new Consumer<WeatherFeedRepository.Response>() {
                    @Override
                    public void accept(WeatherFeedRepository.Response response) throws Exception {
                        // In current-location mode with a stored location that is not marked
                        // current, updates start with alwaysStart true, which skips the dialog
                        // check and goes straight to the permission check.
                        if (isUsingCurrentLocation() && !weatherLocation.isCurrent()) {
                            startAddressUpdates(true);
                        }
                        showWeather(weatherLocation, response.getWeatherFeed());
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showError(throwable);
                    }
                })
        );
    }

    public void nowInView() {
        // Logs a screen view on every call, so each return to the tab counts again.
        analyticsService.logScreen("Weather Tab");
    }

    private boolean isUsingCurrentLocation() {
        return locationRepository.usingCurrentLocation();
    }

    /**
     * Checks run in order: with alwaysStart false and the dialog unseen, only the dialog is shown;
     * otherwise a missing permission only triggers the request; updates start, with this presenter
     * as listener, only when neither applies.
     */
    private void startAddressUpdates(boolean alwaysStart) {
        if (!alwaysStart && !hasSeenLocationDialog()) {
            showLocationDialog();
        } else if (needsLocationPermission()) {
            requestLocationPermission();
        } else {
            addressUpdateService.startUpdates(this);
        }
    }

    private void stopAddressUpdates() {
        addressUpdateService.stopUpdates();
    }

    /**
     * Same effect as destroy: pending results are dropped and the next loadData fetches.
     */
    public void movedAwayFromView() {
        unsubscribe();
        needsUpdate = true;
    }

    private void unsubscribe() {
        synchronized (subscriptions) {
            // Null or already disposed entries are skipped; clearing afterwards keeps the list
            // from collecting dead subscriptions across visits.
            for (Disposable disposable : subscriptions) {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            subscriptions.clear();
        }
    }

    public void destroy() {
        unsubscribe();
        needsUpdate = true;
    }

    @Override
    public void locationIconClicked() {
        // Acts as a toggle: if the repository reports current-location mode, the click turns it
        // off (false), otherwise on (true).
        boolean permissionStatus = !isUsingCurrentLocation();

        // permissionStatusChanged logs the opt-in or opt-out.
        permissionStatusChanged(permissionStatus);
    }

    @Override
    public void grantedLocationPermissions(boolean granted) {
        // A permission result takes the same path as a toggle, so a denial (false) turns
        // current-location mode off and logs an opt-out.
        permissionStatusChanged(granted);
    }

    /**
     * The label is sent as the event action under the "Weather" category; true gives the opt-in
     * label, false the opt-out label.
     */
    private void logOptIn(boolean optedIn) {
        String category = "Location Opt-in";
        if (!optedIn)
            category = "Location Opt-out";
        analyticsService.logEvent(new HitBuilders.EventBuilder("Weather", category));
    }

    private void permissionStatusChanged(boolean showCurrentLocation) {
        // The choice is stored before branching so startAddressUpdates and the later loadData
        // checks already see the new mode.
        locationRepository.setUsingCurrentLocation(showCurrentLocation);
        if (showCurrentLocation) {
            startAddressUpdates(false);
        } else {
            // Turning off stops updates and refetches for whatever location is stored as latest.
            stopAddressUpdates();
            requestFreshData(tab);
        }
        logOptIn(showCurrentLocation);
    }

    @Override
    public void setCurrentLocationDialogSeen(boolean seen, boolean startRequestDialog) {
        setSeenLocationDialog(seen);
        if (startRequestDialog) {
            startAddressUpdates(false);
        }
    }

    @Override
    public void started(AddressUpdateService addressUpdateService) {

    }

    @Override
    public void stopped(AddressUpdateService addressUpdateService) {

    }

    /**
     * Acts only in current-location mode, and only when the postal code differs from the stored
     * one, so repeated updates for the same zip do not refetch. A null postal code, or a stored
     * location without a zip, never matches and counts as a change.
     */
    @Override
    public void updatedToAddress(AddressUpdateService addressUpdateService, final Address address) {
        final WeatherLocation weatherLocation = locationRepository.latestLocation();
        if (locationRepository.usingCurrentLocation() && !(weatherLocation.getZip() != null
                && weatherLocation.getZip().equalsIgnoreCase(address.getPostalCode()))) {
            // The converted location is marked current, so loadData's isCurrent check stops
            // starting updates once this location is stored.
            WeatherLocation currentLocation = convertAddressToDisplayLocation(address);
            locationRepository.setLatestLocation(currentLocation);

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                }
            });

            requestFreshData(tab);
        }
    }

    /**
     * Example: locality "Town" and admin area "State" give "Town, State"; a null locality gives
     * just "State"; both null give an empty name. The postal code is passed through as is and may
     * be null.
     */
    private WeatherLocation convertAddressToDisplayLocation(Address address) {
        double latitude = address.getLatitude();
        double longitude = address.getLongitude();
        String zip = address.getPostalCode();

        LatLng position = new LatLng(latitude, longitude);
        //need to handle the null cases to ensure it's not null. only add a comma when both parts are present.
        String locality = address.getLocality() != null ? address.getLocality() : "";
        String state = address.getAdminArea() != null ? address.getAdminArea() : "";
        String comma = locality.length() != 0 && state.length() != 0 ? ", " : "";
        String displayName = locality + comma + state;
        return new WeatherLocation(displayName, zip, position, true);
    }
}
