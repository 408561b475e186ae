/*
 * Robolectric tests walk the sign-in screen through the terms dialog, the four-step e-mail
 * registration and the first-photo dialog after it, checking what the test server stores. fillForm
 * accepts the terms, opens e-mail registration and submits the first form. register then steps
 * through about-me, stats and interested-in; the tag views textView1 and textView3 end up stored
 * as [1] and [3]. Several tests turn the device or hold server answers between steps, checking
 * that registration and the avatar upload survive recreation and that a late answer is dropped.
 */
package com.pelvovik.bearshunt.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvovik.bearshunt.AppTestCase;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.utils.CurrentUser;
import com.pelvovik.bearshunt.utils.UserRegistrationInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

public class SignInActivityTest extends AppTestCase {

    private Activity signIn() {
        Activity screen = startApp();
        assertEquals(SignInActivity.class, screen.getClass());
        return screen;
    }

    private void acceptTerms() {
        // Relies on the terms dialog being the latest shown, so call it straight after the sign-in
        // screen starts.
        Dialog terms = ShadowDialog.getLatestDialog();
        terms.findViewById(R.id.accept).performClick();
        host.settle();
    }

    @Test
    public void termsOfUseAcceptIsStoredAndDeclineCloses() {
        signIn();
        acceptTerms();
        // Accepting stores LICENCE_ACCEPTED in the registration info.
        assertEquals(UserRegistrationInfo.LICENCE_ACCEPTED, UserRegistrationInfo.getInstance(app).getUserLicenceStatus());

        // Both the registration info and the default preferences are wiped, so the next start
        // shows the terms dialog again.
        UserRegistrationInfo.getInstance(app).clearUserData();
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        Activity again = startApp();
        ShadowDialog.getLatestDialog().findViewById(R.id.decline).performClick();
        host.settle();
        // Declining ends the activity; either state counts as closed.
        assertTrue(again.isFinishing() || again.isDestroyed());
    }

    /** From the sign-in screen, registration with e-mail: the filled form, to the about-me step. */
    private Activity fillForm() {
        Activity activity = signIn();
        acceptTerms();
        activity.findViewById(R.id.sign_in_email_text_view).performClick();
        host.settle();

        ((EditText) activity.findViewById(R.id.profile_name_et)).setText("Bruno");
        ((TextView) activity.findViewById(R.id.birthday_tv)).setText("1985-3-12");
        ((EditText) activity.findViewById(R.id.autocompleteTextView)).setText("Warsaw");
        ((EditText) activity.findViewById(R.id.register_email_et)).setText("bruno@example.com");
        ((EditText) activity.findViewById(R.id.register_password_et)).setText("secret12");
        // Next submits the first form and moves on to the about-me tag step.
        tap(activity.findViewById(R.id.next_text_view));
        return activity;
    }

    /** The form, then one tag about me, no stats and one tag of interest: the registered user. */
    private Backend.User register() {
        Activity activity = fillForm();
        tap(activity.findViewById(R.id.account_tag_cloud_textView1));
        tap(activity.findViewById(R.id.next_text_view));
        // The second next leaves the stats step empty.
        tap(activity.findViewById(R.id.next_text_view));
        tap(activity.findViewById(R.id.account_tag_cloud_textView3));
        tap(activity.findViewById(R.id.next_text_view));
        return server.backend.userByEmail("bruno@example.com");
    }

    @Test
    public void registrationGoesOnAfterTheDeviceTurns() throws Exception {
        fillForm();
        // rotate returns the recreated activity, and every later lookup uses the returned one.
        Activity activity = host.rotate();
        tap(activity.findViewById(R.id.account_tag_cloud_textView1));
        tap(activity.findViewById(R.id.next_text_view));
        ((EditText) activity.findViewById(R.id.weight_et)).setText("200");
        tap(activity.findViewById(R.id.next_text_view));
        activity = host.rotate();
        tap(activity.findViewById(R.id.account_tag_cloud_textView3));
        tap(activity.findViewById(R.id.next_text_view));

        Backend.User user = server.backend.userByEmail("bruno@example.com");
        assertNotNull(user);
        assertEquals("Bruno", user.name);
        // Bruno, typed before the first turn, and the tag picked after it both reach the server.
        assertEquals("[1]", user.accountTags.toString());
    }

    @Test
    public void clearedHeightIsNotRegistered() throws Exception {
        Activity activity = fillForm();
        tap(activity.findViewById(R.id.account_tag_cloud_textView1));
        tap(activity.findViewById(R.id.next_text_view));
        // Picks the sixth height entry and then the first one, which clears the height again.
        for (int item : new int[]{5, 0}) {
            activity.findViewById(R.id.height_et).performClick();
            host.settle();
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
            host.settle();
        }
        tap(activity.findViewById(R.id.next_text_view));
        tap(activity.findViewById(R.id.account_tag_cloud_textView3));
        tap(activity.findViewById(R.id.next_text_view));
        Backend.User user = server.backend.userByEmail("bruno@example.com");
        assertNotNull(user);
        // A cleared height is not sent as a value, so the server keeps null.
        assertEquals(null, user.height);
    }

    @Test
    public void firstPhotoFromTheCameraWhileTheDeviceTurns() throws Exception {
        Backend.User user = register();

        // Set up before the first-photo dialog, so its camera or gallery choice has a photo to
        // return.
        deviceTakesAndPicksPhotos();
        host.rotate();
        Dialog firstPhoto = ShadowDialog.getLatestDialog();
        firstPhoto.findViewById(R.id.accept).performClick();
        host.settle();
        // The device turns while the choice list is open, and then the second entry is picked, not
        // the index-0 gallery entry used elsewhere.
        host.turnWhileAway();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        host.settle();
        firstPhoto = ShadowDialog.getLatestDialog();
        firstPhoto.findViewById(R.id.accept).performClick();
        assertEquals(MainActivity.class, host.settle().getClass());
        // The uploaded photo becomes the avatar even though the activity was recreated twice on
        // the way.
        assertEquals(Integer.valueOf(user.photos.get(0).id), user.avatarId);
    }

    @Test
    public void firstPhotoUploadAnswerAfterCancelIsDropped() throws Exception {
        register();

        deviceTakesAndPicksPhotos();
        Dialog firstPhoto = ShadowDialog.getLatestDialog();
        firstPhoto.findViewById(R.id.accept).performClick();
        host.settle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        host.settle();
        // The upload answer is held, so cancel is pressed while it is still pending.
        server.hold();
        firstPhoto.findViewById(R.id.accept).performClick();
        host.settle();
        firstPhoto.findViewById(R.id.cancel).performClick();
        assertEquals(MainActivity.class, host.settle().getClass());
        // Releasing the held answer after cancel must leave the main screen on top.
        server.release();
        assertEquals(MainActivity.class, host.settle().getClass());
    }

    @Test
    public void registerWithEmailInFourStepsThenFirstPhotoAsAvatarAndMainScreen() throws Exception {
        Activity activity = fillForm();
        // about me: at least one tag
        tap(activity.findViewById(R.id.next_text_view));
        // Next with no tag chosen shows this toast and stays on the about-me step.
        assertEquals(activity.getString(R.string.select_at_least_one_tag), ShadowToast.getTextOfLatestToast());
        tap(activity.findViewById(R.id.account_tag_cloud_textView1));
        tap(activity.findViewById(R.id.next_text_view));
        // stats
        ((EditText) activity.findViewById(R.id.weight_et)).setText("200");
        tap(activity.findViewById(R.id.next_text_view));
        // interested in
        tap(activity.findViewById(R.id.account_tag_cloud_textView3));
        tap(activity.findViewById(R.id.next_text_view));

        Backend.User user = server.backend.userByEmail("bruno@example.com");
        assertNotNull(user);
        assertEquals("Bruno", user.name);
        assertEquals("[1]", user.accountTags.toString());
        assertEquals("[3]", user.searchTags.toString());
        // sent with the device's location, as a log-in is
        assertEquals(52.2297, user.lat, 1e-4);
        assertEquals(21.0122, user.lng, 1e-4);
        // Registration also signs the new user in as the current user.
        assertEquals(Integer.valueOf(user.id), CurrentUser.getInstance().getUserId());

        // the first photo, from the gallery, becomes the avatar
        deviceTakesAndPicksPhotos();
        Dialog firstPhoto = ShadowDialog.getLatestDialog();
        assertTrue(firstPhoto.isShowing());
        firstPhoto.findViewById(R.id.accept).performClick();
        host.settle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        host.settle();
        // Accepting again, now with a photo picked, uploads it and moves on to the main screen.
        firstPhoto.findViewById(R.id.accept).performClick();
        assertEquals(MainActivity.class, host.settle().getClass());
        assertEquals(Integer.valueOf(user.photos.get(0).id), user.avatarId);
    }
}
