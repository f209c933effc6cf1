/*
 * Opens the radar screen from a RewardsWebViewActivity at a given coordinate and checks the map,
 * the time card, the play/pause button and the ad slot. radarAt launches the radar with the intent
 * produced by openRadarAtLatLng, and map() reaches the WSIMapView through the map fragment's view.
 * The first test follows the map until it is ready, then toggles between looping and static
 * display. The second shows the ad slot hiding after the fake store reports a no-ads purchase.
 */
package com.fenbevex.newsapps.view.radar;

import static com.fenbevex.newsapps.TestSupport.click;
import static com.fenbevex.newsapps.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.TestApplication;
import com.fenbevex.newsapps.view.webview.RewardsWebViewActivity;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wsi.android.framework.map.WSIMapRasterLayerDataDisplayMode;
import com.wsi.android.framework.map.WSIMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RadarScreenTest {

    /**
     * Returns the controller after a full setup, so tests can later pause and resume the same
     * radar screen.
     */
    private ActivityController<WSIRadarActivity> radarAt(LatLng latLng) {
        RewardsWebViewActivity caller = Robolectric.buildActivity(RewardsWebViewActivity.class).setup().get();
        caller.openRadarAtLatLng(latLng);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(WSIRadarActivity.class, intent).setup();
    }

    private static WSIMapView map(WSIRadarActivity radar) {
        // The map view is the fragment's root view, cast to WSIMapView.
        return (WSIMapView) radar.getSupportFragmentManager().findFragmentById(R.id.wsi_map_fragment).getView();
    }

    @Test
    public void theRadarOpensAtThePointAndPlaysAndPauses() {
        // The radar's frame times are the machine's; the framework's clock is set to match.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // The radar is opened at 40.1, -88.2, and the camera target must equal that point once the
        // map is ready.
        WSIRadarActivity radar = radarAt(new LatLng(40.1, -88.2)).get();
        assertEquals("Radar", radar.getTitle().toString());
        // Checks the DISPLAY_HOME_AS_UP bit alone, so other display options in the mask do not
        // affect the result.
        assertTrue((radar.getSupportActionBar().getDisplayOptions() & androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        WSIMapView map = map(radar);
        // Camera and raster state are read only after the map reports ready.
        waitFor(map::isReady);
        assertEquals(new LatLng(40.1, -88.2), map.getGoogleMap().getCameraPosition().target);
        assertEquals(View.VISIBLE, radar.findViewById(R.id.radar_time_card).getVisibility());
        String timeAgo = ((TextView) radar.findViewById(R.id.time_ago_txt)).getText().toString();
        // The time card text must be a count of minutes, singular or plural, as in "1 minute ago"
        // or "12 minutes ago"; the text itself is the failure message.
        assertTrue(timeAgo, timeAgo.matches("\\d+ minutes? ago"));

        FloatingActionButton playPause = radar.findViewById(R.id.play_pause_radar_button);
        // The first click switches the raster layer to looping and shows the pause icon on the
        // station's secondary colour.
        click(playPause);
        assertEquals(WSIMapRasterLayerDataDisplayMode.LOOPING, map.getWSIMap().getActiveRasterLayerDataDisplayMode());
        assertEquals(R.drawable.ic_pause_white_48dp, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        assertEquals(ContextCompat.getColor(radar, R.color.station_secondary_color),
                playPause.getBackgroundTintList().getDefaultColor());
        // A second click returns the layer to static display and restores the play icon.
        click(playPause);
        assertEquals(WSIMapRasterLayerDataDisplayMode.STATIC, map.getWSIMap().getActiveRasterLayerDataDisplayMode());
        assertEquals(R.drawable.ic_play_arrow_white_48dp, shadowOf(playPause.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theAdSlotShowsUntilNoAdsIsOwned() throws Exception {
        ActivityController<WSIRadarActivity> controller = radarAt(new LatLng(39.8, -89.64));
        View ads = controller.get().findViewById(R.id.radar_ad_container);
        assertEquals(View.VISIBLE, ads.getVisibility());
        // The ad view is the container's first child, and its ad unit id is fixed per screen.
        PublisherAdView ad = (PublisherAdView) ((ViewGroup) ads).getChildAt(0);
        assertEquals("/1234/news/radar", ad.getAdUnitId());

        // Marking the yearly no-ads product as owned does not hide the ad slot right away; it is
        // checked again when the activity is paused and resumed.
        TestApplication.playStore().setPurchased("noads_yearly_2");
        controller.pause().resume();
        // The slot becomes INVISIBLE, not GONE, so it keeps its place in the layout.
        waitFor(() -> ads.getVisibility() == View.INVISIBLE);
    }
}
