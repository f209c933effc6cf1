/*
 * Collects the callbacks the main screen's tab pages raise, so that one hook object can be
 * attached to each page. The top stories and search callbacks are overloaded on the fragment type,
 * and most carry the segment or search scope the tap came from. Sections taps report only the view
 * and the news item. Weather and settings events arrive through the two listener interfaces this
 * class implements.
 */
package com.fenbevex.newsapps.view.newstabs;

import android.view.View;

import com.fenbevex.newsapps.model.closings.ClosingItem;
import com.fenbevex.newsapps.model.news.NewsItem;
import com.fenbevex.newsapps.view.newsfragment.newsadapter.NewsViewItem;
import com.fenbevex.newsapps.view.newsfragment.newsadapter.VideoStoryItem;
import com.fenbevex.newsapps.view.newstabs.search.SearchFragment;
import com.fenbevex.newsapps.view.newstabs.topstories.NewsSegments;
import com.fenbevex.newsapps.view.newstabs.topstories.SegmentedTopStoriesFragment;
import com.fenbevex.newsapps.view.newstabs.weather.WeatherFeedFragment;
import com.fenbevex.newsapps.view.settings.SettingsFragment;
import com.google.android.gms.maps.model.LatLng;

/**
 * Where the main screen's tab pages send what the user does: top stories, search, sections,
 * weather and settings.
 */
public abstract class BaseNewsTabsEventHook implements WeatherFeedFragment.EventListener, SettingsFragment.EventListener {

    /**
     * item is the tapped view, and newsViewItem wraps the story, whose NewsItem getItem returns.
     */
    public abstract void cardClicked(SegmentedTopStoriesFragment fragment, NewsSegments segment, View item,
                                     NewsViewItem<?, ?> newsViewItem);

    public abstract void imageClicked(SegmentedTopStoriesFragment fragment, NewsSegments segment, View item,
                                      NewsViewItem<?, ?> newsViewItem);

    public abstract void shareClicked(SegmentedTopStoriesFragment fragment, NewsSegments segment,
                                      NewsViewItem<?, ?> newsViewItem);

    /**
     * Radar taps carry the map point as a LatLng rather than a story.
     */
    public abstract void radarClicked(SegmentedTopStoriesFragment fragment, NewsSegments segment, LatLng latLng);

    /**
     * Play taps arrive as a VideoStoryItem, a NewsViewItem subclass, so its NewsItem is reachable
     * through getItem.
     */
    public abstract void playButtonClicked(SegmentedTopStoriesFragment fragment, NewsSegments segment, View item,
                                           VideoStoryItem videoStory);

    public abstract void openSettings(SegmentedTopStoriesFragment fragment);

    public abstract void openRewards(SegmentedTopStoriesFragment fragment);

    public abstract void closedRatingsCard(SegmentedTopStoriesFragment fragment, String text);

    public abstract void openClosings(SegmentedTopStoriesFragment fragment, ClosingItem closingItem);

    /**
     * Here the item comes before the segment, the reverse of the other top stories callbacks.
     */
    public abstract void liveCardClicked(SegmentedTopStoriesFragment fragment, NewsViewItem<?, ?> newsViewItem,
                                         NewsSegments segments);

    public abstract void cardClicked(SearchFragment fragment, SearchFragment.Scopes scope, View item,
                                     NewsViewItem<?, ?> newsViewItem);

    public abstract void imageClicked(SearchFragment fragment, SearchFragment.Scopes scope, View item,
                                      NewsViewItem<?, ?> newsViewItem);

    public abstract void shareClicked(SearchFragment fragment, SearchFragment.Scopes scopes,
                                      NewsViewItem<?, ?> newsViewItem);

    /**
     * Unlike the top stories version, search radar taps carry no scope.
     */
    public abstract void radarClicked(SearchFragment fragment, LatLng latLng);

    public abstract void playButtonClicked(SearchFragment fragment, SearchFragment.Scopes scopes, View item,
                                           VideoStoryItem videoStoryItem);

    public abstract void closedRatingsCard(SearchFragment fragment, SearchFragment.Scopes scopes, String text);

    /**
     * Sections taps take no fragment or segment, only the tapped view and its NewsItem, already
     * unwrapped.
     */
    public abstract void sectionItemClicked(View item, NewsItem newsItem);
}
