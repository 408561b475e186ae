package com.pelvovik.bearshunt.utils;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * The app's event bus. Events are delivered on the main thread whatever thread posts them, and
 * unregistering an object that is not registered does nothing.
 */
public class EventsManager {

    private static EventsManager sInstance;

    private final Bus mBus = new Bus();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized EventsManager getInstance() {
        if (sInstance == null) {
            sInstance = new EventsManager();
        }
        return sInstance;
    }

    public void register(Object object) {
        mBus.register(object);
    }

    public void unregister(Object object) {
        try {
            mBus.unregister(object);
        } catch (IllegalArgumentException e) {
            // was not registered
        }
    }

    public void postEvent(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mBus.post(event);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mBus.post(event);
                }
            });
        }
    }
}
