/*
 * Callback receiving both map objects once they are ready to use.
 */
package com.fenbevex.newsapps.view.newstabs.weather.cards;

import com.google.android.gms.maps.GoogleMap;
import com.wsi.android.framework.map.WSIMap;

public interface OnWSIMapReady {
    void onWSIMapReady(GoogleMap googleMap, WSIMap wsiMap);
}
