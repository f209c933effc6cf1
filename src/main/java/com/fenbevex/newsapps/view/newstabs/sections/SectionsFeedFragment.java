/*
 * Shows a section feed whose URL comes from the fragment arguments. Taps on items, videos and
 * closings all go to the hook's section route, while share and radar go directly to the activity.
 */
package com.fenbevex.newsapps.view.newstabs.sections;

import android.os.Bundle;
import android.view.View;

import com.fenbevex.newsapps.model.news.NewsFeed;
import com.fenbevex.newsapps.model.news.NewsItem;
import com.fenbevex.newsapps.view.base.BaseActivity;
import com.fenbevex.newsapps.view.newsfragment.NewsFeedPullToRefreshFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;

/**
 * The sections tab: every tap opens the item through the main screen's section route.
 */
public class SectionsFeedFragment extends NewsFeedPullToRefreshFragment {

    private static final String URL = "url";

    /**
     * Storing the URL in the arguments keeps it when the system recreates the fragment.
     */
    public static SectionsFeedFragment newInstance(String url) {
        SectionsFeedFragment fragment = new SectionsFeedFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void load(boolean fresh) {
        // getArguments holds the URL only for instances created through newInstance.
        loadFeed("sections", getArguments().getString(URL), fresh);
    }

    @Override
    protected void itemClicked(View view, NewsItem item, boolean image) {
        hook.sectionItemClicked(view, item);
    }

    @Override
    protected void videoClicked(View view, NewsItem item) {
        hook.sectionItemClicked(view, item);
    }

    /**
     * Wraps the item in a one-item feed and shares position 0 of that feed.
     */
    @Override
    protected void shareClicked(NewsItem item) {
        ((BaseActivity) requireActivity()).shareItemAtPosition(new NewsFeed().feedWithItems(Collections.singletonList(item)), 0);
    }

    @Override
    protected void mapClicked(LatLng latLng) {
        ((BaseActivity) requireActivity()).openRadarAtLatLng(latLng);
    }

    @Override
    protected void closingsClicked(View view, NewsItem item) {
        hook.sectionItemClicked(view, item);
    }

    /**
     * Closing the ratings card here reports nothing to the hook.
     */
    @Override
    protected void ratingsClosed(String state) {
    }
}
