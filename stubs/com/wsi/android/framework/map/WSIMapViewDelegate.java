// Stand-in for the WSI map SDK's map delegate (the spelling of onActveRasterLayerLoopTimesChanged is
// the app's).
package com.wsi.android.framework.map;

import android.view.View;

import com.wsi.android.framework.map.overlay.geodata.GeoDataType;
import com.wsi.android.framework.map.overlay.rasterlayer.RasterLayerLoopTimes;

public interface WSIMapViewDelegate {

    void onDismissGeoCalloutView();

    boolean onShowGeoCalloutView(View calloutView, GeoDataType geoDataType);

    void onActiveRasterLayerTilesFrameChanged(int currentFrame, int totalFrames, long frameTimeMillis);

    void onActiveRasterLayerDataDisplayModeChanged(WSIMapRasterLayerDataDisplayMode mode);

    void onActiveRasterLayerTimeDisplayModeChanged(WSIMapRasterLayerTimeDisplayMode mode);

    void onActiveRasterLayerTilesUpdateFailed(String error);

    void onActveRasterLayerLoopTimesChanged(RasterLayerLoopTimes times);

    void onGeoOverlayUpdated(WSIMapGeoOverlay overlay);

    void onGeoOverlayUpdateFailed(WSIMapGeoOverlay overlay);
}
