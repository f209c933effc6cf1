/*
 * Tests the phone weather tab end to end: the configured place and its cards, pull-to-refresh with
 * a failed reload, the current-location flow, and the radar's events. Each test gets a host from
 * phoneTab(). Its repository sends every request through an OkHttp interceptor that counts it and
 * can fail it, so tests can see fetches happen and provoke failures without touching the server.
 * The location tests supply the permission, the geocoder's results and a position through
 * Robolectric shadows.
 */
package com.fenbevex.newsapps.view.newstabs.weather;

import static com.fenbevex.newsapps.TestSupport.click;
import static com.fenbevex.newsapps.TestSupport.component;
import static com.fenbevex.newsapps.TestSupport.waitFor;
import static com.fenbevex.newsapps.view.newstabs.weather.WeatherTabHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.data.repository.weather.WeatherFeedRepository;
import com.fenbevex.newsapps.data.service.AddressUpdateService;
import com.fenbevex.newsapps.view.newstabs.cards.AdCardViewHolder;
import com.google.android.gms.maps.model.LatLng;
import com.wsi.android.framework.map.WSIMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class WeatherTabTest {

    /**
     * Counts every request made through repository(), failed ones included, since it is
     * incremented before the failure check.
     */
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Set on the test thread and read by whichever thread runs the request.
     */
    private volatile boolean serverDown;

    /**
     * The weather service as the app reaches it, counting requests and failing while "down".
     */
    private WeatherFeedRepository repository() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            requests.incrementAndGet();
            if (serverDown) {
                // Throwing here fails the call the way an unreachable network would, before any
                // request leaves the client.
                throw new IOException("Server unreachable");
            }
            return chain.proceed(chain.request());
        }).build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://localhost:8765/").client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        // Feed URLs come from the app's configuration, and Retrofit resolves them against the base
        // URL above.
        return new WeatherFeedRepository(retrofit, component().configuration().getUrls());
    }

    private WeatherTabHost phoneTab() {
        WeatherTabHost host = new WeatherTabHost(
                WeatherFeedFragment.Companion.fragmentWithConfiguration(component().configuration()), repository());
        // Loads with no explicit location, then waits until the configured place is shown.
        host.presenter.loadData(null);
        waitFor(() -> "in Springfield, IL".equals(text(host.fragment.getRecyclerView(), R.id.city_state_txt)));
        return host;
    }

    @Test
    public void theTabShowsTheConfiguredPlaceAndEveryCardInOrder() {
        RecyclerView list = phoneTab().fragment.getRecyclerView();
        assertEquals("81\u00b0", text(list, R.id.current_temp_txt));
        assertEquals("84", text(list, R.id.high_temp_txt));
        assertEquals("62", text(list, R.id.low_temp_txt));
        assertEquals("Sunny", text(list, R.id.conditions_txt));
        // These conditions select the warm background drawable.
        assertEquals(R.drawable.warm, shadowOf(((ImageView) list.findViewById(R.id.background_image)).getDrawable())
                .getCreatedFromResId());
        assertEquals("Hot and dry through Tuesday", text(list, R.id.title_text));
        assertEquals("Monday", text(list, R.id.day_label_txt));
        ViewGroup days = list.findViewById(R.id.daily_rows);
        // The daily card lays out three day rows, with Tuesday second.
        assertEquals(3, days.getChildCount());
        assertEquals("Tuesday", ((TextView) days.getChildAt(1).findViewById(R.id.daily_day_txt)).getText().toString());
        assertEquals("Feels like 79\u00b0", text(list, R.id.feels_like_txt));

        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            types.add(list.getAdapter().getItemViewType(i));
        }
        // The exact order of card types in the list, with the ad fourth and the radar card sixth.
        assertEquals(Arrays.asList(WeatherFeedRecyclerAdapter.CURRENT_CONDITION_HEADER, WeatherFeedRecyclerAdapter.LOCAL_FORECAST,
                WeatherFeedRecyclerAdapter.HOURLY, WeatherFeedRecyclerAdapter.AD, WeatherFeedRecyclerAdapter.DAILY,
                WeatherFeedRecyclerAdapter.RADAR, WeatherFeedRecyclerAdapter.EXTRA_CONDITIONS), types);
        AdCardViewHolder ad = (AdCardViewHolder) list.findViewHolderForAdapterPosition(3);
        // The ad card at position 3 uses the weather ad unit and has made one request.
        assertEquals("/1234/news/weather", ad.adView.getAdUnitId());
        assertEquals(1, ad.adView.requests().size());
    }

    @Test
    public void pullingFetchesAgainAndAFailureOffersReload() {
        WeatherTabHost host = phoneTab();
        int before = requests.get();
        // Calls the refresh listener directly instead of simulating a pull gesture.
        host.fragment.onRefresh();
        // Exactly one more request is made, and the spinner stops once it finishes.
        waitFor(() -> requests.get() == before + 1 && !host.fragment.getSwipeRefreshLayout().isRefreshing());

        serverDown = true;
        host.fragment.onRefresh();
        // The snackbar is attached under the window's root view, outside the fragment's view, so
        // the search starts from the root.
        waitFor(() -> host.fragment.getView().getRootView().findViewById(com.google.android.material.R.id.snackbar_text) != null);
        Button reload = host.fragment.getView().getRootView().findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Reload", reload.getText().toString());
        serverDown = false;
        // The count after the failure; Reload must cause exactly one more request.
        int failed = requests.get();
        click(reload);
        waitFor(() -> requests.get() == failed + 1);
    }

    @Test
    public void turningOnCurrentLocationAsksThenShowsTheReportedPlace() throws Exception {
        WeatherTabHost host = phoneTab();
        RecyclerView list = host.fragment.getRecyclerView();
        // The current-location button first asks through a dialog.
        click(list.findViewById(R.id.current_location_button));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Allow current location?", dialog.getTitleView().getText().toString());
        click(dialog.getActionButton(DialogAction.POSITIVE));
        // Accepting leads to a runtime request for fine location.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(host.activity).getLastRequestedPermission().requestedPermissions[0]);

        Context app = RuntimeEnvironment.getApplication();
        // Grants both permissions on the application's shadow, so permission checks now pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The presenter's AddressUpdateService is host.addresses. Its private geocoder is read by
        // reflection, and its shadow is set to answer any reverse lookup with this address.
        Field geocoderField = AddressUpdateService.class.getDeclaredField("geocoder");
        geocoderField.setAccessible(true);
        Address chatham = new Address(Locale.US);
        chatham.setLocality("Chatham");
        chatham.setAdminArea("IL");
        chatham.setPostalCode("62629");
        chatham.setLatitude(39.67);
        chatham.setLongitude(-89.70);
        shadowOf((Geocoder) geocoderField.get(host.addresses)).setFromLocation(Collections.singletonList(chatham));
        // Delivers the permission result as the system would, with both permissions granted.
        host.fragment.onRequestPermissionsResult(150, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED});
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.67);
        here.setLongitude(-89.70);
        // Reports a position through the location manager's shadow at the address's coordinates.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        waitFor(() -> "in Chatham, IL".equals(text(list, R.id.city_state_txt)));
        // "Partly Cloudy" differs from Springfield's "Sunny", which shows that a new forecast was
        // fetched for the reported place.
        assertEquals("the place's own weather", "Partly Cloudy", text(list, R.id.conditions_txt));
        assertEquals("Turn off current location", text(list, R.id.current_location_button));
        assertTrue(component().locationRepository().latestLocation().isCurrent());
    }

    @Test
    public void declinedCurrentLocationStaysOnTheConfiguredPlace() {
        WeatherTabHost host = phoneTab();
        RecyclerView list = host.fragment.getRecyclerView();
        click(list.findViewById(R.id.current_location_button));
        // Declining through the dialog's negative button leaves current location off.
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE));
        assertFalse(component().locationRepository().usingCurrentLocation());
        // The button label updates asynchronously, hence the wait.
        waitFor(() -> "Turn on current location".equals(text(list, R.id.current_location_button)));
        assertEquals("in Springfield, IL", text(list, R.id.city_state_txt));
    }

    @Test
    public void theRadarCardAndTheMapReportWhereToOpenTheRadar() {
        WeatherTabHost host = phoneTab();
        RecyclerView list = host.fragment.getRecyclerView();
        // The map view is the first child of the radar card's container.
        WSIMapView map = (WSIMapView) ((ViewGroup) list.findViewById(R.id.map_container)).getChildAt(0);
        waitFor(map::isReady);
        // Clicking the map view reports a map-card event with the configured place. A tap on the
        // Google map then reports the tapped point, and the list checks both the events and their
        // order.
        click(map);
        map.getGoogleMap().clickAt(new LatLng(40.0, -89.0));
        assertEquals(Arrays.asList("map card 39.8,-89.64", "map 40.0,-89.0"), host.events);

        // The share button on the forecast card reaches the host's event list.
        click(list.findViewById(R.id.share_btn));
        assertTrue(host.events.contains("share"));
    }
}
