/*
 * Binds the radar map card: each bind hands the stored weather location to the holder and
 * registers this binder as the map view's delegate, as the holder's map-click listener, and as the
 * click listener of both the map view and the whole card. Taps and map clicks are forwarded to
 * listeners set by the owner and dropped while those are null. The map delegate callbacks do
 * nothing, and onShowGeoCalloutView returns false.
 */
package com.fenbevex.newsapps.view.newstabs.weather.binders;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.fenbevex.newsapps.model.weather.WeatherFeed;
import com.fenbevex.newsapps.model.weather.WeatherLocation;
import com.fenbevex.newsapps.view.base.MappedBinderAdapter;
import com.fenbevex.newsapps.view.newstabs.weather.cards.OnWSIMapReady;
import com.fenbevex.newsapps.view.newstabs.weather.cards.WSIMapViewHolder;
import com.wsi.android.framework.map.WSIMapGeoOverlay;
import com.wsi.android.framework.map.WSIMapRasterLayerDataDisplayMode;
import com.wsi.android.framework.map.WSIMapRasterLayerTimeDisplayMode;
import com.wsi.android.framework.map.WSIMapViewDelegate;
import com.wsi.android.framework.map.overlay.geodata.GeoDataType;
import com.wsi.android.framework.map.overlay.rasterlayer.RasterLayerLoopTimes;

public class WSIMapBinder extends MappedBinderAdapter.GenericBinder<WSIMapViewHolder,WeatherFeed> implements View.OnClickListener, WSIMapViewDelegate, GoogleMap.OnMapClickListener {

    private WSIMapViewHolder wsiMapViewHolder = null;
    private OnWSIMapReady onWSIMapReady;
    private LatLng zoomLatLng;
    /**
     * Set through setWeatherLocation and read at each bind, so a new location shows only once the
     * card is bound again.
     */
    private WeatherLocation weatherLocation;
    private View.OnClickListener onClickListener;
    private GoogleMap.OnMapClickListener onMapClickListener;

    public WSIMapBinder() {
        super();
    }

    public void setOnWSIMapReady(OnWSIMapReady onWSIMapReady) {
        this.onWSIMapReady = onWSIMapReady;
    }

    public void setZoomLatLng(LatLng zoomLatLng) {

        this.zoomLatLng = zoomLatLng;
    }

    public void setWeatherLocation(WeatherLocation weatherLocation) {
        this.weatherLocation = weatherLocation;
    }

    public void setOnClickListener(View.OnClickListener l) {
        this.onClickListener = l;
    }
    public void setOnMapClickListener(GoogleMap.OnMapClickListener l) {
        this.onMapClickListener = l;
    }

    /**
     * Serves both the map view and the item view, so a tap on either reaches the same owner
     * listener.
     */
    @Override
    public void onClick(View v) {
        if (this.onClickListener != null) {
            this.onClickListener.onClick(v);
        }
    }

    @Override
    protected void bindForFeedAtPosition(WSIMapViewHolder viewHolder, WeatherFeed feed, int position) {
            // Registration repeats on every bind, so a holder bound again ends up with this binder
            // as its listeners.
            viewHolder.bind(weatherLocation);
            viewHolder.wsiMapView.setDelegate(this);
            viewHolder.setOnMapClickListener(this);
            viewHolder.wsiMapView.setOnClickListener(this);
            viewHolder.itemView.setOnClickListener(this);
    }

    public void destroy() {
        wsiMapViewHolder = null;
    }

    @Override
    public void onActiveRasterLayerDataDisplayModeChanged(WSIMapRasterLayerDataDisplayMode wsiMapRasterLayerDataDisplayMode) {

    }

    @Override
    public void onActiveRasterLayerTilesFrameChanged(int currentFrame, int totalFrames, long frameTimeMillis) {

    }

    @Override
    public void onActiveRasterLayerTilesUpdateFailed(String error) {

    }

    @Override
    public void onActiveRasterLayerTimeDisplayModeChanged(WSIMapRasterLayerTimeDisplayMode wsiMapRasterLayerTimeDisplayMode) {

    }

    @Override
    public void onActveRasterLayerLoopTimesChanged(RasterLayerLoopTimes rasterLayerLoopTimes) {

    }

    @Override
    public void onGeoOverlayUpdated(WSIMapGeoOverlay wsiMapGeoOverlay) {

    }

    @Override
    public void onGeoOverlayUpdateFailed(WSIMapGeoOverlay wsiMapGeoOverlay) {

    }

    @Override
    public boolean onShowGeoCalloutView(View view, GeoDataType geoDataType) {
        return false;
    }

    @Override
    public void onDismissGeoCalloutView() {

    }

    /**
     * Receives the tapped coordinates from the holder and passes them through unchanged.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        if (this.onMapClickListener != null) {
            this.onMapClickListener.onMapClick(latLng);
        }
    }
}
