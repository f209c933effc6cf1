// Stand-in for Google Maps' Marker.
package com.google.android.gms.maps.model;

/**
 * Unlike the Maps SDK's Marker, which offers getPosition(), getTitle() and remove(), this one only
 * stores the options' position and title and offers none of them.
 */
public final class Marker {

    private final LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.title = options.title;
    }
}
