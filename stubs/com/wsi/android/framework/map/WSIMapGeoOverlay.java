// Stand-in for the WSI map SDK's geo overlay (the stand-in map offers none).
package com.wsi.android.framework.map;

import com.google.android.gms.maps.model.LatLng;

public class WSIMapGeoOverlay {

    private LatLng center;
    private double radius;

    public boolean hasLocation() {
        return center != null;
    }

    public void setLocation(LatLng center, double radius) {
        this.center = center;
        this.radius = radius;
    }
}
