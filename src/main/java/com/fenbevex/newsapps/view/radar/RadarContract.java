/*
 * Contract for the radar screen: its view renders an immutable ViewState that holds whether to
 * show an ad and which ad unit to use.
 */
package com.fenbevex.newsapps.view.radar;

public interface RadarContract {

    interface View {
        void render(ViewState viewState);
    }

    /**
     * Whether the radar screen shows its ad, and the ad unit.
     */
    class ViewState {

        /**
         * Final and set only in the constructor, so a state never changes after it is built.
         */
        private final boolean shouldShowAds;
        private final String adUnitId;

        public ViewState(boolean shouldShowAds, String adUnitId) {
            this.shouldShowAds = shouldShowAds;
            this.adUnitId = adUnitId;
        }

        public boolean shouldShowAds() {
            return shouldShowAds;
        }

        public String adUnitId() {
            return adUnitId;
        }
    }
}
