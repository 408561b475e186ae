// Stand-in for Google Maps (a renderer, not rebuilt): a rectangle of the map.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public LatLngBounds(LatLng southwest, LatLng northeast) {
    }
}
