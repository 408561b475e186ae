/*
 * Robolectric tests of the main screen against the test server. They cover the upgrade prompt and
 * its store outcome, the messages icon turning to its unread drawable for a message sent before or
 * after launch, and the Viewed Me list. Users are set up either with startSignedIn, or by
 * registering, storing credentials and calling startApp. Messages come from ChatPeer users, and
 * the tests wait until the backend holds them before checking the screen.
 */
package com.pelvovik.bearshunt.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvovik.bearshunt.AppTestCase;
import com.pelvovik.bearshunt.ChatPeer;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.model.pojos.Conversation;
import com.pelvovik.bearshunt.utils.CurrentUser;
import com.pelvovik.bearshunt.utils.MyApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class MainActivityTest extends AppTestCase {

    @Test
    public void upgradePromptOffersMembershipThatStoreLeavesUnpaid() throws Exception {
        // A private static flag of MyApplication gates the prompt, so reflection sets it to true
        // before launch; set takes null as its target because the field is static.
        Field show = MyApplication.class.getDeclaredField("sShowUpgradeDialog");
        show.setAccessible(true);
        show.set(null, true);
        Activity main = startSignedIn();
        // the prompt of a new launch
        ShadowDialog.getLatestDialog().findViewById(R.id.accept).performClick();
        host.settle();
        // Each plan label is its string resource with the price appended directly, for example the
        // month1 text followed by $9.99.
        TextView month1 = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.month1);
        assertEquals(main.getString(R.string.month1) + "$9.99", month1.getText().toString());
        assertEquals(main.getString(R.string.month12) + "$59.99",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.month12)).getText().toString());
        // Picking the one-month plan ends in the purchase-not-completed toast.
        month1.performClick();
        host.settle();
        assertEquals(main.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());

        // the premium refresh keeps the user free
        main.findViewById(R.id.tab_places).performClick();
        host.settle();
        assertFalse(CurrentUser.getInstance().isPremium());
    }

    @Test
    public void unreadMessagesIconOpensMessages() throws Exception {
        ChatPeer alice = peer("alice@example.com", "Alice", 52.23, 21.01);
        registerUser("bob@example.com", "secret12", "Bob", 52.2297, 21.0122, null);
        int bob = server.backend.userByEmail("bob@example.com").id;
        alice.message(bob, "Hi Bob");
        // Waits until the backend has stored Alice's message, so it is already unread when Bob's
        // session starts.
        host.waitFor(() -> server.backend.messages().size() == 1);
        storeCredentials("bob@example.com", "secret12");
        Activity main = startApp();
        ImageView icon = (ImageView) main.findViewById(R.id.notificationIcon);
        // The drawable is matched by the resource it was created from, and the test polls until it
        // becomes chat_red.
        assertTrue(host.waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.chat_red));
        icon.performClick();
        assertEquals(MessageAndShoutsActivity.class, host.settle().getClass());
    }

    @Test
    public void firstMessageOnMainScreenTurnsIconUnread() throws Exception {
        ChatPeer alice = peer("alice@example.com", "Alice", 52.23, 21.01);
        Activity main = startSignedIn();
        ImageView icon = (ImageView) main.findViewById(R.id.notificationIcon);
        // Sent after the main screen is up, so the icon has to change while the screen is showing.
        alice.message(me, "Hi Bob");
        assertTrue(host.waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.chat_red));
        icon.performClick();
        ListView list = (ListView) host.settle().findViewById(R.id.list);
        assertTrue(host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        // The single conversation reports its one unread message as the string "1".
        assertEquals("1", ((Conversation) list.getAdapter().getItem(0)).getUnread());
    }

    @Test
    public void viewedMeListsWhoViewedMyProfile() throws Exception {
        int alice = registerUser("alice@example.com", "secret12", "Alice", 52.23, 21.01, null);
        registerUser("bob@example.com", "secret12", "Bob", 52.2297, 21.0122, null);
        int bob = server.backend.userByEmail("bob@example.com").id;
        // Alice fetching Bob's profile with her own id and token records one view on Bob's
        // account.
        post("getUserData_test.php", "userId=" + alice + "&token=" + tokens.get(alice) + "&profileId=" + bob);
        storeCredentials("bob@example.com", "secret12");
        Activity main = startApp();
        main.findViewById(R.id.tab_profile).performClick();
        host.settle();
        main.findViewById(R.id.profile_viewed_me).performClick();
        Activity viewedMe = host.settle();
        assertEquals(ViewedMeActivity.class, viewedMe.getClass());
        ListView list = (ListView) viewedMe.findViewById(R.id.list_view);
        // Rows load asynchronously, and there is one row for Alice's single view, whose text ends
        // in " 1 time".
        assertTrue(host.waitFor(() -> list.getChildCount() == 1));
        assertEquals("Alice", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals(main.getString(R.string.viewed_your_profile) + " 1 time",
                ((TextView) list.getChildAt(0).findViewById(R.id.message)).getText().toString());
    }
}
