/*
 * Tests sign-up and log-in with Google and Facebook accounts whose ids and emails are read from
 * system properties. Each test sets the properties it needs and opens the sign-in screen through
 * signIn. It then checks the registration form, the stored registration type and code, the toasts,
 * or the activity reached. An @After method clears the properties.
 */
package com.pelvovik.bearshunt.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.pelvovik.bearshunt.AppTestCase;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.activities.MainActivity;
import com.pelvovik.bearshunt.activities.SignInActivity;
import com.pelvovik.bearshunt.utils.CurrentUser;
import com.pelvovik.bearshunt.utils.UserRegistrationInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Signing up and logging in with the Google and Facebook accounts of the device. */
public class SocialFragmentTest extends AppTestCase {

    /**
     * System properties are shared by the whole JVM, so clearing them after each test keeps an
     * account set in one test from appearing in the next.
     */
    @After
    public void signOutOfDevice() {
        System.clearProperty("bearshunt.google.id");
        System.clearProperty("bearshunt.google.email");
        System.clearProperty("bearshunt.facebook.id");
        System.clearProperty("bearshunt.facebook.email");
    }

    /**
     * startApp must land on the sign-in screen, and the dialog shown there is accepted before
     * anything else is tapped.
     */
    private Activity signIn() {
        Activity screen = startApp();
        assertEquals(SignInActivity.class, screen.getClass());
        ShadowDialog.getLatestDialog().findViewById(R.id.accept).performClick();
        host.settle();
        return screen;
    }

    @Test
    public void signUpWithGoogleOpensFormWithoutPassword() {
        System.setProperty("bearshunt.google.id", "g-100");
        System.setProperty("bearshunt.google.email", "gus@example.com");
        Activity screen = signIn();
        screen.findViewById(R.id.sign_in_google_text_view).performClick();
        host.settle();
        // A social sign-up needs no password, so that row is hidden. The registration type is 3
        // for Google, and the Google id is kept as the authorization code.
        assertEquals(View.GONE, screen.findViewById(R.id.register_password_row).getVisibility());
        assertEquals(3, UserRegistrationInfo.getInstance(app).getType());
        assertEquals("g-100", UserRegistrationInfo.getInstance(app).getAuthorizationCode());
    }

    @Test
    public void signUpWithFacebookOpensFormAndWithoutAccountFails() {
        Activity screen = signIn();
        screen.findViewById(R.id.sign_in_facebook_text_view).performClick();
        host.settle();
        // With no Facebook account set, the tap fails with a toast. Setting the account then lets
        // the same screen open the form, with type 2.
        assertEquals("Error: Can't register with Facebook", ShadowToast.getTextOfLatestToast());

        System.setProperty("bearshunt.facebook.id", "f-200");
        System.setProperty("bearshunt.facebook.email", "fred@example.com");
        screen.findViewById(R.id.sign_in_facebook_text_view).performClick();
        host.settle();
        assertEquals(View.GONE, screen.findViewById(R.id.register_password_row).getVisibility());
        assertEquals(2, UserRegistrationInfo.getInstance(app).getType());
    }

    @Test
    public void logInWithExistingFacebookAccount() throws Exception {
        // The Facebook account is created on the server directly, with type 2 and the same id the
        // device reports, before the app starts.
        int id = post("register2.php", "type=2&facebookId=f-300&email=" + encode("fran@example.com") + "&name=Fran")
                .getAsJsonObject("result").get("id").getAsInt();
        System.setProperty("bearshunt.facebook.id", "f-300");
        Activity screen = signIn();
        // Switches the screen to log-in mode, so the Facebook tap signs in instead of registering
        // and ends on the main screen as that user.
        tap(screen.findViewById(R.id.log_in_text_view));
        screen.findViewById(R.id.sign_in_facebook_text_view).performClick();
        assertEquals(MainActivity.class, host.settle().getClass());
        assertEquals(Integer.valueOf(id), CurrentUser.getInstance().getUserId());
    }

    @Test
    public void logInWithGoogleAccountThatNeverSignedUpIsRefused() {
        System.setProperty("bearshunt.google.id", "g-unknown");
        Activity screen = signIn();
        tap(screen.findViewById(R.id.log_in_text_view));
        screen.findViewById(R.id.sign_in_google_text_view).performClick();
        host.settle();
        // An unknown Google id is refused with a toast, and the sign-in screen stays on top.
        assertEquals("No such user, sign in first", ShadowToast.getTextOfLatestToast());
        assertEquals(SignInActivity.class, host.top().getClass());
    }
}
