/*
 * Plays news videos, either a list from a named source or one wrapped news item, chosen by intent
 * extras that the companion factory functions build. onCreate reads those extras and passes them
 * to the injected presenter, which answers through renderState. The first state that carries
 * videos creates the player fragment, attaches it at once and gives it ad settings, the video list
 * and the start index; the loaded flag keeps this setup to once per activity instance. Orientation
 * controls fullscreen: landscape hides the action bar and system UI and portrait shows them,
 * checked on creation, on configuration change and when focus returns.
 */
package com.fenbevex.newsapps.view.video

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import butterknife.BindView
import butterknife.ButterKnife

import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.model.news.NewsItem
import com.fenbevex.newsapps.view.base.BaseActivity

import java.util.Collections

import javax.inject.Inject

import org.parceler.Parcels

/**
 * An activity that hosts the continuous video player. It goes fullscreen in landscape and
 * updates the toolbar title whenever the player switches to another video.
 */

class ContinuousVideoPlaybackActivity : BaseActivity(), ContinuousVideoPlaybackContract.View {


    /**
     * Set by injectionForSubclass through its injected setter; every use goes through a safe call,
     * so a null presenter skips the call instead of throwing.
     */
    @set:Inject
    var presenter: ContinuousPlaybackPresenter? = null

    // Bound views
    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar
    @BindView(R.id.content_container)
    lateinit var contentContainer: FrameLayout


    /**
     * Written to and read from the instance-state bundle under CURRENT_POSITION, with 0 when the
     * key is absent.
     */
    private var currentPosition: Int = 0
    /**
     * Becomes true once the fragment is attached, so later renderState calls neither rebuild the
     * player nor take the empty-list exit.
     */
    private var loaded = false
    /**
     * State holding variables.
     */
    private var currentState: ContinuousVideoPlaybackContract.ViewState? = null

    override fun injectionForSubclass() {
        // Injects the presenter from the dependency component.
        diComponent.inject(this)
    }

    // region Intent data
    private val singleItem: NewsItem?
        get() {
            // Reverses the Parcels.wrap done in playVideoFromSourceAtPosition; the result is null
            // when there is no intent or no VIDEO_ITEM extra.
            val wrapped = if (intent != null) intent.getParcelableExtra<Parcelable>(VIDEO_ITEM) else null
            return if (wrapped != null) Parcels.unwrap<NewsItem>(wrapped) else null
        }

    private val playbackStyle: String
        get() = if (intent != null) intent.getStringExtra(PLAYBACK_STYLE) else CONTINUOUS_PLAYBACK
    private val videoSource: String
        get() = if (intent != null) intent.getStringExtra(VIDEO_SOURCE) else ""

    private val startingTitle: String
        get() = if (intent != null) intent.getStringExtra(STARTING_TITLE) else ""

    /**
     * Finds the player by the same tag that renderState uses when it replaces the container.
     */
    private val continuousVideoPlaybackFragment: ContinuousVideoPlaybackFragment2?
        get() = supportFragmentManager.findFragmentByTag(VIDEO_FRAGMENT_TAG) as ContinuousVideoPlaybackFragment2?
    // endregion

    // region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.continuous_video_layout)
        title = ""
        ButterKnife.bind(this)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // Sets fullscreen for the starting orientation before any video is shown.
        updateForConfiguration(resources.configuration)

        // Gives the presenter this view before the setters below, so it has a target for
        // renderState.
        presenter?.setView(this)
        // Only single-item launches carry VIDEO_ITEM, and the style match ignores case.
        if (playbackStyle.equals(SINGLE_ITEM_PLAYBACK, ignoreCase = true)) {
            val singleItem = singleItem
            presenter?.setSingleNewsItem(singleItem)
        }
        presenter?.setStartingTitle(startingTitle)
        presenter?.setVideoSource(videoSource)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Pauses playback through the presenter whenever the activity leaves the foreground.
        presenter?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored before super so the value is in the bundle the framework keeps.
        outState.putInt(CURRENT_POSITION, currentPosition)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        currentPosition = savedInstanceState.getInt(CURRENT_POSITION, 0)
        super.onRestoreInstanceState(savedInstanceState)
    }
    // endregion

    // region Layout/Orientation
    public override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // System bars can come back while the window lacks focus, so hiding them again when focus
        // returns keeps landscape fullscreen.
        if (hasFocus && isLandscape) {
            hideSystemUI()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateForConfiguration(newConfig)
    }

    private fun updateForConfiguration(newConfig: Configuration) {
        // The choice comes from isLandscape, which reads the current resources configuration;
        // newConfig is not consulted.
        if (isLandscape) {
            goFullscreen()
        } else {
            exitFullscreen()
        }
    }

    private fun goFullscreen() {
        supportActionBar?.hide()
        hideSystemUI()
    }

    private fun exitFullscreen() {
        supportActionBar?.show()
        showSystemUI()
    }
    // endregion

    override fun error(e: Exception) {

    }

    /**
     * Missing state fields fall back to defaults: no videos gives an empty list, then start 0, ad
     * cadence 2, blank ad URLs, ads shown and looping off. For example, a state with four videos
     * and null startingPosition and adCadence starts the player at index 0 with AdInfo(2, ...).
     */
    override fun renderState(viewState: ContinuousVideoPlaybackContract.ViewState) {
        currentState = viewState
        val videos = currentState?.videos ?: Collections.emptyList<NewsItem>()
        val startingPosition = if (currentState?.startingPosition != null) currentState!!.startingPosition else 0
        val adCadence = if (currentState?.adCadence != null) currentState!!.adCadence else 2
        val adBaseUrl: String = currentState?.baseUrl() ?: ""
        val adUnitIdUrl: String = currentState?.fullAdUnitID() ?: ""
        val adShowing = if (currentState?.isShowingAds != null) currentState!!.isShowingAds else true
        val adInfo = ContinuousVideoPlaybackFragment2.AdInfo(adCadence, adBaseUrl, adUnitIdUrl, adShowing)
        val isLooping = if (currentState?.isLoopingEnabled != null) currentState!!.isLoopingEnabled else false
        // set up the player fragment once, as soon as there are videos to play
        if(!loaded && videos.size > 0){
            val continuousVideoPlaybackFragment = ContinuousVideoPlaybackFragment2.create()
            continuousVideoPlaybackFragment.setLoopingEnabled(isLooping)
            continuousVideoPlaybackFragment.addListener(object : ContinuousVideoPlaybackFragment2.Listener {
                override fun videoPlay() {

                }

                override fun adPlay() {

                }

                override fun videoPause() {

                }

                override fun adPause() {

                }

                override fun videoResume() {

                }

                override fun adResume() {

                }

                override fun videoEnded() {

                }

                override fun adEnded() {

                }

                override fun finishedAllVideos() {

                }

                // Only this callback acts: the toolbar title follows whichever video the player
                // moves to.
                override fun switchedToVideo(video: NewsItem) {
                    val newTitle = video.title
                    toolbar?.title = newTitle
                }

                override fun videoStopped() {

                }

                override fun error() {

                }

            })
            // commitNow attaches the fragment synchronously, so the setters below reach a fragment
            // that is already in the container.
            val transaction = supportFragmentManager.beginTransaction()

            transaction.replace(contentContainer.id, continuousVideoPlaybackFragment, VIDEO_FRAGMENT_TAG)
            transaction.commitNow()
            // Ad info, then the video list, then the start position are handed over after the
            // commit.
            continuousVideoPlaybackFragment.setAdInfo(adInfo)
            continuousVideoPlaybackFragment.setAllVideos(videos)
            continuousVideoPlaybackFragment.setStartingPosition(startingPosition)
            loaded = true
        }else if (!loaded) {
            Toast.makeText(this,"There was a problem opening the requested videos...", Toast.LENGTH_SHORT).show()
            finish()
        }

    }

    /**
     * Also used by the focus and fullscreen checks in this activity.
     */
    override fun isLandscape(): Boolean {
        return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }


    companion object {

        /**
         * Tag used both to add the player and to look it up later.
         */
        private val VIDEO_FRAGMENT_TAG = "current_video_fragment"

        private val CURRENT_POSITION = "current_position"
        /**
         * Intent extra keys shared by the factory functions and the getters above.
         */
        private val VIDEO_SOURCE = "video_source"
        private val STARTING_TITLE = "starting_title"
        private val PLAYBACK_STYLE = "playback_style"
        private val VIDEO_ITEM = "video_item"
        val SINGLE_VIDEO_PLAYBACK = "single_video_playback"
        val CONTINUOUS_PLAYBACK = "continuous_playback"
        /**
         * Used both as the playback style and as the VIDEO_SOURCE value for single-item launches.
         */
        val SINGLE_ITEM_PLAYBACK = "single_item"

        /**
         * Continuous launch: only source, title and style are set, so there is no VIDEO_ITEM
         * extra.
         */
        fun playVideosFromSourceAtPosition(context: Context, source: String,
                                           startingTitle: String): Intent {
            return intentFromSource(context, source, startingTitle, CONTINUOUS_PLAYBACK)
        }

        /**
         * Single-item launch: wraps the item with Parceler, takes the title from the item and
         * marks both style and source as SINGLE_ITEM_PLAYBACK.
         */
        fun playVideoFromSourceAtPosition(context: Context, item: NewsItem): Intent {
            val intent = Intent(context, ContinuousVideoPlaybackActivity::class.java)
            val parcelable = Parcels.wrap(item)
            intent.putExtra(VIDEO_ITEM, parcelable)
            intent.putExtra(PLAYBACK_STYLE, SINGLE_ITEM_PLAYBACK)
            intent.putExtra(STARTING_TITLE, item.title)
            intent.putExtra(VIDEO_SOURCE, SINGLE_ITEM_PLAYBACK)
            return intent
        }

        /**
         * Common builder for list launches, with the style passed in by the caller.
         */
        private fun intentFromSource(context: Context, source: String, startingTitle: String,
                                     playbackStyle: String): Intent {
            val intent = Intent(context, ContinuousVideoPlaybackActivity::class.java)
            intent.putExtra(VIDEO_SOURCE, source)
            intent.putExtra(STARTING_TITLE, startingTitle)
            intent.putExtra(PLAYBACK_STYLE, playbackStyle)
            return intent
        }
    }
}
