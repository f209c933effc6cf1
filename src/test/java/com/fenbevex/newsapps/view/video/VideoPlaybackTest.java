/*
 * Robolectric tests that start the continuous video player the way the app does. A
 * RewardsWebViewActivity asks to open the video, and the start intent its shadow records is then
 * used to build a ContinuousVideoPlaybackActivity. Each test checks the toolbar title, the
 * VideoView, the action bar and the ad container. The end of a video is simulated by calling the
 * view's completion listener directly.
 */
package com.fenbevex.newsapps.view.video;

import static com.fenbevex.newsapps.TestSupport.await;
import static com.fenbevex.newsapps.TestSupport.component;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.data.repository.news.FeedStoreKey;
import com.fenbevex.newsapps.model.news.NewsItem;
import com.fenbevex.newsapps.view.webview.RewardsWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackTest {

    /**
     * The caller must be fully set up before openVideoSourceAtItem runs. Robolectric records the
     * intent it starts instead of launching it, and building the player from that intent is how
     * the source and item reach it.
     */
    private static ContinuousVideoPlaybackActivity player(String source, NewsItem from) {
        RewardsWebViewActivity caller = Robolectric.buildActivity(RewardsWebViewActivity.class).setup().get();
        caller.openVideoSourceAtItem(source, from);
        return Robolectric.buildActivity(ContinuousVideoPlaybackActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    private static String title(ContinuousVideoPlaybackActivity player) {
        return ((Toolbar) player.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    @Config(qualifiers = "land")
    public void aSingleVideoPlaysUnderItsTitleAndFillsTheScreenInLandscape() {
        NewsItem video = new NewsItem("video", "News 9 Live", "http://localhost:8765/video/live.mp4", null,
                "http://localhost:8765/video/live.mp4");
        RewardsWebViewActivity caller = Robolectric.buildActivity(RewardsWebViewActivity.class).setup().get();
        // The action bar check below only holds because @Config runs this test in landscape. The
        // portrait test further down expects the action bar to be shown.
        caller.openItem("news", video, true);
        ContinuousVideoPlaybackActivity player = Robolectric.buildActivity(ContinuousVideoPlaybackActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals("News 9 Live", title(player));
        VideoView videoView = player.findViewById(R.id.video_view);
        assertTrue(videoView.isPlaying());
        assertEquals("http://localhost:8765/video/live.mp4", shadowOf(videoView).getVideoURIString());
        assertFalse(player.getSupportActionBar().isShowing());
    }

    @Test
    public void aSourcePlaysOnFromTheItemWithAnAdSlotAfterEveryCadence() throws Throwable {
        List<FeedStoreKey> keys = Collections.singletonList(new FeedStoreKey("video", "http://localhost:8765/feeds/videos.json", 1));
        component().storeKeyRepository().save("video", keys);
        // Needs the shared component to fetch the saved feed key first. Playback then starts from
        // the feed's second item, not its first.
        NewsItem second = await(component().newsFeedRepository().fetch(keys)).get(0).getNewsItems().get(1);

        ContinuousVideoPlaybackActivity player = player("video", second);
        assertTrue(player.getSupportActionBar().isShowing());
        assertEquals("Council meeting highlights", title(player));
        VideoView videoView = player.findViewById(R.id.video_view);
        View ad = player.findViewById(R.id.ad_container);
        String[] next = {"Friday night football", "Zoo welcomes a baby giraffe", "Evening forecast"};
        for (String expected : next) {
            assertEquals(View.GONE, ad.getVisibility());
            // Calling the completion listener with null counts as the end of the current video.
            // Each call must move the title to the next item in feed order.
            shadowOf(videoView).getOnCompletionListener().onCompletion(null);
            assertEquals(expected, title(player));
        }
        // After three completions the fourth video is playing. The ad slot stayed hidden for the
        // first three, and the URI check ties the slot to that fourth item.
        assertEquals("the fourth video brings the ad slot", View.VISIBLE, ad.getVisibility());
        assertEquals("http://localhost:8765/video/605.mp4", shadowOf(videoView).getVideoURIString());
    }

    @Test
    public void aSourceWithoutVideosClosesWithAMessage() {
        // This source gives no videos for the item, so setup itself shows the toast and finishes
        // the player.
        ContinuousVideoPlaybackActivity player = player("sections", new NewsItem("video", "Gone", null, null, null));
        assertEquals("There was a problem opening the requested videos...", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }
}
