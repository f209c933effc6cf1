package com.fenbevex.newsapps.data.repository;

import io.reactivex.Single;

import java.util.List;

/**
 * The product and subscription ids the user owns on Google Play.
 */
public interface InAppPurchaseRepository {

    /**
     * The owned products, refreshed from the store.
     */
    Single<List<String>> ownedProducts();

    /**
     * The owned subscriptions, refreshed from the store.
     */
    Single<List<String>> ownedSubscriptions();

    /**
     * The owned subscriptions as last loaded, without asking the store.
     */
    List<String> cachedSubs();

    void init();

    void release();
}
