// Stand-in for the WSI map SDK's map options.
package com.wsi.android.framework.map;

public class WSIMapOptions {

    private final String sdkTypeKey;
    private WSIMapType mapType = WSIMapType.NORMAL;

    public WSIMapOptions(String sdkTypeKey) {
        this.sdkTypeKey = sdkTypeKey;
    }

    public WSIMapOptions mapType(WSIMapType mapType) {
        this.mapType = mapType;
        return this;
    }
}
