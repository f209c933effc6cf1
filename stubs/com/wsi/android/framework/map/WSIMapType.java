// Stand-in for the WSI map SDK's map type.
package com.wsi.android.framework.map;

public enum WSIMapType {
    NORMAL
}
