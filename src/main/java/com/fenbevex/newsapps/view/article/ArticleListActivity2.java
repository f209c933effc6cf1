/*
 * Hosts a ViewPager of ArticleFragment pages over the stories of one source. onCreate subscribes
 * to the source's stories. showStories fills the list, finds the starting story by id or title and
 * installs the adapter. The adapter tracks live pages by position and, after each pager update,
 * hands visibility from the old page to the current one and records its title. finish returns
 * those titles in reading order, and media, Outbrain and link clicks from the pages are routed to
 * the player or the web screen.
 */
package com.fenbevex.newsapps.view.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.dagger.DiComponent;
import com.fenbevex.newsapps.model.AdStateManager;
import com.fenbevex.newsapps.model.news.NewsFeed;
import com.fenbevex.newsapps.model.news.NewsItem;
import com.fenbevex.newsapps.view.base.BaseActivity;
import com.fenbevex.newsapps.view.video.ContinuousVideoPlaybackActivity;
import com.outbrain.OBSDK.Entities.OBRecommendation;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Pages through the stories of a source ("news", "video", "sections", "story_search",
 * "video_search" or "weather"), starting at the given story. Leaving it returns the titles read.
 */
public class ArticleListActivity2 extends BaseActivity implements ArticleFragment.Delegate {

    private static final String ARTICLE_SOURCE = "article_source";
    private static final String STARTING_TITLE = "starting_title";
    private static final String STARTING_ID = "starting_id";

    private final List<NewsItem> stories = new ArrayList<>();
    /**
     * Pages currently instantiated by the adapter, keyed by position; destroyed pages are removed.
     */
    private final SparseArray<ArticleFragment> pages = new SparseArray<>();
    /**
     * Insertion order is reading order, and a story read again is kept only once.
     */
    private final Set<String> readTitles = new LinkedHashSet<>();
    private ViewPager pager;
    /**
     * Position of the page last told it is visible. It is -1 before any page has been, and
     * pages.get returns null for -1.
     */
    private int shownPosition = -1;
    private Disposable loading;

    /**
     * The id travels as a double extra; showStories treats -1 as no id and matches by title
     * instead.
     */
    public static Intent articleActivityForArticleSource(Context context, String type, String storyTitle, double id) {
        return new Intent(context, ArticleListActivity2.class)
                .putExtra(ARTICLE_SOURCE, type)
                .putExtra(STARTING_TITLE, storyTitle)
                .putExtra(STARTING_ID, id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_list_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pager = findViewById(R.id.article_pager);
        // The subscription is kept so onDestroy can dispose it. Errors are only printed, which
        // leaves the pager without an adapter.
        loading = storiesOfSource(getIntent().getStringExtra(ARTICLE_SOURCE)).subscribe(this::showStories,
                Throwable::printStackTrace);
    }

    private Single<List<NewsItem>> storiesOfSource(String type) {
        DiComponent component = getDiComponent();
        // Weather is a single story built from the weather feed at the latest known location.
        if ("weather".equals(type)) {
            return component.weatherFeedRepository().get(component.locationRepository().latestLocation())
                    .map(response -> Collections.singletonList(response.getWeatherFeed().getWeatherStory()));
        }
        // Other sources flatten all their feeds, keeping only items of type story, compared
        // without case, in feed order.
        return component.pagesOfSource(type).map(feeds -> {
            List<NewsItem> found = new ArrayList<>();
            for (NewsFeed feed : feeds) {
                for (NewsItem item : feed.getNewsItems()) {
                    if ("story".equalsIgnoreCase(item.getItemType())) {
                        found.add(item);
                    }
                }
            }
            return found;
        });
    }

    private void showStories(List<NewsItem> found) {
        // The stories list must be filled before the adapter is set, since getCount and getItem
        // read it.
        stories.addAll(found);
        double id = getIntent().getDoubleExtra(STARTING_ID, -1);
        String title = getIntent().getStringExtra(STARTING_TITLE);
        int start = 0;
        for (int i = 0; i < stories.size(); i++) {
            NewsItem story = stories.get(i);
            // There is no break, so the last matching story wins; with no match the pager opens at
            // 0. String.valueOf keeps a missing title from throwing.
            if (id != -1 ? story.getId() == id : String.valueOf(title).equals(story.getTitle())) {
                start = i;
            }
        }
        pager.setAdapter(new PagesAdapter());
        pager.setCurrentItem(start, false);
    }

    /**
     * Tells the pages which one is in view, once its view exists, and counts it as read.
     */
    private class PagesAdapter extends FragmentStatePagerAdapter {

        PagesAdapter() {
            // With this behavior only the current page is resumed, while its neighbours stay
            // started.
            super(getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return ArticleFragment.fragmentForItemAtPosition(stories.get(position), position);
        }

        @Override
        public int getCount() {
            return stories.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ArticleFragment page = (ArticleFragment) super.instantiateItem(container, position);
            // Recorded after super returns, which hands back either a new fragment or the one
            // already kept for that position.
            pages.put(position, page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            pages.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // Runs after every pager transaction. A current page whose view is not yet created is
            // skipped here and handled on a later update.
            super.finishUpdate(container);
            int current = pager.getCurrentItem();
            ArticleFragment page = pages.get(current);
            // Example: swiping from 2 to 3 with page 3's view ready tells page 2 it is hidden and
            // page 3 it is visible. It then adds story 3's title and sets shownPosition to 3, and
            // further updates at 3 do nothing.
            if (current != shownPosition && page != null && page.getView() != null) {
                ArticleFragment old = pages.get(shownPosition);
                if (old != null) {
                    old.becameVisible(false);
                }
                page.becameVisible(true);
                readTitles.add(stories.get(current).getTitle());
                shownPosition = current;
            }
        }
    }

    @Override
    public void finish() {
        // Runs on every finish, including the Up arrow, which BaseActivity routes through
        // onBackPressed.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("read_titles", new ArrayList<>(readTitles)));
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing keeps a load that is still running from delivering into a destroyed screen.
        loading.dispose();
    }

    /**
     * The story's first video plays; without one its first photo opens.
     */
    @Override
    public void clickedMediaButtonAtPosition(ArticleFragment articleFragment, View target, int position) {
        // Two passes, so a video anywhere in the list wins over an earlier photo; with neither,
        // the click does nothing.
        List<NewsItem> media = stories.get(position).getNewsItems();
        for (NewsItem item : media) {
            if ("video".equalsIgnoreCase(item.getItemType())) {
                startActivity(ContinuousVideoPlaybackActivity.Companion.playVideoFromSourceAtPosition(this, item));
                return;
            }
        }
        for (NewsItem item : media) {
            if ("photo".equalsIgnoreCase(item.getItemType())) {
                openWebViewWithUrl(item.getLink());
                return;
            }
        }
    }

    @Override
    public void clickedOBLogo(ArticleFragment articleFragment, String url) {
        openWebViewWithUrl(url);
    }

    @Override
    public void clickedOBRecommendation(ArticleFragment articleFragment, OBRecommendation recommendation) {
        openWebViewWithUrl(recommendation.getUrl());
    }

    @Override
    public void clickedOBDisclosure(ArticleFragment articleFragment, OBRecommendation recommendation) {
        openWebViewWithUrl(recommendation.getDisclosureUrl());
    }

    @Override
    public boolean isShowingAds() {
        return AdStateManager.get().cachedShouldShowAds();
    }

    @Override
    public void openUrl(ArticleFragment articleFragment, String url) {
        openWebViewWithUrl(url);
    }

    @Override
    public void goFullscreen() {
        getSupportActionBar().hide();
        hideSystemUI();
    }

    @Override
    public void exitFullscreen() {
        getSupportActionBar().show();
        showSystemUI();
    }

    @Override
    public boolean isPaywallEnabled() {
        return getConfiguration().isPaywallEnabled();
    }

    @Override
    public void clickedInsiderButton(ArticleFragment fragment, View view) {
        openSignIn();
    }
}
