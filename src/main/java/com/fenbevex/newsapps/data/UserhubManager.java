/*
 * Implements the account facade by passing each call to the UserhubService and keeping the current
 * session as two preference keys, a uref and a token. getCurrentSession rebuilds a session from
 * those keys whenever it is called; updateSession writes them after a token refresh, and logout
 * erases them. A static instance, set by DiComponent, gives other code the shared manager.
 */
package com.fenbevex.newsapps.data;

import android.content.SharedPreferences;

import com.fenbevex.newsapps.data.service.UserhubService;
import com.fenbevex.newsapps.model.closings.Organization;
import com.fenbevex.newsapps.model.userhub.LogoutResponse;
import com.fenbevex.newsapps.model.userhub.TokenRefreshResponse;
import com.fenbevex.newsapps.model.userhub.UserhubResourcesResponse;
import com.fenbevex.newsapps.model.userhub.UserhubSession;

import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;

import java.util.Set;

/**
 * {@link IUserhubManager} over {@link UserhubService}. The session is kept in preferences; only
 * {@link #updateSession} stores one, so a login counts once its preferences are synced.
 */
public class UserhubManager implements IUserhubManager {

    private static final String UREF = "userhub_uref";
    private static final String TOKEN = "userhub_token";

    /**
     * Null until DiComponent calls set.
     */
    private static IUserhubManager instance;

    private final UserhubService service;
    private final SharedPreferences sharedPreferences;

    public UserhubManager(UserhubService service, SharedPreferences sharedPreferences) {
        this.service = service;
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * The app-wide manager, filled by the DI component.
     */
    public static IUserhubManager get() {
        return instance;
    }

    public static void set(IUserhubManager manager) {
        instance = manager;
    }

    @Override
    public UserhubSession getCurrentSession() {
        // The uref decides the signed-in state: a missing uref gives null even if a token is
        // stored, while a stored uref with no token gives a session whose token is null.
        String uref = sharedPreferences.getString(UREF, null);
        return uref != null ? new UserhubSession(uref, sharedPreferences.getString(TOKEN, null)) : null;
    }

    @Override
    public Single<UserhubResourcesResponse> fetchAppPreferencesForSession(UserhubSession session) {
        return service.appPreferencesForSession(session);
    }

    @Override
    public Single<UserhubResourcesResponse> putOrganizations(UserhubSession session, Set<Organization> organizations) {
        return service.putOrganizations(session, organizations);
    }

    @Override
    public Single<UserhubSession> updateSession(final UserhubSession session) {
        // Keeps the old session's uref and takes only the new token from the refresh answer; the
        // write sits inside map, so it runs only when the refresh succeeds, and a failed refresh
        // leaves the stored session unchanged.
        return service.refreshTokenForSession(session).map(new Function<TokenRefreshResponse, UserhubSession>() {
            @Override
            public UserhubSession apply(TokenRefreshResponse response) throws Exception {
                UserhubSession updated = new UserhubSession(session.getUref(), response.getToken());
                sharedPreferences.edit()
                        .putString(UREF, updated.getUref())
                        .putString(TOKEN, updated.getToken())
                        .apply();
                return updated;
            }
        });
    }

    @Override
    public Single<UserhubSession> login(String email, String password) {
        // Returns the service's session without storing it, so getCurrentSession does not return
        // it until updateSession stores a session for it.
        return service.logUserIn(email, password);
    }

    @Override
    public Single<UserhubSession> register(String email, String password) {
        return service.registerUser(email, password);
    }

    @Override
    public Single<LogoutResponse> logout() {
        // The session is read when logout() is called, not when the Single is subscribed;
        // doFinally clears both keys after success, error or disposal, so the user is signed out
        // on the device even if the server call fails.
        return service.logOutUser(getCurrentSession()).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                sharedPreferences.edit().remove(UREF).remove(TOKEN).apply();
            }
        });
    }
}
