/*
 * Retrofit endpoints that get and post the user's bookmarks on the userhub, each taking a full url
 * and an Authorization header value.
 */
package com.fenbevex.newsapps.data.service;

import com.fenbevex.newsapps.model.BookmarkResult;

import io.reactivex.Single;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface BookmarksService {

    @GET
    Single<BookmarkResult> getBookmarks(
            @Url String url,
            @Header("Authorization") String authToken
    );

    /**
     * The body is sent as given under a JSON content type, so the caller builds the RequestBody.
     */
    @Headers("Content-Type: application/json")
    @POST
    Single<BookmarkResult> postBookmarks(
            @Url String url,
            @Header("Authorization") String authToken,
            @Body RequestBody body
    );
}
