// Stand-in for the WSI map SDK's radar display mode: looping through the frames, or one still frame.
package com.wsi.android.framework.map;

public enum WSIMapRasterLayerDataDisplayMode {
    LOOPING,
    STATIC
}
