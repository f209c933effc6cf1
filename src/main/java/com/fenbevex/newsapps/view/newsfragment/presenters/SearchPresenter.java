package com.fenbevex.newsapps.view.newsfragment.presenters;

import androidx.fragment.app.Fragment;

import com.fenbevex.newsapps.data.service.AnalyticsService;
import com.fenbevex.newsapps.view.newstabs.BaseNewsTabsEventHook;
import com.fenbevex.newsapps.view.newstabs.PresenterAdapter;
import com.fenbevex.newsapps.view.newstabs.search.SearchFragment;

/**
 * The search tab.
 */
public class SearchPresenter implements PresenterAdapter.Presenter {

    private final AnalyticsService analyticsService;

    public SearchPresenter(AnalyticsService analyticsService) {
        this.analyticsService = analyticsService;
    }

    @Override
    public String getName() {
        return "search";
    }

    @Override
    public Fragment createFragment() {
        return new SearchFragment();
    }

    @Override
    public void attach(Fragment fragment, BaseNewsTabsEventHook hook) {
        ((SearchFragment) fragment).setEventHook(hook);
    }

    @Override
    public void nowInView() {
        analyticsService.logScreen("Search");
    }

    @Override
    public void destroy() {
    }
}
