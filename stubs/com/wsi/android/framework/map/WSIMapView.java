// Stand-in for the WSI map SDK's WSIMapView (the WSI/TWC SDK is not available): a plain radar
// renderer. It makes a GoogleMap and a WSIMap on onCreate and reports them ready; it has 12 radar
// frames five minutes apart, ending now, shows the latest one, and while resumed in LOOPING mode it
// steps through the frames at the controller's speed, telling its delegate of every frame and mode.
package com.wsi.android.framework.map;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.wsi.android.framework.map.overlay.WSIMapController;
import com.wsi.android.framework.map.settings.rasterlayer.SweepArmLength;
import com.wsi.android.framework.map.settings.rasterlayer.SweepArmSpeed;

public class WSIMapView extends FrameLayout {

    private static final int FRAMES = 12;
    private static final long FRAME_INTERVAL_MILLIS = 5 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WSIMapController controller = new WSIMapController();
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            int first = FRAMES - Math.min(FRAMES, controller.getLoopingFrames());
            showFrame(currentFrame >= FRAMES - 1 ? first : currentFrame + 1);
            scheduleLoop();
        }
    };
    private GoogleMap googleMap;
    private WSIMap wsiMap;
    private WSIMapViewDelegate delegate;
    private OnMapReadyCallback onMapReadyCallback;
    private boolean ready;
    private boolean resumed;
    private int currentFrame = FRAMES - 1;
    private long latestFrameMillis;

    public WSIMapView(Context context, WSIMapOptions options) {
        super(context);
        setBackgroundColor(Color.rgb(46, 125, 50));
    }

    public WSIMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(46, 125, 50));
    }

    public void setMemberIdAndMapId(String memberId, String mapId) {
    }

    public void setDelegate(WSIMapViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void setOnMapReadyCallback(OnMapReadyCallback callback) {
        this.onMapReadyCallback = callback;
    }

    /**
     * Creates the map; it is reported ready from the main looper.
     */
    public void onCreate(Bundle savedInstanceState) throws GooglePlayServicesNotAvailableException {
        googleMap = new GoogleMap();
        wsiMap = new WSIMap(this, googleMap);
        latestFrameMillis = System.currentTimeMillis() / FRAME_INTERVAL_MILLIS * FRAME_INTERVAL_MILLIS;
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (onMapReadyCallback != null) {
                    onMapReadyCallback.onMapReady(googleMap);
                }
                wsiMap.dataLoaded();
                showFrame(currentFrame);
            }
        });
    }

    public GoogleMap getGoogleMap() {
        return googleMap;
    }

    public WSIMap getWSIMap() {
        return wsiMap;
    }

    public WSIMapController getWSIMapController() {
        return controller;
    }

    public boolean isReady() {
        return ready;
    }

    public void onStart() {
    }

    public void onResume() {
        resumed = true;
        scheduleLoop();
    }

    public void onPause() {
        resumed = false;
        handler.removeCallbacks(nextFrame);
    }

    public void onStop() {
    }

    public void onDestroy() {
        handler.removeCallbacks(nextFrame);
        delegate = null;
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void addLocalRadarLayer(String radarId, String wfoName, LatLng radarLatLng, SweepArmLength length,
                                   SweepArmSpeed speed, float opacity) {
    }

    void showFrame(int frame) {
        currentFrame = frame;
        if (delegate != null && ready) {
            delegate.onActiveRasterLayerTilesFrameChanged(frame, FRAMES,
                    latestFrameMillis - (FRAMES - 1 - frame) * FRAME_INTERVAL_MILLIS);
        }
    }

    void displayModeChanged(WSIMapRasterLayerDataDisplayMode mode) {
        if (delegate != null) {
            delegate.onActiveRasterLayerDataDisplayModeChanged(mode);
        }
        scheduleLoop();
    }

    private void scheduleLoop() {
        handler.removeCallbacks(nextFrame);
        if (resumed && wsiMap != null && wsiMap.getActiveRasterLayerDataDisplayMode() == WSIMapRasterLayerDataDisplayMode.LOOPING) {
            handler.postDelayed(nextFrame, controller.frameDuration(currentFrame == FRAMES - 1));
        }
    }
}
