/*
 * Robolectric tests of the splash screen's start-up paths. With no stored user it opens sign-in.
 * Stored credentials log in to the main screen, or to messages when the app is started from a
 * notification, and a failing log-in falls back to sign-in. A network failure or an outdated
 * version keeps the splash screen with its retry button, and retry is shown to go on once the
 * server is online or the required version drops.
 */
package com.pelvovik.bearshunt.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelvovik.bearshunt.AppTestCase;
import com.pelvovik.bearshunt.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SplashScreenActivityTest extends AppTestCase {

    @Test
    public void startWithoutStoredUserOpensSignIn() {
        assertEquals(SignInActivity.class, startApp().getClass());
    }

    @Test
    public void startWithStoredUserLogsInToMainScreen() throws Exception {
        registerUser("bob@example.com", "secret12", "Bob", 52.23, 21.01, null);
        storeCredentials("bob@example.com", "secret12");
        // Only the automatic log-in's requests stay in the log for the password check.
        server.accessLog.clear();
        assertEquals(MainActivity.class, startApp().getClass());
        // the password goes in the request's body, not in the logged address
        assertTrue(server.accessLog.stream().noneMatch(line -> line.contains("secret12")));
    }

    @Test
    public void startFromNotificationOpensMessages() throws Exception {
        registerUser("bob@example.com", "secret12", "Bob", 52.23, 21.01, null);
        storeCredentials("bob@example.com", "secret12");
        // The boolean extra marks a start from a notification, which sends the logged-in user to
        // messages instead of the main screen.
        Activity screen = host.launch(new Intent(app, SplashScreenActivity.class).putExtra("extra_from_notification", true));
        assertEquals(MessageAndShoutsActivity.class, screen.getClass());
    }

    @Test
    public void startWithStoredUserWhoseLogInFailsOpensSignIn() throws Exception {
        registerUser("bob@example.com", "secret12", "Bob", 52.23, 21.01, null);
        // A stored password different from the registered one makes the automatic log-in fail.
        storeCredentials("bob@example.com", "changed-elsewhere");
        assertEquals(SignInActivity.class, startApp().getClass());
    }

    @Test
    public void startWithoutConnectionOffersRetry() throws Exception {
        registerUser("bob@example.com", "secret12", "Bob", 52.23, 21.01, null);
        storeCredentials("bob@example.com", "secret12");
        // Offline is reset in finally, so a failing start does not leave the server offline for
        // the rest of the test.
        server.setOffline(true);
        Activity splash;
        try {
            splash = startApp();
        } finally {
            server.setOffline(false);
        }
        assertEquals(SplashScreenActivity.class, splash.getClass());
        assertEquals(splash.getString(R.string.network_general_error), ShadowToast.getTextOfLatestToast());
        View retry = splash.findViewById(R.id.refresh);
        assertEquals(View.VISIBLE, retry.getVisibility());

        retry.performClick();
        // With the server back, retry completes the log-in.
        assertEquals(MainActivity.class, host.settle().getClass());
    }

    @Test
    public void outdatedVersionIsAskedToUpdate() {
        // Requiring version 2 makes the app outdated, while the last step shows that version 1 is
        // enough.
        server.backend.setRequiredVersion(2);
        Activity splash = startApp();
        assertEquals(SplashScreenActivity.class, splash.getClass());
        assertEquals(splash.getString(R.string.update_required),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.refresh).getVisibility());

        // retry asks again: still outdated, the prompt comes back with the retry
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        splash.findViewById(R.id.refresh).performClick();
        host.settle();
        // Still outdated, so the prompt shows again, the retry stays visible and the progress bar
        // is hidden.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.refresh).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.progressBar2).getVisibility());
        // once the version is enough, retry goes on to the sign-in
        server.backend.setRequiredVersion(1);
        splash.findViewById(R.id.refresh).performClick();
        assertEquals(SignInActivity.class, host.settle().getClass());
    }
}
