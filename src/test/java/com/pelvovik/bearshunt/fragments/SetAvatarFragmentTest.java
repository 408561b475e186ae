/*
 * Tests the avatar screen, opened from my profile through the photo button. It covers the grid of
 * uploaded photos, setting one as avatar, clearing it, and adding a new public photo. The
 * new-photo dialog's accept button first picks an image and then uploads it. Other tests check
 * that failed loads, late server answers and unreadable images leave the screens consistent.
 */
package com.pelvovik.bearshunt.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.GridView;

import com.pelvovik.bearshunt.AppTestCase;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Backend;

public class SetAvatarFragmentTest extends AppTestCase {

    /**
     * Tapping the profile photo opens the avatar screen. The grid is returned before its photos
     * finish loading, so callers wait on it.
     */
    private GridView avatarScreen(Activity main) {
        main.findViewById(R.id.profile_photo).performClick();
        host.settle();
        return (GridView) main.findViewById(R.id.grid);
    }

    /** With no photos yet, my profile, then the avatar screen's new public photo; returns its dialog. */
    private Dialog newPublicPhoto() throws Exception {
        MainActivity main = (MainActivity) startSignedIn();
        main.findViewById(R.id.tab_profile).performClick();
        host.settle();
        avatarScreen(main);
        // With no photos the add button opens the new-photo dialog directly; the last test shows
        // that when a photo exists, an alert comes first.
        tap(main.findViewById(R.id.add_photo));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void photosThatCantBeLoadedLeaveNoSpinnerAndLaterAnswersAreDropped() throws Exception {
        MainActivity main = (MainActivity) startSignedIn();
        main.findViewById(R.id.tab_profile).performClick();
        host.settle();
        // The server is offline while the screen opens, so the load fails, and the spinner must
        // end up hidden.
        server.setOffline(true);
        avatarScreen(main);
        server.setOffline(false);
        assertEquals(android.view.View.GONE, main.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getView().findViewById(R.id.progressBar).getVisibility());

        main.findViewById(R.id.tab_profile).performClick();
        host.settle();
        // This time the load is held and the user moves to the near-me tab. The answer is then
        // released with the server offline, and settling must leave the main activity on top.
        server.hold();
        avatarScreen(main);
        main.findViewById(R.id.tab_near_me).performClick();
        host.settle();
        server.setOffline(true);
        server.release();
        assertEquals(main, host.settle());
    }

    @Test
    public void galleryPickThatCantBeReadIsNotSent() throws Exception {
        // the gallery lists a file that is no photo, which the device can't decode
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        // The file has a .jpg name but holds plain text, so only decoding can tell it is not an
        // image.
        java.io.File text = java.io.File.createTempFile("note", ".jpg");
        java.nio.file.Files.write(text.toPath(), "not a photo".getBytes());
        android.net.Uri picked = com.pelvovik.bearshunt.DeviceMedia.add(text);
        // Every request the app sends to the device is answered with an intent carrying the picked
        // file's uri.
        host.setDevice(request -> new android.content.Intent().setData(picked));
        Dialog newPhoto = newPublicPhoto();
        newPhoto.findViewById(R.id.accept).performClick();
        host.settle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        host.settle();
        // Decoding fails, so a toast reports it and the accept button still reads as add photo,
        // ready for another pick.
        assertEquals("Photo couldn't be added.", ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.add_photo), ((android.widget.TextView) newPhoto.findViewById(R.id.accept)).getText().toString());
    }

    @Test
    public void uploadAnswerAfterCancelIsDropped() throws Exception {
        deviceTakesAndPicksPhotos();
        Dialog newPhoto = newPublicPhoto();
        // The first accept opens the source list; once an image is picked, the next accept uploads
        // it.
        newPhoto.findViewById(R.id.accept).performClick();
        host.settle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        host.settle();
        // The upload is held and the dialog cancelled. The request still reaches the server,
        // giving one photo, but its late answer must not bring the dialog back.
        server.hold();
        newPhoto.findViewById(R.id.accept).performClick();
        host.settle();
        newPhoto.findViewById(R.id.cancel).performClick();
        host.settle();
        server.release();
        host.settle();
        assertFalse(newPhoto.isShowing());
        assertEquals(1, server.backend.user(me).photos.size());
    }

    @Test
    public void setAndClearAvatarThenNewPublicPhoto() throws Exception {
        registerUser("bob@example.com", "secret12", "Bob", 52.2297, 21.0122, null);
        me = server.backend.userByEmail("bob@example.com").id;
        // One photo is uploaded before the app starts, so the grid is expected to show exactly one
        // tile.
        int photo = uploadPhoto(me, false, false);
        storeCredentials("bob@example.com", "secret12");
        deviceTakesAndPicksPhotos();
        MainActivity main = (MainActivity) startApp();
        main.findViewById(R.id.tab_profile).performClick();
        host.settle();

        GridView grid = avatarScreen(main);
        assertTrue(host.waitFor(() -> grid.getChildCount() == 1));
        // Tapping a tile sets that photo as the avatar on the server and returns to the profile
        // fragment.
        grid.performItemClick(grid.getChildAt(0), 0, photo);
        host.settle();
        assertEquals(Integer.valueOf(photo), server.backend.user(me).avatarId);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof UserProfileFragment);

        avatarScreen(main);
        // Clear removes the avatar on the server.
        tap(main.findViewById(R.id.clear));
        assertNull(server.backend.user(me).avatarId);

        avatarScreen(main);
        host.waitFor(() -> ((GridView) main.findViewById(R.id.grid)).getChildCount() == 1);
        tap(main.findViewById(R.id.add_photo));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        Dialog newPhoto = ShadowDialog.getLatestDialog();
        newPhoto.findViewById(R.id.accept).performClick();
        host.settle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        host.settle();
        // The second accept uploads the picked image.
        newPhoto.findViewById(R.id.accept).performClick();
        host.settle();
        assertEquals(main.getString(R.string.avatar_added), ShadowToast.getTextOfLatestToast());
        List<Backend.Photo> photos = server.backend.user(me).photos;
        assertEquals(2, photos.size());
        // Two photos now: the earlier one, which is private, first, and the new public photo
        // second, which has also become the avatar.
        assertTrue(photos.get(0).isPrivate);
        assertFalse(photos.get(1).isPrivate);
        assertEquals(Integer.valueOf(photos.get(1).id), server.backend.user(me).avatarId);
    }
}
