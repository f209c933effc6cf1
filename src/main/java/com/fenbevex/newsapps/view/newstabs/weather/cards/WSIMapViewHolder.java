/*
 * Hosts a shared WSIMapView inside a list row and centers it on a weather location. The
 * constructor moves the passed map view into the row's container. bind stores the location, then
 * either runs onMapReady at once or waits for the map's ready callback. onMapReady resets both map
 * types and routes map clicks to whatever listener is set when the click happens.
 */
package com.fenbevex.newsapps.view.newstabs.weather.cards;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.model.weather.WeatherLocation;
import com.wsi.android.framework.map.WSIMapType;
import com.wsi.android.framework.map.WSIMapView;

public class WSIMapViewHolder extends RecyclerView.ViewHolder implements OnMapReadyCallback {

    public WSIMapView wsiMapView;
    @BindView(R.id.map_container)
    RelativeLayout mapContainer;
    private WeatherLocation weatherLocation;
    private String mapId;
    private String memberId;
    /**
     * Read at click time rather than when the map is set up, so a listener set after bind still
     * takes effect.
     */
    private GoogleMap.OnMapClickListener onMapClickListener = null;

    public WSIMapViewHolder(View itemView, WSIMapView wsiMapView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mapContainer.addView(wsiMapView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.wsiMapView = wsiMapView;
    }

    public void setOnMapClickListener(GoogleMap.OnMapClickListener onMapClickListener) {
        this.onMapClickListener = onMapClickListener;
    }

    public void bind(WeatherLocation location) {
        this.weatherLocation = location;
        // A null GoogleMap means the map is still loading, so setup waits for the ready callback.
        if (wsiMapView.getGoogleMap() == null) {
            wsiMapView.setOnMapReadyCallback(this);
        } else {
            onMapReady(wsiMapView.getGoogleMap());
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        wsiMapView.getWSIMap().setMapType(WSIMapType.NORMAL);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if(onMapClickListener != null)
                    onMapClickListener.onMapClick(latLng);
            }
        });
        // Without a location or its coordinates, the camera stays where it was.
        if(weatherLocation != null && weatherLocation.getLatLng() != null)
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(weatherLocation.getLatLng(), DefaultMapZoomLevel.ZOOM));
    }

}
