/*
 * Supplies the sections tab's page, built from the tab's configured address, and routes the page's
 * events to the main screen's hook. The base class logs the "Sections" screen when the page comes
 * into view.
 */
package com.fenbevex.newsapps.view.newsfragment.presenters;

import androidx.fragment.app.Fragment;

import com.fenbevex.newsapps.data.service.AnalyticsService;
import com.fenbevex.newsapps.view.newstabs.BaseNewsTabsEventHook;
import com.fenbevex.newsapps.view.newstabs.Tab;
import com.fenbevex.newsapps.view.newstabs.sections.SectionsFeedFragment;

/**
 * The sections tab: the tab's feed of sections.
 */
public class SectionsPresenter extends TabPresenter {

    public SectionsPresenter(Tab tab, AnalyticsService analyticsService) {
        super(tab, "Sections", analyticsService);
    }

    @Override
    public Fragment createFragment() {
        return SectionsFeedFragment.newInstance(tab.getUrl());
    }

    /**
     * Expects the fragment that createFragment returned; any other type fails the cast.
     */
    @Override
    public void attach(Fragment fragment, BaseNewsTabsEventHook hook) {
        ((SectionsFeedFragment) fragment).setEventHook(hook);
    }
}
