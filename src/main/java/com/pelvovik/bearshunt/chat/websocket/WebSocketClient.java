/*
 * Wraps one Java-WebSocket client at a time behind a small listener interface and replaces it on
 * each reconnect. Every public method synchronizes on this object, so connect, send and disconnect
 * called from different threads all see the same socket.
 */
package com.pelvovik.bearshunt.chat.websocket;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * The chat's websocket, on Java-WebSocket's client. Each connect opens a new connection unless one is
 * open or opening, so the client can connect again after a disconnect. The listener is called on the
 * connection's thread.
 */
public class WebSocketClient {

    private final URI mUri;
    private final Listener mListener;
    private org.java_websocket.client.WebSocketClient mSocket;

    public WebSocketClient(URI uri, Listener listener, List<?> extraHeaders) {
        mUri = uri;
        mListener = listener;
    }

    public synchronized void connect() {
        // Returns early while the current socket is open, opening or closing, because isClosed is
        // true only after the close completes.
        if (mSocket != null && !mSocket.isClosed()) {
            return;
        }
        // A new library client is built on each connect because a closed one cannot be connected
        // again.
        mSocket = new org.java_websocket.client.WebSocketClient(mUri) {
            @Override
            public void onOpen(org.java_websocket.handshake.ServerHandshake handshake) {
                mListener.onConnect();
            }

            @Override
            public void onMessage(String message) {
                mListener.onMessage(message);
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                // Copies the remaining bytes into a new array, which also advances the buffer's
                // position.
                byte[] data = new byte[bytes.remaining()];
                bytes.get(data);
                mListener.onMessage(data);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                mListener.onDisconnect(code, reason);
            }

            @Override
            public void onError(Exception ex) {
                mListener.onError(ex);
            }
        };
        mSocket.connect();
    }

    public synchronized void disconnect() {
        if (mSocket != null) {
            // close is asynchronous, and onClose later reports the disconnect through the
            // listener.
            mSocket.close();
        }
    }

    public synchronized boolean isConnected() {
        return mSocket != null && mSocket.isOpen();
    }

    public synchronized void send(String text) {
        // Text sent while the socket is not open is dropped without any error.
        if (isConnected()) {
            mSocket.send(text);
        }
    }

    public interface Listener {
        void onConnect();

        void onMessage(String message);

        void onMessage(byte[] data);

        void onDisconnect(int code, String reason);

        void onError(Exception error);
    }
}
