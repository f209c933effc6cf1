package com.fenbevex.newsapps.data;

import com.fenbevex.newsapps.model.closings.Organization;
import com.fenbevex.newsapps.model.userhub.LogoutResponse;
import com.fenbevex.newsapps.model.userhub.UserhubResourcesResponse;
import com.fenbevex.newsapps.model.userhub.UserhubSession;

import io.reactivex.Single;

import java.util.Set;

/**
 * The account facade: the current session, login, registration and the user's preferences.
 * Every Single emits on the main thread.
 */
public interface IUserhubManager {

    /**
     * The stored session, or null when signed out.
     */
    UserhubSession getCurrentSession();

    Single<UserhubResourcesResponse> fetchAppPreferencesForSession(UserhubSession session);

    Single<UserhubResourcesResponse> putOrganizations(UserhubSession session, Set<Organization> organizations);

    /**
     * Refreshes the session's token and stores the refreshed session as the current one.
     */
    Single<UserhubSession> updateSession(UserhubSession session);

    Single<UserhubSession> login(String email, String password);

    Single<UserhubSession> register(String email, String password);

    /**
     * Logs the current session out and forgets it.
     */
    Single<LogoutResponse> logout();
}
