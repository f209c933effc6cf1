/*
 * Abstract presenter base for the weather tab that keeps one WeatherFeedFragment and turns feed
 * results, errors and location-permission steps into calls on it. Subclasses implement the three
 * location reactions and use the protected helpers to reach the view. setView must be called
 * before any helper runs, because each one dereferences the view.
 */
package com.fenbevex.newsapps.view.newstabs.weather;

import com.fenbevex.newsapps.model.AdStateManager;
import com.fenbevex.newsapps.model.weather.WeatherFeed;
import com.fenbevex.newsapps.model.weather.WeatherLocation;

/**
 * The weather tab's presenter as its fragment sees it: the location choices it reacts to, and what
 * it hands to the fragment.
 */
public abstract class WeatherTabPresenter {

    private WeatherFeedFragment view;

    public abstract void locationIconClicked();

    public abstract void grantedLocationPermissions(boolean granted);

    public abstract void setCurrentLocationDialogSeen(boolean seen, boolean startRequestDialog);

    public void setView(WeatherFeedFragment view) {
        this.view = view;
    }

    protected void showWeather(WeatherLocation location, WeatherFeed feed) {
        // The card types are computed from the feed plus three flags: the cached ad state, Play
        // Services availability, and whether the view is a MapWeatherSplitFragment. They are set
        // before the feed data itself.
        view.setWeatherTypes(WeatherFeedRecyclerAdapter.weatherTypes(feed, AdStateManager.get().cachedShouldShowAds(),
                view.hasPlayServices(), view instanceof MapWeatherSplitFragment));
        view.setWeatherFeed(location, feed);
        // Both refresh indicators are cleared once data has been shown.
        view.setRefreshing(false);
        view.setCurrentLocationRefreshing(false);
    }

    protected void showError(Throwable error) {
        // The view accepts only Exception, so a Throwable that is not one, such as an Error, is
        // wrapped in a new Exception; an Exception is passed through as is.
        view.showError(error instanceof Exception ? (Exception) error : new Exception(error));
    }

    protected void showLocationDialog() {
        view.showLocationDialog();
    }

    protected boolean needsLocationPermission() {
        return view.needsLocationPermission();
    }

    protected void requestLocationPermission() {
        view.requestLocationPermission();
    }
}
