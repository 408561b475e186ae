/*
 * Connects when constructed, waiting up to 5 seconds, then authenticates with the user id and
 * token hash. message sends one chat message to a recipient, and every text frame that arrives is
 * appended to received.
 */
package com.pelvovik.bearshunt;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** Another user of the chat, on his own device: his websocket to the stand-in chat server. */
public class ChatPeer extends WebSocketClient {

    /**
     * A copy-on-write list, because onMessage runs on the client's socket thread while tests read
     * the list from their own thread.
     */
    public final List<String> received = new CopyOnWriteArrayList<>();

    public ChatPeer(int userId, String tokenHash) throws Exception {
        super(new URI(System.getProperty("bearshunt.chat")));
        connectBlocking(5, TimeUnit.SECONDS);
        send("{\"type\":\"AUTH\",\"userId\":\"" + userId + "\",\"token\":\"" + tokenHash + "\"}");
    }

    public void message(int to, String text) {
        // The text is put into the JSON as is, so it must contain no quote or backslash.
        send("{\"message\":\"" + text + "\",\"type\":\"MSG\",\"recipients\":[{\"id\":\"" + to + "\"}]}");
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
    }

    @Override
    public void onMessage(String message) {
        received.add(message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception ex) {
    }
}
