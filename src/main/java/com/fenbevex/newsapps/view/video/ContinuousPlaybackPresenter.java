/*
 * Builds the player's state once. If a single item was set, that item is the list. Otherwise the
 * list is the video and live-video items across all pages that pagesOfSource returns for the
 * source, in page order. The start index is the last video whose title equals startingTitle, or 0
 * if none match. The view, single item and starting title must be set before setVideoSource, which
 * loads at most once per presenter; pause disposes the load, and no later call can start another.
 */
package com.fenbevex.newsapps.view.video;

import com.fenbevex.newsapps.model.IAdStateManager;
import com.fenbevex.newsapps.model.configuration.Configuration;
import com.fenbevex.newsapps.model.configuration.ContinuousPlay;
import com.fenbevex.newsapps.model.news.NewsFeed;
import com.fenbevex.newsapps.model.news.NewsItem;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Finds the videos to play: the single item, or the videos of a source's loaded pages, starting at
 * the given title. The player is told once.
 */
public class ContinuousPlaybackPresenter {

    private final Function<String, Single<List<NewsFeed>>> pagesOfSource;
    private final Configuration configuration;
    private final IAdStateManager adStateManager;
    private ContinuousVideoPlaybackContract.View view;
    private NewsItem singleItem;
    private String startingTitle;
    private Disposable loading;

    public ContinuousPlaybackPresenter(Function<String, Single<List<NewsFeed>>> pagesOfSource,
                                       Configuration configuration, IAdStateManager adStateManager) {
        this.pagesOfSource = pagesOfSource;
        this.configuration = configuration;
        this.adStateManager = adStateManager;
    }

    public void setView(ContinuousVideoPlaybackContract.View view) {
        this.view = view;
    }

    public void setSingleNewsItem(NewsItem item) {
        this.singleItem = item;
    }

    public void setStartingTitle(String startingTitle) {
        this.startingTitle = startingTitle;
    }

    /**
     * Loads the videos once.
     */
    public void setVideoSource(String source) {
        // The field stays set after pause, so any later call returns here, whatever source it
        // passes.
        if (loading != null) {
            return;
        }
        // No schedulers are applied, so pagesOfSource decides the thread on which render and the
        // view's renderState run.
        Single<List<NewsItem>> videos = singleItem != null ? Single.just(Collections.singletonList(singleItem))
                : Single.just(source).flatMap(pagesOfSource).map(this::videosOf);
        // Throwables that are not Exceptions, such as an Error, are wrapped, so the view always
        // receives an Exception.
        loading = videos.subscribe(this::render, error -> view.error(error instanceof Exception
                ? (Exception) error : new Exception(error)));
    }

    private List<NewsItem> videosOf(List<NewsFeed> feeds) {
        List<NewsItem> videos = new ArrayList<>();
        for (NewsFeed feed : feeds) {
            for (NewsItem item : feed.getNewsItems()) {
                // Types compare case-insensitively, so VIDEO and Live-Video both qualify; a null
                // type matches neither.
                if ("video".equalsIgnoreCase(item.getItemType()) || "live-video".equalsIgnoreCase(item.getItemType())) {
                    videos.add(item);
                }
            }
        }
        return videos;
    }

    private void render(List<NewsItem> videos) {
        int start = 0;
        // The loop does not stop at the first match: with titles A, B, A and startingTitle A,
        // start becomes 2. A null startingTitle never matches.
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getTitle() != null && videos.get(i).getTitle().equals(startingTitle)) {
                start = i;
            }
        }
        ContinuousPlay play = configuration.getVideo().getContinuousPlay();
        // The ad unit is the full id with the suffix video joined directly. The ad flag is the
        // cached value, not a fresh lookup.
        view.renderState(new ContinuousVideoPlaybackContract.ViewState(videos, start, play.getAdCadence(),
                configuration.getUrls().getBaseUrl(), configuration.getFullAdUnitId() + "video",
                adStateManager.cachedShouldShowAds(), play.isLooping()));
    }

    public void pause() {
        if (loading != null) {
            loading.dispose();
        }
    }
}
