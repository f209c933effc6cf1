package com.fenbevex.newsapps.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashSet;
import java.util.Set;

/**
 * The userhub's reply to a bookmarks request: the user's whole set of bookmarked links.
 */
public class BookmarkResult {

    @Expose
    @SerializedName("bookmarks")
    private Set<String> bookmarks;

    public Set<String> getBookmarkLinkSet() {
        return bookmarks != null ? bookmarks : new HashSet<String>();
    }
}
