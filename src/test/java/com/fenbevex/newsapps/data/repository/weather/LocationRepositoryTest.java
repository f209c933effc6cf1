/*
 * Checks how the location repository picks the weather location. When current location is off, the
 * configured place is used. When it is on, a stored current place is used, and turning it off
 * drops that stored place. A configured place may come with only a zip code or only coordinates.
 * When the weather tab presenter gets an address while current location is in use, it stores that
 * place in the repository.
 */
package com.fenbevex.newsapps.data.repository.weather;

import static com.fenbevex.newsapps.TestSupport.component;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Address;

import com.fenbevex.newsapps.data.service.AddressUpdateService;
import com.fenbevex.newsapps.model.configuration.Location;
import com.fenbevex.newsapps.model.weather.WeatherLocation;
import com.fenbevex.newsapps.view.newstabs.weather.WeatherTabPresenterImpl;
import com.google.gson.Gson;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LocationRepositoryTest {

    @Test
    public void theStoredCurrentLocationIsUsedOnlyWhileAllowed() {
        LocationRepository locations = component().locationRepository();
        // The instance from the DI component is the same one that the static get() returns.
        assertSame(locations, NewsLocationRepository.get());

        // With nothing stored, the configured Springfield place and its coordinates are used.
        WeatherLocation configured = locations.latestLocation();
        assertEquals("Springfield, IL", configured.getDisplayName());
        assertEquals(new LatLng(39.80, -89.64), configured.getLatLng());

        // Current location is switched on before a place is stored, and the stored place is then
        // returned and marked current.
        locations.setUsingCurrentLocation(true);
        locations.setLatestLocation(new WeatherLocation("Chatham, IL", "62629", new LatLng(39.67, -89.70), true));
        WeatherLocation current = locations.latestLocation();
        assertEquals("Chatham, IL", current.getDisplayName());
        assertEquals("62629", current.getZip());
        assertTrue(current.isCurrent());

        locations.setUsingCurrentLocation(false);
        assertFalse(locations.latestLocation().isCurrent());
        locations.setUsingCurrentLocation(true);
        // Switching back on does not restore Chatham, because turning it off dropped the stored
        // place.
        assertEquals("the stored place was dropped", "Springfield, IL", locations.latestLocation().getDisplayName());
    }

    @Test
    public void aConfiguredPlaceMayLackCoordinatesOrAZipCode() {
        Context app = RuntimeEnvironment.getApplication();
        Gson gson = new Gson();
        // Gson's fromJson accepts single quotes and unquoted names. This place has a zip code but
        // no coordinates.
        WeatherLocation zipOnly = new LocationRepositoryImpl(app,
                gson.fromJson("{'city-state': 'Chatham, IL', 'zip-code': '62629'}", Location.class)).configurationLocation();
        assertEquals("62629", zipOnly.getZip());

        // This place has coordinates but no zip code.
        LocationRepositoryImpl noZip = new LocationRepositoryImpl(app,
                gson.fromJson("{'city-state': 'Springfield, IL', latitude: 39.8, longitude: -89.64}", Location.class));
        noZip.setUsingCurrentLocation(true);
        WeatherTabPresenterImpl presenter = new WeatherTabPresenterImpl("weather", app, component().weatherFeedRepository(),
                new AddressUpdateService(app), noZip, component().analyticsService());
        Address chatham = new Address(Locale.US);
        chatham.setPostalCode("62629");
        chatham.setLatitude(39.67);
        chatham.setLongitude(-89.70);
        // The reported address carries the Chatham zip code and coordinates. The presenter is
        // given it while current location is on.
        presenter.updatedToAddress(null, chatham);
        presenter.destroy();
        // The place reported to the presenter is still stored after destroy().
        assertEquals("the reported place is kept", "62629", noZip.latestLocation().getZip());
    }
}
