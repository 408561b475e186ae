package com.pelvovik.bearshunt;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The device's geocoder: the locality of a point is the nearest of the cities it knows. */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    /** While set, the geocoder can't answer, as without a connection. */
    public static boolean failing;

    private static final Object[][] CITIES = {{"Warsaw", 52.2297, 21.0122}, {"Krakow", 50.0647, 19.9450}, {"Berlin", 52.52, 13.405}};

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws java.io.IOException {
        if (failing) {
            throw new java.io.IOException("no connection");
        }
        Object[] nearest = CITIES[0];
        for (Object[] city : CITIES) {
            if (Math.hypot((double) city[1] - latitude, (double) city[2] - longitude)
                    < Math.hypot((double) nearest[1] - latitude, (double) nearest[2] - longitude)) {
                nearest = city;
            }
        }
        Address address = new Address(Locale.ENGLISH);
        address.setLocality((String) nearest[0]);
        return Collections.singletonList(address);
    }
}
