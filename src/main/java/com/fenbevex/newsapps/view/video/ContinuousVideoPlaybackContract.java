/*
 * Defines what the playback presenter hands to its screen: either one state holding the video list
 * and playback settings, or an error.
 */
package com.fenbevex.newsapps.view.video;

import com.fenbevex.newsapps.model.news.NewsItem;

import java.util.List;

public interface ContinuousVideoPlaybackContract {

    interface View {

        /**
         * Receives load failures; other throwables have already been wrapped in an Exception.
         */
        void error(Exception e);

        void renderState(ViewState viewState);

        boolean isLandscape();
    }

    /**
     * What the player shows: the videos, where to start, the ads and looping.
     */
    class ViewState {

        /**
         * The constructor keeps the reference it is given and makes no copy.
         */
        private final List<NewsItem> videos;
        /**
         * Index in videos of the first video to play; the presenter uses 0 when no title matched.
         */
        private final int startingPosition;
        /**
         * Number of videos between ad slots; the playback fragment shows a slot when its count of
         * started videos is a positive multiple of this.
         */
        private final int adCadence;
        private final String baseUrl;
        private final String fullAdUnitID;
        /**
         * Taken from the cached ad state when the presenter built this state; it does not change
         * afterwards.
         */
        private final boolean showingAds;
        private final boolean loopingEnabled;

        public ViewState(List<NewsItem> videos, int startingPosition, int adCadence, String baseUrl,
                         String fullAdUnitID, boolean showingAds, boolean loopingEnabled) {
            this.videos = videos;
            this.startingPosition = startingPosition;
            this.adCadence = adCadence;
            this.baseUrl = baseUrl;
            this.fullAdUnitID = fullAdUnitID;
            this.showingAds = showingAds;
            this.loopingEnabled = loopingEnabled;
        }

        public List<NewsItem> getVideos() {
            return videos;
        }

        public int getStartingPosition() {
            return startingPosition;
        }

        public int getAdCadence() {
            return adCadence;
        }

        public String baseUrl() {
            return baseUrl;
        }

        public String fullAdUnitID() {
            return fullAdUnitID;
        }

        public boolean isShowingAds() {
            return showingAds;
        }

        public boolean isLoopingEnabled() {
            return loopingEnabled;
        }
    }
}
