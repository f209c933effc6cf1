/*
 * Builds the article's lead-media view from a NewsItem that createFeaturedAssetFragment wraps into
 * the arguments. onCreateView takes the first child item: a video goes into the VideoView, which
 * is kept in videoView, and anything else hides the video and loads an image with Glide. The host
 * drives playback through becameVisible. videoView is set only in the video case, so
 * becameVisible, isPlayingVideo and requestPlayerFocus do nothing for photos.
 */
package com.fenbevex.newsapps.view.article

import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.VideoView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.fenbevex.newsapps.NewsApplication
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.model.news.NewsItem
import org.parceler.Parcels

/**
 * The article's lead media: its first video, played while the page is in view when autoplay
 * allows, else its photo.
 */
class FeaturedAssetFragment : Fragment() {

    private var videoView: VideoView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.featured_asset_fragment, container, false)
        val item: NewsItem? = arguments?.getParcelable<android.os.Parcelable>(ITEM)?.let { Parcels.unwrap<NewsItem>(it) }
        val lead = item?.newsItems?.firstOrNull()
        val image = root.findViewById<ImageView>(R.id.asset_image)
        val video = root.findViewById<VideoView>(R.id.asset_video)
        // Only an itemType equal to "video" takes this branch; a null item or empty child list
        // falls to the photo branch.
        if (lead != null && lead.itemType == "video") {
            image.visibility = View.GONE
            // The stream url wins; the link is used only when there is none.
            video.setVideoURI(Uri.parse(lead.streamUrl ?: lead.link))
            videoView = video
        } else {
            video.visibility = View.GONE
            // Falls back from the lead's image to the article's own; with neither, the image view
            // stays empty.
            val url = lead?.imageUrl ?: item?.imageUrl
            if (url != null) {
                Glide.with(image).load(url).into(image)
            }
        }
        return root
    }

    fun becameVisible(visible: Boolean) {
        val video = videoView ?: return
        // Settings and network are re-read on every call, so a visible page on mobile data with
        // off-Wi-Fi autoplay disabled pauses.
        if (visible && autoplayAllowed()) video.start() else video.pause()
    }

    fun isPlayingVideo(): Boolean = videoView?.isPlaying == true

    fun requestPlayerFocus() {
        videoView?.requestFocus()
    }

    private fun autoplayAllowed(): Boolean {
        val settings = (requireContext().applicationContext as NewsApplication).diComponent.autoplaySettings()
        val connectivity = requireContext().getSystemService(ConnectivityManager::class.java)
        // No active network counts as not on Wi-Fi.
        val onWifi = connectivity.activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI
        return settings.enabled() && (onWifi || settings.enabledOffWifi())
    }

    companion object {
        private const val ITEM = "item"

        fun createFeaturedAssetFragment(item: NewsItem?): FeaturedAssetFragment {
            val fragment = FeaturedAssetFragment()
            fragment.arguments = Bundle().apply { putParcelable(ITEM, Parcels.wrap(item)) }
            return fragment
        }
    }
}
