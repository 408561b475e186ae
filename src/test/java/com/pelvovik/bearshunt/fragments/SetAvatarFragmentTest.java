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

    private GridView avatarScreen(Activity main) {
        main.findViewById(R.id.profile_photo).performClick();
        host.settle();
        return (GridView) main.findViewById(R.id.grid);
    }

    @Test
    public void setAndClearAvatarThenNewPublicPhoto() throws Exception {
        registerUser("bob@example.com", "secret12", "Bob", 52.2297, 21.0122, null);
        me = server.backend.userByEmail("bob@example.com").id;
        int photo = uploadPhoto(me, false, false);
        storeCredentials("bob@example.com", "secret12");
        deviceTakesAndPicksPhotos();
        MainActivity main = (MainActivity) startApp();
        main.findViewById(R.id.tab_profile).performClick();
        host.settle();

        GridView grid = avatarScreen(main);
        assertTrue(host.waitFor(() -> grid.getChildCount() == 1));
        grid.performItemClick(grid.getChildAt(0), 0, photo);
        host.settle();
        assertEquals(Integer.valueOf(photo), server.backend.user(me).avatarId);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof UserProfileFragment);

        avatarScreen(main);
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
        newPhoto.findViewById(R.id.accept).performClick();
        host.settle();
        assertEquals(main.getString(R.string.avatar_added), ShadowToast.getTextOfLatestToast());
        List<Backend.Photo> photos = server.backend.user(me).photos;
        assertEquals(2, photos.size());
        assertTrue(photos.get(0).isPrivate);
        assertFalse(photos.get(1).isPrivate);
        assertEquals(Integer.valueOf(photos.get(1).id), server.backend.user(me).avatarId);
    }
}
