/*
 * Declares the Retrofit endpoints for the UserHub account API: registration, email and Facebook
 * sign-in, reading and writing app preferences, token refresh and logout. Every method takes the
 * complete request URL through @Url, so the caller assembles each address, and each call yields an
 * RxJava Single that emits one result or an error. Calls that act on an existing session also take
 * the Authorization header value as a plain string, already formatted by the caller.
 */
package com.fenbevex.newsapps.data.service;

import com.fenbevex.newsapps.model.userhub.LogoutResponse;
import com.fenbevex.newsapps.model.userhub.TokenRefreshResponse;
import com.fenbevex.newsapps.model.userhub.UserhubResourcesResponse;
import com.fenbevex.userhub.model.session.UserHubAuthResponse;

import io.reactivex.Single;

import okhttp3.RequestBody;

import okio.BufferedSource;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface UserHubRetrofitService {

    @Headers("Content-Type: application/json")
    @POST
    Single<UserHubAuthResponse> registerUser(
            @Url String url,
            @Body RequestBody body
    );

    @Headers("Content-Type: application/json")
    @POST
    Single<UserHubAuthResponse> loginUser(
            @Url String url,
            @Body RequestBody body
    );

    @Headers("Content-Type: application/json")
    @POST
    Single<UserHubAuthResponse> logFacebookUserIn(
            @Url String url,
            @Body RequestBody body
    );

    @Headers("Content-Type: application/json")
    @POST
    Single<UserhubResourcesResponse> setOrganizations(
            @Url String url,
            @Header("Authorization") String authToken,
            @Body RequestBody body
    );

    @Headers("Content-Type: application/json")
    @POST
    Single<UserhubResourcesResponse> setAutoPlayEnabled(
            @Url String url,
            @Header("Authorization") String authToken,
            @Body RequestBody body
    );

    @GET
    Single<UserhubResourcesResponse> appPreferencesForSession(
            @Url String url,
            @Header("Authorization") String authToken
    );

    /**
     * Same GET as appPreferencesForSession, but the response is declared as a BufferedSource,
     * which leaves reading and parsing the body to the caller.
     */
    @GET
    Single<BufferedSource> bufferedAppPreferencesForSession(
            @Url String url,
            @Header("Authorization") String authToken
    );

    /**
     * Refresh and logout are plain GET requests with no body, identified only by the URL and the
     * Authorization header.
     */
    @GET
    @Headers("Content-Type: application/json")
    Single<TokenRefreshResponse> refreshTokenForUser(
            @Url String url,
            @Header("Authorization") String authToken
    );

    @GET
    @Headers("Content-Type: application/json")
    Single<LogoutResponse> logOutUser(
            @Url String url,
            @Header("Authorization") String authToken
    );

}
