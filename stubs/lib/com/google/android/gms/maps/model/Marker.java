// Stand-in for Google Maps (a renderer, not rebuilt): a marker kept by the map; its info window is the
// view that the map's InfoWindowAdapter makes for it, drawn nowhere.
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap mMap;
    private final LatLng mPosition;
    private View mInfoWindow;

    public Marker(GoogleMap map, LatLng position) {
        mMap = map;
        mPosition = position;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void showInfoWindow() {
        GoogleMap.InfoWindowAdapter adapter = mMap.getInfoWindowAdapter();
        mInfoWindow = adapter == null ? null : adapter.getInfoWindow(this);
    }

    public void hideInfoWindow() {
        mInfoWindow = null;
    }

    public View getInfoWindow() {
        return mInfoWindow;
    }
}
