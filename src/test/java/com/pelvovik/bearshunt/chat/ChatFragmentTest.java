/*
 * Robolectric tests of messaging: the conversation list, the chat's history, live sending and
 * receiving, photo messages, and the chat service's websocket reconnecting after drops, network
 * changes and recreation. Bob is signed in by startSignedIn, and ChatPeer users such as Alice
 * message him through the server. The helpers open the messages screen from the notification icon
 * and open a conversation by its row. Chat items are read through the StickyListHeadersListView's
 * adapter, or through its wrapped ListView when a row's views are needed. The last tests check
 * Conversation ordering and how escaped emoji text travels from server to screen.
 */
package com.pelvovik.bearshunt.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.pelvovik.bearshunt.AppTestCase;
import com.pelvovik.bearshunt.ChatPeer;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.activities.ChatActivity;
import com.pelvovik.bearshunt.activities.MessageAndShoutsActivity;
import com.pelvovik.bearshunt.model.pojos.Conversation;
import com.pelvovik.bearshunt.model.pojos.Message;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ChatFragmentTest extends AppTestCase {

    private Activity messages(Activity main) {
        main.findViewById(R.id.notificationIcon).performClick();
        Activity screen = host.settle();
        assertEquals(MessageAndShoutsActivity.class, screen.getClass());
        return screen;
    }

    private Activity openConversation(Activity messages, int row) {
        ListView list = (ListView) messages.findViewById(R.id.list);
        // Clicks the row the way the list would, passing its view, position and id.
        list.performItemClick(list.getChildAt(row), row, row);
        Activity chat = host.settle();
        assertEquals(ChatActivity.class, chat.getClass());
        return chat;
    }

    private static String text(Activity chat, int position) {
        ListAdapter adapter = ((StickyListHeadersListView) chat.findViewById(R.id.list)).getAdapter();
        // Each item is a Message, and its text is what the chat shows, or an image tag for a
        // photo.
        return ((Message) adapter.getItem(position)).getMessage();
    }

    private static int count(Activity chat) {
        return ((StickyListHeadersListView) chat.findViewById(R.id.list)).getAdapter().getCount();
    }

    /** Bob signs in, and Alice's first message to him reaches the server; returns his main screen. */
    private Activity signedInWithMessageFrom(ChatPeer alice, String text) throws Exception {
        Activity main = startSignedIn();
        alice.message(me, text);
        // Waits for exactly one stored message, so it is already in the history when the chat
        // opens.
        host.waitFor(() -> server.backend.messages().size() == 1);
        return main;
    }

    /** Alice asks Bob for a photo; his chat with her has the camera-or-gallery choice open. */
    private Activity photoChoiceInChatWith(ChatPeer alice) throws Exception {
        Activity chat = openConversation(messages(signedInWithMessageFrom(alice, "Send me a photo")), 0);
        deviceTakesAndPicksPhotos();
        // The send-image button opens the camera-or-gallery choice that the caller then picks
        // from.
        chat.findViewById(R.id.chat_send_image).performClick();
        host.settle();
        return chat;
    }

    @Test
    public void conversationsNewestFirstAndTapOpensChat() throws Exception {
        ChatPeer alice = peer("alice@example.com", "Alice", 52.23, 21.01);
        ChatPeer carl = peer("carl@example.com", "Carl", 52.23, 21.02);
        Activity main = startSignedIn();
        alice.message(me, "Hi from Alice");
        // A pause of over a second keeps Carl's message later than Alice's, so time alone decides
        // the newest-first order.
        Thread.sleep(1100);
        carl.message(me, "Hi from Carl");
        host.waitFor(() -> server.backend.messages().size() == 2);

        Activity messages = messages(main);
        ListView list = (ListView) messages.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // Newest first: Carl's later message puts his conversation at row 0.
        assertEquals("Carl", ((Conversation) list.getAdapter().getItem(0)).getName());
        assertEquals("Alice", ((Conversation) list.getAdapter().getItem(1)).getName());

        // Row 1 is Alice's conversation, whose history starts with her message.
        Activity chat = openConversation(messages, 1);
        assertEquals("Hi from Alice", text(chat, 0));
    }

    @Test
    public void chatShowsHistorySendsAndReceivesLive() throws Exception {
        ChatPeer alice = peer("alice@example.com", "Alice", 52.23, 21.01);
        Activity main = signedInWithMessageFrom(alice, "Hi Bob");
        Activity chat = openConversation(messages(main), 0);
        assertTrue(host.waitFor(() -> count(chat) == 1));
        assertEquals("Hi Bob", text(chat, 0));

        ((EditText) chat.findViewById(R.id.input_text)).setText("Hello \ud83d\ude00");
        tap(chat.findViewById(R.id.send_button));
        assertTrue(host.waitFor(() -> alice.received.stream().anyMatch(m -> m.contains("Hello"))));
        String delivered = alice.received.stream().filter(m -> m.contains("Hello")).findFirst().get();
        assertEquals("Hello \\ud83d\\ude00", JsonParser.parseString(delivered).getAsJsonObject().get("message").getAsString());

        alice.message(me, "How are you?");
        // Her reply arrives live as the third item, after her first message and Bob's own.
        assertTrue(host.waitFor(() -> count(chat) == 3));
        assertEquals("How are you?", text(chat, 2));
    }

    @Test
    public void photoFromGalleryIsSentShownAndOpensFullScreen() throws Exception {
        ChatPeer alice = peer("alice@example.com", "Alice", 52.23, 21.01);
        Activity chat = photoChoiceInChatWith(alice);
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getListView().performItemClick(null, 0, 0);
        // The first entry of the choice dialog was picked, and a photo message naming a
        // conversations/ path reaches Alice.
        assertTrue(host.waitFor(() -> alice.received.stream().anyMatch(m -> m.contains("conversations/"))));
        // The item at position 1 becomes an image tag naming the upload; for me = 7 it would match
        // <image="conversations/7_1234.jpg">, with any digits after the underscore.
        assertTrue(host.waitFor(() -> text(chat, 1).matches("<image=\"conversations/" + me + "_\\d+\\.jpg\">")));

        // The wrapped ListView gives access to the row views, which the adapter does not.
        ListView list = (ListView) ((StickyListHeadersListView) chat.findViewById(R.id.list)).getWrappedList();
        host.waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).findViewById(R.id.chat_image).performClick();
        Activity photo = host.settle();
        assertEquals(com.pelvovik.bearshunt.activities.SinglePhotoActivity.class, photo.getClass());
        // Closing the full-screen photo returns to the chat.
        tap(photo.findViewById(R.id.close));
        assertEquals(ChatActivity.class, host.top().getClass());
    }

    @Test
    public void photoUploadEndingAfterTheDeviceTurnsIsSent() throws Exception {
        ChatPeer alice = peer("alice@example.com", "Alice", 52.23, 21.01);
        photoChoiceInChatWith(alice);
        // Holding the upload answer lets the device turn while the upload is pending.
        server.hold();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getListView().performItemClick(null, 0, 0);
        host.settle();
        Activity turned = host.rotate();
        server.release();
        assertTrue(host.waitFor(() -> alice.received.stream().anyMatch(m -> m.contains("conversations/"))));
        // The recreated chat, not the one that started the upload, shows the photo message.
        assertTrue(host.waitFor(() -> count(turned) == 2 && text(turned, 1).startsWith("<image=\"conversations/")));
    }

    @Test
    public void leavingTheChatBeforeTheServiceConnectsGoesBack() throws Exception {
        ChatPeer alice = peer("alice@example.com", "Alice", 52.23, 21.01);
        Activity main = signedInWithMessageFrom(alice, "Hi Bob");
        Activity messages = messages(main);
        // Robolectric refuses binds to ChatService from here on, so the chat never gets its
        // service connection.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, ChatService.class));
        openConversation(messages, 0);
        // Going back from such a chat still reaches the messages screen.
        assertEquals(MessageAndShoutsActivity.class, host.back().getClass());
    }

    @Test
    public void chatReconnectsAfterEachDropOfItsConnection() throws Exception {
        startSignedIn();
        // Waits until the server sees Bob's websocket connected before dropping it.
        assertTrue(host.waitFor(() -> server.chat.isOnline(me)));
        server.chat.dropAll();
        assertTrue(host.waitFor(() -> server.chat.isOnline(me)));
        // the first reconnect has ended when the connection drops again
        Thread.sleep(6000);
        server.chat.dropAll();
        assertTrue(host.waitFor(() -> server.chat.isOnline(me)));
    }

    @Test
    public void chatReconnectsWhenTheNetworkComesBack() throws Exception {
        startSignedIn();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network is reported while the service is started and its connection is
        // dropped.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.startService(new Intent(app, ChatService.class));
        host.settle();
        server.chat.dropAll();
        host.settle();

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // After a connected Wi-Fi network is reported, connectivity broadcasts are sent, with a
        // settle between them, and Bob has to come back online.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.settle();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(host.waitFor(() -> server.chat.isOnline(me)));
    }

    @Test
    public void chatServiceMadeAnewOpensItsOwnWebsocket() throws Exception {
        ChatPeer alice = peer("alice@example.com", "Alice", 52.23, 21.01);
        Activity main = signedInWithMessageFrom(alice, "Hi Bob");
        // restartChat makes a new chat service, and the message sent afterwards has to reach Alice
        // through it.
        host.restartChat();
        Activity chat = openConversation(messages(main), 0);
        ((EditText) chat.findViewById(R.id.input_text)).setText("Still here");
        tap(chat.findViewById(R.id.send_button));
        assertTrue(host.waitFor(() -> alice.received.stream().anyMatch(m -> m.contains("Still here"))));
    }

    @Test
    public void conversationsWithoutTimeSortAfterTheDatedOnes() {
        List<Conversation> conversations = new ArrayList<>();
        // Worked case: "", "100", null, "300" and "200" sort to 300, 200, 100, followed by the
        // empty and null times in either order.
        for (String time : new String[]{"", "100", null, "300", "200"}) {
            Conversation conversation = new Conversation();
            conversation.setTimestampLastMessage(time);
            conversations.add(conversation);
        }
        Collections.sort(conversations);
        List<String> times = new ArrayList<>();
        for (Conversation conversation : conversations) {
            times.add(conversation.getTimestampLastMessage());
        }
        // Dated conversations come first, newest first, by their timestamp strings.
        assertEquals(Arrays.asList("300", "200", "100"), times.subList(0, 3));
        assertTrue(times.subList(3, 5).stream().allMatch(time -> time == null || time.isEmpty()));
    }

    @Test
    public void escapedEmojiFromServerIsShownAsEmoji() throws Exception {
        ChatPeer alice = peer("alice@example.com", "Alice", 52.23, 21.01);
        // The peer's text has two backslashes before each u. The backend keeps one, as the next
        // assertion shows, and the chat row turns those escapes into the emoji.
        Activity main = signedInWithMessageFrom(alice, "Hi \\\\ud83d\\\\ude00");
        assertEquals("Hi \\ud83d\\ude00", server.backend.messages().get(0).text);
        Activity chat = openConversation(messages(main), 0);
        ListView list = (ListView) ((StickyListHeadersListView) chat.findViewById(R.id.list)).getWrappedList();
        assertTrue(host.waitFor(() -> list.getChildCount() == 1));
        assertEquals("Hi \ud83d\ude00", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.message)).getText().toString());
    }
}
