package com.fenbevex.newsapps.view.newsfragment.presenters;

import com.fenbevex.newsapps.data.service.AnalyticsService;
import com.fenbevex.newsapps.view.newstabs.PresenterAdapter;
import com.fenbevex.newsapps.view.newstabs.Tab;

/**
 * A configured tab whose page logs its screen when it comes into view and holds no work to stop.
 */
abstract class TabPresenter implements PresenterAdapter.Presenter {

    protected final Tab tab;
    private final String screenName;
    private final AnalyticsService analyticsService;

    TabPresenter(Tab tab, String screenName, AnalyticsService analyticsService) {
        this.tab = tab;
        this.screenName = screenName;
        this.analyticsService = analyticsService;
    }

    @Override
    public String getName() {
        return tab.getName();
    }

    @Override
    public void nowInView() {
        analyticsService.logScreen(screenName);
    }

    @Override
    public void destroy() {
    }
}
