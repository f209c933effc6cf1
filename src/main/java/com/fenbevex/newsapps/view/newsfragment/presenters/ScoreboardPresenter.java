package com.fenbevex.newsapps.view.newsfragment.presenters;

import androidx.fragment.app.Fragment;

import com.fenbevex.newsapps.data.service.AnalyticsService;
import com.fenbevex.newsapps.view.ScoreboardFragment;
import com.fenbevex.newsapps.view.newstabs.BaseNewsTabsEventHook;
import com.fenbevex.newsapps.view.newstabs.Tab;

/**
 * The scoreboard tab: its page holds the scoreboard's address, which a tap opens in a web screen.
 */
public class ScoreboardPresenter extends TabPresenter {

    public ScoreboardPresenter(Tab tab, AnalyticsService analyticsService) {
        super(tab, "Scoreboard", analyticsService);
    }

    @Override
    public Fragment createFragment() {
        return ScoreboardFragment.newInstance(tab.getUrl());
    }

    @Override
    public void attach(Fragment fragment, BaseNewsTabsEventHook hook) {
    }
}
