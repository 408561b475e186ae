/*
 * Checks how blocking plays out between users: a block notice arriving over the chat connection, a
 * block made from a public profile's hide dialog, and that block made after rotation. openProfile
 * waits until the near-me grid's adapter has more than position + 1 entries (for position 0, at
 * least two), clicks that cell and requires the public profile screen on top. Results are checked
 * through the toast, the activity on top, messages a chat peer received and the backend's hidden
 * map.
 */
package com.pelvovik.bearshunt.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelvovik.bearshunt.AppTestCase;
import com.pelvovik.bearshunt.ChatPeer;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.activities.MainActivity;
import com.pelvovik.bearshunt.activities.PublicProfileActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

public class BlockReportDialogFragmentTest extends AppTestCase {

    private Activity openProfile(Activity main, int position) {
        GridViewWithHeaderAndFooter grid = (GridViewWithHeaderAndFooter) main.findViewById(R.id.grid);
        // The adapter must exist and have more than position + 1 entries before the click.
        assertTrue(host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > position + 1));
        grid.performItemClick(grid.getChildAt(position), position, grid.getAdapter().getItemId(position));
        Activity profile = host.settle();
        assertEquals(PublicProfileActivity.class, profile.getClass());
        return profile;
    }

    @Test
    public void blockOverTheChatClosesTheBlockedUsersProfileOfBlocker() throws Exception {
        ChatPeer alice = peer("alice@example.com", "Alice", 52.23, 21.01);
        Activity main = startSignedIn();
        openProfile(main, 0);
        int aliceId = server.backend.userByEmail("alice@example.com").id;
        // The message names the current user as receiver and the peer as sender, both as quoted
        // strings; the app must leave the peer's profile for the main screen and show
        // error_blocked_user.
        alice.send("{\"type\":\"BLOCK\",\"receiverId\":\"" + me + "\",\"senderId\":\"" + aliceId + "\"}");
        assertTrue(host.waitFor(() -> host.top() instanceof MainActivity));
        assertEquals(app.getString(R.string.error_blocked_user), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blockFromProfileHidesUserAndTellsHim() throws Exception {
        ChatPeer carl = peer("carl@example.com", "Carl", 52.23, 21.01);
        Activity main = startSignedIn();
        Activity profile = openProfile(main, 0);
        profile.findViewById(R.id.hide_button).performClick();
        host.settle();
        // Block is pressed in the hide dialog; the peer must get a BLOCK message, the main screen
        // must return, and the current user's hidden map must hold the peer's id.
        ShadowDialog.getLatestDialog().findViewById(R.id.block).performClick();
        assertTrue(host.waitFor(() -> carl.received.stream().anyMatch(m -> m.contains("\"type\":\"BLOCK\""))));
        assertTrue(host.waitFor(() -> host.top() instanceof MainActivity));
        int carlId = server.backend.userByEmail("carl@example.com").id;
        assertTrue(server.backend.user(me).hidden.containsKey(carlId));
        // the near-me grid is loaded again, without him
        android.view.View noBears = host.top().findViewById(R.id.no_bears_text);
        // The near-me grid reloads without the blocked user, who was the only other one, so the
        // no-bears text becomes visible.
        assertTrue(host.waitFor(() -> noBears.getVisibility() == android.view.View.VISIBLE));
    }

    @Test
    public void blockAfterTheDeviceTurnsStillHidesTheUser() throws Exception {
        // The other user is registered without a chat peer, so only the backend's hidden record is
        // checked.
        registerUser("carl@example.com", "secret12", "Carl", 52.23, 21.01, null);
        Activity main = startSignedIn();
        openProfile(main, 0).findViewById(R.id.hide_button).performClick();
        host.settle();
        // Rotation falls between opening the hide dialog and pressing block; the latest dialog
        // after rotation must still carry out the block.
        host.rotate();
        ShadowDialog.getLatestDialog().findViewById(R.id.block).performClick();
        assertTrue(host.waitFor(() -> host.top() instanceof MainActivity));
        assertTrue(server.backend.user(me).hidden.containsKey(server.backend.userByEmail("carl@example.com").id));
    }
}
