// Stand-in for Google Play services (not served): an OAuth scope asked for by a GoogleApiClient.
package com.google.android.gms.common.api;

public final class Scope {
    public Scope(String uri) {
    }
}
