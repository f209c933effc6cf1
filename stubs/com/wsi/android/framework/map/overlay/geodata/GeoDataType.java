// Stand-in for the WSI map SDK's geo data type (a callback parameter only).
package com.wsi.android.framework.map.overlay.geodata;

public enum GeoDataType {
    POINT
}
