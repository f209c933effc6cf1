/*
 * Reports which in-app products and subscriptions the user owns by wrapping the anjlab
 * BillingProcessor, returning RxJava Singles or a plain list. The constructor creates and
 * initializes the processor. Each query re-creates it if the field is null. The two Single methods
 * ask Google for owned purchases before listing them, while cachedSubs lists what the processor
 * already holds. The object registers itself as the billing handler, but its callbacks do nothing.
 */
package com.fenbevex.newsapps.data.repository;

import android.content.Context;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.Callable;

public class BillingProcessorPurchaseRepository implements InAppPurchaseRepository, BillingProcessor.IBillingHandler {

    private Context context;
    private BillingProcessor billingProcessor;

    public BillingProcessorPurchaseRepository(Context context) {
        this.context = context;
        init();
    }


    @Override
    public Single<List<String>> ownedProducts() {
        // The callable runs on subscription, not when this method is called, and no scheduler is
        // set here, so the Google refresh runs on whatever scheduler the caller subscribes on.
        return Single.fromCallable(new Callable<List<String>>() {

            @Override
            public List<String> call() throws Exception {
                if (billingProcessor == null) {
                    init();
                }

                // Reloading from Google first makes the list reflect the store rather than only
                // the library's local record.
                billingProcessor.loadOwnedPurchasesFromGoogle();

                return billingProcessor.listOwnedProducts();
            }
        });
    }

    @Override
    public Single<List<String>> ownedSubscriptions() {
        return Single.fromCallable(new Callable<List<String>>() {

            @Override
            public List<String> call() throws Exception {
                if (billingProcessor == null) {
                    init();
                }

                billingProcessor.loadOwnedPurchasesFromGoogle();
                return billingProcessor.listOwnedSubscriptions();
            }
        });
    }

    @Override
    public List<String> cachedSubs() {
        if (billingProcessor == null) {
            init();
        }

        // No reload happens here, so the result is whatever the processor last recorded.
        return billingProcessor.listOwnedSubscriptions();
    }

    @Override
    public void onProductPurchased(String s, TransactionDetails transactionDetails) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int i, Throwable throwable) {

    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void init() {
        // The handler passed is this object, so billing callbacks arrive in the empty methods
        // above.
        billingProcessor = BillingProcessor.newBillingProcessor(context, null, this);
        billingProcessor.initialize();
    }

    @Override
    public void release() {
        billingProcessor.release();
    }
}
