/*
 * Decides whether ads should be shown by combining the subscriptions the user owns with a remote
 * no-ads answer, and stores the latest decision in SharedPreferences. Both reactive checks start
 * from the owned-subscription list, reduce it and the no-ads input to one boolean in the private
 * shouldShowAds overloads, then write that boolean under one preference key. cachedShouldShowAds
 * reads that key back without any network call, and hasPurchasedNoAdsSubscription checks the
 * repository's cached subscriptions synchronously. The private overloads and containsSku test for
 * the same four no-ads SKUs.
 */
package com.fenbevex.newsapps.model;

import android.content.SharedPreferences;

import com.fenbevex.newsapps.NoAdsManager;
import com.fenbevex.newsapps.data.repository.InAppPurchaseRepository;
import com.fenbevex.newsapps.model.inapppurchase.SKUs;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link IAdStateManager} implementation that uses {@link NoAdsManager} for retrieving ads states.
 */
public class AdStateManagerImpl implements IAdStateManager {
    private NoAdsManager noAdsManager;
    private InAppPurchaseRepository inAppPurchaseRepository;
    /**
     * Preference key shared by the writers in shouldShowAds and checkShouldShowAds and the reader
     * in cachedShouldShowAds.
     */
    private final String LATEST_SHOW_ADS_VALUE = "latest_show_ads_value";
    private SharedPreferences sharedPreferences;
    private SKUs skUs;

    public AdStateManagerImpl(SharedPreferences sharedPreferences, NoAdsManager noAdsManager,
                              InAppPurchaseRepository inAppPurchaseRepository, SKUs skUs) {
        this.noAdsManager = noAdsManager;
        this.inAppPurchaseRepository = inAppPurchaseRepository;
        this.skUs = skUs;
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public boolean hasPurchasedNoAdsSubscription() {
        // Answers from the repository's cached subscription list, so it never waits on a purchase
        // query.
        return containsSku();
    }

    @Override
    public boolean cachedShouldShowAds() {
        // Defaults to true, so ads are shown until one of the checks has stored a result.
        return sharedPreferences.getBoolean(LATEST_SHOW_ADS_VALUE, true);
    }

    @Override
    public Single<Boolean> shouldShowAds() {
        return inAppPurchaseRepository.ownedSubscriptions()
                .map(new Function<List<String>, Boolean>() {
                    @Override
                    public Boolean apply(List<String> strings) throws Exception {
                        // The no-ads flag and the owned SKUs both have to allow ads: owning any
                        // no-ads SKU gives false whatever the manager says.
                        return shouldShowAds(noAdsManager.shouldShowAds(), strings);
                    }
                })
                .doAfterSuccess(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // doAfterSuccess writes the preference only after the value reaches the
                        // subscriber, and only on success, so an error leaves the previous cached
                        // value in place.
                        sharedPreferences.edit().putBoolean(LATEST_SHOW_ADS_VALUE, aBoolean).apply();
                    }
                });
    }

    private final boolean shouldShowAds(
            final NoAdsResponse response,
            final List<String> statuses) {
        // Reduces the server response to a flag, which is then gated by the owned SKUs.
        return shouldShowAds(response.shouldShowAds(), statuses);
    }

    private final boolean shouldShowAds(final boolean shouldShowAds, final List<String> statuses) {
        // For example, with shouldShowAds true and statuses holding the yearly no-ads SKU,
        // doesNotHasNoAds is false and the method returns false. With an empty list it returns
        // shouldShowAds unchanged.
        final boolean doesNotHasNoAds = !(statuses.contains(skUs.getMonthlyNoAds())
                || statuses.contains(skUs.getYearlyNoAds())
                || statuses.contains(skUs.getNewMonthlyNoAds())
                || statuses.contains(skUs.getNewYearlyNoAds()));

        return shouldShowAds && doesNotHasNoAds;
    }

    private final boolean containsSku() {
        // Synchronous read of the repository's cache. It checks the same four SKUs as the overload
        // above.
        List<String> strings = inAppPurchaseRepository.cachedSubs();
        return strings.contains(skUs.getMonthlyNoAds()) || strings.contains(skUs.getYearlyNoAds()) ||
                strings.contains(skUs.getNewMonthlyNoAds()) || strings.contains(skUs.getNewYearlyNoAds());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Single<Boolean> checkShouldShowAds() {
        // An error from ownedSubscriptions is not caught here, so it reaches the subscriber and
        // nothing is cached.
        return inAppPurchaseRepository.ownedSubscriptions()
                .flatMap(new Function<List<String>, Single<Boolean>>() {
                    @Override
                    public Single<Boolean> apply(List<String> strings) throws Exception {
                        return noAdsManager.checkNoAdsConstant()
                                .onErrorResumeNext(new Function<Throwable, Single<? extends NoAdsResponse>>() {
                                    @Override
                                    public Single<? extends NoAdsResponse> apply(Throwable throwable) throws Exception {
                                        // Create a response with success equals false.
                                        NoAdsResponse noAdsResponse = new NoAdsResponse();
                                        // With an empty license list, NoAdsResponse.shouldShowAds
                                        // returns true. A failed no-ads check therefore falls back
                                        // to showing ads unless a no-ads SKU is owned.
                                        noAdsResponse.setSuccess(false);
                                        noAdsResponse.setLicenses(new ArrayList<String>());

                                        return Single.just(noAdsResponse);
                                    }
                                })
                                .flatMap(new Function<NoAdsResponse, Single<Boolean>>() {
                                    @Override
                                    public Single<Boolean> apply(NoAdsResponse response) throws Exception {
                                        // The owned SKUs from the outer flatMap are captured here,
                                        // so the remote answer and the subscriptions are combined
                                        // in one step.
                                        return Single.just(shouldShowAds(response, strings));
                                    }
                                });
                    }
                })
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) throws Exception {
                        // Unlike shouldShowAds, the value is cached inside map, before it is
                        // emitted downstream.
                        sharedPreferences.edit().putBoolean(LATEST_SHOW_ADS_VALUE, aBoolean).apply();
                        return aBoolean;
                    }
                });
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void release() {
        // Only the repository is released. The manager and preferences are left untouched.
        inAppPurchaseRepository.release();
    }

}
