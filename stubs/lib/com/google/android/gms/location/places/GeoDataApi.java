// Stand-in for the Google Places API of Play services (not served): looks places up by id through the
// Places web service's details call, at the address in system property bearshunt.places.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class GeoDataApi {
    public static final String PLACES_BASE = "https://maps.googleapis.com/maps/api/place";

    /**
     * The client argument is ignored here and each place is fetched straight over HTTP, unlike the
     * real GeoDataApi, which runs the lookup through the given GoogleApiClient and needs it
     * connected.
     */
    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, final String... placeIds) {
        return new PendingResult<>(new Callable<PlaceBuffer>() {
            @Override
            public PlaceBuffer call() {
                List<Place> places = new ArrayList<>();
                try {
                    for (String placeId : placeIds) {
                        places.add(fetch(placeId));
                    }
                    return new PlaceBuffer(new Status(0), places);
                } catch (Exception e) {
                    return new PlaceBuffer(new Status(8), places);
                }
            }
        });
    }

    private static Place fetch(String placeId) throws Exception {
        URL url = new URL(System.getProperty("bearshunt.places", PLACES_BASE)
                + "/details/json?placeid=" + URLEncoder.encode(placeId, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONObject result = new JSONObject(out.toString("UTF-8")).getJSONObject("result");
            JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
            final LatLng latLng = new LatLng(location.getDouble("lat"), location.getDouble("lng"));
            return new Place() {
                @Override
                public LatLng getLatLng() {
                    return latLng;
                }
            };
        } finally {
            connection.disconnect();
        }
    }
}
