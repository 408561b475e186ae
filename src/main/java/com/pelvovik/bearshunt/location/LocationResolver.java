/*
 * Process-wide singleton around LocationManager. It reports whether any location provider is
 * enabled and picks the best last-known fix among the enabled ones. It never requests new updates
 * and only reads cached locations.
 */
package com.pelvovik.bearshunt.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

public class LocationResolver {
    private LocationManager mLocationManager;
    private Context mContext;

    public static final String SHARED_LAT = "shared_lat";
    public static final String SHARED_LNG = "shared_lng";

    private static LocationResolver sInstance;

    private LocationResolver(Context context) {
        mContext = context;
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationResolver getInstance(Context context) {
        // The context from the first call is kept for the life of the instance; contexts passed
        // later are ignored.
        if (sInstance == null) sInstance = new LocationResolver(context);
        return sInstance;
    }

    public boolean isLocationEnabled() {
        // Counts the enabled providers only.
        return mLocationManager.getProviders(true).size() > 0;
    }

    public Location getCurrentLocation() {
        List<String> providers = mLocationManager.getProviders(true);
        Location bestLoc = null;
        for (String provider : providers) {
            Location loc = mLocationManager.getLastKnownLocation(provider);
            if (loc != null) {
                // A fix becomes the best when it is the first non-null one, reports accuracy 0, or
                // has a smaller accuracy radius; e.g. network at 50 m then gps at 10 m leaves gps
                // as best.
                if (bestLoc == null || loc.getAccuracy() == 0 || loc.getAccuracy() < bestLoc.getAccuracy()) {
                    bestLoc = loc;
                }
            }
        }
        // Null when no enabled provider has a cached fix.
        return bestLoc;
    }
}
