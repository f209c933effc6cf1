/*
 * Checks the station's no-ads licences against the configured no-ads URL and caches the answer in
 * preferences. checkNoAdsConstant sends a GET with the station's call letters, and its map step
 * copies the show-ads flag and the licence list into two preference keys before passing the
 * response on. shouldShowAds and isInsider read only those keys, so they reflect the last
 * successful check and never touch the network.
 */
package com.fenbevex.newsapps;

import android.content.SharedPreferences;

import com.fenbevex.newsapps.model.NoAdsResponse;
import com.fenbevex.newsapps.model.configuration.Configuration;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The station's no-ads licence check. The last answer is stored; until one is, ads show.
 */
public class NoAdsManager {

    private static final String SHOW_ADS = "no_ads_show_ads";
    private static final String LICENSES = "no_ads_licenses";

    private static NoAdsManager instance;

    private final NoAdsService service;
    private final Configuration configuration;
    private final SharedPreferences sharedPreferences;

    interface NoAdsService {
        @GET
        Single<NoAdsResponse> check(@Url String url, @Query("call_letters") String callLetters);
    }

    public NoAdsManager(Retrofit retrofit, Configuration configuration, SharedPreferences sharedPreferences) {
        this.service = retrofit.create(NoAdsService.class);
        this.configuration = configuration;
        this.sharedPreferences = sharedPreferences;
    }

    public static NoAdsManager get() {
        return instance;
    }

    public static void set(NoAdsManager noAdsManager) {
        instance = noAdsManager;
    }

    /**
     * The stored answer of the last licence check.
     */
    public boolean shouldShowAds() {
        return sharedPreferences.getBoolean(SHOW_ADS, true);
    }

    /**
     * Whether the last licence check granted the "insider" licence.
     */
    public boolean isInsider() {
        // The empty default set makes this false before any check; the match is exact and
        // case-sensitive.
        return sharedPreferences.getStringSet(LICENSES, new HashSet<String>()).contains("insider");
    }

    /**
     * Asks the licence server for this station's licences and stores the answer.
     */
    public Single<NoAdsResponse> checkNoAdsConstant() {
        final String callLetters = configuration.getCallLetters();
        // The Single is cold: nothing is sent or stored until it is subscribed, and subscribeOn
        // moves both the request and the preference write onto the io scheduler.
        return service.check(configuration.getUrls().getNoAds(), callLetters)
                .map(new Function<NoAdsResponse, NoAdsResponse>() {
                    @Override
                    public NoAdsResponse apply(NoAdsResponse response) throws Exception {
                        response.setCallLetters(callLetters);
                        List<String> licenses = response.getLicenses();
                        // Duplicate licences collapse in the set; both keys go through one editor,
                        // so they are applied together.
                        sharedPreferences.edit()
                                .putBoolean(SHOW_ADS, response.shouldShowAds())
                                .putStringSet(LICENSES, new HashSet<>(licenses))
                                .apply();
                        return response;
                    }
                })
                .subscribeOn(Schedulers.io());
    }
}
