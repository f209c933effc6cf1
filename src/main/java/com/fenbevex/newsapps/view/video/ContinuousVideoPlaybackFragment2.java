/*
 * Plays a list of videos in one VideoView, moving on at each completion and telling every listener
 * about switches, plays, ends and ads. Callers set listeners, videos, ad info and looping first,
 * then the starting position. Playback starts then if the fragment is resumed, otherwise at the
 * next resume if nothing has played yet. position holds the current index (-1 before a start), and
 * played counts the videos started, which decides when the ad slot shows.
 */
package com.fenbevex.newsapps.view.video;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.model.news.NewsItem;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays videos one after another. While ads show, an ad slot comes up with every adCadence-th
 * video; at the end it starts over when looping.
 */
public class ContinuousVideoPlaybackFragment2 extends Fragment {

    public interface Listener {
        void videoPlay();

        void adPlay();

        void videoPause();

        void adPause();

        void videoResume();

        void adResume();

        void videoEnded();

        void adEnded();

        void finishedAllVideos();

        void switchedToVideo(NewsItem video);

        void videoStopped();

        void error();
    }

    /**
     * Settings for the ad slot: the cadence in videos, the content URL sent with each ad request,
     * the ad unit id and whether ads show at all.
     */
    public static class AdInfo {

        private final int cadence;
        private final String baseUrl;
        private final String adUnitId;
        private final boolean showing;

        public AdInfo(int cadence, String baseUrl, String adUnitId, boolean showing) {
            this.cadence = cadence;
            this.baseUrl = baseUrl;
            this.adUnitId = adUnitId;
            this.showing = showing;
        }
    }

    private final List<Listener> listeners = new ArrayList<>();
    private List<NewsItem> videos = new ArrayList<>();
    private AdInfo adInfo;
    private boolean loopingEnabled;
    /**
     * -1 means no starting position has been set, so onResume does not start playback.
     */
    private int position = -1;
    /**
     * Counts every start, including repeats after looping; nothing here resets it, so the ad
     * pattern carries on across loops.
     */
    private int played;
    private VideoView videoView;
    private FrameLayout adContainer;

    public static ContinuousVideoPlaybackFragment2 create() {
        return new ContinuousVideoPlaybackFragment2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.continuous_video_fragment, container, false);
        videoView = root.findViewById(R.id.video_view);
        adContainer = root.findViewById(R.id.ad_container);
        // Listeners hear videoEnded before next runs, so they see one video end before the switch
        // to the next.
        videoView.setOnCompletionListener(player -> {
            for (Listener listener : listeners) {
                listener.videoEnded();
            }
            next();
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts only when a position was set while not resumed and nothing has played yet; later
        // resumes do not restart the current video.
        if (position >= 0 && played == 0) {
            play(position);
        }
    }

    public void setLoopingEnabled(boolean loopingEnabled) {
        this.loopingEnabled = loopingEnabled;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setAllVideos(List<NewsItem> videos) {
        this.videos = videos;
    }

    /**
     * Starts playing at the position, once the player is in front.
     */
    public void setStartingPosition(int position) {
        this.position = position;
        // Called while resumed, this jumps to the given index at once, even in the middle of a
        // video.
        if (isResumed()) {
            play(position);
        }
    }

    private void next() {
        // With 3 videos at position 2, playback goes back to 0 when looping is on; otherwise
        // listeners hear finishedAllVideos and playback stops.
        if (position + 1 < videos.size()) {
            play(position + 1);
        } else if (loopingEnabled) {
            play(0);
        } else {
            for (Listener listener : listeners) {
                listener.finishedAllVideos();
            }
        }
    }

    private void play(int position) {
        this.position = position;
        // position must lie within videos; with an empty list, even index 0 throws
        // IndexOutOfBoundsException.
        NewsItem video = videos.get(position);
        // The check reads played before the increment. With a cadence of 3, the slot shows before
        // the 4th, 7th and 10th starts (played 3, 6, 9) and never before the first. A cadence of 0
        // while ads show throws ArithmeticException once a second video starts.
        showAdSlot(adInfo != null && adInfo.showing && played > 0 && played % adInfo.cadence == 0);
        played++;
        // Uses the stream URL, or the item's link when the stream URL is null.
        videoView.setVideoURI(Uri.parse(video.getStreamUrl() != null ? video.getStreamUrl() : video.getLink()));
        videoView.start();
        // Each listener, in the order added, gets switchedToVideo and then videoPlay.
        for (Listener listener : listeners) {
            listener.switchedToVideo(video);
            listener.videoPlay();
        }
    }

    private void showAdSlot(boolean show) {
        // The slot is emptied at every play, so the previous ad view is dropped when the next
        // video starts.
        adContainer.removeAllViews();
        adContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            // A new ad view is built each time the slot shows: a medium rectangle, with the base
            // URL as the request's content URL. Listeners hear adPlay when the request is made,
            // not when the ad loads.
            PublisherAdView ad = new PublisherAdView(getContext());
            ad.setAdSizes(AdSize.MEDIUM_RECTANGLE);
            ad.setAdUnitId(adInfo.adUnitId);
            adContainer.addView(ad);
            ad.loadAd(new PublisherAdRequest.Builder().setContentUrl(adInfo.baseUrl).build());
            for (Listener listener : listeners) {
                listener.adPlay();
            }
        }
    }
}
