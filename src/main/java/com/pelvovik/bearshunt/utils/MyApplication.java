package com.pelvovik.bearshunt.utils;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Holds the analytics tracker, and shows the upgrade offer to a free user once a launch.
 */
public class MyApplication extends Application {

    private static boolean sShowUpgradeDialog = true;

    private Tracker mTracker;

    public synchronized Tracker getTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker("UA-BEARSHUNT");
        }
        return mTracker;
    }

    /**
     * True on the first call after the app starts, false afterwards.
     */
    public static boolean getShowUpgradeDialog() {
        boolean show = sShowUpgradeDialog;
        sShowUpgradeDialog = false;
        return show;
    }
}
