// Stand-in for the WSI map SDK's WSIMap: the radar layer (frames and display mode) over the maps
// stand-in's GoogleMap.
package com.wsi.android.framework.map;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Collections;
import java.util.List;

public class WSIMap {

    private final WSIMapView view;
    private final GoogleMap googleMap;
    private WSIMapRasterLayerDataDisplayMode mode = WSIMapRasterLayerDataDisplayMode.STATIC;
    private WSIMapType mapType = WSIMapType.NORMAL;
    private OnDataLoadedCallback onDataLoadedCallback;

    WSIMap(WSIMapView view, GoogleMap googleMap) {
        this.view = view;
        this.googleMap = googleMap;
    }

    public WSIMapRasterLayerDataDisplayMode getActiveRasterLayerDataDisplayMode() {
        return mode;
    }

    /**
     * LOOPING plays the frames in turn; STATIC keeps the current one. The delegate is told.
     */
    public void setActiveRasterLayerDataDisplayMode(WSIMapRasterLayerDataDisplayMode mode) {
        this.mode = mode;
        view.displayModeChanged(mode);
    }

    public void setActiveRasterLayerTilesFrame(int frame) {
        view.showFrame(frame);
    }

    public UiSettings getUiSettings() {
        return googleMap.getUiSettings();
    }

    public void setOnMapLongClickListener(GoogleMap.OnMapLongClickListener listener) {
        googleMap.setOnMapLongClickListener(listener);
    }

    public List<WSIMapGeoOverlay> getAvailableGeoOverlays() {
        return Collections.emptyList();
    }

    public Marker addMarker(MarkerOptions options) {
        return googleMap.addMarker(options);
    }

    public CameraPosition getCameraPosition() {
        return googleMap.getCameraPosition();
    }

    public void moveCamera(CameraUpdate update) {
        googleMap.moveCamera(update);
    }

    /**
     * The radar frames are loaded when the map is ready; a callback set later is called at once.
     */
    public void setOnDataLoadedCallback(OnDataLoadedCallback callback) {
        onDataLoadedCallback = callback;
        if (callback != null && view.isReady()) {
            callback.onDataLoaded();
        }
    }

    void dataLoaded() {
        if (onDataLoadedCallback != null) {
            onDataLoadedCallback.onDataLoaded();
        }
    }

    public void setMapType(WSIMapType mapType) {
        this.mapType = mapType;
    }

    public void hideProgressIndicator(Object token) {
    }
}
