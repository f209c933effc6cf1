/*
 * Turns the weather presenter into a tab of the main screen and the delegate of its page. attach
 * wires the page to this object and the event hook, then makes the page the presenter's view. From
 * then on, the page's refresh, location-icon and permission events call into the inherited
 * presenter logic. Coming into view runs the inherited nowInView and then loads data, while a pull
 * to refresh requests fresh data.
 */
package com.fenbevex.newsapps.view.newsfragment.presenters;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fenbevex.newsapps.data.repository.weather.LocationRepository;
import com.fenbevex.newsapps.data.repository.weather.WeatherFeedRepository;
import com.fenbevex.newsapps.data.service.AddressUpdateService;
import com.fenbevex.newsapps.data.service.AnalyticsService;
import com.fenbevex.newsapps.model.configuration.Configuration;
import com.fenbevex.newsapps.view.newstabs.BaseNewsTabsEventHook;
import com.fenbevex.newsapps.view.newstabs.PresenterAdapter;
import com.fenbevex.newsapps.view.newstabs.weather.WeatherFeedFragment;
import com.fenbevex.newsapps.view.newstabs.weather.WeatherTabPresenterImpl;

/**
 * The weather tab: the weather presenter as a tab, and the delegate of its page.
 */
public class WeatherPresenter extends WeatherTabPresenterImpl implements PresenterAdapter.Presenter,
        WeatherFeedFragment.Delegate {

    /**
     * Kept for building the page; the tablet subclass reads it as well.
     */
    protected final Configuration configuration;

    public WeatherPresenter(Context context, WeatherFeedRepository weatherFeedRepository,
                            AddressUpdateService addressUpdateService, LocationRepository locationRepository,
                            AnalyticsService analyticsService, Configuration configuration) {
        // Unlike the tab presenters, no Tab is taken: the name is fixed to "weather" both here and
        // in getName.
        super("weather", context, weatherFeedRepository, addressUpdateService, locationRepository, analyticsService);
        this.configuration = configuration;
    }

    @Override
    public String getName() {
        return "weather";
    }

    @Override
    public Fragment createFragment() {
        return WeatherFeedFragment.Companion.fragmentWithConfiguration(configuration);
    }

    @Override
    public void attach(Fragment fragment, BaseNewsTabsEventHook hook) {
        // Requires a WeatherFeedFragment, or the cast throws ClassCastException.
        WeatherFeedFragment page = (WeatherFeedFragment) fragment;
        page.setDelegate(this);
        page.addEventListener(hook);
        setView(page);
    }

    @Override
    public void nowInView() {
        super.nowInView();
        loadData(null);
    }

    @Override
    public void refreshed(WeatherFeedFragment feedFragment) {
        requestFreshData(null);
    }

    @Override
    public void wasGrantedSystemPermission(WeatherFeedFragment fragment, boolean hasPermission) {
        grantedLocationPermissions(hasPermission);
    }

    @Override
    public void locationIconOnClick(WeatherFeedFragment fragment, View view) {
        locationIconClicked();
    }

    /**
     * A denial records the location dialog as seen with the second flag false, then reports the
     * permission as not granted. An acceptance only records the dialog as seen with true, and
     * leaves the grant itself to wasGrantedSystemPermission.
     */
    @Override
    public void deniedLocationPermissions(WeatherFeedFragment fragment) {
        setCurrentLocationDialogSeen(true, false);
        grantedLocationPermissions(false);
    }

    @Override
    public void acceptedLocationPermissions(WeatherFeedFragment fragment) {
        setCurrentLocationDialogSeen(true, true);
    }
}
