/*
 * Tests NewsTabsActivity as the launcher starts it. This covers the bottom tab bar and pager, the
 * redirects to onboarding, the one-time sign-in prompt after repeated opens and the focused-tab
 * extra, and where top-stories and sections items lead. It also covers a video search result
 * playing on, ads switching off after a purchase, and the settings tab. launch marks onboarding
 * and push settings as seen and waits for the top stories list to fill; list finds a tab's page
 * fragment by class, tab reads the bar's views, and started waits for and consumes the next
 * started intent. The local server is started before each test, because the expected URLs point at
 * it.
 */
package com.fenbevex.newsapps.view.newstabs;

import static com.fenbevex.newsapps.TestSupport.await;
import static com.fenbevex.newsapps.TestSupport.click;
import static com.fenbevex.newsapps.TestSupport.component;
import static com.fenbevex.newsapps.TestSupport.row;
import static com.fenbevex.newsapps.TestSupport.text;
import static com.fenbevex.newsapps.TestSupport.waitFor;
import static com.fenbevex.newsapps.view.settings.SettingsScreenTest.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenbevex.newsapps.NewsAppConfiguration;
import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.TestApplication;
import com.fenbevex.newsapps.TestSupport;
import com.fenbevex.newsapps.data.IUserhubManager;
import com.fenbevex.newsapps.model.configuration.Closings;
import com.fenbevex.newsapps.utils.Utils;
import com.fenbevex.newsapps.view.article.ArticleListActivity2;
import com.fenbevex.newsapps.view.closings.ClosingsActivity;
import com.fenbevex.newsapps.view.closings.OrganizationSearchActivity;
import com.fenbevex.newsapps.view.login.LoginActivity;
import com.fenbevex.newsapps.view.newstabs.search.SearchFragment;
import com.fenbevex.newsapps.view.newstabs.sections.SectionsFeedFragment;
import com.fenbevex.newsapps.view.newstabs.topstories.SegmentedTopStoriesFragment;
import com.fenbevex.newsapps.view.noads.SplitPurchaseActivity;
import com.fenbevex.newsapps.view.onboarding.OnBoardingActivity;
import com.fenbevex.newsapps.view.onboarding.OnboardingPushSettingActivity;
import com.fenbevex.newsapps.view.settings.SettingsFragment;
import com.fenbevex.newsapps.view.settings.SettingsScreenTest;
import com.fenbevex.newsapps.view.video.ContinuousVideoPlaybackActivity;
import com.fenbevex.newsapps.view.webview.NewsAppWebActivity;
import com.fenbevex.newsapps.view.webview.RewardsWebViewActivity;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The main screen as the launcher starts it: its tabs and where their items lead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MainScreenTest {

    /**
     * Base URL of the local test server started in setUp; every expected page URL is built from
     * it.
     */
    private static final String SERVER = "http://localhost:8765/";

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    /**
     * Both flags are set before building the activity, because without them launch starts
     * onboarding or push settings instead. It then waits for the first row of top stories, so
     * callers get a loaded screen.
     */
    private ActivityController<NewsTabsActivity> launch(Intent intent) {
        Utils.setSeenOnboarding(app);
        Utils.setSeenPushSettings(app);
        ActivityController<NewsTabsActivity> controller = Robolectric.buildActivity(NewsTabsActivity.class, intent).setup();
        waitFor(() -> list(controller.get(), 0).getChildCount() > 0);
        return controller;
    }

    private NewsTabsActivity launch() {
        return launch(new Intent(app, NewsTabsActivity.class)).get();
    }

    /**
     * The list of the tab's page: top stories, sections or settings.
     */
    static RecyclerView list(NewsTabsActivity activity, int tab) {
        // Indexed by tab position in the order the bar shows them; Weather (2) and Scores (4) have
        // null, and since getClass never returns null, asking for either ends in the
        // AssertionError below.
        Class<?> page = new Class<?>[]{SegmentedTopStoriesFragment.class, SectionsFeedFragment.class, null,
                SearchFragment.class, null, SettingsFragment.class}[tab];
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == page) {
                // The cast assumes each listed fragment class is a SwipeRefreshFragment.
                return ((SwipeRefreshFragment) fragment).getRecyclerView();
            }
        }
        throw new AssertionError("no page " + page);
    }

    private static TextView tab(NewsTabsActivity activity, int position) {
        // The bar's first child holds one view per tab, in tab order.
        return (TextView) ((ViewGroup) activity.bottomNavigation.getChildAt(0)).getChildAt(position);
    }

    /**
     * Returns the index of the first selected tab among the six, or -1 when none is selected.
     */
    private static int selectedTab(NewsTabsActivity activity) {
        for (int i = 0; i < 6; i++) {
            if (tab(activity, i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Some screens are started after async work, so the test first polls with peek, which does not
     * consume, and then takes the intent with get, which does; a later call therefore sees the
     * next intent.
     */
    private static Intent started(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchShowsTheTabsAndTopStories() {
        NewsTabsActivity activity = launch();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            titles.add(tab(activity, i).getText().toString());
        }
        assertEquals(Arrays.asList("Top Stories", "Sections", "Weather", "Search", "Scores", "Settings"), titles);
        assertEquals(0, selectedTab(activity));
        assertEquals("City council approves riverfront park", text(row(list(activity, 0), 0), R.id.title_text));
        // With both flags set, a plain launch starts no other screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The rewards menu item starts RewardsWebViewActivity with the rewards page in the url
        // extra.
        shadowOf(activity).clickMenuItem(R.id.action_rewards);
        Intent rewards = started(activity);
        assertEquals(RewardsWebViewActivity.class.getName(), rewards.getComponent().getClassName());
        assertEquals(SERVER + "pages/rewards.html", rewards.getStringExtra("url"));
    }

    @Test
    public void firstLaunchesShowOnboardingThenThePushSettings() {
        // With no flags set, launch goes to onboarding; once onboarding is marked seen but push
        // settings are not, it goes to push settings.
        NewsTabsActivity first = Robolectric.buildActivity(NewsTabsActivity.class).setup().get();
        assertEquals(OnBoardingActivity.class.getName(), started(first).getComponent().getClassName());

        Utils.setSeenOnboarding(app);
        NewsTabsActivity second = Robolectric.buildActivity(NewsTabsActivity.class).setup().get();
        assertEquals(OnboardingPushSettingActivity.class.getName(), started(second).getComponent().getClassName());
    }

    @Test
    public void theConfiguredOpenSignedOutAsksToSignInOnce() {
        ActivityController<NewsTabsActivity> controller = launch(new Intent(app, NewsTabsActivity.class));
        // Reads the stored open count after launch and does one background round trip per open
        // until it reaches 3, with no screen started before then. If launch leaves it at 1, the
        // loop runs twice and the prompt follows.
        int opens = app.getSharedPreferences("newsapps", Context.MODE_PRIVATE).getInt("app_opens", 0);
        for (; opens < 3; opens++) {
            assertNull(shadowOf(controller.get()).getNextStartedActivity());
            controller.pause().stop().restart().start().resume();
        }
        Intent prompt = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals(1, prompt.getIntExtra(LoginActivity.ACTION, -1));

        // One more round trip starts nothing, so the prompt is shown only once.
        controller.pause().stop().restart().start().resume();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void tabsMoveThePagerAndTheBarFollowsASwipe() {
        NewsTabsActivity activity = launch();
        click(tab(activity, 1));
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(1, selectedTab(activity));

        // Moving the pager directly must move the bar's selection with it, as a swipe does.
        activity.viewPager.setCurrentItem(2);
        assertEquals("the bar follows the page", 2, selectedTab(activity));

        click(tab(activity, 0));
        RecyclerView topStories = list(activity, 0);
        topStories.scrollToPosition(8);
        // Idling the main looper applies the scroll before the first visible position is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotEquals(0, ((LinearLayoutManager) topStories.getLayoutManager()).findFirstVisibleItemPosition());
        // Tapping the tab that is already selected scrolls its list back to the top.
        click(tab(activity, 0));
        assertEquals(0, ((LinearLayoutManager) topStories.getLayoutManager()).findFirstVisibleItemPosition());

        // Scores opens a web screen instead of a page, and both the pager and the bar stay on Top
        // Stories.
        click(tab(activity, 4));
        Intent scores = started(activity);
        assertEquals(NewsAppWebActivity.class.getName(), scores.getComponent().getClassName());
        assertEquals(SERVER + "pages/scoreboard.html", scores.getStringExtra("url"));
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertEquals(0, selectedTab(activity));
    }

    @Test
    public void aFocusedTabIsShownOnce() {
        String[] names = {"weather", "settings", "sections", "media", "listen_live"};
        // Paired with names by index; media and listen_live both land on Top Stories (0).
        int[] positions = {2, 5, 1, 0, 0};
        for (int i = 0; i < names.length; i++) {
            ActivityController<NewsTabsActivity> controller = launch(
                    new Intent(app, NewsTabsActivity.class).putExtra(NewsTabsActivity.FOCUSED_TAB, names[i]));
            NewsTabsActivity activity = controller.get();
            assertEquals(names[i], positions[i], activity.viewPager.getCurrentItem());
            assertEquals(names[i], positions[i], selectedTab(activity));
        }

        ActivityController<NewsTabsActivity> controller = launch(
                new Intent(app, NewsTabsActivity.class).putExtra(NewsTabsActivity.FOCUSED_TAB, "weather"));
        // After the user moves the pager, a pause and resume must not apply the focused tab again.
        controller.get().viewPager.setCurrentItem(3);
        controller.pause().resume();
        assertEquals("applied once", 3, controller.get().viewPager.getCurrentItem());
    }

    @Test
    public void aStoryOpensItsArticlesAndIsReadOnReturn() {
        ActivityController<NewsTabsActivity> controller = launch(new Intent(app, NewsTabsActivity.class));
        NewsTabsActivity activity = controller.get();
        View storm = row(list(activity, 0), 1);
        // The title colour is read before opening the story, so it can be shown to differ from the
        // read colour later.
        int unread = ((TextView) storm.findViewById(R.id.title_text)).getCurrentTextColor();
        click(storm);
        Intent articles = started(activity);
        assertEquals(ArticleListActivity2.class.getName(), articles.getComponent().getClassName());

        // The main screen is paused while the article screen runs; its result is then handed back
        // with receiveResult before resuming, as a real return would.
        controller.pause();
        ArticleListActivity2 article = Robolectric.buildActivity(ArticleListActivity2.class, articles).setup().get();
        // A non-null title is taken as the sign that the article screen has loaded.
        waitFor(() -> article.getTitle() != null);
        article.finish();
        shadowOf(activity).receiveResult(articles, shadowOf(article).getResultCode(), shadowOf(article).getResultIntent());
        controller.resume();
        int read = ContextCompat.getColor(activity, R.color.read_headline_color);
        assertNotEquals(read, unread);
        // The row is looked up again on each poll, because it can be rebound with the read colour.
        waitFor(() -> ((TextView) row(list(activity, 0), 1).findViewById(R.id.title_text)).getCurrentTextColor() == read);
    }

    @Test
    public void topStoriesItemsOpenTheirScreens() {
        NewsTabsActivity activity = launch();
        RecyclerView list = list(activity, 0);
        // The video card in row 2 starts the player with source news and its own title as the
        // first item.
        click(row(list, 2).findViewById(R.id.video_play_button));
        Intent player = started(activity);
        assertEquals(ContinuousVideoPlaybackActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("news", player.getStringExtra("video_source"));
        assertEquals("Morning forecast", player.getStringExtra("starting_title"));

        click(row(list, 1).findViewById(R.id.share_btn));
        Intent chooser = started(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share tap must record Shared Item as the most recent analytics hit.
        Map<String, String> last = Tracker.hits().get(Tracker.hits().size() - 1);
        assertEquals("Shared Item", last.get("&ea"));

        click(row(list, 4));
        assertEquals(ClosingsActivity.class.getName(), started(activity).getComponent().getClassName());

        // The daily weather card in row 6 starts no screen; it switches the pager to the Weather
        // tab (2).
        click(row(list, 6));
        assertEquals("the daily weather card leads to the weather tab", 2, activity.viewPager.getCurrentItem());
    }

    @Test
    public void withClosingsOffTheClosingsCardOpensTheClosingsSearch() throws Exception {
        // The configuration is static and shared, so reflection turns closings off only here, and
        // the finally block restores it for the other tests.
        Closings closings = NewsAppConfiguration.getConfiguration().getClosings();
        Field enabled = Closings.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(closings, false);
        try {
            NewsTabsActivity activity = launch();
            click(row(list(activity, 0), 4));
            assertEquals(OrganizationSearchActivity.class.getName(), started(activity).getComponent().getClassName());
        } finally {
            enabled.set(closings, true);
        }
    }

    @Test
    public void sectionsOpenByTheirKind() throws Exception {
        ActivityController<NewsTabsActivity> controller = launch(new Intent(app, NewsTabsActivity.class));
        NewsTabsActivity activity = controller.get();
        click(tab(activity, 1));
        RecyclerView sections = list(activity, 1);
        waitFor(() -> sections.getChildCount() > 0);

        // In Sections, row 1 plays a single item, row 2 opens the rewards page and row 4 opens
        // closings.
        click(row(sections, 1).findViewById(R.id.video_play_button));
        Intent player = started(activity);
        assertEquals(ContinuousVideoPlaybackActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("single_item", player.getStringExtra("video_source"));
        click(row(sections, 2));
        assertEquals(SERVER + "pages/rewards.html", started(activity).getStringExtra("url"));
        click(row(sections, 4));
        assertEquals(ClosingsActivity.class.getName(), started(activity).getComponent().getClassName());

        click(row(sections, 3));
        // While ads are shown, row 3 opens the plain contests link through the url extra.
        assertEquals("with ads the plain link", SERVER + "pages/contests.html", started(activity).getStringExtra("url"));
        // The fake Play Store records the purchase; a pause and resume rechecks it, and the check
        // finishes later, hence the poll.
        TestApplication.playStore().setPurchased("noads_yearly_2");
        controller.pause().resume();
        waitFor(() -> !activity.shouldShowAds());
        click(row(sections, 3));
        Intent adFree = started(activity);
        // Without ads, row 3 opens the ad-free page as an ACTION_VIEW intent with the URL as data.
        assertEquals(Intent.ACTION_VIEW, adFree.getAction());
        assertEquals(SERVER + "pages/contests-adfree.html", adFree.getDataString());
    }

    @Test
    public void aVideoSearchResultPlaysOnThroughTheOtherResults() {
        NewsTabsActivity activity = launch();
        click(tab(activity, 3));
        RecyclerView results = list(activity, 3);
        View page = FragmentManager.findFragment(results).requireView();
        ((TabLayout) page.findViewById(R.id.search_scopes)).getTabAt(1).select();
        EditText query = page.findViewById(R.id.search_query);
        query.setText("forecast");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> results.getAdapter().getItemCount() == 2);

        click(row(results, 0).findViewById(R.id.video_play_button));
        Intent playback = started(activity);
        assertEquals("video_search", playback.getStringExtra("video_source"));
        ContinuousVideoPlaybackActivity player = Robolectric.buildActivity(ContinuousVideoPlaybackActivity.class,
                playback).setup().get();
        Toolbar toolbar = player.findViewById(R.id.toolbar);
        assertEquals("Morning forecast", toolbar.getTitle().toString());
        // Calling the completion listener stands in for the first video ending, so the player must
        // move on to the next search result.
        shadowOf((VideoView) player.findViewById(R.id.video_view)).getOnCompletionListener().onCompletion(null);
        assertEquals("Weekend forecast", toolbar.getTitle().toString());
    }

    @Test
    public void aPurchaseAfterTheScreenIsRecreatedTurnsAdsOff() throws Throwable {
        ActivityController<NewsTabsActivity> controller = launch(new Intent(app, NewsTabsActivity.class));
        // After recreate, controller.get() returns the new instance, which must still pick up a
        // purchase made afterwards.
        controller.recreate();
        TestApplication.playStore().setPurchased("noads_yearly_2");
        controller.pause().resume();
        waitFor(() -> !controller.get().shouldShowAds());
        // The ad state manager must agree with the screen, and the purchase dialog must name the
        // purchased product.
        assertFalse(await(component().adStateManager().checkShouldShowAds()));
        controller.get().showSkuDialog();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && "noads_yearly_2".equals(
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()));
    }

    @Test
    public void theSettingsTabSignsOutAndSellsNoAds() throws Throwable {
        IUserhubManager userhub = component().userhubManager();
        // The session is registered and made current before launch, so the settings tab opens
        // signed in.
        await(userhub.updateSession(await(userhub.register("tabs@example.com", "secret"))));
        NewsTabsActivity activity = launch();
        click(tab(activity, 5));
        RecyclerView settings = list(activity, 5);
        waitFor(() -> rowTexts(settings).contains("Sign out"));

        click(SettingsScreenTest.row(settings, "Sign out"));
        waitFor(() -> rowTexts(settings).contains("Sign in"));
        assertFalse(rowTexts(settings).contains("Sign out"));

        // Remove Ads in the settings tab starts SplitPurchaseActivity.
        click(SettingsScreenTest.row(settings, "Remove Ads"));
        assertEquals(SplitPurchaseActivity.class.getName(), started(activity).getComponent().getClassName());
    }
}
