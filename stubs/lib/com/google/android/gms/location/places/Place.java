// Stand-in for the Google Places API of Play services (not served): a place found by id.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    LatLng getLatLng();
}
