/*
 * Shows one feed at a time in a pull-to-refresh list, switched by a two-tab bar between a news
 * feed and a video feed whose URLs come from the fragment arguments. The selected tab's position
 * picks a NewsSegments value. load then passes the matching feed name and URL to loadFeed. The
 * item, video, share and map callbacks forward to hook together with the current segment, so the
 * receiver knows which feed the tap came from. The closings and ratings callbacks forward without
 * it.
 */
package com.fenbevex.newsapps.view.newstabs.topstories;

import android.os.Bundle;
import android.view.View;

import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.model.news.NewsItem;
import com.fenbevex.newsapps.model.news.SchoolClosingsItemCreator;
import com.fenbevex.newsapps.view.newsfragment.NewsFeedPullToRefreshFragment;
import com.fenbevex.newsapps.view.newsfragment.newsadapter.NewsViewItem;
import com.fenbevex.newsapps.view.newsfragment.newsadapter.VideoStoryItem;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;

/**
 * The top stories tab: the news list and the video list, with the settings and rewards buttons.
 */
public class SegmentedTopStoriesFragment extends NewsFeedPullToRefreshFragment {

    /**
     * Argument keys: newInstance stores both URLs under them, and load reads back the one for the
     * current segment.
     */
    private static final String NEWS_URL = "news_url";
    private static final String VIDEO_URL = "video_url";

    /**
     * Starts on NEWS, the same feed the first tab names, so the first load shows news before any
     * tab is tapped.
     */
    private NewsSegments segment = NewsSegments.NEWS;

    /**
     * Puts both feed URLs in the arguments Bundle rather than in fields, so load can still read
     * them after the system recreates the fragment.
     */
    public static SegmentedTopStoriesFragment newInstance(String newsUrl, String videoUrl) {
        SegmentedTopStoriesFragment fragment = new SegmentedTopStoriesFragment();
        Bundle args = new Bundle();
        args.putString(NEWS_URL, newsUrl);
        args.putString(VIDEO_URL, videoUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.segmented_top_stories;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TabLayout segments = view.findViewById(R.id.segments);
        // Tab positions are used as indexes into NewsSegments.values(), so adding, removing or
        // reordering tabs changes which segment each tab selects.
        segments.addTab(segments.newTab().setText("News"));
        segments.addTab(segments.newTab().setText("Video"));
        segments.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                segment = NewsSegments.values()[tab.getPosition()];
                // Selecting another tab switches the segment and reloads the list with fresh set
                // to false.
                load(false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the tab that is already selected scrolls to the top instead of
                // reloading.
                scrollToTop();
            }
        });
        view.findViewById(R.id.top_stories_settings_button).setOnClickListener(button -> hook.openSettings(this));
        view.findViewById(R.id.top_stories_rewards_button).setOnClickListener(button -> hook.openRewards(this));
        super.onViewCreated(view, savedInstanceState);
    }

    public void scrollToTop() {
        scrollToPosition(0);
    }

    @Override
    protected void load(boolean fresh) {
        // Picks the feed name and URL key from the segment: NEWS gives "news" with NEWS_URL, and
        // any other segment gives "video" with VIDEO_URL.
        boolean news = segment == NewsSegments.NEWS;
        loadFeed(news ? "news" : "video", getArguments().getString(news ? NEWS_URL : VIDEO_URL), fresh);
    }

    @Override
    protected void itemClicked(View view, NewsItem item, boolean image) {
        // Checked in order: an image tap wins regardless of item type; otherwise an item type of
        // "live-video", compared ignoring case, goes to the live card handler; anything else is a
        // plain card tap.
        if (image) {
            hook.imageClicked(this, segment, view, new NewsViewItem<>(item));
        } else if ("live-video".equalsIgnoreCase(item.getItemType())) {
            // Unlike the other hook calls, this one takes the segment as its last argument.
            hook.liveCardClicked(this, new NewsViewItem<>(item), segment);
        } else {
            hook.cardClicked(this, segment, view, new NewsViewItem<>(item));
        }
    }

    @Override
    protected void videoClicked(View view, NewsItem item) {
        // Video taps wrap the item as a VideoStoryItem rather than a NewsViewItem.
        hook.playButtonClicked(this, segment, view, new VideoStoryItem(item));
    }

    @Override
    protected void shareClicked(NewsItem item) {
        hook.shareClicked(this, segment, new NewsViewItem<>(item));
    }

    @Override
    protected void mapClicked(LatLng latLng) {
        hook.radarClicked(this, segment, latLng);
    }

    @Override
    protected void closingsClicked(View view, NewsItem item) {
        // Converts the item into closings data; this call and ratingsClosed do not carry the
        // segment.
        hook.openClosings(this, SchoolClosingsItemCreator.Factory.toClosings(item));
    }

    @Override
    protected void ratingsClosed(String state) {
        hook.closedRatingsCard(this, state);
    }
}
