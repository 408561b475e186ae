package com.pelvovik.bearshunt.activities;

import static org.junit.Assert.assertEquals;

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
        assertEquals(MainActivity.class, startApp().getClass());
    }

    @Test
    public void startFromNotificationOpensMessages() throws Exception {
        registerUser("bob@example.com", "secret12", "Bob", 52.23, 21.01, null);
        storeCredentials("bob@example.com", "secret12");
        Activity screen = host.launch(new Intent(app, SplashScreenActivity.class).putExtra("extra_from_notification", true));
        assertEquals(MessageAndShoutsActivity.class, screen.getClass());
    }

    @Test
    public void startWithStoredUserWhoseLogInFailsOpensSignIn() throws Exception {
        registerUser("bob@example.com", "secret12", "Bob", 52.23, 21.01, null);
        storeCredentials("bob@example.com", "changed-elsewhere");
        assertEquals(SignInActivity.class, startApp().getClass());
    }

    @Test
    public void startWithoutConnectionOffersRetry() throws Exception {
        registerUser("bob@example.com", "secret12", "Bob", 52.23, 21.01, null);
        storeCredentials("bob@example.com", "secret12");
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
        assertEquals(MainActivity.class, host.settle().getClass());
    }

    @Test
    public void outdatedVersionIsAskedToUpdate() {
        server.backend.setRequiredVersion(2);
        Activity splash = startApp();
        assertEquals(SplashScreenActivity.class, splash.getClass());
        assertEquals(splash.getString(R.string.update_required),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.refresh).getVisibility());
    }
}
