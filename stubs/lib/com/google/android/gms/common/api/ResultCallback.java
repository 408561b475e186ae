// Stand-in for the Google Play services client (the real one connects to the device's Play services app,
// which isn't here): receives a PendingResult's result on the main thread.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
