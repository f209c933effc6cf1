/*
 * Runs the weather tab in a tablet-landscape configuration. There the split fragment shows the
 * forecast list beside a radar map, rather than putting a radar card in the list. WeatherTabHost
 * wires the fragment to a real presenter and records its events. The test then drives the map's
 * play and expand controls. Finally it checks that a detached and reattached view gets a fresh map
 * that the old one no longer writes into.
 */
package com.fenbevex.newsapps.view.newstabs.weather;

import static com.fenbevex.newsapps.TestSupport.click;
import static com.fenbevex.newsapps.TestSupport.component;
import static com.fenbevex.newsapps.TestSupport.waitFor;
import static com.fenbevex.newsapps.view.newstabs.weather.WeatherTabHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.fenbevex.newsapps.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wsi.android.framework.map.WSIMapRasterLayerDataDisplayMode;
import com.wsi.android.framework.map.WSIMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
public class SplitWeatherTest {

    @Test
    public void theTabletShowsTheListBesideARadarThatPlaysAndExpands() {
        // The radar's frame times are the machine's; the framework's clock is set to match.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        WeatherTabHost host = new WeatherTabHost(
                MapWeatherSplitFragment.fragmentWithConfiguration(component().configuration()),
                component().weatherFeedRepository());
        host.presenter.loadData(null);
        waitFor(() -> "in Springfield, IL".equals(text(host.fragment.getRecyclerView(), R.id.city_state_txt)));
        // -1 means the list holds no radar row, because the map sits beside the list instead.
        assertEquals(-1, ((WeatherFeedRecyclerAdapter) host.fragment.getRecyclerView().getAdapter())
                .indexOfType(WeatherFeedRecyclerAdapter.RADAR));

        WSIMapView map = host.fragment.getView().findViewById(R.id.wsi_map);
        waitFor(map::isReady);
        FloatingActionButton playPause = host.fragment.getView().findViewById(R.id.play_pause_action_button);
        // Play starts the radar looping, and the button switches to the pause icon.
        click(playPause);
        assertEquals(WSIMapRasterLayerDataDisplayMode.LOOPING, map.getWSIMap().getActiveRasterLayerDataDisplayMode());
        assertEquals(R.drawable.ic_pause_white_48dp, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        String frameTime = ((TextView) host.fragment.getView().findViewById(R.id.left_text_view)).getText().toString();
        // Matches labels such as "1 minute ago" or "12 minutes ago".
        assertTrue(frameTime, frameTime.matches("\\d+ minutes? ago"));

        click(host.fragment.getView().findViewById(R.id.expand_map_button));
        // Expanding reports the configured place's coordinates as the only event so far.
        assertEquals(Collections.singletonList("expand 39.8,-89.64"), host.events);

        FragmentManager fragments = host.activity.getSupportFragmentManager();
        // Detaching and reattaching destroys the fragment's view and builds a new one with a new
        // map.
        fragments.beginTransaction().detach(host.fragment).commitNow();
        fragments.beginTransaction().attach(host.fragment).commitNow();
        WSIMapView again = host.fragment.getView().findViewById(R.id.wsi_map);
        waitFor(again::isReady);
        TextView left = host.fragment.getView().findViewById(R.id.left_text_view);
        String shown = left.getText().toString();
        // Moves the old map to its first frame. If that map still updated the label, the new
        // view's text would change.
        map.getWSIMap().setActiveRasterLayerTilesFrame(0);
        assertEquals("the map of the old view was destroyed with it", shown, left.getText().toString());
    }
}
