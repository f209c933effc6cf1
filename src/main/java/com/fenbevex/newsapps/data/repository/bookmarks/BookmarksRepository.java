package com.fenbevex.newsapps.data.repository.bookmarks;

import com.fenbevex.newsapps.model.news.NewsFeed;

import io.reactivex.Single;

import java.util.Set;

/**
 * The user's bookmarked links, kept on the userhub and stored locally.
 */
public interface BookmarksRepository {

    Single<NewsFeed> bookMarksAsItemFeed(String layout);

    Single<Set<String>> getLatestBookmarks();

    Single<Set<String>> setBookmarkHidden(String bookmarkUrl, boolean hidden);

    Single<Set<String>> getSavedBookmarks();

    Single<Set<String>> clearBookmarks();
}
