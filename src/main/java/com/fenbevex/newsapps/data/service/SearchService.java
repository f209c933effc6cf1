package com.fenbevex.newsapps.data.service;

import com.fenbevex.newsapps.model.news.NewsFeed;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface SearchService {

    /**
     * Any feed page or search result, by its full url.
     */
    @GET
    Single<NewsFeed> searchForUrl(@Url String url);
}
