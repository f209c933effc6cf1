/*
 * Hosts a WSI radar map view and turns the map's callbacks into calls on a Delegate. onAttach
 * takes the Delegate from the host context when the context implements it. onCreateView builds the
 * map view, and each later fragment lifecycle call is passed on to it. When the underlying Google
 * map is ready, onMapReady sets up the WSI map: map type, hidden location button, overlay
 * locations, the progress callback and loop settings. Only then does it hand both maps to the
 * delegate. The play, pause, frame and playing-state calls all go through getMap, so they do
 * nothing or return false while there is no map view. That happens before the view exists, after
 * it is destroyed, or when Play services were not available.
 */
package com.fenbevex.newsapps.view.radar;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.fenbevex.newsapps.R;
import com.wsi.android.framework.map.OnDataLoadedCallback;
import com.wsi.android.framework.map.WSIMap;
import com.wsi.android.framework.map.WSIMapGeoOverlay;
import com.wsi.android.framework.map.WSIMapOptions;
import com.wsi.android.framework.map.WSIMapRasterLayerDataDisplayMode;
import com.wsi.android.framework.map.WSIMapRasterLayerTimeDisplayMode;
import com.wsi.android.framework.map.WSIMapType;
import com.wsi.android.framework.map.WSIMapView;
import com.wsi.android.framework.map.WSIMapViewDelegate;
import com.wsi.android.framework.map.overlay.WSIMapController;
import com.wsi.android.framework.map.overlay.geodata.GeoDataType;
import com.wsi.android.framework.map.overlay.rasterlayer.RasterLayerLoopTimes;
import com.wsi.android.framework.map.settings.rasterlayer.SweepArmLength;
import com.wsi.android.framework.map.settings.rasterlayer.SweepArmLengthUnit;
import com.wsi.android.framework.map.settings.rasterlayer.SweepArmSpeed;
import com.wsi.android.framework.map.settings.rasterlayer.SweepArmSpeedUnit;

public class WSIMapFragment extends Fragment implements WSIMapViewDelegate, OnMapReadyCallback {

  /**
   * Callbacks to the host screen. Only a host context that implements this interface receives
   * them.
   */
  interface Delegate {

    void playedRadar();

    void pausedRadar();

    void radarFrameChanged(int frame, int total, long frameTime);

    void connectedToMap(WSIMapFragment fragment, GoogleMap googleMap, WSIMap map);
  }

  /**
   * Stays null unless the attaching context implements Delegate, so every callback checks it
   * first.
   */
  private Delegate delegate;
  /**
   * Null before onCreateView, after onDestroyView, and when Play services are missing. Only
   * initWSIMap and getMapController use it without a null check, and initWSIMap runs only from
   * onMapReady.
   */
  private WSIMapView wsiMapView;

  /**
   * LOOPING animates through the radar frames. With no map, the call is dropped.
   */
  public void playRadar() {
    if (getMap() != null) {
      getMap().setActiveRasterLayerDataDisplayMode(
          WSIMapRasterLayerDataDisplayMode.LOOPING);
    }
  }

  /**
   * STATIC stops the animation and leaves the current frame showing.
   */
  public void pauseRadar() {
    if (getMap() != null) {
      getMap().setActiveRasterLayerDataDisplayMode(
          WSIMapRasterLayerDataDisplayMode.STATIC);
    }
  }

  private WSIMap getMap() {
    return wsiMapView != null ? wsiMapView.getWSIMap() : null;
  }

  /**
   * Returns false when there is no map, so callers treat a missing map as paused.
   */
  public boolean isPlaying() {
    return getMap() != null &&
        WSIMapRasterLayerDataDisplayMode.LOOPING == getMap().getActiveRasterLayerDataDisplayMode();
  }

  private static final LatLng SEATTLE_LATLNG = new LatLng(47.61,
      -122.33);
  /**
   * Passed, together with SEATTLE_LATLNG, to setLocation for every overlay that has a location.
   */
  private static final double RADIUS = 80.56;
  /**
   * A plain object whose only job is to be the key handed to hideProgressIndicator once data has
   * loaded.
   */
  private final Object mLoopingModeProgressTask = new Object();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
    // The SDK type, member id and map id all come from string resources.
    String sdkType = getString(R.string.twc_sdk_type_key);
    WSIMapOptions wsiMapOptions = new WSIMapOptions(sdkType).mapType(WSIMapType.NORMAL);
    wsiMapView = new WSIMapView(getContext(), wsiMapOptions);
    String memberId = getString(R.string.twc_member_id);
    String mapId = getString(R.string.twc_map_id);

    // The order here is ids first, then delegate and ready callback, and only then onCreate with
    // the saved state. If Play services are unavailable, the view is nulled, so onCreateView
    // returns null and every guarded method becomes a no-op.
    try {
      wsiMapView.setMemberIdAndMapId(memberId, mapId);
      wsiMapView.setDelegate(this);
      wsiMapView.setOnMapReadyCallback(this);
      wsiMapView.onCreate(savedInstanceState);
    } catch (GooglePlayServicesNotAvailableException e) {
      wsiMapView = null;
    }

    return wsiMapView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  /**
   * The page index goes straight to the map with no range check.
   */
  public void setRadarFrame(int page) {
    if (getMap() != null) {
      getMap().setActiveRasterLayerTilesFrame(page);
    }
  }

  @Override
  public void onAttach(Context context) {
    // Runs before the superclass call. If the context is not a Delegate, the map callbacks reach
    // no one.
    if (context instanceof Delegate) {
      delegate = (Delegate) context;
    }
    super.onAttach(context);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // The map's state is saved only once the map view reports itself ready.
    if (wsiMapView != null) {
      if (wsiMapView.isReady()) {
        wsiMapView.onSaveInstanceState(outState);
      }
    }
  }

  @Override
  public void onStart() {
    super.onStart();

    if (wsiMapView != null) {
      wsiMapView.onStart();
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    if (wsiMapView != null) {
      wsiMapView.onResume();
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    if (wsiMapView != null) {
      wsiMapView.onPause();
    }
  }

  @Override
  public void onStop() {
    super.onStop();

    if (wsiMapView != null) {
      wsiMapView.onStop();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // The map view goes with the fragment's view; a view made again gets a new one.
    if (wsiMapView != null) {
      // The map view gets its destroy call before the reference is dropped, and later guarded
      // calls then skip it.
      wsiMapView.onDestroy();

      // Finish the map object and reset it.
      wsiMapView = null;
    }
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();

    if (wsiMapView != null) {
      wsiMapView.onLowMemory();
    }
  }

  // region ********************* WSI MAP callback methods ***********************************

  @Override
  public boolean onShowGeoCalloutView(View calloutView, GeoDataType geoDataType) {
    // Do nothing
    return false;
  }

  @Override
  public void onDismissGeoCalloutView() {
    // Do nothing
  }

  @Override
  public void onGeoOverlayUpdated(WSIMapGeoOverlay wsiMapGeoOverlay) {
    // Do nothing
  }

  @Override
  public void onGeoOverlayUpdateFailed(WSIMapGeoOverlay wsiMapGeoOverlay) {
    // Do nothing
  }

  /**
   * Passes the visible frame index, the total tile count and the frame time in milliseconds on to
   * the host unchanged.
   */
  @Override
  public void onActiveRasterLayerTilesFrameChanged(int currentlyVisibleFrame, int totalRasterLayerTilesCount, long currentSlideTimeMillis) {
    if (delegate != null) {
      delegate.radarFrameChanged(currentlyVisibleFrame, totalRasterLayerTilesCount, currentSlideTimeMillis);
    }
  }

  @Override
  public void onActiveRasterLayerTilesUpdateFailed(String error) {
    // Do nothing
  }

  /**
   * Only STATIC counts as paused. Any other mode, such as LOOPING, is reported as playedRadar.
   */
  @Override
  public void onActiveRasterLayerDataDisplayModeChanged(
      WSIMapRasterLayerDataDisplayMode activeRasterLayerDataDisplayMode) {

    if (delegate == null) {
      return;
    }
    boolean isPaused = activeRasterLayerDataDisplayMode == WSIMapRasterLayerDataDisplayMode.STATIC;
    if (isPaused) {
      delegate.pausedRadar();
    } else {
      delegate.playedRadar();
    }
  }

  @Override
  public void onActiveRasterLayerTimeDisplayModeChanged(
      WSIMapRasterLayerTimeDisplayMode activeRasterLayerTimeDisplayMode) {
    // Do nothing
  }

  @Override
  public void onActveRasterLayerLoopTimesChanged(RasterLayerLoopTimes rasterLayerLoopTimes) {
    // Do nothing
  }

  /**
   * A null map skips everything. Otherwise the WSI map is set up before the delegate is told, so
   * the host's camera and button changes come after that setup.
   */
  @Override
  public void onMapReady(GoogleMap map) {
    if (map != null) {
      initWSIMap();
      if (delegate != null) {
        delegate.connectedToMap(this, map, getMap());
      }
    }
  }
  // end region

  private WSIMapController getMapController() {
    return wsiMapView.getWSIMapController();
  }

  /**
   * Assumes wsiMapView is set, which holds here because this only runs from onMapReady.
   */
  private void initWSIMap() {
    final WSIMap wsiMap = wsiMapView.getWSIMap();

    wsiMap.setMapType(WSIMapType.NORMAL);

    // Hide the My Location button
    wsiMap.getUiSettings().setMyLocationButtonEnabled(false);

    // For each available geo overlay, always set location to Seattle
    for (WSIMapGeoOverlay geoOverlay : wsiMap.getAvailableGeoOverlays()) {
      if (geoOverlay.hasLocation()) {
        geoOverlay.setLocation(SEATTLE_LATLNG, RADIUS);
      }
    }

    // Hide the progress indicator once the data is loaded.
    wsiMap.setOnDataLoadedCallback(new OnDataLoadedCallback() {
      @Override
      public void onDataLoaded() {
        wsiMap.hideProgressIndicator(mLoopingModeProgressTask);
      }
    });

    WSIMapController controller = wsiMapView.getWSIMapController();
    // Fixed values for the frame looping limit and looping speed are given to the controller at
    // setup, so they apply from the first loop.
    controller.setRasterLayerFrameLoopingLimit(12, 6);
    controller
        .setRasterLayerFrameLoopingSpeed(125L, 500L);
  }

  /**
   * Looks up two string resources by name at runtime, so builds without them simply skip the
   * layer. getIdentifier returns 0 when a name is not found. The layer is added only when both ids
   * are positive and the radar id is not "0000". A NotFoundException is ignored, which leaves the
   * map without the local layer.
   */
  public static void addRadars(WSIMapView wsiMapview) {
    try {
      Context context = wsiMapview.getContext();

      int radarRId = context.getResources().getIdentifier("local_radar_id", "string", context.getPackageName());
      int radarNameRId = context.getResources().getIdentifier("local_radar_name", "string", context.getPackageName());

      if (radarRId > 0 && radarNameRId > 0) {
        String radarNumber = context.getString(radarRId);
        String radarName = context.getString(radarNameRId);
        if (!radarNumber.equals("0000")) {
          String wfo = radarName;
          LatLng radarLatLng = new LatLng(25.966f, -80.35f);
          // The sweep arm is set to 300 miles long and to a speed of 7 in seconds units.
          SweepArmLength sweepArmLength = new SweepArmLength(SweepArmLengthUnit.MILES, 300);
          SweepArmSpeed sweepArmSpeed = new SweepArmSpeed(SweepArmSpeedUnit.SECONDS, 7);
          wsiMapview.addLocalRadarLayer(radarNumber,
              wfo,
              radarLatLng,
              sweepArmLength,
              sweepArmSpeed,
              0.4f);
        }
      }
    } catch (Resources.NotFoundException ignored) {

    }
  }
}
