/*
 * Drives the article pager, ArticleListActivity2, over the news feed that @Before saves and
 * fetches. articles() opens the activity and waits for the current page's fragment to have a view,
 * and page() finds that fragment. The tests cover the story's fields and the list of read titles
 * returned on finish, and the premium story's sign-in and upgrade prompts as they follow the
 * session. They also cover a fragment made with only its position, where links, media and text
 * size lead, and recommendations that show only when ads are off.
 */
package com.fenbevex.newsapps.view.article;

import static com.fenbevex.newsapps.TestSupport.await;
import static com.fenbevex.newsapps.TestSupport.click;
import static com.fenbevex.newsapps.TestSupport.component;
import static com.fenbevex.newsapps.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.TestApplication;
import com.fenbevex.newsapps.data.repository.news.FeedStoreKey;
import com.fenbevex.newsapps.model.AdStateManager;
import com.fenbevex.newsapps.model.TextSizeSettings;
import com.fenbevex.newsapps.model.userhub.UserhubSession;
import com.fenbevex.newsapps.view.login.LoginActivity;
import com.fenbevex.newsapps.view.webview.NewsAppWebActivity;
import com.fenbevex.newsapps.view.webview.WebViewActivity;
import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.Outbrain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArticlePagesTest {

    private static final String PARK = "City council approves riverfront park";
    private static final String STORM = "Storm warning issued for Sangamon County";

    @Before
    public void cacheTheNewsFeed() throws Throwable {
        List<FeedStoreKey> keys = Collections.singletonList(
                new FeedStoreKey("news", "http://localhost:8765/feeds/news.json", 1));
        // The store key is saved under "news" and page one is fetched, so the activity finds its
        // stories already kept.
        component().storeKeyRepository().save("news", keys);
        await(component().newsFeedRepository().fetch(keys));
    }

    /**
     * In these tests an id of 101 opens the park story whatever the title. An id of -1 opens the
     * story whose title is given.
     */
    private ActivityController<ArticleListActivity2> articles(String title, double id) {
        ActivityController<ArticleListActivity2> controller = Robolectric.buildActivity(ArticleListActivity2.class,
                ArticleListActivity2.articleActivityForArticleSource(RuntimeEnvironment.getApplication(), "news", title, id))
                .setup();
        // Pages are built asynchronously, so the wait lasts until the current item's fragment
        // exists with a view.
        waitFor(() -> page(controller.get()) != null);
        return controller;
    }

    /**
     * This returns null until a fragment at the pager's current position has its view.
     */
    private static ArticleFragment page(ArticleListActivity2 activity) {
        ViewPager pager = activity.findViewById(R.id.article_pager);
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ArticleFragment && ((ArticleFragment) fragment).getPosition() == pager.getCurrentItem()
                    && fragment.getView() != null) {
                return (ArticleFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void theStoryShowsItsFieldsAndSwipingCountsEveryStoryRead() {
        ActivityController<ArticleListActivity2> controller = articles("ignored", 101);
        ArticleFragment story = page(controller.get());
        assertEquals(PARK, story.titleTextView.getText().toString());
        assertEquals("Local", story.categoryTextView.getText().toString());
        assertTrue(story.updateTextView.getText().toString().startsWith("Updated "));
        assertEquals("By Jane Doe", story.authorTextView.getText().toString());
        assertEquals("© News 9", story.copyrightTextView.getText().toString());
        // The body is loaded as data with a base URL, not from a URL, so its HTML is read from the
        // shadow.
        String body = shadowOf(story.contentWebView).getLastLoadDataWithBaseURL().data;
        assertTrue(body.contains("The council voted 7-2 on Monday"));
        assertEquals(View.GONE, story.insiderView.getVisibility());

        ((ViewPager) controller.get().findViewById(R.id.article_pager)).setCurrentItem(1);
        // Paging is asynchronous, so the wait lasts until the storm story's title is showing.
        waitFor(() -> STORM.equals(page(controller.get()).titleTextView.getText().toString()));
        controller.get().finish();
        // On finish the activity returns OK, listing every story shown in the order read.
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        assertEquals(Arrays.asList(PARK, STORM),
                shadowOf(controller.get()).getResultIntent().getStringArrayListExtra("read_titles"));
    }

    @Test
    public void aPremiumStoryShowsTheExcerptAndAsksToSignInOrUpgrade() throws Throwable {
        ArticleFragment story = page(articles(STORM, -1).get());
        // For the premium story, the insider view replaces the body, and the excerpt goes into its
        // own WebView.
        assertEquals(View.VISIBLE, story.insiderView.getVisibility());
        assertEquals(View.GONE, story.contentWebView.getVisibility());
        assertTrue(shadowOf(story.excerptWebView).getLastLoadDataWithBaseURL().data.contains("Strong winds are expected tonight."));
        Button logIn = story.insiderView.findViewById(R.id.insider_button);
        assertEquals("Log in", logIn.getText().toString());
        // click() also idles the looper, so the started LoginActivity is recorded before it is
        // read back.
        click(logIn);
        Intent login = shadowOf(story.getActivity()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        UserhubSession session = await(component().userhubManager().register("insider@example.com", "secret"));
        // updateSession is what stores the session. Registration alone would leave the reader
        // signed out.
        await(component().userhubManager().updateSession(session));
        ActivityController<ArticleListActivity2> controller = articles(STORM, -1);
        ArticleFragment signedIn = page(controller.get());
        // Signed in without Insider membership, the reader is shown the upgrade text and no
        // button.
        assertEquals("Upgrade to an Insider membership to read the rest of the story",
                ((TextView) signedIn.insiderView.findViewById(R.id.insider_desc_txt)).getText().toString());
        assertEquals(View.GONE, signedIn.insiderView.findViewById(R.id.insider_button).getVisibility());

        await(component().userhubManager().logout());
        // After logout the activity goes through stop, restart and resume before the button is
        // checked again.
        controller.pause().stop().restart().start().resume();
        assertEquals("signed out, the reader can sign in again", View.VISIBLE,
                signedIn.insiderView.findViewById(R.id.insider_button).getVisibility());
    }

    @Test
    public void aPageMadeWithOnlyItsPositionStartsEmpty() {
        ArticleListActivity2 activity = articles(PARK, 101).get();
        // The fragment is added to the content view, outside the pager, and with no story it shows
        // an empty title even once visible.
        ArticleFragment empty = ArticleFragment.fragmentWithPosition(5);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, empty).commitNow();
        empty.becameVisible(true);
        assertEquals("", empty.titleTextView.getText().toString());
    }

    @Test
    public void linksMediaAndTextSizeReachTheirScreens() {
        ArticleListActivity2 activity = articles(PARK, 101).get();
        ArticleFragment story = page(activity);
        WebView body = story.contentWebView;
        // The WebView client is called directly. An http link opens NewsAppWebActivity with the
        // URL extra, while a mailto link starts an activity carrying the link as its data.
        shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "http://localhost:8765/pages/park.html");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsAppWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost:8765/pages/park.html", web.getStringExtra(WebViewActivity.URL));
        shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "mailto:tips@example.com");
        assertEquals("mailto:tips@example.com", shadowOf(activity).getNextStartedActivity().getDataString());

        // Tapping the media count opens the story's image URL in the web activity.
        click(story.mediaCountView);
        assertEquals("http://localhost:8765/img/story.png",
                shadowOf(activity).getNextStartedActivity().getStringExtra(WebViewActivity.URL));

        // Changing the shared multiplier reaches the page already showing, through a JavaScript
        // URL that sets the font size to 1.5em.
        TextSizeSettings.get().setCurrentMultiplier(1.5f);
        assertTrue(shadowOf(body).getLastLoadedUrl().contains("style.fontSize = \"1.5em\""));
    }

    @Test
    public void recommendationsShowOnlyWithoutAds() throws Throwable {
        // One recommendation is set before any activity opens.
        Outbrain.setRecommendations(Collections.singletonList(new OBRecommendation("Ten hikes near Springfield",
                "Trail Guide", "http://localhost:8765/pages/faq.html", true, "http://localhost:8765/pages/terms.html")));
        ArticleFragment withAds = page(articles(PARK, 101).get());
        // While ads are shown, the recommendation list stays hidden.
        assertEquals(View.GONE, withAds.outbrainRecyclerView.getVisibility());

        // Buying the no-ads product through the Play Store host of TestApplication turns ads off,
        // as the next line confirms.
        TestApplication.playStore().setPurchased("noads_monthly_2");
        assertFalse(await(AdStateManager.get().shouldShowAds()));
        ArticleListActivity2 activity = articles(PARK, 101).get();
        RecyclerView recommendations = page(activity).outbrainRecyclerView;
        assertEquals(View.VISIBLE, recommendations.getVisibility());
        // The list holds two rows, with the recommendation at index 1 after a first row.
        waitFor(() -> recommendations.getChildCount() == 2);
        assertEquals("Ten hikes near Springfield",
                ((TextView) recommendations.getChildAt(1).findViewById(R.id.ob_title)).getText().toString());
        click(recommendations.getChildAt(1));
        assertEquals("http://localhost:8765/pages/faq.html",
                shadowOf(activity).getNextStartedActivity().getStringExtra(WebViewActivity.URL));
        // The recommendations are reset because the setting is static and would otherwise carry
        // into other tests.
        Outbrain.setRecommendations(Collections.emptyList());
    }
}
