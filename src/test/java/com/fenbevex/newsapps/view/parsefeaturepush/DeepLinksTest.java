/*
 * Opens push deep links through ParseFeaturePushActivity and checks which activities it queues
 * before finishing. open() builds the push intent, runs the activity through setup, and drains
 * every started intent into a list. Tab links are then launched into NewsTabsActivity to check the
 * selected pager page. Feature links are expected to queue their own screen together with the main
 * screen.
 */
package com.fenbevex.newsapps.view.parsefeaturepush;

import static com.fenbevex.newsapps.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.viewpager.widget.ViewPager;

import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.TestSupport;
import com.fenbevex.newsapps.utils.Utils;
import com.fenbevex.newsapps.view.closings.ClosingsActivity;
import com.fenbevex.newsapps.view.newstabs.NewsTabsActivity;
import com.fenbevex.newsapps.view.radar.WSIRadarActivity;
import com.fenbevex.newsapps.view.webview.RewardsWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Push deep links: the screen named by the link's path opens, with the main screen behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinksTest {

    /**
     * Application context used to build the push intents and to set the seen flags.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test starts the local test server and sets both seen flags, so every link runs past
        // onboarding and the push settings screen.
        TestSupport.startServer();
        Utils.setSeenOnboarding(app);
        Utils.setSeenPushSettings(app);
    }

    /**
     * The screens the link starts, the one on top first.
     */
    private List<Intent> open(String link) {
        Intent push = new Intent(app, ParseFeaturePushActivity.class);
        // A null link leaves the intent with no data, which is the case where nothing should open.
        if (link != null) {
            push.setData(Uri.parse(link));
        }
        ParseFeaturePushActivity activity = Robolectric.buildActivity(ParseFeaturePushActivity.class, push).setup().get();
        // The activity must finish as part of setup, after handing the link on.
        assertTrue(activity.isFinishing());
        List<Intent> started = new ArrayList<>();
        // Reads queued intents until the shadow returns null, so every started screen is collected
        // and none is left for a later open call.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.add(next);
        }
        return started;
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void tabLinksOpenTheMainScreenOnTheirTab() {
        // Paths and expected pager positions are paired by index; for example "/settings" must
        // select tab 5, while "/media" and "/listen_live" both select tab 0.
        String[] paths = {"/weather", "/sections", "/settings", "/media", "/listen_live"};
        int[] positions = {2, 1, 5, 0, 0};
        for (int i = 0; i < paths.length; i++) {
            List<Intent> started = open("https://news.example.com" + paths[i]);
            assertEquals(1, started.size());
            // The queued intent is launched for real so that the pager page it selects can be
            // read.
            NewsTabsActivity tabs = Robolectric.buildActivity(NewsTabsActivity.class, started.get(0)).setup().get();
            ViewPager pager = tabs.findViewById(R.id.tabs_pager);
            // The pager's adapter fills after setup; the test waits until all six tabs exist
            // before reading the current page.
            waitFor(() -> pager.getAdapter().getCount() == 6);
            // The path is the failure message, so a failing assertion names the link that chose
            // the wrong tab.
            assertEquals(paths[i], positions[i], pager.getCurrentItem());
        }
    }

    @Test
    public void featureLinksOpenTheirScreensOverTheMainScreen() {
        List<Intent> radar = open("https://news.example.com/radar");
        // Two intents are queued here, with the main screen at index 1.
        assertEquals("the main screen behind it", NewsTabsActivity.class.getName(), screen(radar.get(1)));
        Intent radarScreen = radar.get(0);
        assertEquals(WSIRadarActivity.class.getName(), screen(radarScreen));
        // A radar link carries no LAT extra, so the radar is not sent a coordinate through the
        // intent.
        assertFalse("the configured place", radarScreen.hasExtra(WSIRadarActivity.LAT));

        List<Intent> rewards = open("https://news.example.com/rewards");
        // Only the top screen is checked for the rewards and closings links.
        assertEquals(RewardsWebViewActivity.class.getName(), screen(rewards.get(0)));
        List<Intent> closings = open("https://news.example.com/closings");
        assertEquals(ClosingsActivity.class.getName(), screen(closings.get(0)));
    }

    @Test
    public void withoutALinkNothingOpens() {
        assertTrue(open(null).isEmpty());
    }

    @Test
    public void aLinkWithoutAPathOpensTheMainScreen() {
        // A link with a host but no path must queue the main screen alone.
        List<Intent> started = open("https://news.example.com");
        assertEquals(1, started.size());
        assertEquals(NewsTabsActivity.class.getName(), screen(started.get(0)));
    }
}
