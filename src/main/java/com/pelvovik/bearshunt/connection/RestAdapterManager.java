/*
 * Lazily created singleton that holds one Retrofit RestAdapter for the base endpoint and hands out
 * service proxies made from it, along with the base URLs for images.
 */
package com.pelvovik.bearshunt.connection;

import retrofit.RestAdapter;

public class RestAdapterManager {

    /**
     * Remains null until the first getInstance call.
     */
    private static RestAdapterManager sInstance;

    private RestAdapter mRestAdapter;

    /**
     * Built with logging turned off, and ENDPOINT as the base URL that each service's relative
     * path is appended to.
     */
    private RestAdapterManager() {
        mRestAdapter = new RestAdapter.Builder()
                .setEndpoint(ENDPOINT)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();

    }

    /**
     * The first call builds the adapter, and later calls return that same instance.
     */
    public static RestAdapterManager getInstance() {
        if (sInstance == null) {
            sInstance = new RestAdapterManager();
        }
        return sInstance;
    }

    /**
     * Every call asks the adapter to create a new proxy for the interface, so callers can keep the
     * result instead of calling again.
     */
    public <T> T getService(Class<T> serviceClass) {
        return mRestAdapter.create(serviceClass);
    }

    public RestAdapter getRestAdapter() {
        return mRestAdapter;
    }

    public static final String ENDPOINT_DEV = "http://203.0.113.10/app/dev/";

    public static final String IMG_PREFIX_DEV = "http://203.0.113.10/app";

    /**
     * Read once during class initialization, so a bearshunt.endpoint system property set after
     * that point has no effect.
     */
    public static final String ENDPOINT = System.getProperty("bearshunt.endpoint", "https://service.example/API/php");

    /**
     * Uses the same override mechanism as ENDPOINT, through the bearshunt.images property.
     */
    public static final String IMG_PREFIX = System.getProperty("bearshunt.images", "https://service.example/API");

    public static String getImagePrefix() {
        return IMG_PREFIX;
    }
}
