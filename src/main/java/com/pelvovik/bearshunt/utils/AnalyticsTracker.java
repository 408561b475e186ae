/*
 * Sends analytics hits through the Tracker that MyApplication exposes, reached through each caller
 * Activity's application object; an application of any other class makes the cast throw
 * ClassCastException. Every method does nothing when the caller is null, so hits from a missing
 * Activity are silently dropped. The user id set by setUserId stays on the tracker until
 * resetUserId clears it.
 */
package com.pelvovik.bearshunt.utils;

import android.app.Activity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Helper class for sending analytics to google tracker.
 *
 */
public class AnalyticsTracker {

    /**
     * The screen name is set on the tracker before the view is sent, so this hit and later ones
     * carry it.
     */
    public static void reportScreenName(Activity caller, String screenName) {
        if (caller != null) {
            Tracker tracker = ((MyApplication) caller.getApplication()).getTracker();
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public static void reportUserAction(Activity caller, String actionName, String actionValue) {
        if (caller != null) {

            ((MyApplication) caller.getApplication()).getTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("User Action")
                    .setAction(actionName)
                    .setLabel(actionValue)
                    .build());
        }
    }

    public static void reportChatAction(Activity caller, String actionName, String actionValue) {
        if (caller != null) {

            ((MyApplication) caller.getApplication()).getTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("Chat Action")
                    .setAction(actionName)
                    .setLabel(actionValue)
                    .build());
        }
    }

    /**
     * Reported as a non-fatal exception; for example, methodName login gives the description
     * Method failed to connect: login.
     */
    public static void reportMethodFailed(Activity caller, String methodName) {
        if (caller != null) {
            Tracker bearsHuntTracker = ((MyApplication) caller.getApplication()).getTracker();
            String errorText = "Method failed to connect: " + methodName;

            bearsHuntTracker.send(new HitBuilders.ExceptionBuilder()
                    .setDescription(errorText)
                    .setFatal(false)
                    .build());
        }
    }

    /**
     * Only caller is checked, so a null userId throws NullPointerException at toString.
     */
    public static void setUserId(Activity caller, Integer userId) {
        if (caller != null) {
            Tracker bearsHuntTracker = ((MyApplication) caller.getApplication()).getTracker();

            bearsHuntTracker.set("&uid", userId.toString());
        }
    }

    /**
     * Setting &uid to null removes the user id from hits sent afterwards.
     */
    public static void resetUserId(Activity caller) {
        if (caller != null) {
            Tracker bearsHuntTracker = ((MyApplication) caller.getApplication()).getTracker();

            bearsHuntTracker.set("&uid", null);
        }
    }
}
