/*
 * Supplies the search tab's page to the tab adapter and routes that page's events to the main
 * screen's hook. The base class gives the tab's name and logs the "Search" screen when the page
 * comes into view.
 */
package com.fenbevex.newsapps.view.newsfragment.presenters;

import androidx.fragment.app.Fragment;

import com.fenbevex.newsapps.data.service.AnalyticsService;
import com.fenbevex.newsapps.view.newstabs.BaseNewsTabsEventHook;
import com.fenbevex.newsapps.view.newstabs.Tab;
import com.fenbevex.newsapps.view.newstabs.search.SearchFragment;

/**
 * The search tab.
 */
public class SearchPresenter extends TabPresenter {

    public SearchPresenter(Tab tab, AnalyticsService analyticsService) {
        super(tab, "Search", analyticsService);
    }

    @Override
    public Fragment createFragment() {
        return new SearchFragment();
    }

    /**
     * The fragment must be the SearchFragment that createFragment made, or the cast throws
     * ClassCastException.
     */
    @Override
    public void attach(Fragment fragment, BaseNewsTabsEventHook hook) {
        ((SearchFragment) fragment).setEventHook(hook);
    }
}
