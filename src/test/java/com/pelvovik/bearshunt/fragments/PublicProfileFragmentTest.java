/*
 * Drives another user's profile screen through the host and server inherited from AppTestCase. A
 * helper waits for the near-me grid, taps its first tile and checks that PublicProfileActivity
 * opens. Each test then acts on that screen and checks both what it shows and what the backend
 * stored. The alice field holds the profile owner's id and must be set before the helper runs.
 * Several tests hold the server's answer, leave or cancel, then release it, to show a late answer
 * leaves the current screen in place.
 */
package com.pelvovik.bearshunt.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvovik.bearshunt.AppTestCase;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.activities.GalleryActivity;
import com.pelvovik.bearshunt.activities.MainActivity;
import com.pelvovik.bearshunt.activities.PublicProfileActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

/** Another user's profile, opened from a tile of the near-me grid, and what can be done there. */
public class PublicProfileFragmentTest extends AppTestCase {

    /**
     * Id of the user whose profile is opened; each test sets it before aliceProfile runs, because
     * the tile tap passes it as the row id.
     */
    private int alice;

    private Activity aliceProfile() throws Exception {
        return aliceProfile(startSignedIn());
    }

    /** Alice's tile, the first of the near-me grid, is tapped. */
    private Activity aliceProfile(Activity main) {
        GridViewWithHeaderAndFooter grid = (GridViewWithHeaderAndFooter) main.findViewById(R.id.grid);
        // The grid fills only after its data loads, so the tap waits for an adapter and at least
        // one child view; waitFor gives false if that never happens and the assert then fails.
        assertTrue(host.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0));
        // The row id sent with the click is the profile owner's id, so the field must already hold
        // it.
        grid.performItemClick(grid.getChildAt(0), 0, alice);
        Activity profile = host.settle();
        assertEquals(PublicProfileActivity.class, profile.getClass());
        return profile;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsDataLookInterestsAndPhotos() throws Exception {
        // Height 70 and search tags [1,2] are the inputs behind the look and interests lines
        // checked below.
        alice = registerUser("alice@example.com", "secret12", "Alice", 52.2297, 21.2, "fullName=Alice+Smith"
                + "&whereILive=Warsaw&work=Baker&relationshipStatus=1&height=70&weight=200&bodyType=2&searchTags=[1,2]");
        uploadPhoto(alice, false, true);
        int shared = uploadPhoto(alice, true, false);
        uploadPhoto(alice, true, false);
        // Bob, signing up next, gets id 2
        server.backend.user(alice).sharedWith.put(alice + 1, new java.util.HashSet<>(Collections.singletonList(shared)));
        Activity profile = aliceProfile();

        // The expected age is counted in whole completed years from the fixed birth date up to
        // today, so the check holds on whatever day it runs.
        int age = java.time.Period.between(java.time.LocalDate.of(1980, 5, 17), java.time.LocalDate.now()).getYears();
        assertEquals("Alice Smith, " + age + " " + profile.getString(R.string.public_profile_years_old), text(profile, R.id.info_age));
        assertTrue(text(profile, R.id.last_seen_label), text(profile, R.id.last_seen_label).endsWith(", 8 mi away"));
        // Height 70 is shown in feet and inches: 70 = 5 x 12 + 10, hence 5'10".
        assertTrue(text(profile, R.id.stats_look), text(profile, R.id.stats_look).contains("5'10\""));
        // Search tags 1 and 2 appear by name, in that order, joined by a comma.
        assertEquals("Bear, Muscle bear", text(profile, R.id.hunting_prefs));

        LinearLayout gallery = (LinearLayout) profile.findViewById(R.id.gallery);
        // Three uploads give three gallery tiles.
        assertEquals(3, gallery.getChildCount());
        // the private photo not shared with Bob is locked: a free user is offered the upgrade
        gallery.getChildAt(2).performClick();
        host.settle();
        assertEquals(profile.getString(R.string.upgrade_to_see_photos),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // The second tile can be viewed, so it opens the gallery screen, titled with the owner's
        // name, instead of a dialog.
        gallery.getChildAt(1).performClick();
        Activity photos = host.settle();
        assertEquals(GalleryActivity.class, photos.getClass());
        assertEquals("Alice " + profile.getString(R.string.public_profile_gallery_title_postfix), text(photos, R.id.toolbar_title));
    }

    @Test
    public void addAndRemoveFavouriteAndFreeLimitOffersUpgrade() throws Exception {
        alice = registerUser("alice@example.com", "secret12", "Alice", 52.23, 21.01, null);
        Activity profile = aliceProfile();
        // The favourite button toggles: the first tap adds the owner to the viewer's favourites on
        // the server, the second removes it.
        profile.findViewById(R.id.fav_button).performClick();
        host.settle();
        assertTrue(server.backend.user(me).favourites.contains(alice));
        profile.findViewById(R.id.fav_button).performClick();
        host.settle();
        assertFalse(server.backend.user(me).favourites.contains(alice));

        // Ten unrelated ids fill the viewer's list on the server; with ten already held, the free
        // viewer's next add is refused and the upgrade dialog is shown.
        for (int i = 100; i < 110; i++) {
            server.backend.user(me).favourites.add(i);
        }
        profile.findViewById(R.id.fav_button).performClick();
        host.settle();
        assertEquals(profile.getString(R.string.upgrade_add_favorite),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
    }

    /** Alice's profile, then block or report, then report: returns the profile. */
    private Activity reportAlice() throws Exception {
        alice = registerUser("alice@example.com", "secret12", "Alice", 52.23, 21.01, null);
        Activity profile = aliceProfile();
        // The hide button opens a dialog whose report entry then opens the list of reasons.
        profile.findViewById(R.id.hide_button).performClick();
        host.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
        host.settle();
        return profile;
    }

    @Test
    public void reportWithReason() throws Exception {
        Activity profile = reportAlice();
        ListView reasons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        // The reason at list position 2 is stored as 3, and position 1 in the next test as 2: the
        // stored reason is the position plus one.
        reasons.performItemClick(reasons.getChildAt(2), 2, 2);
        host.settle();
        assertEquals(Integer.valueOf(3), server.backend.user(alice).reports.get(me));
        assertEquals(profile.getString(R.string.user_successfully_reported), ShadowToast.getTextOfLatestToast());
        // After the report the profile closes and the main screen is back on top.
        assertEquals(MainActivity.class, host.top().getClass());
    }

    @Test
    public void reportAfterTheDeviceTurns() throws Exception {
        reportAlice();
        // The reasons list is read after the turn, so the recreated screen must still show it, and
        // the pick must still reach the same user.
        host.rotate();
        ListView reasons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        reasons.performItemClick(reasons.getChildAt(1), 1, 1);
        host.settle();
        assertEquals(Integer.valueOf(2), server.backend.user(alice).reports.get(me));
        assertEquals(MainActivity.class, host.top().getClass());
    }

    @Test
    public void favouriteAnswerAfterLeavingIsDropped() throws Exception {
        alice = registerUser("alice@example.com", "secret12", "Alice", 52.23, 21.01, null);
        Activity profile = aliceProfile();
        // The favourite answer is held while the user goes back; after release, settling must end
        // on that same main screen, and the add is still stored on the server.
        server.hold();
        profile.findViewById(R.id.fav_button).performClick();
        host.settle();
        Activity main = host.back();
        server.release();
        assertEquals(main, host.settle());
        assertTrue(server.backend.user(me).favourites.contains(alice));
    }

    /** Bob, premium with two private photos, opens Alice's profile and the photos to share with her. */
    private Activity sharing() throws Exception {
        alice = registerUser("alice@example.com", "secret12", "Alice", 52.23, 21.01, null);
        registerUser("bob@example.com", "secret12", "Bob", 52.2297, 21.0122, null);
        // From here on me is Bob's id, so the backend checks in these tests read Bob's record.
        me = server.backend.userByEmail("bob@example.com").id;
        uploadPhoto(me, true, false);
        uploadPhoto(me, true, false);
        server.backend.user(me).premium = true;
        // Bob's credentials are stored before startApp, so the app started next uses his login
        // rather than the one startSignedIn would use.
        storeCredentials("bob@example.com", "secret12");
        Activity profile = aliceProfile(startApp());
        profile.findViewById(R.id.share_button).performClick();
        host.settle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.grid) != null));
        return profile;
    }

    @Test
    public void shareDialogsCloseWhenTheDeviceTurnsAndOpenAgain() throws Exception {
        sharing();
        Dialog choose = ShadowDialog.getLatestDialog();
        ((GridView) choose.findViewById(R.id.grid)).performItemClick(null, 0, 0);
        choose.findViewById(R.id.bottom_button).performClick();
        host.settle();
        Activity profile = host.rotate();
        // After the turn neither the chooser nor the confirm dialog may still be showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        profile.findViewById(R.id.share_button).performClick();
        host.settle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.grid) != null));
        // Reopened after the turn, the chooser again lists both of Bob's private photos.
        assertEquals(2, ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid)).getAdapter().getCount());
    }

    @Test
    public void shareAnswerAfterCancelIsDropped() throws Exception {
        Activity profile = sharing();
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.bottom_button).performClick();
        host.settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The share request is held while Cancel closes the confirm dialog; its late answer must
        // not change the top activity or show the dialog again.
        server.hold();
        confirm.findViewById(R.id.share).performClick();
        host.settle();
        confirm.findViewById(R.id.cancel).performClick();
        host.settle();
        server.release();
        assertEquals(profile, host.settle());
        assertFalse(confirm.isShowing());
    }

    @Test
    public void sharePrivatePhotosWithUser() throws Exception {
        Activity profile = sharing();
        int second = server.backend.user(me).photos.get(1).id;
        Dialog choose = ShadowDialog.getLatestDialog();
        GridView photos = (GridView) choose.findViewById(R.id.grid);
        assertEquals(2, photos.getAdapter().getCount());
        // Only the second photo is selected, so the set shared with the owner must hold exactly
        // its id.
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        choose.findViewById(R.id.bottom_button).performClick();
        host.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.share).performClick();
        host.settle();
        assertEquals(profile.getString(R.string.photos_shared), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singleton(second), server.backend.user(me).sharedWith.get(alice));
    }

    @Test
    public void newPrivatePhotoFromCameraIsOfferedForSharing() throws Exception {
        alice = registerUser("alice@example.com", "secret12", "Alice", 52.23, 21.01, null);
        registerUser("bob@example.com", "secret12", "Bob", 52.2297, 21.0122, null);
        int bob = server.backend.userByEmail("bob@example.com").id;
        server.backend.user(bob).premium = true;
        storeCredentials("bob@example.com", "secret12");
        deviceTakesAndPicksPhotos();
        Activity profile = aliceProfile(startApp());

        profile.findViewById(R.id.share_button).performClick();
        host.settle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        host.settle();
        assertEquals(1, server.backend.user(bob).photos.size());
        assertTrue(server.backend.user(bob).photos.get(0).isPrivate);
        GridView photos = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid);
        assertEquals(1, photos.getAdapter().getCount());
    }
}
