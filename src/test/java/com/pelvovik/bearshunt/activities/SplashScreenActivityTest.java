package com.pelvovik.bearshunt.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelvovik.bearshunt.AppTestCase;

import org.junit.Test;

public class SplashScreenActivityTest extends AppTestCase {

    @Test
    public void startWithoutStoredUserOpensSignIn() {
        Activity screen = startApp();
        assertEquals(host.screen(), SignInActivity.class, screen.getClass());
    }

    @Test
    public void startWithStoredUserLogsInToMainScreen() throws Exception {
        registerUser("bob@example.com", "secret1", "Bobby", 52.23, 21.01, null);
        storeCredentials("bob@example.com", "secret1");
        Activity screen = startApp();
        System.out.println(host.screen());
        assertTrue(host.screen(), screen instanceof MainActivity);
    }
}
