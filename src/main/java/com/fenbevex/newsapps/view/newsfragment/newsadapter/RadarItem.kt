/*
 * Shows a news-list card holding a weather map centred on the latest location from the
 * LocationRepository. Each getViewHolder call builds a new WSIMapView from string resources and
 * records it in mapViews, so the item's onLowMemory and onDestroy reach every one of them. It then
 * hands that view to a ViewHolder, which binds its container with ButterKnife, adds the map view
 * to it and calls onCreate once. bindView starts and resumes the map and unbindView pauses and
 * stops it. Once the map is ready, gestures are turned off, both map types are set to normal,
 * clicks are forwarded to mapClickListener and the camera is moved to the latest location.
 */
package com.fenbevex.newsapps.view.newsfragment.newsadapter

import android.view.View
import android.widget.RelativeLayout

import butterknife.BindView
import butterknife.ButterKnife

import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.data.repository.weather.LocationRepository
import com.fenbevex.newsapps.model.news.NewsItem
import com.fenbevex.newsapps.model.weather.WeatherLocation
import com.fenbevex.newsapps.view.newstabs.weather.cards.DefaultMapZoomLevel
import com.wsi.android.framework.map.WSIMap
import com.wsi.android.framework.map.WSIMapGeoOverlay
import com.wsi.android.framework.map.WSIMapOptions
import com.wsi.android.framework.map.WSIMapRasterLayerDataDisplayMode
import com.wsi.android.framework.map.WSIMapRasterLayerTimeDisplayMode
import com.wsi.android.framework.map.WSIMapType
import com.wsi.android.framework.map.WSIMapView
import com.wsi.android.framework.map.WSIMapViewDelegate
import com.wsi.android.framework.map.overlay.geodata.GeoDataType
import com.wsi.android.framework.map.overlay.rasterlayer.RasterLayerLoopTimes

class RadarItem(
    item: NewsItem,
    val locationRepository: LocationRepository
) : NewsViewItem<RadarItem, RadarItem.ViewHolder>(item) {
    override fun getLayoutRes(): Int = R.layout.wsi_map_card
    override fun getType(): Int = NewsViewItemAdapter.Types.RADAR.typeCode
    /**
     * The latest map view; every map view made is kept in mapViews, so each gets onLowMemory and
     * onDestroy.
     */
    var wsiMapView: WSIMapView? = null
    private val mapViews = ArrayList<WSIMapView>()

    override fun getViewHolder(v: View?): ViewHolder {
        // The map view is built before the holder so that the holder's init can attach it; a null
        // view gives a null context to each resource lookup here.
        wsiMapView = WSIMapView(v?.context,
            WSIMapOptions(
                v?.context?.getString(R.string.twc_sdk_type_key)
            ).mapType(WSIMapType.NORMAL)
        )

        wsiMapView?.setMemberIdAndMapId(v?.context?.getString(R.string.twc_member_id),  v?.context?.getString(R.string.twc_map_id))
        // The !! calls rely on the assignment above, which makes wsiMapView non-null here.
        mapViews.add(wsiMapView!!)

        return ViewHolder(v, locationRepository, wsiMapView!!)
    }

    /**
     * Read from the repository on each access rather than stored.
     */
    val location: WeatherLocation
        get() = locationRepository.latestLocation()


    override fun onLowMemory() {
        super.onLowMemory()
        mapViews.forEach { it.onLowMemory() }
    }

    override fun onDestroy() {
        super.onDestroy()
        mapViews.forEach { it.onDestroy() }
    }
    class ViewHolder(
        itemView: View?,
        val locationRepository: LocationRepository,
        val wsiMapView: WSIMapView
    ) : NewsViewItemViewHolder<RadarItem>(itemView), WSIMapViewDelegate, OnMapReadyCallback {
        var mapClickListener: GoogleMap.OnMapClickListener? = null

        @BindView(R.id.map_container)
        lateinit var mapContainer: RelativeLayout

        var googleMap: GoogleMap? = null
        var wsiMap: WSIMap? = null

        /**
         * Order matters: mapContainer must be bound before createMapView adds the map view to it,
         * and onCreate runs once per holder before any bindView calls onStart and onResume.
         */
        init {
            // A null itemView throws here, so holders need a real view.
            ButterKnife.bind(this, itemView!!)
            createMapView()
            onCreateMap()
        }

        fun createMapView() {
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
            )

            mapContainer.addView(wsiMapView, params)
        }

        /**
         * Reverses bindView's start-then-resume as pause-then-stop.
         */
        override fun unbindView(item: RadarItem?) {

           wsiMapView.onPause()
            wsiMapView.onStop()


        }
        override fun bindView(item: RadarItem?, payloads: List<Any>?) {
            wsiMapView.onStart()
            wsiMapView.onResume()
            wsiMapView.setDelegate(this)

            // If the map is not ready, onMapReady runs later through the callback; otherwise it
            // runs now, so the setup repeats on every bind.
            if (!wsiMapView.isReady) {
                wsiMapView.setOnMapReadyCallback(this)
            } else {
                onMapReady(wsiMapView.googleMap)
            }
        }

        /**
         * onCreate gets no saved state; if Play services are unavailable the exception is only
         * printed and construction continues.
         */
        fun onCreateMap() {
            try {
                wsiMapView.onCreate(null)
            } catch (e: GooglePlayServicesNotAvailableException) {
                e.printStackTrace()
            }
        }

        /**
         * map may be null, in which case googleMap becomes null and its type call is skipped.
         */
        override fun onMapReady(map: GoogleMap?) {
            wsiMap = wsiMapView.wsiMap
            wsiMap?.uiSettings?.setAllGesturesEnabled(false)
            googleMap = map
            wsiMap?.mapType = WSIMapType.NORMAL
            googleMap?.mapType = GoogleMap.MAP_TYPE_NORMAL

            // The listener is read at click time, so setting mapClickListener after binding still
            // takes effect; while it is null, clicks are ignored.
            wsiMap?.setOnMapClickListener { latLng -> mapClickListener?.onMapClick(latLng) }

            // Posted to run later on the view's queue, and the location is fetched only when it
            // runs.
            wsiMapView.post { moveToLocation(locationRepository.latestLocation()) }
        }

        /**
         * Does nothing if the location, its latLng or wsiMap is null; otherwise moves to the point
         * at the shared default zoom.
         */
        private fun moveToLocation(weatherLocation: WeatherLocation?) {
            if (weatherLocation != null) {
                val latLng = weatherLocation.latLng
                if (latLng != null) {
                    val update =
                        CameraUpdateFactory.newLatLngZoom(latLng, DefaultMapZoomLevel.ZOOM)

                    wsiMap?.moveCamera(update)
                }
            }
        }

        /**
         * The raster and geo overlay callbacks below take no action, so such events leave this
         * card unchanged.
         */
        override fun onActiveRasterLayerDataDisplayModeChanged(wsiMapRasterLayerDataDisplayMode: WSIMapRasterLayerDataDisplayMode) {

        }

        override fun onActiveRasterLayerTilesFrameChanged(currentFrame: Int, totalFrames: Int, frameTimeMillis: Long) {

        }

        override fun onActiveRasterLayerTilesUpdateFailed(error: String?) {

        }

        override fun onActiveRasterLayerTimeDisplayModeChanged(wsiMapRasterLayerTimeDisplayMode: WSIMapRasterLayerTimeDisplayMode) {

        }

        override fun onActveRasterLayerLoopTimesChanged(rasterLayerLoopTimes: RasterLayerLoopTimes?) {

        }

        override fun onDismissGeoCalloutView() {

        }

        override fun onGeoOverlayUpdateFailed(wsiMapGeoOverlay: WSIMapGeoOverlay) {

        }

        override fun onGeoOverlayUpdated(wsiMapGeoOverlay: WSIMapGeoOverlay) {

        }

        override fun onShowGeoCalloutView(view: View, geoDataType: GeoDataType): Boolean {

            return false
        }
    }

}
