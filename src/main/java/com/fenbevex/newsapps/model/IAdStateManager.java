package com.fenbevex.newsapps.model;

import io.reactivex.Single;

/**
 * Decides whether ads show, from the owned no-ads subscriptions and the no-ads licence check.
 */
public interface IAdStateManager {

    /**
     * Whether a no-ads subscription is owned, from the purchase cache only.
     */
    boolean hasPurchasedNoAdsSubscription();

    /**
     * The last stored answer, true until one is stored.
     */
    boolean cachedShouldShowAds();

    /**
     * Asks the store for the owned subscriptions and combines them with the stored licence answer.
     */
    Single<Boolean> shouldShowAds();

    /**
     * Like {@link #shouldShowAds()}, but runs the licence check now; a failed check counts as
     * "show ads".
     */
    Single<Boolean> checkShouldShowAds();

    /**
     * Lets go of the store connection.
     */
    void release();
}
