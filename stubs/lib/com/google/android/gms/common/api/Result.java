// Stand-in for the Google Play services client (the real one connects to the device's Play services app,
// which isn't here): the result of a PendingResult.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
