/*
 * Exercises the news tab fragments inside a bare FragmentActivity under Robolectric. The feeds
 * come from the test server that setUp starts before each test, at the address in SERVER. Most
 * tests go through show(), which attaches a fragment wired to the mock hook and blocks until its
 * list has rows. They then read rows through row(), tap views with click(), and verify the calls
 * the hook received, using titled() to match items by title. Every expected title, position and
 * count follows from what that server returns, so changing its feeds means changing these
 * assertions.
 */
package com.fenbevex.newsapps.view.newstabs;

import static com.fenbevex.newsapps.TestSupport.await;
import static com.fenbevex.newsapps.TestSupport.click;
import static com.fenbevex.newsapps.TestSupport.component;
import static com.fenbevex.newsapps.TestSupport.text;
import static com.fenbevex.newsapps.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.same;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.TestSupport;
import com.fenbevex.newsapps.data.IUserhubManager;
import com.fenbevex.newsapps.data.ReadTitles;
import com.fenbevex.newsapps.model.news.NewsFeed;
import com.fenbevex.newsapps.view.bookmarks.BookmarkButton;
import com.fenbevex.newsapps.view.newsfragment.NewsFeedPullToRefreshFragment;
import com.fenbevex.newsapps.view.newsfragment.newsadapter.NewsViewItem;
import com.fenbevex.newsapps.view.newstabs.cards.AdCardViewHolder;
import com.fenbevex.newsapps.view.newstabs.cards.EmphasizedCardViewHolder;
import com.fenbevex.newsapps.view.newstabs.cards.VideoCardViewHolder;
import com.fenbevex.newsapps.view.newstabs.search.SearchFragment;
import com.fenbevex.newsapps.view.newstabs.sections.SectionsFeedFragment;
import com.fenbevex.newsapps.view.newstabs.topstories.NewsSegments;
import com.fenbevex.newsapps.view.newstabs.topstories.SegmentedTopStoriesFragment;
import com.fenbevex.newsapps.view.newstabs.weather.cards.WSIMapViewHolder;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;

/**
 * The news lists as the main screen's tabs host them, with a mock event hook.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class NewsListsTest {

    /**
     * Base address that every feed, story and closings URL in these tests is built from by
     * concatenation, so it must end in a slash; some assertions compare full URLs against it.
     */
    private static final String SERVER = "http://localhost:8765/";

    /**
     * JUnit 4 builds a new test instance per test method, so each test gets a fresh mock. Within
     * one test it is shared by every fragment shown, so verifications pin the fragment with same()
     * to tell two fragments apart.
     */
    private final BaseNewsTabsEventHook hook = mock(BaseNewsTabsEventHook.class);

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    /**
     * Shared by most tests; the search test attaches its fragment by hand instead.
     */
    private <F extends NewsFeedPullToRefreshFragment> F show(F fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Set before the commit, so the fragment already holds the hook when its views are
        // created.
        fragment.setEventHook(hook);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // A fragment whose list starts with no rows would never get past this wait.
        waitFor(() -> fragment.getRecyclerView().getChildCount() > 0);
        return fragment;
    }

    /**
     * Top stories with two segments: the news feed first and the videos feed second, which
     * selecting the tab at index 1 switches to.
     */
    private static SegmentedTopStoriesFragment topStories() {
        return SegmentedTopStoriesFragment.newInstance(SERVER + "feeds/news.json", SERVER + "feeds/videos.json");
    }

    private static View row(NewsFeedPullToRefreshFragment fragment, int position) {
        return TestSupport.row(fragment.getRecyclerView(), position);
    }

    /**
     * Drags a finger down the list from its top.
     */
    private static void pull(SwipeRefreshLayout layout) {
        // One base time for the whole gesture, with each event's time offset from it so the stream
        // moves forward: down at 0 ms, moves at 120 to 900 ms, up at 1000 ms.
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // y takes the values 120, 140, …, 900, which is 40 moves 20 px apart. The finger travels
        // 800 px down from the down point, and each move's time offset equals its y.
        for (int y = 120; y <= 900; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
        // The spinner's animation tells the listener at its end; Robolectric draws no frames to end it.
        assertTrue(layout.isRefreshing());
        // SwipeRefreshLayout keeps its listener in the private field mListener, so it is fetched
        // by reflection and called by hand, doing what the end of the animation would. If the
        // field is renamed, the lookup throws, and rethrowing as AssertionError fails the test
        // rather than leaving the refresh unsent.
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * argThat registers a matcher and returns null, so titled() works only inside the argument
     * list of a verify call. Because Mockito needs every argument to be a matcher once one is, the
     * other arguments beside it use same(), eq() and any().
     */
    private static NewsViewItem<?, ?> titled(String title) {
        return argThat(item -> item.getItem().getTitle().equals(title));
    }

    @Test
    public void topStoriesShowTheNewsCardsThenTheVideos() {
        // Marks this title as read before the fragment loads. Its row at position 7 is then drawn
        // in the read headline color, while row 0 serves as the unread contrast.
        ReadTitles.Titles.add(Collections.singleton("Fire crews contain warehouse blaze"));
        SegmentedTopStoriesFragment fragment = show(topStories());
        RecyclerView list = fragment.getRecyclerView();

        // Position 0 holds the emphasized lead card. Row 1 is the breaking story, which carries a
        // banner and the premium icon that row 0 lacks.
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof EmphasizedCardViewHolder);
        assertEquals("City council approves riverfront park", text(row(fragment, 0), R.id.title_text));
        View breaking = row(fragment, 1);
        assertEquals(View.VISIBLE, breaking.findViewById(R.id.breaking_view).getVisibility());
        assertEquals("BREAKING", ((com.fenbevex.newsapps.view.newstabs.cards.BreakingView) breaking.findViewById(R.id.breaking_view)).breakingText.getText());
        assertEquals("a premium story", View.VISIBLE, breaking.findViewById(R.id.insider_icon).getVisibility());
        assertEquals(View.GONE, row(fragment, 0).findViewById(R.id.insider_icon).getVisibility());
        // The pattern fixes the time format, but it accepts either of two adjacent days and any
        // hour and minute, so it does not pin the exact moment.
        assertTrue(text(breaking, R.id.minutes_ago_text), text(breaking, R.id.minutes_ago_text).matches("Dec 1[56], 2025 \\d\\d:\\d\\d [AP]M"));
        int read = ContextCompat.getColor(fragment.requireContext(), R.color.read_headline_color);
        assertEquals(read, ((TextView) row(fragment, 7).findViewById(R.id.title_text)).getCurrentTextColor());
        assertTrue(read != ((TextView) row(fragment, 0).findViewById(R.id.title_text)).getCurrentTextColor());

        TabLayout segments = fragment.requireView().findViewById(R.id.segments);
        // Selecting the second segment loads the videos feed. The new rows arrive asynchronously,
        // so the test waits until position 0 holds a video card.
        segments.getTabAt(1).select();
        waitFor(() -> list.findViewHolderForAdapterPosition(0) instanceof VideoCardViewHolder);
        assertEquals("Morning forecast", text(row(fragment, 0), R.id.title_text));
    }

    @Test
    public void tapsReachTheHookWithTheSegmentAndTheItem() {
        SegmentedTopStoriesFragment fragment = show(topStories());
        // The news segment's rows are: 0 the lead card, 1 the breaking story with image and share
        // buttons, 2 a video, 3 the live card and 4 the closings card.
        click(row(fragment, 0));
        verify(hook).cardClicked(same(fragment), eq(NewsSegments.NEWS), any(), titled("City council approves riverfront park"));
        click(row(fragment, 1).findViewById(R.id.image));
        verify(hook).imageClicked(same(fragment), eq(NewsSegments.NEWS), any(), titled("Storm warning issued for Sangamon County"));
        click(row(fragment, 1).findViewById(R.id.share_btn));
        verify(hook).shareClicked(same(fragment), eq(NewsSegments.NEWS), titled("Storm warning issued for Sangamon County"));
        click(row(fragment, 2).findViewById(R.id.video_play_button));
        verify(hook).playButtonClicked(same(fragment), eq(NewsSegments.NEWS), any(), argThat(video -> video.getItem().getTitle().equals("Morning forecast")));
        click(row(fragment, 3));
        // liveCardClicked takes the segment as its last argument, unlike the other hook methods
        // verified here.
        verify(hook).liveCardClicked(same(fragment), titled("News 9 Live"), eq(NewsSegments.NEWS));
        click(row(fragment, 4));
        // The closings card hands over a URL built from SERVER, so the expected value is derived
        // the same way.
        verify(hook).openClosings(same(fragment), argThat(closings -> closings.getUrl().equals(SERVER + "closings.json")));
        click(fragment.requireView().findViewById(R.id.top_stories_settings_button));
        verify(hook).openSettings(fragment);
    }

    @Test
    public void loadMoreAppendsTheNextPageAndPullGoesBackToTheFirst() {
        SegmentedTopStoriesFragment fragment = show(topStories());
        NewsFeedRecyclerAdapter adapter = (NewsFeedRecyclerAdapter) fragment.getRecyclerView().getAdapter();
        // The first page gives 8 items plus the load-more row at position 8, for 9 in all.
        assertEquals(9, adapter.getItemCount());

        click(row(fragment, 8).findViewById(R.id.load_more_button));
        // The next page adds 2 stories and a new load-more row at position 10: 8 + 2 + 1 = 11. Row
        // 8 is now the first new story.
        waitFor(() -> adapter.getItemCount() == 11);
        assertEquals("High school band heads to state finals", text(row(fragment, 8), R.id.title_text));
        click(row(fragment, 10).findViewById(R.id.load_more_button));
        // The last page replaces the load-more row at position 10 with one story and adds no new
        // load-more row, so the count stays at 11.
        waitFor(() -> adapter.getNewsItemAtPosition(10).getTitle().equals("Library extends weekend hours"));
        assertEquals("no load-more left on the last page", 11, adapter.getItemCount());

        // Called only for its effect: the pull must start with the list at its top, since
        // SwipeRefreshLayout won't start a refresh while its child can still scroll up.
        row(fragment, 0);
        pull(fragment.getSwipeRefreshLayout());
        // After the pull the list holds only the first page again: back to 9 items.
        waitFor(() -> adapter.getItemCount() == 9);
        // After the reload, exactly one key is stored under "news", not one per page that was
        // loaded.
        assertEquals(1, component().storeKeyRepository().get("news").size());
    }

    @Test
    public void ratingsCardLeadsToTheStoreOrToAnEmail() {
        SegmentedTopStoriesFragment fragment = show(topStories());
        // The ratings card sits at position 5 in the news segment.
        View card = row(fragment, 5);
        assertEquals("How do you like News 9?", text(card, R.id.message_txt));
        // Four stars lead to the store prompt, while the low-rating test's two stars lead to the
        // email prompt.
        click(card.findViewById(R.id.star_4));
        click(card.findViewById(R.id.btn_submit_stars));
        assertEquals("Rate us in the store?", text(row(fragment, 5), R.id.review_text));

        // A second fragment in a new activity still shows the prompt the first one left. So the
        // card's state is kept outside the fragment and its views.
        SegmentedTopStoriesFragment again = show(topStories());
        assertEquals("the state survives", "Rate us in the store?", text(row(again, 5), R.id.review_text));
        click(row(again, 5).findViewById(R.id.sure_button));
        // Robolectric's shadow records started intents instead of launching them; this reads the
        // one that the "sure" button started.
        Intent store = shadowOf(again.requireActivity()).getNextStartedActivity();
        assertEquals("market://details?id=com.fenbevex.newsapps", store.getDataString());
        assertEquals("Thanks for rating News 9!", text(row(again, 5), R.id.review_text));

        // Closing removes the card: the count goes from 9 to 8, and the hook is told.
        click(row(again, 5).findViewById(R.id.ratings_close_button));
        assertEquals(8, again.getRecyclerView().getAdapter().getItemCount());
        verify(hook).closedRatingsCard(same(again), any());
    }

    @Test
    public void lowRatingAsksForAnEmail() {
        SegmentedTopStoriesFragment fragment = show(topStories());
        click(row(fragment, 5).findViewById(R.id.star_2));
        click(row(fragment, 5).findViewById(R.id.btn_submit_stars));
        assertEquals("Tell us how to improve?", text(row(fragment, 5), R.id.review_text));
        click(row(fragment, 5).findViewById(R.id.sure_button));
        Intent email = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertTrue(email.getDataString().startsWith("mailto:"));
    }

    @Test
    public void theBookmarkButtonSavesTheStoryForTheSignedInReader() throws Throwable {
        IUserhubManager userhub = component().userhubManager();
        // Registers an account and signs in before the fragment is shown, so story rows show the
        // bookmark button. await blocks on each asynchronous result, which is why the test
        // declares Throwable.
        await(userhub.updateSession(await(userhub.register("lists@example.com", "secret"))));
        SegmentedTopStoriesFragment fragment = show(topStories());
        BookmarkButton button = row(fragment, 7).findViewById(R.id.bookmark_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(!button.isBookmarked());

        click(button);
        // Looks up the row again on each check, since the list may rebind its views once the
        // bookmark is saved.
        waitFor(() -> ((BookmarkButton) row(fragment, 7).findViewById(R.id.bookmark_button)).isBookmarked());
        // The saved bookmark is the story's URL under SERVER.
        assertEquals(Collections.singleton(SERVER + "stories/108.html"), await(component().bookmarksRepository().getLatestBookmarks()));
    }

    @Test
    public void searchFindsStoriesThenVideos() {
        // Attached by hand rather than through show(): the search list starts empty, so show()'s
        // wait for a first row would not end.
        SearchFragment fragment = new SearchFragment();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment.setEventHook(hook);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertNull(fragment.getRecyclerView().findViewHolderForAdapterPosition(0));

        EditText query = fragment.requireView().findViewById(R.id.search_query);
        query.setText("fire");
        // Sends the keyboard's search action, which is what runs the query.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The query "fire" finds two stories, and a tap on the second reports the STORIES scope.
        waitFor(() -> fragment.getRecyclerView().getAdapter().getItemCount() == 2);
        assertEquals("Fire crews contain warehouse blaze", text(row(fragment, 0), R.id.title_text));
        click(row(fragment, 1));
        verify(hook).cardClicked(same(fragment), eq(SearchFragment.Scopes.STORIES), any(), titled("Fire department hires twelve recruits"));

        ((TabLayout) fragment.requireView().findViewById(R.id.search_scopes)).getTabAt(1).select();
        waitFor(() -> fragment.getRecyclerView().getAdapter().getItemCount() == 1);
        assertEquals("Fire on 5th Street: raw video", text(row(fragment, 0), R.id.title_text));
        click(row(fragment, 0).findViewById(R.id.video_play_button));
        verify(hook).playButtonClicked(same(fragment), eq(SearchFragment.Scopes.VIDEOS), any(), any());

        // A whitespace-only query counts as blank. Switching scope with it empties the list at
        // once, since the count is checked with no wait.
        query.setText("  ");
        ((TabLayout) fragment.requireView().findViewById(R.id.search_scopes)).getTabAt(0).select();
        assertEquals("a blank query shows no results", 0, fragment.getRecyclerView().getAdapter().getItemCount());
    }

    @Test
    public void adRadarAndUntypedItemsGetTheirOwnCards() {
        RecyclerView list = TestSupport.shownList();
        // The second argument becomes the ad unit id that position 0's ad view reports.
        NewsFeedRecyclerAdapter adapter = new NewsFeedRecyclerAdapter("", "/news9/app", "News 9");
        NewsFeedRecyclerAdapter.Callback callback = mock(NewsFeedRecyclerAdapter.Callback.class);
        adapter.setCallback(callback);
        list.setAdapter(adapter);
        // Gson's fromJson parses leniently, which accepts the unquoted names and single quotes.
        // The three items map to positions 0, 1 and 2: an ad, a radar, and a story with no
        // item_type.
        adapter.newFeedList(Collections.singletonList(new Gson().fromJson("{newsItems: [{item_type: 'advertisement'},"
                + " {item_type: 'wx_radar'}, {title: 'Untyped story', newsItems: [{item_type: 'photo', link: 'a.png'}]}]}",
                NewsFeed.class)));

        // row() is called first for its effect on the list; the holder lookup after it relies on
        // that.
        TestSupport.row(list, 0);
        AdCardViewHolder ad = (AdCardViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("/news9/app", ad.adView.getAdUnitId());
        // Binding the ad card made exactly one ad request.
        assertEquals(1, ad.adView.requests().size());
        TestSupport.row(list, 1);
        WSIMapViewHolder radar = (WSIMapViewHolder) list.findViewHolderForAdapterPosition(1);
        // The map reports taps only once it is ready, so the test waits before clicking.
        waitFor(radar.wsiMapView::isReady);
        LatLng tapped = new LatLng(39.8, -89.6);
        radar.wsiMapView.getGoogleMap().clickAt(tapped);
        // The tapped point reaches the adapter's callback unchanged.
        verify(callback).mapCardClicked(tapped);
        // An item with no item_type still gets a card that shows its title.
        assertEquals("Untyped story", text(TestSupport.row(list, 2), R.id.title_text));
    }

    @Test
    public void aSectionTapGoesToTheSectionRoute() {
        SectionsFeedFragment fragment = show(SectionsFeedFragment.newInstance(SERVER + "feeds/sections.json"));
        // The sections feed yields 5 rows.
        assertEquals(5, fragment.getRecyclerView().getAdapter().getItemCount());
        click(row(fragment, 2));
        // Tapping row 2 reports the item whose type is "redeemer".
        verify(hook).sectionItemClicked(any(), argThat(item -> item.getItemType().equals("redeemer")));
        // The play button on a section row also goes through sectionItemClicked, not
        // playButtonClicked.
        click(row(fragment, 1).findViewById(R.id.video_play_button));
        verify(hook).sectionItemClicked(any(), argThat(item -> item.getTitle().equals("Newscasts")));
    }
}
