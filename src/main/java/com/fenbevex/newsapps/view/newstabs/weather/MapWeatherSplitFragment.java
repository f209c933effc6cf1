/*
 * Shows a radar map and a scrolling weather feed side by side, and keeps the map pointed at the
 * current weather location. The map view's lifecycle follows the fragment: onCreateView sets it
 * up, and the fragment's lifecycle methods pass each step on to it. Once the map is ready, or when
 * a new feed arrives, the camera moves to the feed's location. Before that, it uses the
 * repository's latest location. The play/pause button switches the radar layer between looping and
 * static display and changes its own icon to match. The first visible feed position is saved on
 * state save and handed back through getLastVisiblePosition after restore.
 */
package com.fenbevex.newsapps.view.newstabs.weather;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.data.repository.weather.NewsLocationRepository;
import com.fenbevex.newsapps.model.configuration.Configuration;
import com.fenbevex.newsapps.model.weather.WeatherFeed;
import com.fenbevex.newsapps.model.weather.WeatherLocation;
import com.fenbevex.newsapps.view.newstabs.weather.cards.DefaultMapZoomLevel;
import com.wsi.android.framework.map.OnDataLoadedCallback;
import com.wsi.android.framework.map.WSIMap;
import com.wsi.android.framework.map.WSIMapGeoOverlay;
import com.wsi.android.framework.map.WSIMapRasterLayerDataDisplayMode;
import com.wsi.android.framework.map.WSIMapRasterLayerTimeDisplayMode;
import com.wsi.android.framework.map.WSIMapView;
import com.wsi.android.framework.map.WSIMapViewDelegate;
import com.wsi.android.framework.map.overlay.WSIMapController;
import com.wsi.android.framework.map.overlay.geodata.GeoDataType;
import com.wsi.android.framework.map.overlay.rasterlayer.RasterLayerLoopTimes;

public class MapWeatherSplitFragment extends WeatherFeedFragment
        implements OnMapReadyCallback, WSIMapViewDelegate {
    /**
     * Key under which fragmentWithConfiguration stores the ad unit id in the arguments bundle.
     */
    private static final String AD_UNIT_ID = "ad_unit_id";

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.weather_recycler)
    RecyclerView weatherRecycler;
    @BindView(R.id.play_pause_action_button)
    FloatingActionButton playPauseButton;
    @BindView(R.id.expand_map_button)
    ImageButton expandButton;
    @BindView(R.id.left_text_view)
    TextView leftText;
    @BindView(R.id.wsi_map)
    WSIMapView wsiMapView;

    /**
     * Last frame index reported by the raster layer callback; it is only written when the reported
     * total is positive.
     */
    private int currentlyVisibleFrame;
    private final String LAST_VISIBLE_POSITION = "last_visible_position";
    /**
     * Stays -1 until a saved state is restored, so callers can tell "nothing saved" apart from
     * position 0.
     */
    private int lastVisiblePosition = -1;

    private final View.OnClickListener expandButtonOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Acts only when a map and a camera position exist, and passes the camera's current
            // centre rather than the weather location.
            if (wsiMapView != null && wsiMapView.getGoogleMap() != null
                    && wsiMapView.getGoogleMap().getCameraPosition() != null) {
                notifyExpandClicked(v, wsiMapView.getGoogleMap().getCameraPosition().target);
            }
        }
    };

    private final View.OnClickListener playPauseOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onPlayPauseClicked();
        }
    };


    public MapWeatherSplitFragment() {
        // Required empty public constructor
    }

    /**
     * The only argument stored is the ad unit id. Any other configuration data is not carried into
     * the fragment.
     */
    public static MapWeatherSplitFragment fragmentWithConfiguration(Configuration configuration) {
        MapWeatherSplitFragment fragment = new MapWeatherSplitFragment();
        String adUnitId = configuration.getFullAdUnitId();

        Bundle args = new Bundle();
        args.putString(AD_UNIT_ID, adUnitId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The position is written before calling super, so it is part of the bundle that
        // onViewStateRestored later reads back.
        outState.putInt(LAST_VISIBLE_POSITION, getFirstVisiblePosition());
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // getInt returns 0 when the key is absent, so a bundle saved without this key restores
            // position 0, not -1.
            lastVisiblePosition = savedInstanceState.getInt(LAST_VISIBLE_POSITION);
        }
    }
    public int getFirstVisiblePosition() {
        // If there is no layout manager, the array keeps its default and the method returns 0.
        int[] position = new int[1];
        RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();
        if (layoutManager != null) {
            // The cast requires the recycler to use a StaggeredGridLayoutManager. Only the first
            // span's entry is read.
            position = ((StaggeredGridLayoutManager)layoutManager)
                    .findFirstVisibleItemPositions(position);
        }
        return position[0];
    }

    public int getLastVisiblePosition() {
        return lastVisiblePosition;
    }

    @Override
    public void scrollToPosition(final int position) {
        RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPosition(position);
        }
    }

    private void onPlayPauseClicked() {
        if (getWsiMap() != null) {
            // The value is true when the radar is currently looping. Looping is then paused, and
            // anything else starts looping.
            boolean play = getWsiMap().getActiveRasterLayerDataDisplayMode() == WSIMapRasterLayerDataDisplayMode.LOOPING;

            if (play) {
                pauseRadar();
            } else {
                playRadar();
            }
            // The icon gets the new state. For example, after pausing a loop, play is true, so
            // false is passed and the play arrow is shown.
            updatePlayButtonIcon(!play);
        }
    }

    private void updatePlayButtonIcon(boolean isPlaying) {
        @ColorInt int color;
        @DrawableRes int iconId;
        // When not playing, the button offers "play" in the primary station colour. When playing,
        // it offers "pause" in the secondary colour.
        if (!isPlaying) {
            //Play
            color = ContextCompat.getColor(getContext(), R.color.station_color);
            iconId = R.drawable.ic_play_arrow_white_48dp;
        } else {
            //Pause
            color = ContextCompat.getColor(getContext(), R.color.station_secondary_color);
            iconId = R.drawable.ic_pause_white_48dp;
        }
        playPauseButton.setImageDrawable(ContextCompat.getDrawable(getContext(), iconId));
        playPauseButton.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    @Override
    public void setWeatherFeed(WeatherLocation location, WeatherFeed feed) {
        super.setWeatherFeed(location, feed);
        // The camera follows every new feed. The move is skipped inside moveToLocation if the map
        // or the location's coordinates are missing.
        moveToLocation(location);
    }

    public WSIMap getWsiMap(){
        return wsiMapView.getWSIMap();
    }

    public void playRadar() {
        if (getWsiMap() != null) {
            getWsiMap().setActiveRasterLayerDataDisplayMode(WSIMapRasterLayerDataDisplayMode.LOOPING);
        }
    }
    public void pauseRadar() {
        if (getWsiMap() != null) {
            getWsiMap().setActiveRasterLayerDataDisplayMode(WSIMapRasterLayerDataDisplayMode.STATIC);
        }
    }

    @Override
    public void setRefreshing(final boolean refreshing) {
        SwipeRefreshLayout refreshLayout = getSwipeRefreshLayout();
        if (refreshLayout == null) {
            return;
        }
        // The change is posted so it runs on the layout's own thread after the current frame. The
        // layout is looked up again inside because the view may have been torn down by the time
        // the runnable runs.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (getSwipeRefreshLayout() != null) {
                    getSwipeRefreshLayout().setRefreshing(refreshing);
                }
            }
        });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.split_map_layout, container, false);
        // The views must be bound before any field below is used, because they stay null until
        // then.
        ButterKnife.bind(this, view);
        weatherRecycler.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.feed_background_color));
        expandButton.setOnClickListener(expandButtonOnClick);

        String memberId = getString(R.string.twc_member_id);
        String mapId = getString(R.string.twc_map_id);

        try {
            // Member and map ids are set before onCreate. If Play Services is unavailable, the
            // error is printed and the view is still returned, without the delegate or ready
            // callback.
            wsiMapView.setMemberIdAndMapId(memberId, mapId);
            wsiMapView.setDelegate(this);
            wsiMapView.setOnMapReadyCallback(this);
            wsiMapView.onCreate(savedInstanceState);
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return weatherRecycler;
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(wsiMapView != null) {
            wsiMapView.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(wsiMapView != null) {
            wsiMapView.onResume();

            // If the map became ready earlier, onMapReady is run again so that each resume
            // re-centres the camera and re-attaches the play button listener.
            if (wsiMapView.isReady()) {
                onMapReady(wsiMapView.getGoogleMap());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(wsiMapView != null) {
            wsiMapView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(wsiMapView != null) {
            wsiMapView.onStop();
        }
    }

    /**
     * The map view belongs to the fragment's view, so it is destroyed with it; a view made again
     * later gets a map view of its own.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(wsiMapView != null) {
            wsiMapView.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if(wsiMapView != null) {
            wsiMapView.onLowMemory();
        }
    }

    // region Radar Map - necessary for wsiMapView delegate
    private WSIMapController getMapController() {
        return wsiMapView.getWSIMapController();
    }

    @SuppressWarnings("unused")
    private void initWSIMap() {
        final WSIMap wsiMap = wsiMapView.getWSIMap();

        wsiMap.getUiSettings().setMyLocationButtonEnabled(false);

        wsiMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {

            @Override
            public void onMapLongClick(LatLng point) {
            }
        });

        // Get current Geo Overlays
        for (WSIMapGeoOverlay geoOverlay : wsiMap.getAvailableGeoOverlays()) {
            // The result of hasLocation is not used.
            geoOverlay.hasLocation();
        }

        // Add map marker
        LatLng andover = new LatLng(42.6583, -71.1375);
        wsiMap.addMarker(new MarkerOptions().position(andover).title("Andover MA"));

        CameraPosition cameraPosition = wsiMap.getCameraPosition();

        if (cameraPosition == null || !cameraPosition.target.equals(andover)) {
            wsiMap.moveCamera(CameraUpdateFactory.newLatLng(andover));
        }

        wsiMap.setOnDataLoadedCallback(new OnDataLoadedCallback() {

            @Override
            public void onDataLoaded() {
            }
        });

        WSIMapController controller = wsiMapView.getWSIMapController();
        int startFrame = 6;
        int endFrame = 4;

        controller.setRasterLayerFrameLoopingLimit(startFrame, endFrame);

        long frameDuration = 250L;
        long lastFrameDuration = 500L;
        controller.setRasterLayerFrameLoopingSpeed(frameDuration,lastFrameDuration);
    }

    @Override
    public void onDismissGeoCalloutView() {

    }

    @Override
    public boolean onShowGeoCalloutView(View view, GeoDataType geoDataType) {
        return false;
    }

    @Override
    public void onActiveRasterLayerTilesFrameChanged(final int currentFrame, final int totalFrames, final long frameRefTime) {
        // Callbacks with no frames are ignored, so the label keeps its last value.
        if (totalFrames <= 0) {
            return;
        }

        this.currentlyVisibleFrame = currentFrame;

        // Turns the frame's reference time into a relative phrase measured from now, such as a
        // span of minutes ago.
        final String timeStampString = DateUtils.getRelativeTimeSpanString(frameRefTime).toString();
        leftText.setText(timeStampString);
    }

    private int progress(int current, int finish) {
        // Integer percentage, truncated. For example, current 3 and finish 12 give 25. A finish of
        // 0 is treated as 1, so current 5 gives 500.
        return (int)(((double)current / (finish == 0 ? 1 : finish)) * 100);
    }

    @Override
    public void onActiveRasterLayerDataDisplayModeChanged(WSIMapRasterLayerDataDisplayMode wsiMapRasterLayerDataDisplayMode) {

    }

    @Override
    public void onActiveRasterLayerTimeDisplayModeChanged(WSIMapRasterLayerTimeDisplayMode wsiMapRasterLayerTimeDisplayMode) {

    }

    @Override
    public void onActiveRasterLayerTilesUpdateFailed(String error) {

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
    public void onMapReady(GoogleMap googleMap) {
        if (googleMap != null) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            // Without a weather location from the feed, the fragment falls back to the
            // repository's most recent location.
            if (getWeatherLocation() == null) {
                moveToLocation(NewsLocationRepository.get().latestLocation());
            } else {
                moveToLocation(getWeatherLocation());
            }
        }
        // The listener is attached even when googleMap is null, so the button does nothing until
        // the first ready callback.
        playPauseButton.setOnClickListener(playPauseOnClick);
    }

    protected void moveToLocation(@Nullable WeatherLocation location) {
        GoogleMap googleMap = wsiMapView.getGoogleMap();
        if (googleMap != null && location != null && location.getLatLng() != null) {
            // Each move uses the shared default zoom, so any zoom the user applied is replaced.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location.getLatLng(), DefaultMapZoomLevel.ZOOM));
        }
    }
// endregion Radar Map - necessary for wsiMapView delegate
}
