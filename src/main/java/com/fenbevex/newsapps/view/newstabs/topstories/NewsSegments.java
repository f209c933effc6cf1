package com.fenbevex.newsapps.view.newstabs.topstories;

/**
 * The two lists of the top stories tab.
 */
public enum NewsSegments {
    NEWS,
    VIDEOS
}
