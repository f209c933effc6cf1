/*
 * Implements the UserHub account operations by building each endpoint URL from the configured
 * host, the app id and the session's uref, then calling UserHubRetrofitService. The constructor
 * fixes the host and app id, and every request method afterwards only reads them, filling the
 * {uref} and {app_id} path templates by plain string replacement and sending the session token as
 * "Token " followed by the token. The three sign-in methods post JSON credentials and turn the
 * auth reply into a UserhubSession or a typed error, while the other methods pass the server
 * response through unchanged. Most chains run the network call on the io scheduler and deliver the
 * result on the Android main thread.
 */
package com.fenbevex.newsapps.data.service;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenbevex.newsapps.model.closings.Organization;
import com.fenbevex.newsapps.model.configuration.Userhub;
import com.fenbevex.newsapps.model.userhub.LogoutResponse;
import com.fenbevex.newsapps.model.userhub.TokenRefreshResponse;
import com.fenbevex.newsapps.model.userhub.UserhubResourcesResponse;
import com.fenbevex.newsapps.model.userhub.UserhubSession;
import com.fenbevex.userhub.model.exceptions.AlreadyExistingUserException;
import com.fenbevex.userhub.model.exceptions.NoUserFoundException;
import com.fenbevex.userhub.model.session.UserHubAuthResponse;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSource;

import org.json.JSONObject;

import retrofit2.Retrofit;

public class UserhubServiceImpl implements UserhubService {

    private final String CONTENT_TYPE = "application/json";
    /**
     * Paths are relative to baseUrl and have no leading slash, because the constructor makes
     * baseUrl end in one; placeholders in braces are filled with String.replace before the URL is
     * parsed.
     */
    private final String LOGIN_PATH = "userhub/api/v2/user/login/";
    private final String REGISTER_PATH = "userhub/api/v2/user/register/";
    private final String FACEBOOK_LOGIN_PATH = "userhub/api/v2/user/facebook/";
    /**
     * Preferences are read from this v3 path but written to the v2 prefs path below, so reads and
     * writes go to different URLs.
     */
    private final String APP_PREF_PATH = "userhub/api/v3/user/{uref}/app/{app_id}/";
    private final String APP_POST_PREF_PATH = "userhub/api/v2/user/{uref}/app/{app_id}/prefs/";
    private final String REFRESH_TOKEN_PATH = "userhub/api/v2/user/{uref}/refresh-token/";
    private final String LOGOUT_PATH = "userhub/api/v2/user/{uref}/logout/";

    /**
     * Built once from the Retrofit instance; because every request passes an absolute URL, the
     * host used comes from baseUrl.
     */
    private UserHubRetrofitService service;
    private String appId;
    private String baseUrl;

    public UserhubServiceImpl(Retrofit retrofit, Userhub userhubConfig) {
        appId = userhubConfig.getAppId();
        baseUrl = userhubConfig.getHostV2();
        // Ensures baseUrl + path always has exactly one slash between host and path; for example a
        // host ending in ".com" becomes ".com/", and the login URL then ends in
        // ".com/userhub/api/v2/user/login/". A null host is left unchanged.
        if (baseUrl != null && !baseUrl.endsWith("/")) {
            baseUrl += "/";
        }

        service = retrofit.create(UserHubRetrofitService.class);
    }

    /**
     * Posts email, password and app id as a single JSON object and maps the reply to a session.
     * The URL and body are built immediately, but the request itself only goes out once the
     * returned Single is subscribed.
     */
    @Override
    public Single<UserhubSession> registerUser(String email, String password) {
        final Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        params.put("app_id", appId);

        HttpUrl url = HttpUrl.parse(baseUrl + REGISTER_PATH);
        // The JSON object carries the three keys email, password and app_id; their order in the
        // output is not fixed, because the source is a HashMap.
        JSONObject json = new JSONObject(params);
        RequestBody body = RequestBody.create(MediaType.parse(CONTENT_TYPE), json.toString());

        return service.registerUser(url.toString(), body)
                .flatMap(new Function<UserHubAuthResponse, Single<UserHubAuthResponse>>() {
                    @Override
                    public Single<UserHubAuthResponse> apply(UserHubAuthResponse userHubAuthResponse) throws Exception {

                        Single<UserHubAuthResponse> authResponse = Single.just(userHubAuthResponse);

                        boolean isAuthenticated = userHubAuthResponse.isAuthenticated();
                        int errorCode = userHubAuthResponse.getCode();

                        // The code is checked before the authenticated flag, so a reply with code
                        // 401 becomes AlreadyExistingUserException even when isAuthenticated is
                        // false. Any other unauthenticated reply becomes NoUserFoundException, and
                        // only an authenticated reply with a code other than 401 reaches the map
                        // below.
                        if (errorCode == 401) {
                            authResponse = Single.error(new AlreadyExistingUserException());
                        } else if (!isAuthenticated) {
                            authResponse = Single.error(new NoUserFoundException());
                        }

                        return authResponse;
                    }
                })
                .map(new Function<UserHubAuthResponse, UserhubSession>() {
                    @Override
                    public UserhubSession apply(UserHubAuthResponse userHubAuthResponse) throws Exception {
                        // Only uref and token are kept in the session; every later call needs
                        // both, the uref to fill URL paths and the token for the Authorization
                        // header.
                        String uref = userHubAuthResponse.getUref();
                        String token = userHubAuthResponse.getToken();
                        return new UserhubSession(uref, token);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Follows the same flow as registerUser against the login path, including the same mapping of
     * a 401 code to AlreadyExistingUserException and of an unauthenticated reply to
     * NoUserFoundException.
     */
    @Override
    public Single<UserhubSession> logUserIn(String email, String password) {
        final Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        params.put("app_id", appId);

        HttpUrl url = HttpUrl.parse(baseUrl + LOGIN_PATH);
        JSONObject json = new JSONObject(params);
        RequestBody body = RequestBody.create(MediaType.parse(CONTENT_TYPE), json.toString());

        return service.loginUser(url.toString(), body)
                .flatMap(new Function<UserHubAuthResponse, Single<UserHubAuthResponse>>() {
                    @Override
                    public Single<UserHubAuthResponse> apply(UserHubAuthResponse userHubAuthResponse) throws Exception {

                        Single<UserHubAuthResponse> authResponse = Single.just(userHubAuthResponse);

                        boolean isAuthenticated = userHubAuthResponse.isAuthenticated();
                        int errorCode = userHubAuthResponse.getCode();

                        if (errorCode == 401) {
                            authResponse = Single.error(new AlreadyExistingUserException());
                        } else if (!isAuthenticated) {
                            authResponse = Single.error(new NoUserFoundException());
                        }

                        return authResponse;
                    }
                })
                .map(new Function<UserHubAuthResponse, UserhubSession>() {
                    @Override
                    public UserhubSession apply(UserHubAuthResponse userHubAuthResponse) throws Exception {
                        String uref = userHubAuthResponse.getUref();
                        String token = userHubAuthResponse.getToken();
                        return new UserhubSession(uref, token);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the Facebook access token and user id instead of a password, then applies the same
     * error mapping and session construction as the email sign-in methods.
     */
    @Override
    public Single<UserhubSession> logFacebookUserIn(String email, String accessToken, String userID) {
        final Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("access_token", accessToken);
        params.put("user_id", userID);
        params.put("app_id", appId);

        HttpUrl url = HttpUrl.parse(baseUrl + FACEBOOK_LOGIN_PATH);
        JSONObject json = new JSONObject(params);
        RequestBody body = RequestBody.create(MediaType.parse(CONTENT_TYPE), json.toString());

        return service.logFacebookUserIn(url.toString(), body)
                .flatMap(new Function<UserHubAuthResponse, Single<UserHubAuthResponse>>() {
                    @Override
                    public Single<UserHubAuthResponse> apply(UserHubAuthResponse userHubAuthResponse) throws Exception {

                        Single<UserHubAuthResponse> authResponse = Single.just(userHubAuthResponse);

                        boolean isAuthenticated = userHubAuthResponse.isAuthenticated();
                        int errorCode = userHubAuthResponse.getCode();

                        if (errorCode == 401) {
                            authResponse = Single.error(new AlreadyExistingUserException());
                        } else if (!isAuthenticated) {
                            authResponse = Single.error(new NoUserFoundException());
                        }

                        return authResponse;
                    }
                })
                .map(new Function<UserHubAuthResponse, UserhubSession>() {
                    @Override
                    public UserhubSession apply(UserHubAuthResponse userHubAuthResponse) throws Exception {
                        String uref = userHubAuthResponse.getUref();
                        String token = userHubAuthResponse.getToken();
                        return new UserhubSession(uref, token);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A null session does not throw here; it returns a Single that fails with NullPointerException
     * when subscribed. Otherwise the GET is built from the session's uref and token.
     */
    @Override
    public Single<UserhubResourcesResponse> appPreferencesForSession(UserhubSession session) {
        Single<UserhubResourcesResponse> observable = Single.error(new NullPointerException("session cannot be null"));
        return session != null ? preferenceObservableForSession(session) : observable;
    }

    /**
     * Fills the v3 preference template; for example, uref "u1" and app id "a1" give baseUrl +
     * "userhub/api/v3/user/u1/app/a1/".
     */
    private String preferenceUrlForSession(UserhubSession session) {
        String path = APP_PREF_PATH
                .replace("{uref}", session.getUref())
                .replace("{app_id}", appId);
        HttpUrl url = HttpUrl.parse(baseUrl + path);
        return url.toString();
    }

    /**
     * A null token still yields the header value "Token ", so the request is sent with an empty
     * credential rather than failing locally.
     */
    private String tokenForSession(UserhubSession session) {
        String token = session.getToken() != null ? session.getToken() : "";
        return "Token " + token;
    }

    private Single<UserhubResourcesResponse> preferenceObservableForSession(UserhubSession session) {
        String token = tokenForSession(session);
        String url = preferenceUrlForSession(session);
        return service
                .appPreferencesForSession(url, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * This chain has no observeOn, unlike the other request chains, so the subscriber receives and
     * reads the BufferedSource on an io thread.
     */
    private Single<BufferedSource> bufferedPreferenceObservableForSession(UserhubSession session) {
        String token = tokenForSession(session);
        String url = preferenceUrlForSession(session);
        return service
                .bufferedAppPreferencesForSession(url, token)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Single<BufferedSource> bufferedAppPreferencesForSession(UserhubSession session) {
        Single<BufferedSource> observable = Single.error(new NullPointerException("session cannot be null"));
        return session != null ? bufferedPreferenceObservableForSession(session) : observable;
    }

    @Override
    public Single<TokenRefreshResponse> refreshTokenForSession(UserhubSession session) {
        Single<TokenRefreshResponse> observable = Single.error(new NullPointerException("session cannot be null"));
        return session != null ? refreshTokenObservable(session) : observable;
    }

    /**
     * Builds the refresh URL inline, using an empty uref when the session has none, and formats
     * the token the same way as tokenForSession.
     */
    private Single<TokenRefreshResponse> refreshTokenObservable(UserhubSession session) {
        String path = REFRESH_TOKEN_PATH.replace("{uref}", session.getUref() != null ? session.getUref() : "");
        HttpUrl url = HttpUrl.parse(baseUrl + path);
        String token = "Token " + (session.getToken() != null ? session.getToken() : "");

        return service
                .refreshTokenForUser(url.toString(), token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A null session, or a session with null fields, is replaced by empty strings, so this method
     * does not fail on them; the URL is built with HttpUrl.Builder instead of string
     * concatenation.
     */
    @Override
    public Single<LogoutResponse> logOutUser(UserhubSession session) {
        String uref = session != null && session.getUref() != null ? session.getUref() : "";
        String path = LOGOUT_PATH.replace("{uref}", uref);
        // the path holds several segments, so its slashes must stay unencoded
        HttpUrl url = HttpUrl.parse(baseUrl)
                .newBuilder()
                .addPathSegments(path)
                .build();
        String token = "Token " + (session != null && session.getToken() != null ? session.getToken() : "");
        return service
                .logOutUser(url.toString(), token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts either {"autoPlay":true} or {"autoPlay":false} to the v2 prefs path for this app and
     * returns the server's resource reply unchanged.
     */
    @Override
    public Single<UserhubResourcesResponse> setAutoplayEnabled(UserhubSession session, boolean autoPlay) {
        String uref = session.getUref() != null ? session.getUref() : "";
        String path = APP_POST_PREF_PATH
                .replace("{uref}", uref)
                .replace("{app_id}", appId);
        String url = HttpUrl.parse(baseUrl + path).toString();
        String token = "Token " + (session != null && session.getToken() != null ? session.getToken() : "");

        Map<String, Object> params = new HashMap<>();
        // The map holds Object values, so JSONObject writes the flag as a JSON boolean rather than
        // a string.
        params.put("autoPlay", autoPlay);

        RequestBody body = RequestBody.create(
                MediaType.parse(CONTENT_TYPE),
                new JSONObject(params).toString()
        );
        return service
                .setAutoPlayEnabled(url, token, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Writes to the same prefs endpoint as setAutoplayEnabled, but puts the data under a
     * "closings" object instead of a top-level flag.
     */
    @Override
    public Single<UserhubResourcesResponse> putOrganizations(UserhubSession session, Set<Organization> organizations) {
        String path = APP_POST_PREF_PATH
                .replace("{uref}", session.getUref() != null ? session.getUref() : "")
                .replace("{app_id}", appId);
        String url = HttpUrl.parse(baseUrl + path).toString();
        String token = "Token " + (session != null && session.getToken() != null ? session.getToken() : "");
        // The TypeToken gives Gson the full Set<Organization> type, so each element is serialised
        // as an Organization; the result is a JSON array, for example "[]" for an empty set.
        String orgsPayload = new Gson().toJson(organizations, new TypeToken<Set<Organization>>() {
        }.getType());
        // Only the format string is scanned for %s, so any percent sign inside the organization
        // JSON is inserted verbatim; an empty set gives {"closings" : { "organizations" : [] } }.
        String payloadFormat = "{\"closings\" : { \"organizations\" : %s } }";
        String payload = String.format(payloadFormat, orgsPayload);

        RequestBody body = RequestBody.create(
                MediaType.parse(CONTENT_TYPE),
                payload
        );

        return service
                .setOrganizations(url, token, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
