/*
 * Drives the profile's album screen through the running app and checks each action against both
 * the grid and the backend's photo records. The album helper registers and signs in a user with
 * one uploaded photo and walks from the profile tab to the album. The choose helper taps the add
 * button and picks one row of the dialog that appears. The tests cover adding from the gallery and
 * the camera, switching privacy, confirmed deletion, opening the viewer, held delete answers,
 * rotation, late answers after leaving, the free user's upgrade offer and a gallery pick without a
 * file.
 */
package com.pelvovik.bearshunt.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.pelvovik.bearshunt.AppTestCase;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.activities.ImageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.Backend;

/** My album, reached from my profile. */
public class AlbumFragmentTest extends AppTestCase {

    /**
     * The premium flag is passed both to the uploaded photo and to the user record, and it is set
     * before startApp so the album loads with that status; every click is followed by settle so
     * the next screen exists before its views are looked up.
     */
    private Activity album(boolean premium) throws Exception {
        registerUser("bob@example.com", "secret12", "Bob", 52.2297, 21.0122, null);
        // The id is read back from the backend by email because this registerUser call's result is
        // not kept.
        me = server.backend.userByEmail("bob@example.com").id;
        uploadPhoto(me, premium, false);
        server.backend.user(me).premium = premium;
        storeCredentials("bob@example.com", "secret12");
        deviceTakesAndPicksPhotos();
        Activity main = startApp();
        main.findViewById(R.id.tab_profile).performClick();
        host.settle();
        main.findViewById(R.id.profile_album).performClick();
        host.settle();
        return main;
    }

    /**
     * The row index picks the source in the add-photo dialog: the first test uses 0 for the
     * gallery and 1 for the camera, whose photo lands third and private.
     */
    private void choose(Activity main, int item) {
        tap(main.findViewById(R.id.add_photo));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        // Settling lets the picked or taken photo's result be handled and its upload be sent
        // before the caller starts waiting.
        host.settle();
    }

    @Test
    public void albumAddsFromGalleryAndCameraChangesStatusDeletesAndOpens() throws Exception {
        Activity main = album(true);
        GridView grid = (GridView) main.findViewById(R.id.grid);
        // The grid starts with the single photo uploaded by the album helper.
        assertTrue(host.waitFor(() -> grid.getChildCount() == 1));
        // This is the backend's live list, so the waitFor lambdas below see uploads and deletions
        // as they happen.
        List<Backend.Photo> photos = server.backend.user(me).photos;

        choose(main, 0);
        assertTrue(host.waitFor(() -> photos.size() == 2 && grid.getAdapter().getCount() == 2));
        choose(main, 1);
        assertTrue(host.waitFor(() -> photos.size() == 3 && grid.getAdapter().getCount() == 3));
        // The third record is the camera's photo, and it arrives private.
        assertTrue(photos.get(2).isPrivate);
        // ISO-8859-1 maps each byte to one char, so a positive length only shows that some image
        // bytes were stored for the new path.
        assertTrue(new String(server.backend.image(photos.get(2).path), java.nio.charset.StandardCharsets.ISO_8859_1).length() > 0);

        // newest first: the camera's photo is made public
        host.waitFor(() -> grid.getChildCount() == 3);
        // The grid shows the newest photo first, so child 0 is photos.get(2); its status switch
        // must flip that record to public.
        grid.getChildAt(0).findViewById(R.id.photoStatus).performClick();
        host.settle();
        assertFalse(photos.get(2).isPrivate);

        // Child 2 is the oldest photo, the one from the album helper; its delete opens a
        // confirmation dialog, and only the positive button sends the request.
        grid.getChildAt(2).findViewById(R.id.delete_image).performClick();
        host.settle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.waitFor(() -> photos.size() == 2));

        // settle returns the activity on top, which must now be the image viewer.
        grid.getChildAt(0).findViewById(R.id.image).performClick();
        assertEquals(ImageActivity.class, host.settle().getClass());
    }

    @Test
    public void photosDeletedBeforeEachAnswerAreTheOnesDeleted() throws Exception {
        // Here registerUser's returned id is kept as the current user.
        me = registerUser("bob@example.com", "secret12", "Bob", 52.2297, 21.0122, null);
        for (int i = 0; i < 3; i++) {
            uploadPhoto(me, true, false);
        }
        server.backend.user(me).premium = true;
        storeCredentials("bob@example.com", "secret12");
        Activity main = startApp();
        main.findViewById(R.id.tab_profile).performClick();
        host.settle();
        main.findViewById(R.id.profile_album).performClick();
        host.settle();
        GridView grid = (GridView) main.findViewById(R.id.grid);
        assertTrue(host.waitFor(() -> grid.getChildCount() == 3));
        List<Backend.Photo> photos = server.backend.user(me).photos;
        // The middle photo's id is kept so the survivor can be checked by identity and not only by
        // count.
        int middle = photos.get(1).id;
        // the first and the last are deleted before either answer, which come in that order
        server.hold();
        for (int row : new int[]{0, 2}) {
            grid.getChildAt(row).findViewById(R.id.delete_image).performClick();
            host.settle();
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            // The pause gives each delete time to reach the held server before the next row is
            // clicked.
            Thread.sleep(200);
        }
        // One answer is let through first and the rest only after a pause, so the answers arrive
        // in the same order as the deletes, with a gap between them.
        server.releaseOne();
        Thread.sleep(300);
        server.release();
        host.settle();
        // The backend, the adapter and the adapter's one remaining item must all agree that only
        // the middle photo is left; getId returns an Integer, hence the boxed expected value.
        assertEquals(1, photos.size());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(Integer.valueOf(middle), ((com.pelvovik.bearshunt.model.pojos.Photo) grid.getAdapter().getItem(0)).getId());
    }

    @Test
    public void albumAfterTheDeviceTurnsOpensItsPhotos() throws Exception {
        album(true);
        // rotate returns the recreated activity, so the grid is looked up again from it and not
        // from the old one.
        Activity main = host.rotate();
        GridView grid = (GridView) main.findViewById(R.id.grid);
        assertTrue(host.waitFor(() -> grid.getChildCount() == 1));
        grid.getChildAt(0).findViewById(R.id.image).performClick();
        assertEquals(ImageActivity.class, host.settle().getClass());
    }

    @Test
    public void albumAnswersArrivingAfterLeavingAreDropped() throws Exception {
        // The loop runs twice: first the held album answer succeeds, then it fails because the
        // server is offline when released.
        Activity main = startSignedIn();
        for (boolean failing : new boolean[]{false, true}) {
            main.findViewById(R.id.tab_profile).performClick();
            host.settle();
            server.hold();
            main.findViewById(R.id.profile_album).performClick();
            host.settle();
            // The user leaves for the near-me tab while the album's request is still held.
            main.findViewById(R.id.tab_near_me).performClick();
            host.settle();
            server.setOffline(failing);
            server.release();
            host.settle();
            // Going back online keeps the second round and the app's later requests reachable.
            server.setOffline(false);
        }
        // A late answer, whether it succeeds or fails, must leave the main activity on top.
        assertEquals(main, host.top());
    }

    @Test
    public void freeUserWithAPhotoIsOfferedTheUpgrade() throws Exception {
        Activity main = album(false);
        GridView grid = (GridView) main.findViewById(R.id.grid);
        assertTrue(host.waitFor(() -> grid.getChildCount() == 1));
        // the album's status 0 marks a free user: no public/private switch
        assertEquals(android.view.View.GONE, grid.getChildAt(0).findViewById(R.id.photoStatus).getVisibility());
        // For a free user who already has a photo, the add button opens the upgrade offer instead
        // of the source choice.
        tap(main.findViewById(R.id.add_photo));
        assertEquals(main.getString(R.string.update_add_more_photos),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        // the offer stays as it was when the device turns
        host.rotate();
        // After rotation the latest dialog must carry the same offer text.
        assertEquals(main.getString(R.string.update_add_more_photos),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void galleryPickWithoutAFileIsNotAdded() throws Exception {
        Activity main = album(true);
        // the gallery answers with a photo the media store does not know
        host.setDevice(request -> new android.content.Intent().setData(android.net.Uri.parse("content://media/external/images/media/999")));
        // Picking from the gallery with that unknown content address must add nothing.
        choose(main, 0);
        // The user sees a toast, and the backend keeps only the album helper's photo.
        assertEquals("Photo couldn't be added.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.backend.user(me).photos.size());
    }
}
