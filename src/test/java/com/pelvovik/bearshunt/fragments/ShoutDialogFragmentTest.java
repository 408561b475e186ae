/*
 * Tests the shout action on another user's profile. A ChatPeer registers that user and records the
 * messages it receives. The test opens the profile from the first near-me tile and picks a shout
 * from the dialog list. It then checks that the peer got the shout, that the chat screen opened
 * and that the server stored the message, including after the device turns.
 */
package com.pelvovik.bearshunt.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.pelvovik.bearshunt.AppTestCase;
import com.pelvovik.bearshunt.ChatPeer;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.activities.ChatActivity;
import com.pelvovik.bearshunt.activities.PublicProfileActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

public class ShoutDialogFragmentTest extends AppTestCase {

    /** Alice's tile, the first of the near-me grid, is tapped. */
    private Activity aliceProfile() throws Exception {
        Activity main = startSignedIn();
        GridViewWithHeaderAndFooter grid = (GridViewWithHeaderAndFooter) main.findViewById(R.id.grid);
        // The tapped row's id is taken from the adapter itself, so no user id has to be known
        // here.
        assertTrue(host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1));
        grid.performItemClick(grid.getChildAt(0), 0, grid.getAdapter().getItemId(0));
        return host.settle();
    }

    @Test
    public void shoutFromProfileReachesUserAndOpensChat() throws Exception {
        ChatPeer alice = peer("alice@example.com", "Alice", 52.23, 21.01);
        Activity profile = aliceProfile();
        assertEquals(PublicProfileActivity.class, profile.getClass());

        profile.findViewById(R.id.growl_button).performClick();
        host.settle();
        ListView shouts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // The shout at position 1 is sent as the text <woof>. The test waits until the peer
        // receives it, then expects the chat screen on top.
        shouts.performItemClick(shouts.getChildAt(1), 1, 1);
        assertTrue(host.waitFor(() -> alice.received.stream().anyMatch(m -> m.contains("woof"))));
        assertEquals(ChatActivity.class, host.settle().getClass());
        assertEquals("<woof>", server.backend.messages().get(0).text);
    }

    @Test
    public void shoutAfterTheDeviceTurnsReachesTheSameUser() throws Exception {
        ChatPeer alice = peer("alice@example.com", "Alice", 52.23, 21.01);
        aliceProfile().findViewById(R.id.growl_button).performClick();
        host.settle();
        // The device turns while the shout dialog is open. The recreated dialog must still send to
        // the same user, whose name then appears in upper case in the chat title.
        host.rotate();
        ListView shouts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        shouts.performItemClick(shouts.getChildAt(1), 1, 1);
        assertTrue(host.waitFor(() -> alice.received.stream().anyMatch(m -> m.contains("woof"))));
        Activity chat = host.settle();
        assertEquals(ChatActivity.class, chat.getClass());
        assertTrue(((android.widget.TextView) chat.findViewById(R.id.title)).getText().toString().contains("ALICE"));
    }
}
