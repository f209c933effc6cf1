/*
 * Turns the ad state into a radar view state. create renders once from the cached value. resume
 * subscribes to the live value on the io scheduler and renders on the main thread each time it
 * emits, and pause disposes that subscription. setView must come before create and before any
 * emission, because render uses the view directly.
 */
package com.fenbevex.newsapps.view.radar;

import com.fenbevex.newsapps.model.IAdStateManager;
import com.fenbevex.newsapps.model.configuration.Configuration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Decides the radar screen's ad: shown unless no-ads is owned, with the radar ad unit.
 */
public class WSIRadarPresenter {

    private final IAdStateManager adStateManager;
    private final Configuration configuration;
    private RadarContract.View view;
    private Disposable adState;

    public WSIRadarPresenter(IAdStateManager adStateManager, Configuration configuration) {
        this.adStateManager = adStateManager;
        this.configuration = configuration;
    }

    public void setView(RadarContract.View view) {
        this.view = view;
    }

    public void create() {
        render(adStateManager.cachedShouldShowAds());
    }

    public void resume() {
        adState = adStateManager.shouldShowAds()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::render, Throwable::printStackTrace);
    }

    public void pause() {
        if (adState != null) {
            adState.dispose();
        }
    }

    private void render(boolean showAds) {
        // The ad unit is the configured full id with the suffix radar joined directly, with no
        // separator added.
        view.render(new RadarContract.ViewState(showAds, configuration.getFullAdUnitId() + "radar"));
    }
}
