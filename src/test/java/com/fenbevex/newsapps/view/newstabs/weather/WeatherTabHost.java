/*
 * Test harness that hosts one weather fragment in its own FragmentActivity, wired to a
 * WeatherTabPresenterImpl built from the test component's location repository and analytics
 * service. The host fills both roles the fragment calls out to. Delegate calls are forwarded to
 * the presenter, while card, image, share and map events are appended to events as short strings
 * for tests to compare. Tests build a host, call presenter.loadData, and read visible rows with
 * text().
 */
package com.fenbevex.newsapps.view.newstabs.weather;

import static com.fenbevex.newsapps.TestSupport.component;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.newsapps.data.repository.weather.WeatherFeedRepository;
import com.fenbevex.newsapps.data.service.AddressUpdateService;
import com.fenbevex.newsapps.model.weather.WeatherFeed;
import com.google.android.gms.maps.model.LatLng;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts a weather fragment with a WeatherTabPresenterImpl, wired as the weather tab presenter of
 * the main screen wires them, and records the fragment's events.
 */
class WeatherTabHost implements WeatherFeedFragment.Delegate, WeatherFeedFragment.EventListener {

    /**
     * Field initializers run before the constructor body, so the activity exists when the
     * constructor commits the fragment.
     */
    final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    /**
     * Kept as a field and handed to the presenter, so tests can reach the very instance the
     * presenter uses, for example to set its geocoder's results.
     */
    final AddressUpdateService addresses = new AddressUpdateService(RuntimeEnvironment.getApplication());
    final WeatherTabPresenterImpl presenter;
    final WeatherFeedFragment fragment;
    /**
     * In order of arrival. Coordinates are printed by Java's double-to-string conversion, so 39.8
     * and -89.64 give "expand 39.8,-89.64".
     */
    final List<String> events = new ArrayList<>();

    WeatherTabHost(WeatherFeedFragment fragment, WeatherFeedRepository repository) {
        Context app = RuntimeEnvironment.getApplication();
        this.fragment = fragment;
        presenter = new WeatherTabPresenterImpl("weather", app, repository, addresses,
                component().locationRepository(), component().analyticsService());
        // The presenter, delegate and listener are all wired before the commit, so whatever the
        // fragment reports while its view is being built reaches this host.
        presenter.setView(fragment);
        fragment.setDelegate(this);
        fragment.addEventListener(this);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Marks the fragment as visible, as selecting its tab would.
        fragment.setUserVisibleHint(true);
    }

    /**
     * Returns the text of the first attached row, in child order, that has a view with this id, or
     * null if none does. Only rows laid out at the time are searched, not positions scrolled out
     * of view.
     */
    static String text(RecyclerView list, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null) {
                return ((TextView) view).getText().toString();
            }
        }
        return null;
    }

    @Override
    public void refreshed(WeatherFeedFragment feedFragment) {
        // A pull on the list asks the presenter for fresh data rather than a repeat of the cached
        // load.
        presenter.requestFreshData(null);
    }

    @Override
    public void wasGrantedSystemPermission(WeatherFeedFragment fragment, boolean hasPermission) {
        presenter.grantedLocationPermissions(hasPermission);
    }

    @Override
    public void locationIconOnClick(WeatherFeedFragment fragment, View view) {
        presenter.locationIconClicked();
    }

    @Override
    public void deniedLocationPermissions(WeatherFeedFragment fragment) {
        // A denial records the dialog as seen and declined, then reports that the permission is
        // missing.
        presenter.setCurrentLocationDialogSeen(true, false);
        presenter.grantedLocationPermissions(false);
    }

    @Override
    public void acceptedLocationPermissions(WeatherFeedFragment fragment) {
        // Acceptance only records the dialog; the permission itself arrives later through
        // wasGrantedSystemPermission.
        presenter.setCurrentLocationDialogSeen(true, true);
    }

    @Override
    public void cardClicked(WeatherFeedFragment fragment, View view, WeatherFeed weatherFeed) {
        // Recorded as "card " followed by the weather story's title.
        events.add("card " + weatherFeed.getWeatherStory().getTitle());
    }

    @Override
    public void imageClicked(WeatherFeedFragment fragment, View view, WeatherFeed weatherFeed) {
        events.add("image");
    }

    @Override
    public void shareItem(WeatherFeedFragment fragment, View view, WeatherFeed weatherFeed) {
        events.add("share");
    }

    @Override
    public void mapClicked(WeatherFeedFragment fragment, LatLng latLng) {
        events.add("map " + latLng.latitude + "," + latLng.longitude);
    }

    @Override
    public void mapCardClicked(WeatherFeedFragment fragment, View mapView, LatLng latLng) {
        events.add("map card " + latLng.latitude + "," + latLng.longitude);
    }

    @Override
    public void expandButtonPressed(WeatherFeedFragment fragment, View view, LatLng latLng) {
        events.add("expand " + latLng.latitude + "," + latLng.longitude);
    }
}
