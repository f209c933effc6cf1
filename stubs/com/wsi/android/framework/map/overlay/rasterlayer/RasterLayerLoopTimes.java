// Stand-in for the WSI map SDK's loop times (a callback parameter only).
package com.wsi.android.framework.map.overlay.rasterlayer;

public class RasterLayerLoopTimes {
}
