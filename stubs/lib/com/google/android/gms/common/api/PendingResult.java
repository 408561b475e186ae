// Stand-in for the Google Play services client (the real one connects to the device's Play services app,
// which isn't here): a result computed on a worker thread and handed to
// its callback on the main thread.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public class PendingResult<R extends Result> {
    private final Callable<R> mWork;

    public PendingResult(Callable<R> work) {
        mWork = work;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                R value;
                try {
                    value = mWork.call();
                } catch (Exception e) {
                    value = null;
                }
                final R result = value;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        }).start();
    }
}
