/*
 * Tests my profile tab and the screens and dialogs opened from its entries. These cover who viewed
 * me, the terms, personal data, about-me tags, interests, look, account deletion and hidden users.
 * The open helper starts the app signed in once per test, keeps that activity in main and taps an
 * entry on it, so a test that gets a new activity must update the field. Many tests check the
 * server's stored record after a save. Several hold, release or go offline to show that late or
 * failed answers leave the current screen on top.
 */
package com.pelvovik.bearshunt.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvovik.bearshunt.AppTestCase;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.activities.ProfileEditActivity;
import com.pelvovik.bearshunt.activities.SignInActivity;
import com.pelvovik.bearshunt.activities.ViewedMeActivity;
import com.pelvovik.bearshunt.utils.UserRegistrationInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.Backend;

/** My profile and the edits reached from it. */
public class UserProfileFragmentTest extends AppTestCase {

    /**
     * Null until the first open call, which starts the app and selects the profile tab; later
     * calls reuse the activity.
     */
    private Activity main;

    private Activity open(int entry) throws Exception {
        if (main == null) {
            main = startSignedIn();
            main.findViewById(R.id.tab_profile).performClick();
            host.settle();
        }
        main.findViewById(entry).performClick();
        // Returns whatever activity is on top after the tap, which is main itself when the entry
        // only opens a dialog.
        return host.settle();
    }

    /** Tags that this screen could not load stay hidden, also after an earlier load, and Done asks for one. */
    private void assertNoTagsToPick(Activity edit) {
        assertFalse(edit.findViewById(R.id.account_tag_cloud_textView1).isShown());
        assertFalse(edit.findViewById(R.id.tags_checkbox_all).isShown());
        tap(edit.findViewById(R.id.next_text_view));
        assertEquals(edit.getString(R.string.select_at_least_one_tag), ShadowToast.getTextOfLatestToast());
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void myProfileShowsItsEntries() throws Exception {
        // The screen text is taken on the viewed-me screen and again after going back, so both
        // screens can be checked.
        assertEquals(ViewedMeActivity.class, open(R.id.profile_viewed_me).getClass());
        String screen = host.screen();
        host.back();
        String profile = host.screen();
        for (int text : new int[]{R.string.my_public_profile, R.string.change_your_profile_photo, R.string.photo_album,
                R.string.edit_personal_data, R.string.edit_stats, R.string.edit_interested_in, R.string.viewed_me_title,
                R.string.hidden_users, R.string.terms_of_use_terms_of_use}) {
            // Each entry's label must appear in the profile screen's text.
            assertTrue(profile, profile.contains(app.getString(text)));
        }
        assertTrue(screen, screen.startsWith("ViewedMeActivity"));
    }

    @Test
    public void termsFromTheProfileOnlyCloseAlsoWhenTheDeviceTurns() throws Exception {
        open(R.id.profile_terms);
        // The terms dialog is open when the device turns; main is replaced because open works on
        // it.
        Activity turned = host.rotate();
        main = turned;
        Dialog terms = ShadowDialog.getLatestDialog();
        // From the profile the terms can only be read: the accept button is hidden, and decline
        // just closes the dialog, leaving the turned profile on top.
        assertFalse(terms.findViewById(R.id.accept).isShown());
        terms.findViewById(R.id.decline).performClick();
        assertEquals(turned, host.settle());

        open(R.id.profile_terms);
        // Cancelling the dialog also only closes it.
        ShadowDialog.getLatestDialog().cancel();
        assertEquals(turned, host.settle());
    }

    @Test
    public void editPersonalDataChecksAndSaves() throws Exception {
        Activity edit = open(R.id.profile_edit_data);
        assertEquals(ProfileEditActivity.class, edit.getClass());
        assertEquals("Bob", ((EditText) edit.findViewById(R.id.profile_name_et)).getText().toString());
        // A two-letter name is refused with a toast, and a five-letter one is then accepted.
        type(edit, R.id.profile_name_et, "Bo");
        tap(edit.findViewById(R.id.next_text_view));
        assertEquals(edit.getString(R.string.register_form_invalid_name), ShadowToast.getTextOfLatestToast());
        type(edit, R.id.profile_name_et, "Bobby");
        type(edit, R.id.register_work_et, "Lumberjack");
        type(edit, R.id.autocompleteTextView, "Krakow");
        tap(edit.findViewById(R.id.next_text_view));
        // A valid save finishes the edit screen, and the name, work and place are stored on the
        // server.
        assertTrue(edit.isFinishing() || edit.isDestroyed());
        Backend.User me = server.backend.user(this.me);
        assertEquals("Bobby", me.name);
        assertEquals("Lumberjack", me.work);
        assertEquals("Krakow", me.whereILive);
    }

    @Test
    public void editAboutMeTagsNeedsOneTag() throws Exception {
        Activity edit = open(R.id.profile_edit_data);
        edit.findViewById(R.id.edit_about_me).performClick();
        host.settle();
        // The stored result below is [5], so this tap cleared the tag already held instead of
        // adding one; with none left, Next is refused.
        tap(edit.findViewById(R.id.account_tag_cloud_textView1));
        tap(edit.findViewById(R.id.next_text_view));
        assertEquals(edit.getString(R.string.select_at_least_one_tag), ShadowToast.getTextOfLatestToast());
        tap(edit.findViewById(R.id.account_tag_cloud_textView5));
        tap(edit.findViewById(R.id.next_text_view));
        assertEquals(Arrays.asList(5), server.backend.user(me).accountTags);
    }

    @Test
    public void personalDataAnswersAfterLeavingAreDropped() throws Exception {
        // The first open call starts the app on the profile tab and then taps that tab again.
        open(R.id.tab_profile);
        server.hold();
        // The data load is held while the user goes back, then released with the server offline,
        // and main must stay on top. The second round does the same with the save request.
        open(R.id.profile_edit_data);
        assertEquals(main, host.back());
        server.setOffline(true);
        server.release();
        assertEquals(main, host.settle());
        server.setOffline(false);

        Activity edit = open(R.id.profile_edit_data);
        server.hold();
        tap(edit.findViewById(R.id.next_text_view));
        assertEquals(main, host.back());
        server.setOffline(true);
        server.release();
        assertEquals(main, host.settle());
    }

    @Test
    public void aboutMeTagsThatCantBeLoadedAreNotShown() throws Exception {
        Activity edit = open(R.id.profile_edit_data);
        edit.findViewById(R.id.edit_about_me).performClick();
        host.settle();
        // The first visit loads the tags. After going back the server goes offline, and the second
        // visit must hide the tags instead of showing the earlier ones.
        host.back();
        server.setOffline(true);
        edit.findViewById(R.id.edit_about_me).performClick();
        host.settle();
        assertNoTagsToPick(edit);
    }

    @Test
    public void editInterestedInTagsWithAnyOrAll() throws Exception {
        Activity edit = open(R.id.profile_edit_interested_in);
        assertEquals(ProfileEditActivity.class, edit.getClass());
        tap(edit.findViewById(R.id.account_tag_cloud_textView4));
        // The result [1, 4] shows tag 1 was already chosen; the checked all box is stored as
        // searchAll 2.
        edit.findViewById(R.id.tags_checkbox_all).performClick();
        tap(edit.findViewById(R.id.next_text_view));
        assertEquals(Arrays.asList(1, 4), server.backend.user(me).searchTags);
        assertEquals(2, server.backend.user(me).searchAll);
        assertTrue(edit.isFinishing() || edit.isDestroyed());
    }

    @Test
    public void interestedInTagsThatCantBeLoadedAreNotShown() throws Exception {
        // Three visits: offline, online, then offline again. Both offline visits must hide the
        // tags, the last one even after a successful load.
        open(R.id.tab_profile);
        server.setOffline(true);
        assertNoTagsToPick(open(R.id.profile_edit_interested_in));
        host.back();
        server.setOffline(false);
        open(R.id.profile_edit_interested_in);
        host.back();
        server.setOffline(true);
        assertNoTagsToPick(open(R.id.profile_edit_interested_in));
    }

    @Test
    public void interestedInAnswerAfterLeavingIsDropped() throws Exception {
        Activity edit = open(R.id.profile_edit_interested_in);
        tap(edit.findViewById(R.id.account_tag_cloud_textView4));
        server.hold();
        // The save is held while the user leaves. Once released it still lands on the server, and
        // main stays on top.
        tap(edit.findViewById(R.id.next_text_view));
        assertEquals(main, host.back());
        server.release();
        assertEquals(main, host.settle());
        assertEquals(Arrays.asList(1, 4), server.backend.user(me).searchTags);
    }

    @Test
    public void editLookChecksWeightAndSaves() throws Exception {
        Activity edit = open(R.id.profile_edit_stats);
        // A non-numeric weight is refused with a toast.
        type(edit, R.id.weight_et, "abc");
        tap(edit.findViewById(R.id.next_text_view));
        assertEquals(edit.getString(R.string.description_invalid_weight), ShadowToast.getTextOfLatestToast());
        type(edit, R.id.weight_et, "210");
        edit.findViewById(R.id.body_type_tv).performClick();
        host.settle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        host.settle();
        tap(edit.findViewById(R.id.next_text_view));
        assertEquals(Integer.valueOf(210), server.backend.user(me).weight);
        assertEquals(Integer.valueOf(3), server.backend.user(me).bodyType);
    }

    @Test
    public void lookPickerOpenWhenTheDeviceTurnsClosesAndOpensAgain() throws Exception {
        open(R.id.profile_edit_stats);
        // The picker is open when the device turns. On the recreated screen it opens again, and
        // its choice is still saved.
        host.top().findViewById(R.id.body_type_tv).performClick();
        host.settle();
        Activity edit = host.rotate();
        edit.findViewById(R.id.body_type_tv).performClick();
        host.settle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        host.settle();
        tap(edit.findViewById(R.id.next_text_view));
        assertEquals(Integer.valueOf(3), server.backend.user(me).bodyType);
    }

    @Test
    public void deleteProfileForgetsUserAndOpensSignIn() throws Exception {
        Activity edit = open(R.id.profile_edit_data);
        edit.findViewById(R.id.delete_account).performClick();
        host.settle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(SignInActivity.class, host.settle().getClass());
        assertNull(server.backend.user(me));
        assertEquals(UserRegistrationInfo.DEFAULT_TYPE, UserRegistrationInfo.getInstance(app).getType());
    }

    @Test
    public void hiddenUsersListedAndUnhidden() throws Exception {
        int alice = registerUser("alice@example.com", "secret12", "Alice", 52.3, 21.0, null);
        main = startSignedIn();
        // Each hidden entry maps a user id to the time of hiding; the row checked below shows only
        // the day part of that time.
        server.backend.user(me).hidden.put(alice, "2026-12-01 10:00:00");
        main.findViewById(R.id.tab_profile).performClick();
        host.settle();
        open(R.id.profile_hidden_users);
        Dialog hidden = ShadowDialog.getLatestDialog();
        ListView list = (ListView) hidden.findViewById(R.id.list);
        assertTrue(host.waitFor(() -> list.getChildCount() == 1));
        assertEquals("Alice", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("2026-12-01", ((TextView) list.getChildAt(0).findViewById(R.id.date)).getText().toString());
        // Remove unhides the user on the server and confirms with a toast.
        list.getChildAt(0).findViewById(R.id.remove).performClick();
        host.settle();
        assertFalse(server.backend.user(me).hidden.containsKey(alice));
        assertEquals(app.getString(R.string.user_is_no_longer_blocked), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hiddenUsersRemovedBeforeEachAnswerAreTheOnesRemoved() throws Exception {
        int alice = registerUser("alice@example.com", "secret12", "Alice", 52.3, 21.0, null);
        int carl = registerUser("carl@example.com", "secret12", "Carl", 52.3, 21.0, null);
        main = startSignedIn();
        server.backend.user(me).hidden.put(alice, "2026-12-01 10:00:00");
        server.backend.user(me).hidden.put(carl, "2026-12-02 10:00:00");
        main.findViewById(R.id.tab_profile).performClick();
        host.settle();
        open(R.id.profile_hidden_users);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertTrue(host.waitFor(() -> list.getChildCount() == 2));
        // both rows are tapped before either answer, which come in that order
        server.hold();
        list.getChildAt(0).findViewById(R.id.remove).performClick();
        Thread.sleep(200);
        list.getChildAt(1).findViewById(R.id.remove).performClick();
        Thread.sleep(200);
        server.releaseOne();
        Thread.sleep(300);
        server.release();
        host.settle();
        assertTrue(server.backend.user(me).hidden.isEmpty());
        // Both removals reach the server and both rows disappear, so each answer removed the row
        // that was tapped, not whichever row later sat at its old position.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void hiddenUsersAnswerAfterClosingIsDropped() throws Exception {
        open(R.id.tab_profile);
        server.hold();
        open(R.id.profile_hidden_users);
        // The hidden-users dialog is cancelled while its load is held, and the late answer must
        // leave main on top.
        ShadowDialog.getLatestDialog().cancel();
        host.settle();
        server.release();
        assertEquals(main, host.settle());
    }
}
