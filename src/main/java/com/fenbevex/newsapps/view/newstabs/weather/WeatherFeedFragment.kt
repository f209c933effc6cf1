/*
 * Shows a weather feed in a single-column staggered RecyclerView with swipe-to-refresh, and
 * forwards taps from the item binders to listeners registered on it. Data comes in through
 * setWeatherFeed, which stores the feed and location, hands the location to the binders and the
 * feed to the adapter, then redraws. Binders report taps through the Callback methods, and the
 * fragment adds the stored feed or location before passing them to every EventListener. Refresh
 * requests, permission results and dialog choices go to the single Delegate. The adapter is
 * created in onCreate and the binders are dropped in onDestroy, so calls on them outside that
 * window are skipped by the safe calls.
 */
package com.fenbevex.newsapps.view.newstabs.weather

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.snackbar.Snackbar
import com.fenbevex.newsapps.NewsAppAlertDialog
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.model.configuration.Configuration
import com.fenbevex.newsapps.model.weather.WeatherFeed
import com.fenbevex.newsapps.model.weather.WeatherLocation
import com.fenbevex.newsapps.utils.GooglePlayServicesAvailability
import com.fenbevex.newsapps.utils.Utils
import com.fenbevex.newsapps.view.newstabs.SwipeRefreshFragment
import com.fenbevex.newsapps.view.newstabs.news.PaddingItemDecoration
import com.fenbevex.newsapps.view.newstabs.weather.binders.WeatherBinders
import com.wsi.android.framework.map.WSIMapView

import java.util.LinkedList

/**
 * Left open so subclasses can override setWeatherFeed and scrollToPosition and can call the
 * protected notifyExpandClicked.
 */
open class WeatherFeedFragment : SwipeRefreshFragment(), WeatherBinders.Callback, GoogleMap.OnMapClickListener {

    /**
     * Receives one callback per event, from a single owner; every call is skipped while delegate
     * is null.
     */
    interface Delegate {
        fun refreshed(feedFragment: WeatherFeedFragment)
        fun wasGrantedSystemPermission(fragment: WeatherFeedFragment, hasPermission: Boolean)
        fun locationIconOnClick(fragment: WeatherFeedFragment, view: View)
        fun deniedLocationPermissions(fragment: WeatherFeedFragment)
        fun acceptedLocationPermissions(fragment: WeatherFeedFragment)
    }

    /**
     * Any number may be registered, and each is called in the order it was added. The card, image
     * and share callbacks pass the current weatherFeed and are not sent at all while no feed has
     * been set.
     */
    interface EventListener {
        fun cardClicked(fragment: WeatherFeedFragment, view: View, weatherFeed: WeatherFeed)
        fun imageClicked(fragment: WeatherFeedFragment, view: View, weatherFeed: WeatherFeed)
        fun shareItem(fragment: WeatherFeedFragment, view: View, weatherFeed: WeatherFeed)
        fun locationIconOnClick(fragment: WeatherFeedFragment, view: View)
        fun mapClicked(fragment: WeatherFeedFragment, latLng: LatLng)
        fun mapCardClicked(fragment: WeatherFeedFragment, mapView: View, latLng: LatLng)
        fun expandButtonPressed(fragment: WeatherFeedFragment, view: View, latLng: LatLng)
    }

    private var snackbar: Snackbar? = null
    private var weatherFeedRecyclerAdapter: WeatherFeedRecyclerAdapter? = null
    private var currentDialog: MaterialDialog? = null
    private var googleMap: GoogleMap? = null
    var delegate: Delegate? = null
    var weatherLocation: WeatherLocation? = null
    /**
     * Only setWeatherFeed assigns this.
     */
    var weatherFeed: WeatherFeed? = null
        private set

    /**
     * Caches the Play Services check once it has run with an attached activity.
     */
    private var hasCheckedPlayServiceAvailability: Boolean = false
    private var hasPlayServices: Boolean = false
    /**
     * Lazy, so onViewCreated sets the same listener instance each time the view is rebuilt.
     */
    private val onRefreshListener by lazy {
        SwipeRefreshLayout.OnRefreshListener { onRefresh() }
    }
    private val LAST_VISIBLE_POSITION = "last_visible_position"
    /**
     * Stays -1 until onViewStateRestored finds a saved bundle.
     */
    private var lastVisiblePosition: Int = -1
    /**
     * Asks the layout manager for the first visible position of each span; one slot fits because
     * onViewCreated sets a single span. Without a layout manager it returns 0, the array default,
     * and the cast requires a StaggeredGridLayoutManager.
     */
    private val firstVisiblePosition: Int
        get() {
            val lm = recyclerView.layoutManager
            val positions = IntArray(1)

            return if (lm != null) {
                val layoutManager = lm as StaggeredGridLayoutManager
                layoutManager.findFirstVisibleItemPositions(positions)
                positions[0]
            } else {
                positions[0]
            }
        }

    /**
     * Reads the value that fragmentWithConfiguration stored in the arguments; gives an empty
     * string when there are no arguments, the key is missing or the stored value is null.
     */
    private val adUnitId: String
        get() {
            val args = arguments
            return if (args != null) {
                args.getString(AD_UNIT_ID, "") ?: ""
            } else ""

        }
    /**
     * Created eagerly, so setWeatherFeed and setCurrentLocationRefreshing reach the binders even
     * before onCreate.
     */
    private var weatherBinders: WeatherBinders? = WeatherBinders()

    /**
     * Both the swipe gesture and the snackbar's Reload action end here; with no delegate, nothing
     * else happens.
     */
    fun onRefresh() {
        delegate?.refreshed(this)
    }

    /**
     * The same listener added twice is notified twice, and remove drops only its first occurrence.
     */
    private val listeners = LinkedList<EventListener>()

    fun addEventListener(eventListener: EventListener) {
        listeners.add(eventListener)
    }

    fun removeEventListener(eventListener: EventListener) {
        listeners.remove(eventListener)
    }

    private fun notifyMapCardClicked(view: View, latLng: LatLng) {
        listeners.forEach { it.mapCardClicked(this, view, latLng) }
    }

    private fun notifyMapClicked(latLng: LatLng) {
        listeners.forEach { it.mapClicked(this, latLng) }
    }

    /**
     * Unlike the other notify methods, this also tells the delegate.
     */
    private fun notifyLocationIconClicked(view: View) {
        // The delegate is called once, whatever the number of registered listeners.
        delegate?.locationIconOnClick(this, view)
        listeners.forEach {
            it.locationIconOnClick(this, view)
        }
    }

    private fun notifyCardClicked(view: View) {
        listeners.forEach { weatherFeed?.let { f -> it.cardClicked(this, view, f) } }
    }

    private fun notifyImageClicked(view: View) {
        listeners.forEach { weatherFeed?.let { f -> it.imageClicked(this, view, f) } }
    }

    private fun notifyShareClicked(view: View) {
        listeners.forEach { weatherFeed?.let { f -> it.shareItem(this, view, f) } }
    }

    protected fun notifyExpandClicked(view: View, latLng: LatLng) {
        listeners.forEach { it.expandButtonPressed(this, view, latLng) }
    }

    /**
     * The binders hold the refreshing flag, but the row only shows it after it is rebound, which
     * is why the refresh follows.
     */
    fun setCurrentLocationRefreshing(refreshing: Boolean) {
        weatherBinders?.setRefreshing(refreshing)
        refreshCurrentConditions()
    }

    /**
     * Posting to the main looper runs notifyItemChanged on the UI thread after the current
     * message, whatever thread calls this. The row with view type 0 is redrawn, and index 0 is
     * used when the lookup yields null.
     */
    private fun refreshCurrentConditions() {
        Handler(Looper.getMainLooper()).post(Runnable {
            val idx =
                weatherFeedRecyclerAdapter?.indexOfType(0) ?: 0
            weatherFeedRecyclerAdapter?.notifyItemChanged(idx)
        })

    }

    /**
     * Before an activity is attached it returns false without caching, so a later call checks
     * again.
     */
    fun hasPlayServices(): Boolean {
        if (hasCheckedPlayServiceAvailability == false && this.activity != null) {
            hasPlayServices = GooglePlayServicesAvailability.hasPlayServices(this.activity!!)
            hasCheckedPlayServiceAvailability = true
            return hasPlayServices
        } else {
            return hasPlayServices
        }
    }


    private val LOCATION_PERMISSION_REQUEST_CODE = 150
    private val LOCATION_PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * Returns true only when fine and coarse location are both denied on API 23 or later; either
     * one granted counts as enough. It needs an attached context, because context!! throws when
     * there is none.
     */
    fun needsLocationPermission(): Boolean {
        return if (ActivityCompat.checkSelfPermission(
                context!!,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                context!!,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        ) true
        else false
    }

    /**
     * Stores -1 when the list shows no item.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val lastVisiblePosition = firstVisiblePosition
        outState.putInt(LAST_VISIBLE_POSITION, lastVisiblePosition)
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            lastVisiblePosition = savedInstanceState.getInt(LAST_VISIBLE_POSITION)
        }
    }

    /**
     * The answer arrives in onRequestPermissionsResult with request code 150.
     */
    fun requestLocationPermission() {
        this.requestPermissions(LOCATION_PERMISSIONS, LOCATION_PERMISSION_REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // Only the first result, fine location, decides. An empty result array, as when the
            // request is interrupted, counts as denied.
            val granted = if (!grantResults.isEmpty()) grantResults[0] == PackageManager.PERMISSION_GRANTED else false

            delegate?.wasGrantedSystemPermission(this, granted)
        }
    }

    fun showToast(text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    private fun dismissCurrentDialog() {
        if (currentDialog != null) {
            currentDialog!!.dismiss()
            currentDialog = null
        }
    }

    /**
     * Replaces any snackbar already shown, stops the refresh spinner and shows an indefinite
     * snackbar whose Reload runs onRefresh again. An exception without a message gives empty text.
     * It needs both the view and the context, so it throws when the view is gone.
     */
    fun showError(error: Exception) {
        if (snackbar != null) {
            snackbar!!.dismiss()
        }

        setRefreshing(false)

        snackbar = Snackbar
            .make(view!!, error.message ?: "", Snackbar.LENGTH_INDEFINITE)
            .setAction("Reload") { onRefresh() }
        snackbar?.setActionTextColor(ContextCompat.getColor(context!!, R.color.white))
        val sbView = snackbar?.getView()
        val color = ContextCompat.getColor(context!!, R.color.breaking_story_top_bar_color)
        sbView?.setBackgroundColor(color)

        snackbar?.show()
    }

    /**
     * Dismisses the previous dialog first, so only one is ever tracked and onPause can close it.
     * Without a delegate, the user's choice is ignored.
     */
    fun showLocationDialog() {
        dismissCurrentDialog()
        val builder = NewsAppAlertDialog.themedDialog(context)
        builder.positiveText("Yes")
        builder.onPositive(MaterialDialog.SingleButtonCallback { dialog, which -> delegate?.acceptedLocationPermissions(this@WeatherFeedFragment) })
        builder.negativeText("No")
        builder.onNegative(MaterialDialog.SingleButtonCallback { dialog, which -> delegate?.deniedLocationPermissions(this@WeatherFeedFragment) })
        builder.title("Allow current location?")
        builder.content("Would you like to get weather information based on your current location?")

        currentDialog = builder.show()
    }

    /**
     * Does nothing before onCreate, because the adapter does not exist yet.
     */
    fun setWeatherTypes(weatherTypes: MutableList<Int> ) {
        weatherFeedRecyclerAdapter?.setTypes(weatherTypes)
    }

    /**
     * The binders get the new location before the adapter rebinds, so redrawn rows show that
     * location; the whole list is redrawn.
     */
    open fun setWeatherFeed(weatherLocation: WeatherLocation, weatherFeed: WeatherFeed) {
        Log.d("Location update", "Updated weatherFeed")
        this.weatherFeed = weatherFeed
        this.weatherLocation = weatherLocation
        weatherBinders?.setDisplayLocation(weatherLocation)
        weatherFeedRecyclerAdapter?.setWeatherFeed(weatherFeed)
        weatherFeedRecyclerAdapter?.notifyDataSetChanged()
    }

    open fun scrollToPosition(position: Int) {
        recyclerView.layoutManager?.scrollToPosition(position)
    }

    /**
     * The adapter is built here because it needs the context and the arguments. The binders share
     * their binderMap with it and call back into this fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val isTablet = Utils.isTablet(context)
        weatherFeedRecyclerAdapter = WeatherFeedRecyclerAdapter(context, adUnitId, isTablet)
        weatherBinders?.setCallback(this)
        weatherFeedRecyclerAdapter?.setBinderMap(weatherBinders?.binderMap)

        weatherFeedRecyclerAdapter?.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        weatherFeedRecyclerAdapter?.onStart()
    }

    override fun onResume() {
        super.onResume()
        weatherFeedRecyclerAdapter?.onResume()
    }

    /**
     * Closes the dialog and snackbar so neither stays on screen after the fragment leaves the
     * foreground; the snackbar reference is cleared as well.
     */
    override fun onPause() {
        super.onPause()
        weatherFeedRecyclerAdapter?.onPause()
        dismissCurrentDialog()
        if (snackbar != null) {
            snackbar!!.dismiss()
            snackbar = null
        }
    }

    override fun onStop() {
        super.onStop()
        weatherFeedRecyclerAdapter?.onStop()
    }

    /**
     * Sets one vertical span, which the one-slot array in firstVisiblePosition relies on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener)
        val itemDecoration = PaddingItemDecoration()
        itemDecoration.setBottomPadding(20)
        recyclerView.setBackgroundColor(ContextCompat.getColor(context!!, R.color.feed_background_color))
        recyclerView.addItemDecoration(itemDecoration)
        recyclerView.adapter = weatherFeedRecyclerAdapter
        recyclerView.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
    }

    /**
     * Detaches the listener set in onViewCreated; the next onViewCreated attaches the same lazy
     * instance again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        swipeRefreshLayout.setOnRefreshListener(null)
    }

    /**
     * After this, every adapter and binder call in the fragment is skipped by its safe call.
     */
    override fun onDestroy() {
        super.onDestroy()
        weatherFeedRecyclerAdapter?.onDestroy()
        weatherFeedRecyclerAdapter = null
        weatherBinders?.destroy()
        weatherBinders = null
    }

    /**
     * Ads in the binders are shown only while the fragment is marked visible to the user.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        weatherBinders?.setShouldShowAd(isVisibleToUser)
    }

    /**
     * For a WSIMapView the reported point is the map camera's current target; for any other view
     * it is the stored location, and nothing is sent when no location is set.
     */
    override fun mapCardClicked(view: View) {
        if (view is WSIMapView) {
            val cameraPos = view.googleMap.cameraPosition
            notifyMapCardClicked(view, cameraPos.target)
        }
        else {
            weatherLocation?.let { notifyMapCardClicked(view, it.getLatLng()) }
        }
    }

    /**
     * A null point is dropped.
     */
    override fun mapClicked(latLng: LatLng?) {
        latLng?.let { notifyMapClicked(it) }
    }

    /**
     * Shows the spinner on the type-0 row right away instead of through a posted refresh, then
     * tells the delegate and the listeners.
     */
    override fun locationIconOnClick(view: View) {
        weatherBinders?.setRefreshing(true)
        val idx = weatherFeedRecyclerAdapter?.indexOfType(0)
        weatherFeedRecyclerAdapter?.notifyItemChanged(idx ?: 0)
        notifyLocationIconClicked(view)
    }

    /**
     * Taps on a map with this fragment as its click listener are reported as map card clicks with
     * the fragment's root view, not through mapClicked. They are skipped once the view is gone.
     */
    override fun onMapClick(latLng: LatLng) {
        view?.let { notifyMapCardClicked(it, latLng) }
    }

    /**
     * This callback and the share and media callbacks below ignore position, and every listener
     * gets the whole current feed.
     */
    override fun cardAtPositionClicked(view: View, position: Int) {
        notifyCardClicked(view)
    }

    override fun shareAtPositionClicked(view: View, position: Int) {
        notifyShareClicked(view)
    }

    override fun mediaAtPositionClicked(view: View, position: Int) {
        notifyImageClicked(view)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        weatherFeedRecyclerAdapter?.onLowMemory()
    }

    companion object {
        private var AD_UNIT_ID = "ad_unit_id"

        /**
         * Puts the configuration's full ad unit id into the arguments, which survive the fragment
         * being recreated; adUnitId reads it back.
         */
        fun fragmentWithConfiguration(configuration: Configuration): WeatherFeedFragment {
            val fragment = WeatherFeedFragment()
            val adUnitID = configuration.fullAdUnitId
            val args = Bundle()
            args.putString(AD_UNIT_ID, adUnitID)
            fragment.arguments = args
            return fragment
        }
    }

}
