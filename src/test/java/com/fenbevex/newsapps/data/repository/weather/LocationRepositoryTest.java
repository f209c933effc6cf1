package com.fenbevex.newsapps.data.repository.weather;

import static com.fenbevex.newsapps.TestSupport.component;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenbevex.newsapps.model.weather.WeatherLocation;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationRepositoryTest {

    @Test
    public void theStoredCurrentLocationIsUsedOnlyWhileAllowed() {
        LocationRepository locations = component().locationRepository();
        assertSame(locations, NewsLocationRepository.get());

        WeatherLocation configured = locations.latestLocation();
        assertEquals("Springfield, IL", configured.getDisplayName());
        assertEquals(new LatLng(39.80, -89.64), configured.getLatLng());

        locations.setUsingCurrentLocation(true);
        locations.setLatestLocation(new WeatherLocation("Chatham, IL", "62629", new LatLng(39.67, -89.70), true));
        WeatherLocation current = locations.latestLocation();
        assertEquals("Chatham, IL", current.getDisplayName());
        assertEquals("62629", current.getZip());
        assertTrue(current.isCurrent());

        locations.setUsingCurrentLocation(false);
        assertFalse(locations.latestLocation().isCurrent());
        locations.setUsingCurrentLocation(true);
        assertEquals("the stored place was dropped", "Springfield, IL", locations.latestLocation().getDisplayName());
    }
}
