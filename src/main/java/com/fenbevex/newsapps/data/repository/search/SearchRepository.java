package com.fenbevex.newsapps.data.repository.search;

import com.fenbevex.newsapps.model.news.NewsFeed;

import io.reactivex.Single;

import java.util.List;

/**
 * Searches feeds by term within a scope, remembering the last query.
 */
public interface SearchRepository {

    void setScope(String scope);

    void setCacheTime(long millis);

    String lastQuery();

    Single<Response> search(String query);

    /**
     * Searches, or answers from the saved results when the same query comes within the cache time.
     */
    Single<Response> request(String query);

    void clearCache();

    interface Response {

        String query();

        String scope();

        List<NewsFeed> allPages();

        /**
         * True when the pages came from the network, false when read back from the cache.
         */
        boolean isNew();
    }
}
