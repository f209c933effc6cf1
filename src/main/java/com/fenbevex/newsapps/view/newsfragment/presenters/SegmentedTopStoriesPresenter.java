package com.fenbevex.newsapps.view.newsfragment.presenters;

import androidx.fragment.app.Fragment;

import com.fenbevex.newsapps.data.service.AnalyticsService;
import com.fenbevex.newsapps.view.newstabs.BaseNewsTabsEventHook;
import com.fenbevex.newsapps.view.newstabs.PresenterAdapter;
import com.fenbevex.newsapps.view.newstabs.Tab;
import com.fenbevex.newsapps.view.newstabs.topstories.SegmentedTopStoriesFragment;

/**
 * The top stories tab: the tab's news feed and the configured video feed.
 */
public class SegmentedTopStoriesPresenter implements PresenterAdapter.Presenter {

    private final Tab tab;
    private final String videoUrl;
    private final AnalyticsService analyticsService;

    public SegmentedTopStoriesPresenter(Tab tab, String videoUrl, AnalyticsService analyticsService) {
        this.tab = tab;
        this.videoUrl = videoUrl;
        this.analyticsService = analyticsService;
    }

    @Override
    public String getName() {
        return tab.getName();
    }

    @Override
    public Fragment createFragment() {
        return SegmentedTopStoriesFragment.newInstance(tab.getUrl(), videoUrl);
    }

    @Override
    public void attach(Fragment fragment, BaseNewsTabsEventHook hook) {
        ((SegmentedTopStoriesFragment) fragment).setEventHook(hook);
    }

    @Override
    public void nowInView() {
        analyticsService.logScreen("Top Stories");
    }

    @Override
    public void destroy() {
    }
}
