package com.fenbevex.newsapps.data.service;

import com.fenbevex.newsapps.model.closings.Organization;
import com.fenbevex.newsapps.model.userhub.LogoutResponse;
import com.fenbevex.newsapps.model.userhub.TokenRefreshResponse;
import com.fenbevex.newsapps.model.userhub.UserhubResourcesResponse;
import com.fenbevex.newsapps.model.userhub.UserhubSession;

import io.reactivex.Single;

import java.util.Set;

import okio.BufferedSource;

/**
 * The three login calls emit a UserhubSession built from the returned uref and token. The
 * session-based calls address the user by the session's uref.
 */
public interface UserhubService {
    Single<UserhubSession> registerUser(String email, String password);
    Single<UserhubSession> logUserIn(String email, String password);
    Single<UserhubSession> logFacebookUserIn(String email, String accessToken, String userID);
    Single<UserhubResourcesResponse> appPreferencesForSession(UserhubSession session);
    /**
     * Same request as appPreferencesForSession, emitting the raw body instead of a parsed
     * response.
     */
    Single<BufferedSource> bufferedAppPreferencesForSession(UserhubSession session);
    Single<TokenRefreshResponse> refreshTokenForSession(UserhubSession session);
    Single<LogoutResponse> logOutUser(UserhubSession session);

    /**
     * Applies the autoplay setting to UserHub API for given session
     * @param session UserhubSession
     * @param autoPlay boolean indicating whether autoplay is turned on or off
     */
    Single<UserhubResourcesResponse> setAutoplayEnabled(UserhubSession session, boolean autoPlay);

    /**
     * Posts the given organizations as the closings preference of the given session.
     * @param session session to apply the organizations to
     * @param organizations organizations to store
     * @return Single emitting the UserhubResourcesResponse
     */
    Single<UserhubResourcesResponse> putOrganizations(UserhubSession session, Set<Organization> organizations);

}
