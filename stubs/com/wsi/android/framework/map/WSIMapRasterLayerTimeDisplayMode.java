// Stand-in for the WSI map SDK's radar time display mode (a callback parameter only).
package com.wsi.android.framework.map;

public enum WSIMapRasterLayerTimeDisplayMode {
    RELATIVE
}
