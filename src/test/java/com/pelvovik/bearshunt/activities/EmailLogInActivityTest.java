/*
 * Robolectric tests drive the e-mail log-in screen, reached from the sign-in screen, against the
 * test server. A good log-in opens the main screen and stores the user and the remembered e-mail.
 * A wrong password shows the server's message, and the remind-password dialog checks its input
 * before asking the server. Each test creates its users with registerUser and reaches the screen
 * through emailLogIn. Two tests hold server answers with server.hold and release them only after
 * the user has left, checking that the late answer changes no screen.
 */
package com.pelvovik.bearshunt.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.pelvovik.bearshunt.AppTestCase;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.fragments.login.EmailLogInFragment;
import com.pelvovik.bearshunt.utils.CurrentUser;
import com.pelvovik.bearshunt.utils.UserRegistrationInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EmailLogInActivityTest extends AppTestCase {

    /** From the sign-in screen: Log in, then log in with e-mail. */
    private Activity emailLogIn() {
        // With no stored credentials the app opens on the sign-in screen, and its terms dialog is
        // accepted before the log-in choices are used.
        Activity signIn = startApp();
        ShadowDialog.getLatestDialog().findViewById(R.id.accept).performClick();
        host.settle();
        tap(signIn.findViewById(R.id.log_in_text_view));
        signIn.findViewById(R.id.sign_in_email_text_view).performClick();
        Activity screen = host.settle();
        // Stops the calling test early if the e-mail choice opened some other screen.
        assertEquals(EmailLogInActivity.class, screen.getClass());
        return screen;
    }

    @Test
    public void logInWithEmailRemembersEmail() throws Exception {
        // The returned id is compared with the signed-in user's id after the log-in.
        int id = registerUser("bob@example.com", "secret12", "Bob", 52.23, 21.01, null);
        Activity screen = emailLogIn();
        ((EditText) screen.findViewById(R.id.email_et)).setText("bob@example.com");
        ((EditText) screen.findViewById(R.id.password_et)).setText("secret12");
        // Ticks the remember-e-mail option, which is what puts the e-mail into the default shared
        // preferences checked below.
        screen.findViewById(R.id.log_in_remember_email).performClick();
        // Clearing the log leaves only the requests made by the log-in, so the password check
        // below covers just them.
        server.accessLog.clear();
        tap(screen.findViewById(R.id.log_in_text_view));

        assertEquals(MainActivity.class, host.top().getClass());
        // the password goes in the request's body, not in the logged address
        assertTrue(server.accessLog.stream().noneMatch(line -> line.contains("secret12")));
        assertEquals(Integer.valueOf(id), CurrentUser.getInstance().getUserId());
        assertEquals("bob@example.com", PreferenceManager.getDefaultSharedPreferences(app)
                .getString(EmailLogInFragment.SHARED_EMAIL_TO_REMEMBER, null));
        assertEquals("bob@example.com", UserRegistrationInfo.getInstance(app).getMail());

        // the next log-in screen opens with the e-mail filled in
        Activity again = host.launch(new android.content.Intent(app, EmailLogInActivity.class));
        assertEquals("bob@example.com", ((EditText) again.findViewById(R.id.email_et)).getText().toString());
    }

    @Test
    public void sessionAfterEmailLogInReachesOwnAlbum() throws Exception {
        // Stored in me, which the uploads take as their owner and the last assertion compares.
        me = registerUser("bob@example.com", "secret12", "Bob", 52.23, 21.01, null);
        // Two uploads give the album grid a known count of 2 to wait for.
        uploadPhoto(me, false, false);
        uploadPhoto(me, false, false);
        Activity screen = emailLogIn();
        ((EditText) screen.findViewById(R.id.email_et)).setText("bob@example.com");
        ((EditText) screen.findViewById(R.id.password_et)).setText("secret12");
        tap(screen.findViewById(R.id.log_in_text_view));

        Activity main = host.top();
        main.findViewById(R.id.tab_profile).performClick();
        host.settle();
        main.findViewById(R.id.profile_album).performClick();
        host.settle();
        android.widget.GridView grid = (android.widget.GridView) main.findViewById(R.id.grid);
        // The grid's adapter is filled asynchronously, so the test polls until the adapter exists
        // and holds both photos.
        assertTrue(host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
        assertEquals(Integer.valueOf(me), CurrentUser.getInstance().getUserId());
    }

    @Test
    public void wrongPasswordShowsServerError() throws Exception {
        registerUser("bob@example.com", "secret12", "Bob", 52.23, 21.01, null);
        Activity screen = emailLogIn();
        ((EditText) screen.findViewById(R.id.email_et)).setText("bob@example.com");
        ((EditText) screen.findViewById(R.id.password_et)).setText("wrong-password");
        tap(screen.findViewById(R.id.log_in_text_view));
        // The toast carries the server's message rather than a string resource, and the log-in
        // screen stays on top.
        assertEquals("Wrong e-mail or password", ShadowToast.getTextOfLatestToast());
        assertEquals(EmailLogInActivity.class, host.top().getClass());
    }

    @Test
    public void remindPasswordChecksEmptyEmailThenAsksServer() throws Exception {
        registerUser("bob@example.com", "secret12", "Bob", 52.23, 21.01, null);
        Activity screen = emailLogIn();
        // host.settle lets the remind dialog show before ShadowDialog.getLatestDialog picks it up.
        screen.findViewById(R.id.remind_tv).performClick();
        host.settle();
        Dialog remind = ShadowDialog.getLatestDialog();
        // With the e-mail field still empty, the empty-e-mail toast is expected.
        tap(remind.findViewById(R.id.remind));
        assertEquals(screen.getString(R.string.remind_empty_email), ShadowToast.getTextOfLatestToast());

        ((EditText) remind.findViewById(R.id.email)).setText("nobody@example.com");
        // An unknown address gets the failure toast, and the same dialog is reused for the next
        // try.
        tap(remind.findViewById(R.id.remind));
        assertEquals(screen.getString(R.string.remind_fail_response), ShadowToast.getTextOfLatestToast());

        ((EditText) remind.findViewById(R.id.email)).setText("bob@example.com");
        tap(remind.findViewById(R.id.remind));
        assertEquals(screen.getString(R.string.remind_ok_response), ShadowToast.getTextOfLatestToast());
        // Only the accepted request is counted on Bob's account, and that success also closes the
        // dialog.
        assertEquals(1, server.backend.userByEmail("bob@example.com").passwordReminders);
        assertFalse(remind.isShowing());
    }

    @Test
    public void logInAnswerAfterLeavingIsDropped() throws Exception {
        registerUser("bob@example.com", "secret12", "Bob", 52.23, 21.01, null);
        Activity screen = emailLogIn();
        // Runs once with a successful answer and once with a failed one, so both outcomes are
        // shown to be dropped.
        for (boolean failing : new boolean[]{false, true}) {
            ((EditText) screen.findViewById(R.id.email_et)).setText("bob@example.com");
            ((EditText) screen.findViewById(R.id.password_et)).setText("secret12");
            // Holding the server keeps the log-in request unanswered until after the user has gone
            // back.
            server.hold();
            tap(screen.findViewById(R.id.log_in_text_view));
            Activity back = host.back();
            // When failing is true, the held request is released while the server is offline, so
            // it ends in an error instead of a log-in.
            server.setOffline(failing);
            server.release();
            // Once the answer has arrived, the top activity is still the one reached by going
            // back.
            assertEquals(back, host.settle());
            // The server goes back online and a fresh log-in screen opens, so the next round
            // starts like the first.
            server.setOffline(false);
            screen = host.launch(new android.content.Intent(app, EmailLogInActivity.class));
        }
    }

    @Test
    public void remindAnswerAfterTheDialogClosesIsDropped() throws Exception {
        registerUser("bob@example.com", "secret12", "Bob", 52.23, 21.01, null);
        Activity screen = emailLogIn();
        // A known and an unknown address, so the held answer is dropped whether it reports success
        // or failure.
        for (String email : new String[]{"bob@example.com", "nobody@example.com"}) {
            screen.findViewById(R.id.remind_tv).performClick();
            host.settle();
            Dialog remind = ShadowDialog.getLatestDialog();
            ((EditText) remind.findViewById(R.id.email)).setText(email);
            server.hold();
            tap(remind.findViewById(R.id.remind));
            // The dialog is cancelled before release, so the answer arrives with no dialog to
            // report to, and the log-in screen must remain on top.
            remind.cancel();
            host.settle();
            server.release();
            assertEquals(screen, host.settle());
        }
    }
}
