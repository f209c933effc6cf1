/*
 * Supplies the top stories tab's page from two addresses: the tab's own feed and the video feed
 * given at construction. It routes the page's events to the main screen's hook, and the base class
 * logs "Top Stories" when the page comes into view.
 */
package com.fenbevex.newsapps.view.newsfragment.presenters;

import androidx.fragment.app.Fragment;

import com.fenbevex.newsapps.data.service.AnalyticsService;
import com.fenbevex.newsapps.view.newstabs.BaseNewsTabsEventHook;
import com.fenbevex.newsapps.view.newstabs.Tab;
import com.fenbevex.newsapps.view.newstabs.topstories.SegmentedTopStoriesFragment;

/**
 * The top stories tab: the tab's news feed and the configured video feed.
 */
public class SegmentedTopStoriesPresenter extends TabPresenter {

    /**
     * The factory passes the configuration's media address here, and createFragment gives it to
     * the page as its second feed.
     */
    private final String videoUrl;

    public SegmentedTopStoriesPresenter(Tab tab, String videoUrl, AnalyticsService analyticsService) {
        super(tab, "Top Stories", analyticsService);
        this.videoUrl = videoUrl;
    }

    @Override
    public Fragment createFragment() {
        return SegmentedTopStoriesFragment.newInstance(tab.getUrl(), videoUrl);
    }

    @Override
    public void attach(Fragment fragment, BaseNewsTabsEventHook hook) {
        ((SegmentedTopStoriesFragment) fragment).setEventHook(hook);
    }
}
