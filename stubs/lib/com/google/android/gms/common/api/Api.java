// Stand-in for the Google Play services client (the real one connects to the device's Play services app,
// which isn't here): the token naming an API added to a GoogleApiClient.
package com.google.android.gms.common.api;

public final class Api {
    public Api(String name) {
    }
}
