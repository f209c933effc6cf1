/*
 * Runs the app's main tabbed screen: a ViewPager whose pages come from presenters picked by an
 * injected factory, kept in step with a bottom navigation bar that has one item per presenter in
 * the same order. onCreate locks phones to portrait, binds views, builds the tabs, then attaches
 * itself to the injected presenter. Each lifecycle step is passed on to both the presenter and the
 * pager adapter. A single inner event hook, registered on the adapter, receives clicks from the
 * top stories, search, weather, sections and settings fragments and turns them into activity
 * launches. The presenter reports owned purchase SKUs back here, and those decide whether items
 * open with ads.
 */
package com.fenbevex.newsapps.view.newstabs;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.fenbevex.newsapps.NewsAppConfiguration;
import com.fenbevex.newsapps.NewsAppRatingCardManager;
import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.data.repository.settings.SettingsConstants;
import com.fenbevex.newsapps.model.ItemTypes;
import com.fenbevex.newsapps.data.ReadTitles;
import com.fenbevex.newsapps.model.closings.ClosingItem;
import com.fenbevex.newsapps.model.configuration.Closings;
import com.fenbevex.newsapps.model.configuration.Configuration;
import com.fenbevex.newsapps.model.configuration.InAppPurchase;
import com.fenbevex.newsapps.model.configuration.PurchaseCard;
import com.fenbevex.newsapps.model.inapppurchase.SKUs;
import com.fenbevex.newsapps.model.news.NewsFeed;
import com.fenbevex.newsapps.model.news.NewsItem;
import com.fenbevex.newsapps.model.settings.SettingsItem;
import com.fenbevex.newsapps.model.settings.TextViewRowItem;
import com.fenbevex.newsapps.model.weather.WeatherFeed;
import com.fenbevex.newsapps.utils.EmailFeedback;
import com.fenbevex.newsapps.utils.GooglePlayServicesAvailability;
import com.fenbevex.newsapps.utils.Utils;
import com.fenbevex.newsapps.view.ScoreboardFragment;
import com.fenbevex.newsapps.view.article.ArticleListActivity2;
import com.fenbevex.newsapps.view.base.BaseActivity;
import com.fenbevex.newsapps.view.bottomnavigation.AHBottomNavigation;
import com.fenbevex.newsapps.view.bottomnavigation.AHBottomNavigationItem;
import com.fenbevex.newsapps.view.closings.ClosingsActivity;
import com.fenbevex.newsapps.view.closings.OrganizationSearchActivity;
import com.fenbevex.newsapps.view.newsfragment.NewsFeedPullToRefreshFragment;
import com.fenbevex.newsapps.view.newsfragment.newsadapter.NewsViewItem;
import com.fenbevex.newsapps.view.newsfragment.newsadapter.VideoStoryItem;
import com.fenbevex.newsapps.view.newsfragment.presenters.SectionsPresenter;
import com.fenbevex.newsapps.view.newsfragment.presenters.SegmentedTopStoriesPresenter;
import com.fenbevex.newsapps.view.newsfragment.presenters.SettingsPresenter;
import com.fenbevex.newsapps.view.newsfragment.presenters.TabletWeatherPresenter;
import com.fenbevex.newsapps.view.newsfragment.presenters.WeatherPresenter;
import com.fenbevex.newsapps.view.newstabs.search.SearchFragment;
import com.fenbevex.newsapps.view.newstabs.sections.SectionsFeedFragment;
import com.fenbevex.newsapps.view.newstabs.topstories.NewsSegments;
import com.fenbevex.newsapps.view.newstabs.topstories.SegmentedTopStoriesFragment;
import com.fenbevex.newsapps.view.newstabs.weather.MapWeatherSplitFragment;
import com.fenbevex.newsapps.view.newstabs.weather.WeatherFeedFragment;
import com.fenbevex.newsapps.view.onboarding.OnBoardingActivity;
import com.fenbevex.newsapps.view.onboarding.OnboardingPushSettingActivity;
import com.fenbevex.newsapps.view.settings.SettingsFragment;
import com.fenbevex.newsapps.view.video.ContinuousVideoPlaybackActivity;
import com.fenbevex.newsapps.view.webview.NewsAppWebActivity;
import com.fenbevex.newsapps.view.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class NewsTabsActivity extends BaseActivity implements NewsTabsContract.View {

    /**
     * Bundle key under which the last selected pager position is saved and restored.
     */
    private static final String CURRENT_POSITION = "current_position";
    /**
     * Intent extra naming a tab to jump to on resume; moveToTab matches it case-insensitively
     * against "settings", "media", "weather" or "sections". onPause blanks it, so the jump happens
     * only once per launch intent.
     */
    public static final String FOCUSED_TAB = "focused_tab";
    /**
     * One hook instance handles events from every tab; it is registered on the pager adapter in
     * createTabs.
     */
    private final NewsTabsEventHook eventHook = new NewsTabsEventHook();
    @BindView(R.id.tabs_pager)
    ViewPager viewPager;
    @BindView(R.id.bottom_navigation)
    AHBottomNavigation bottomNavigation;

    @Inject
    NewsTabsFactory tabFactory;
    @Inject
    NewsTabsPresenter presenter;
    /**
     * Created in createTabs and set to null in onDestroy, so it exists only between those two
     * calls.
     */
    private PresenterAdapter pagerAdapter;

    @Inject
    SKUs skUs;
    /**
     * Filled only by ownedSkus(), which replaces its whole contents, and read by
     * hasNoAdInAppPurchase.
     */
    private List ownedSkus = new ArrayList();
    /**
     * Request code for the article list screen; onActivityResult ignores results that carry any
     * other code.
     */
    private final int ARTICLE_REQUEST_CODE = 9000;
    /**
     * Stays -1 until a page is known, then is updated on resume and on every page change.
     * onActivityResult only accepts read titles once it is 0 or more.
     */
    private int positionOfPager = -1;
    /**
     * Not reassigned in this class, so whether ads show here depends only on the owned no-ads
     * SKUs.
     */
    private boolean shouldShowAds = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and before the layout is set, so phones start in
        // portrait; on tablets the orientation stays free.
        lockOrientation();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newstabs_v4);
        // Must run before createTabs, which reads the bound viewPager and bottomNavigation fields.
        ButterKnife.bind(this);
        setTitle("");

        // Tabs are built before the presenter is attached, so pagerAdapter already exists when
        // onResume and later callbacks use it.
        createTabs();

        presenter.setView(this);
        presenter.create();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the current page so it can be read back in onRestoreInstanceState.
        outState.putInt(CURRENT_POSITION, positionOfPager);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Falls back to 0 if the key is missing. onResume runs later and overwrites this with the
        // pager's actual current item.
        positionOfPager = savedInstanceState.getInt(CURRENT_POSITION, 0);
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void lockOrientation() {
        if (!isTablet()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void injectionForSubclass() {
        getDiComponent().inject(this);
    }

    /**
     * Copies the menu items into a list, then tints each icon with the station colour using
     * SRC_ATOP; items without an icon are skipped.
     */
    private void tintMenuItems(Menu menu) {

        List<MenuItem> items = new LinkedList<>();

        for (int i = 0; i < menu.size(); i++) {
            items.add(menu.getItem(i));
        }

        for (MenuItem item : items) {
            Drawable icon = item.getIcon();
            if (icon != null) {
                icon.setColorFilter(ContextCompat.getColor(this, R.color.station_color), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int id = item.getItemId();
        boolean shouldShowView;
        // The rewards item is handled here and reported as consumed; every other item goes to the
        // base class.
        if (id == R.id.action_rewards) {
            openRewardsActivity();
            shouldShowView = true;
        } else {
            shouldShowView = super.onOptionsItemSelected(item);
        }
        return shouldShowView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces the options menu to be rebuilt on each resume.
        invalidateOptionsMenu();
        pagerAdapter.resume();

        // The tab named in the launching intent is applied on resume; an empty or missing extra
        // leaves the current tab unchanged.
        if (getIntent() != null) {
            final String focusedTab = getIntent().getStringExtra(FOCUSED_TAB);
            moveToTab(focusedTab);
        }

        presenter.resume();
        // Read after moveToTab, so the stored position reflects any jump that was just made.
        positionOfPager = viewPager.getCurrentItem();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.pause();
        pagerAdapter.pause();
        // The intent's tab extra is blanked below, so a later resume of the same intent does not
        // force the tab again.
        dismissCurrentDialog();
        if (getIntent() != null) {
            getIntent().putExtra(FOCUSED_TAB, "");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        // The adapter is cleared and dropped first, and then detached from the pager.
        pagerAdapter.clear();
        pagerAdapter = null;
        viewPager.setAdapter(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Read titles are added only when all four hold: the article list request code, a known
        // pager position, RESULT_OK and a non-null data intent.
        if (requestCode == ARTICLE_REQUEST_CODE && positionOfPager >= 0 && resultCode == RESULT_OK && data != null) {
            ReadTitles.Titles.add(new HashSet<>(data.getStringArrayListExtra("read_titles")));
        }
    }

    /**
     * Scans every presenter and keeps the index of the last one whose type matches the name; if
     * nothing matches, it goes to position 0. For example, "Weather" with presenters [top stories,
     * weather, settings] selects index 1. The pager and the bottom bar are both set so they stay
     * in step.
     */
    public void moveToTab(String tab) {

        if (TextUtils.isEmpty(tab)) {
            return;
        }

        List<PresenterAdapter.Presenter> tabs = pagerAdapter.getPresenters();
        int position = 0;
        for (int i = 0; i < tabs.size(); i++) {
            PresenterAdapter.Presenter presenter = tabs.get(i);
            if ((presenter instanceof SettingsPresenter && tab.equalsIgnoreCase("settings")) ||
                    (presenter instanceof SegmentedTopStoriesPresenter && tab.equalsIgnoreCase("media")) ||
                    ((presenter instanceof WeatherPresenter || presenter instanceof TabletWeatherPresenter) && tab.equalsIgnoreCase("weather")) ||
                    (presenter instanceof SectionsPresenter && tab.equalsIgnoreCase("sections"))) {
                position = i;
            }
        }
        viewPager.setCurrentItem(position);
        bottomNavigation.setCurrentItem(position);
    }

    @Override
    public void ownedSkus(List<String> skus) {
        // Replaces the held list instead of appending, so SKUs that are no longer reported are
        // dropped.
        ownedSkus.clear();
        ownedSkus.addAll(skus);
    }

    /**
     * Builds one navigation item per presenter, in the factory's order, so bottom bar index i
     * always refers to pager page i.
     */
    private void createTabs() {

        //list of tabs to show to the user.
        final List<PresenterAdapter.Presenter> presenters = tabFactory.presenters(hasPlayServices(), Utils.isTablet(this));

        final List<AHBottomNavigationItem> tabItems = new ArrayList<>();
        int activeColor = ContextCompat.getColor(this, R.color.station_color);

        for (int i = 0; i < presenters.size(); i++) {
            final String tabType = presenters.get(i).getName();

            final String title = tabFactory.titleForTabname(this, tabType);
            final Drawable icon = tabFactory.drawableForTabName(this, tabType);

            tabItems.add(new AHBottomNavigationItem(title, icon, activeColor));
        }


        // The adapter gets the presenters and the shared event hook before it is bound to the
        // pager.
        pagerAdapter = new PresenterAdapter(getSupportFragmentManager());

        pagerAdapter.addPresenters(presenters);
        pagerAdapter.addEventHook(eventHook);
        pagerAdapter.setupWithViewPager(viewPager);


        viewPager.setAdapter(pagerAdapter);

        bottomNavigation.addItems(tabItems);
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        bottomNavigation.setAccentColor(ContextCompat.getColor(this, R.color.station_color));
        bottomNavigation.setInactiveColor(ContextCompat.getColor(this, android.R.color.darker_gray));
        // A freshly set adapter starts at page 0, so the bar starts on its first item.
        bottomNavigation.setCurrentItem(viewPager.getCurrentItem());

        // When the already current tab is tapped again and its fragment exists, its list scrolls
        // to the top. A scoreboard tab is never switched to; instead its URL opens in the web
        // activity and the listener returns false. Any other tab, including one whose fragment is
        // not created yet, switches the pager without animation and returns true.
        bottomNavigation.setOnTabSelectedListener((position, wasSelected) -> {
            final Fragment oldFragment = pagerAdapter.fragmentAtPosition(position);
            //we need to handle tapping the already selected tab.
            if (position == viewPager.getCurrentItem() && oldFragment != null) {
                scrollToTop(oldFragment);
            }

            boolean openWebview = false;
            if (oldFragment instanceof ScoreboardFragment) {
                openWebview = true;
            }

            if (!openWebview) {
                viewPager.setCurrentItem(position, false);
            }

            if (openWebview) {
                final String url = ((ScoreboardFragment) oldFragment).getUrl();
                final Intent intent = new Intent(this, NewsAppWebActivity.class);
                intent.putExtra(WebViewActivity.URL, url);
                startActivity(intent);
            }

            return !openWebview;
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Remembers the page for saving and for onActivityResult, then moves the bottom
                // bar to match a swipe.
                positionOfPager = position;
                movedToTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Only the listed fragment types react; tapping any other fragment's tab again does nothing.
     */
    private void scrollToTop(Fragment fragment) {
        if (fragment instanceof SegmentedTopStoriesFragment) {
            ((SegmentedTopStoriesFragment) fragment).scrollToTop();
        } else if (fragment instanceof NewsFeedPullToRefreshFragment) {
            ((NewsFeedPullToRefreshFragment) fragment).scrollToPosition(0);
        } else if (fragment instanceof SectionsFeedFragment) {
            ((SectionsFeedFragment) fragment).scrollToPosition(0);
        } else if (fragment instanceof SettingsFragment) {
            ((SettingsFragment) fragment).scrollToPosition(0);
        } else if (fragment instanceof WeatherFeedFragment) {
            ((WeatherFeedFragment) fragment).scrollToPosition(0);
        } else if (fragment instanceof MapWeatherSplitFragment) {
            ((MapWeatherSplitFragment) fragment).scrollToPosition(0);
        }
    }

    public void settingsButtonClicked(View view) {
        openSettings();
    }

    public void rewardsButtonOnClick(View view) {
        // Opens rewards at the redeemer URL taken from the current configuration.
        showRewardsActivityWithUrl(getConfiguration().getUrls().getRedeemer());
    }

    @Override
    public void showToastWithText(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Ads show only when the flag is set and no no-ads SKU is owned. For example, owning the
     * monthly no-ads SKU makes this return false.
     */
    protected boolean shouldShowAds() {
        final boolean hasNoAdInAppPurchase = hasNoAdInAppPurchase();
        return this.shouldShowAds && !hasNoAdInAppPurchase;
    }

    /**
     * Any one of the four no-ads SKUs, old or new and monthly or yearly, is enough to count as a
     * purchase.
     */
    private boolean hasNoAdInAppPurchase() {
        final String yearlyNoAds = skUs.getYearlyNoAds();
        final String monthlyNoAds = skUs.getMonthlyNoAds();
        final String newYearlyNoAds = skUs.getNewYearlyNoAds();
        final String newMonthlyNoAds = skUs.getNewMonthlyNoAds();
        return (ownedSkus.contains(yearlyNoAds) || ownedSkus.contains(monthlyNoAds)) || ownedSkus.contains(newMonthlyNoAds) || ownedSkus.contains(newYearlyNoAds);
    }

    public void openArticlesInRepo(String type, String storyTitle, double id, View view) {
        // Started for a result under ARTICLE_REQUEST_CODE, so titles read there flow back through
        // onActivityResult.
        final Intent articleListIntent = ArticleListActivity2.articleActivityForArticleSource(this, type, storyTitle, id);
        // The new screen scales up from the tapped view's bounds; the start point is relative to
        // the view itself.
        final ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
        startActivityForResult(articleListIntent, ARTICLE_REQUEST_CODE, options.toBundle());
    }

    @Override
    public void showLoginPrompt() {
        openLoginPromptActivity();
    }

    @Override
    public void showOnboarding() {
        startActivity(new Intent(this, OnBoardingActivity.class));
    }

    @Override
    public void showPushSettings() {
        startActivity(new Intent(this, OnboardingPushSettingActivity.class));
    }

    private void openActiveClosings() {
        final Intent intent = OrganizationSearchActivity.activeClosingsSearchWithoutAdd(this);
        startActivity(intent);
    }

    private void openClosingsActivity() {
        final Intent intent = new Intent(this, ClosingsActivity.class);
        startActivity(intent);
    }

    /**
     * A missing closings section in the configuration counts as disabled.
     */
    private boolean isClosingsEnabled() {
        Closings closings = getConfiguration().getClosings();
        return closings != null && closings.isEnabled();
    }

    @Override
    protected void appOpened() {
        super.appOpened();
        // The presenter counts each app open after the base class has handled it.
        presenter.incrementAppOpenCount();
    }

    @Override
    public boolean hasPlayServices() {
        return GooglePlayServicesAvailability.hasPlayServices(this);
    }

    @Override
    protected void sharedItem(NewsItem newsItem) {
        // The base class handles the share, then the presenter is told about it.
        super.sharedItem(newsItem);
        presenter.sharedItem(newsItem);
    }

    private void updateActionBarVisibility() {
    }

    /**
     * Keeps the bottom bar on the page the pager has moved to.
     */
    private void movedToTab(int position) {
        bottomNavigation.setCurrentItem(position, false);
    }

    public void moveToWeatherTab() {
        moveToTab("weather");
    }

    /**
     * Turns fragment callbacks into navigation. Story items open the article list, other items go
     * through openItem with the current ad flag, and most opens are reported to the presenter.
     */
    private class NewsTabsEventHook extends BaseNewsTabsEventHook {

        @Override
        public void cardClicked(SegmentedTopStoriesFragment fragment, NewsSegments segment, View item, NewsViewItem<?, ?> newsViewItem) {

            final NewsItem newsItem = newsViewItem.getItem();
            final String type = segment == NewsSegments.VIDEOS ? "video" : "news";

            final String title = newsItem.getTitle();

            final String newsItemType = newsItem != null && newsItem.getItemType() != null ? newsItem.getItemType() : "";
            final double id = newsItem != null ? newsItem.getId() : -1;

            if (newsItemType.equalsIgnoreCase(ItemTypes.STORY)) {
                openArticlesInRepo(type, title, id, item);
            } else {
                openItem(type, newsItem, shouldShowAds());
            }

            presenter.openedItem(newsItem);
        }

        @Override
        public void imageClicked(SegmentedTopStoriesFragment fragment, NewsSegments segment, View item, NewsViewItem<?, ?> newsViewItem) {

            final NewsItem newsItem = newsViewItem.getItem();
            final String type = segment == NewsSegments.VIDEOS ? "video" : "news";

            final String title = newsItem.getTitle();

            final String newsItemType = newsItem != null && newsItem.getItemType() != null ? newsItem.getItemType() : "";
            final double id = newsItem != null ? newsItem.getId() : -1;

            if (newsItemType.equalsIgnoreCase(ItemTypes.STORY)) {
                openArticlesInRepo(type, title, id, item);
            } else {
                openItem(type, newsItem, shouldShowAds());
            }

            presenter.openedItem(newsItem);
        }

        @Override
        public void shareClicked(SegmentedTopStoriesFragment fragment, NewsSegments segment, NewsViewItem<?, ?> newsViewItem) {
            final NewsItem newsItem = newsViewItem.getItem();
            sharedItem(newsItem);
            startActivity(Intent.createChooser(shareIntentForItem(newsItem), "Share story with.."));
        }

        @Override
        public void radarClicked(SegmentedTopStoriesFragment fragment, NewsSegments segment, LatLng latLng) {
            openRadarAtLatLng(latLng);
        }

        @Override
        public void playButtonClicked(SegmentedTopStoriesFragment fragment, NewsSegments segment, View item, VideoStoryItem videoStory) {
            // Opens the video source at this item and reports the open to the presenter.
            final String type = segment == NewsSegments.VIDEOS ? "video" : "news";
            openVideoSourceAtItem(type, videoStory.getItem());
            presenter.openedItem(videoStory.getItem());
        }

        @Override
        public void openSettings(SegmentedTopStoriesFragment fragment) {
            NewsTabsActivity.this.openSettings();
        }

        @Override
        public void openRewards(SegmentedTopStoriesFragment fragment) {
            NewsTabsActivity.this.openRewardsActivity();
        }

        @Override
        public void closedRatingsCard(SegmentedTopStoriesFragment fragment, String text) {
            // no-op
        }

        @Override
        public void cardClicked(SearchFragment fragment, SearchFragment.Scopes scope, View item, NewsViewItem<?, ?> newsViewItem) {
            final NewsItem newsItem = newsViewItem.getItem();
            final String type = scope == SearchFragment.Scopes.VIDEOS ? "video_search" : "story_search";

            final String title = newsItem.getTitle();

            final String newsItemType = newsItem != null && newsItem.getItemType() != null ? newsItem.getItemType() : "";
            final double id = newsItem != null ? newsItem.getId() : -1;

            if (newsItemType.equalsIgnoreCase(ItemTypes.STORY)) {
                openArticlesInRepo(type, title, id, item);
            } else {
                openItem(type, newsItem, shouldShowAds());
            }

            presenter.openedItem(newsItem);
        }

        @Override
        public void imageClicked(SearchFragment fragment, SearchFragment.Scopes scope, View item, NewsViewItem<?, ?> newsViewItem) {
            final NewsItem newsItem = newsViewItem.getItem();
            final String type = scope == SearchFragment.Scopes.VIDEOS ? "video_search" : "story_search";

            final String title = newsItem.getTitle();

            final String newsItemType = newsItem != null && newsItem.getItemType() != null ? newsItem.getItemType() : "";
            final double id = newsItem != null ? newsItem.getId() : -1;

            if (newsItemType.equalsIgnoreCase(ItemTypes.STORY)) {
                openArticlesInRepo(type, title, id, item);
            } else {
                openItem(type, newsItem, shouldShowAds());
            }

            presenter.openedItem(newsItem);
        }

        @Override
        public void shareClicked(SearchFragment fragment, SearchFragment.Scopes scopes, NewsViewItem<?, ?> newsViewItem) {
            final NewsItem newsItem = newsViewItem.getItem();
            sharedItem(newsItem);
            startActivity(Intent.createChooser(shareIntentForItem(newsItem), "Share story with.."));
        }

        @Override
        public void radarClicked(SearchFragment fragment, LatLng latLng) {
            openRadarAtLatLng(latLng);
        }

        @Override
        public void playButtonClicked(SearchFragment fragment, SearchFragment.Scopes scopes, View item, VideoStoryItem videoStoryItem) {
            // Plays the search result's video and reports the open to the presenter.
            final String type = scopes == SearchFragment.Scopes.VIDEOS ? "video_search" : "story_search";
            openVideoSourceAtItem(type, videoStoryItem.getItem());
            presenter.openedItem(videoStoryItem.getItem());
        }

        @Override
        public void closedRatingsCard(SearchFragment fragment, SearchFragment.Scopes scopes, String text) {
            // Records in the shared rating card manager that the user has seen the rating card.
            NewsAppRatingCardManager.get().setSeenRatingsCard(true);
        }

        @Override
        public void clickedSettingsRow(View item, SettingsItem settingsItem) {
            if (settingsItem instanceof TextViewRowItem) {
                String text = ((TextViewRowItem) settingsItem).getRowText();
                if (text == null) text = "";
                if (text.equalsIgnoreCase(SettingsConstants.CREATE_ACCOUNT)) {
                    openCreateAccount();
                } else if (text.equalsIgnoreCase(SettingsConstants.SIGN_IN)) {
                    openSignIn();
                } else if (text.equalsIgnoreCase(SettingsConstants.MANAGE_ACCOUNT)) {
                    openManageAccount();
                } else if (text.equalsIgnoreCase(SettingsConstants.SIGN_OUT)) {
                    presenter.logout();
                } else if (text.equalsIgnoreCase(SettingsConstants.VERSION)) {
                    showVersionDialog();
                } else if (text.equalsIgnoreCase(getPurchaseTitle())) {
                    openNoAdsInAppPurchaseActivity();
                } else if (text.equalsIgnoreCase(SettingsConstants.FAQ)) {
                    openHelp();
                } else if (text.equalsIgnoreCase(SettingsConstants.CONTACT_SUPPORT)) {
                    EmailFeedback.Factory.openEmailFeedback(NewsTabsActivity.this);
                } else if (text.equalsIgnoreCase(SettingsConstants.TERMS_OF_USE)) {
                    openTermsOfUse();
                } else if (text.equalsIgnoreCase(SettingsConstants.CHECK_SKUS)) {
                    showSkuDialog();
                } else if (text.equalsIgnoreCase(SettingsConstants.PUSH_NOTIFICATIONS)) {
                    openPushNotificationSettings();
                }
            }
        }

        /**
         * Walks configuration, then in-app purchase, then purchase card; a null at any step gives
         * "".
         */
        private String getPurchaseTitle() {
            final Configuration configuration = NewsAppConfiguration.getConfiguration();
            final InAppPurchase inAppPurchase = configuration != null ? configuration.getInAppPurchase() : null;
            final PurchaseCard purchaseCard = inAppPurchase != null ? inAppPurchase.getPurchaseCard() : null;
            final String title = purchaseCard != null ? purchaseCard.getTitle() : null;
            return title == null ? "" : title;
        }

        @Override
        public void cardClicked(WeatherFeedFragment fragment, View item, WeatherFeed weatherFeed) {
            openWeatherStory(fragment, item);
        }

        @Override
        public void locationIconOnClick(WeatherFeedFragment fragment, View item) {

        }

        @Override
        public void imageClicked(WeatherFeedFragment fragment, View item, WeatherFeed weatherFeed) {
            openWeatherStory(fragment, item);
        }

        @Override
        public void shareItem(WeatherFeedFragment fragment, View item, WeatherFeed weatherFeed) {
            final NewsItem newsItem = weatherFeed.getWeatherStory();
            final NewsFeed newsFeed = new NewsFeed().feedWithItems(Arrays.asList(newsItem));
            shareItemAtPosition(newsFeed, 0);
        }

        private void openWeatherStory(WeatherFeedFragment fragment, View item) {
            // Uses id -1, and a null title when the feed has no story.
            final NewsItem newsItem = fragment.getWeatherFeed().getWeatherStory();
            final String title = newsItem != null ? newsItem.getTitle() : null;
            openArticlesInRepo("weather", title, -1, item);
        }

        @Override
        public void mapCardClicked(WeatherFeedFragment fragment, View item, LatLng latLng) {
            openRadarAtLatLng(latLng);
        }

        @Override
        public void expandButtonPressed(WeatherFeedFragment fragment, View item, LatLng latLng) {
            openRadarAtLatLng(latLng);
        }

        @Override
        public void sectionItemClicked(View item, NewsItem newsItem) {

            final String itemType = newsItem.getItemType();

            final JsonElement json = newsItem.getExtra();
            final JsonObject extra = json != null ? json.getAsJsonObject() : null;

            //if json is null, we can be assured the type is not closings.
            boolean shouldOpenClosings = false;
            // Only a JSON object extra that has an "item_type" key can mark the item as closings.
            if (extra != null && extra.has("item_type")) {
                final JsonElement itemTypeElement = extra.get("item_type");
                final String typeAsString = itemTypeElement != null && itemTypeElement.getAsString() != null ? itemTypeElement.getAsString() : "";
                shouldOpenClosings = typeAsString.equalsIgnoreCase(ItemTypes.CLOSINGS);
            }

            final String type = "sections";

            final boolean isAdFree = !NewsTabsActivity.this.shouldShowAds();

            if (shouldOpenClosings) {
                openClosings();
            } else if (itemType.equalsIgnoreCase(ItemTypes.VIDEO)) {
                final String videoLink = newsItem.getLink();
                // The same link is set as both the item's link and its stream URL before
                // continuous playback starts.
                final NewsItem newsItemWithLink = newsItem.withLink(videoLink);
                final NewsItem newsItemWithStreamUrl = newsItemWithLink.withStreamUrl(videoLink);
                final Intent intent = ContinuousVideoPlaybackActivity.Companion.playVideoFromSourceAtPosition(NewsTabsActivity.this, newsItemWithStreamUrl);
                startActivity(intent);
            } else if (itemType.equalsIgnoreCase("redeemer")) {
                showRewardsActivityWithUrl(newsItem.getLink());
            } else if (itemType.equalsIgnoreCase(ItemTypes.LINK) && isAdFree && newsItem.getAdFreeLink() != null) {
                final String link = newsItem.getAdFreeLink();
                // A missing target is treated as "internal"; only "external", in any case, leaves
                // the app.
                final String target = newsItem.getTarget() != null ? newsItem.getTarget() : "internal";
                final boolean isExternal = target.equalsIgnoreCase("external");
                if (isExternal) {
                    openExternalLink(link);
                } else {
                    openWebViewWithUrl(link);
                }
            } else {
                openItem(type, newsItem, shouldShowAds());
            }
        }

        /**
         * Uses the closings screen when closings are enabled in the configuration; otherwise it
         * opens the active closings search.
         */
        private void openClosings() {
            if (isClosingsEnabled()) {
                openClosingsActivity();
            } else {
                openActiveClosings();
            }
        }

        @Override
        public void openClosings(SegmentedTopStoriesFragment fragment, ClosingItem closingItem) {
            openClosings();
        }

        @Override
        public void liveCardClicked(SegmentedTopStoriesFragment fragment, NewsViewItem<?, ?> newsViewItem, NewsSegments segments) {
            // Opens the live video source without reporting the open to the presenter.
            final String type = segments == NewsSegments.VIDEOS ? "video" : "news";
            openVideoSourceAtItem(type, newsViewItem.getItem());
        }

        @Override
        public void mapClicked(WeatherFeedFragment fragment, LatLng latLng) {
            // Map taps open the radar centred on the given coordinates.
            openRadarAtLatLng(latLng);
        }
    }
}
