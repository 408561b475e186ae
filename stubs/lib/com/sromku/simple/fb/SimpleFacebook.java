// Stand-in for the simple-facebook library (Facebook sign-in, not rebuilt). The signed-in Facebook
// account is the one named by the system properties bearshunt.facebook.id and bearshunt.facebook.email;
// with none, login fails as it does with no account.
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;

import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;

import java.util.ArrayList;
import java.util.Arrays;

public final class SimpleFacebook {
    private static SimpleFacebook sInstance = new SimpleFacebook();
    private static SimpleFacebookConfiguration sConfiguration;

    private SimpleFacebook() {
    }

    public static void initialize(Activity activity) {
    }

    public static void setConfiguration(SimpleFacebookConfiguration configuration) {
        sConfiguration = configuration;
    }

    public static SimpleFacebook getInstance() {
        return sInstance;
    }

    public static SimpleFacebook getInstance(Activity activity) {
        return sInstance;
    }

    /**
     * Answers at once on the calling thread, with no login screen, and accepts every configured
     * permission; the library opens Facebook's login flow.
     */
    public void login(OnLoginListener listener) {
        String id = System.getProperty("bearshunt.facebook.id");
        if (id == null) {
            listener.onFail("No Facebook account");
        } else {
            listener.onLogin("token-" + id, new ArrayList<>(Arrays.asList(sConfiguration.permissions)),
                    new ArrayList<Permission>());
        }
    }

    public void getProfile(OnProfileListener listener) {
        String id = System.getProperty("bearshunt.facebook.id");
        if (id == null) {
            listener.onFail("Not logged in");
        } else {
            listener.onComplete(new Profile(id, System.getProperty("bearshunt.facebook.email")));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
