/*
 * Plain nested data holders whose public snake_case fields mirror the keys of a place search
 * reply, from the paging token down to each result's coordinates and photo references.
 */
package com.pelvovik.bearshunt.model.response;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.Marker;

import java.util.List;

public class GayPlacesResponse {
    public String status;
    public String next_page_token;
    public List<GooglePlaceResult> results;

    public static class GooglePlaceResult {
        public Geometry geometry;
        public String name;
        public float rating;
        public String vicinity;
        /**
         * Transient, so any serialization that honours the modifier skips this decoded image and
         * the map marker below.
         */
        public transient Bitmap thumbnail;
        public List<Photo> photos;

        public transient Marker marker;

        public static class Photo {
            public String photo_reference;
            public int width;
            public int height;
        }

        public static class Geometry {
            public Location location;

            public static class Location {
                public float lat;
                public float lng;
            }
        }

    }
}
