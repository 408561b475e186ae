// Stand-in for the Google Play services client (the real one connects to the device's Play services app,
// which isn't here): an OAuth scope asked for by a GoogleApiClient.
package com.google.android.gms.common.api;

public final class Scope {
    public Scope(String uri) {
    }
}
