// Stand-in for the app's chat server (see StandInServer), on Java-WebSocket's server: a connection signs
// in with an AUTH frame; MSG is stored, echoed to the sender and delivered to the recipient; UNREAD marks a
// conversation unread; BLOCK is passed on to the blocked user; every other answer is a "SERVER" ack.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public class ChatServer extends WebSocketServer {

    private final Map<Integer, Set<WebSocket>> mOnline = new ConcurrentHashMap<>();
    private final CountDownLatch mStarted = new CountDownLatch(1);
    private Backend mBackend;

    ChatServer(InetSocketAddress address) {
        super(address);
        setReuseAddr(true);
    }

    void setBackend(Backend backend) {
        mBackend = backend;
    }

    void awaitStarted() throws InterruptedException {
        mStarted.await();
    }

    /** Closes every connection, as a restart of the server would. */
    public void dropAll() {
        for (WebSocket connection : getConnections()) {
            connection.close();
        }
        mOnline.clear();
    }

    public boolean isOnline(int userId) {
        Set<WebSocket> connections = mOnline.get(userId);
        return connections != null && !connections.isEmpty();
    }

    @Override
    public void onStart() {
        mStarted.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Integer userId = conn.getAttachment();
        if (userId != null && mOnline.containsKey(userId)) {
            mOnline.get(userId).remove(conn);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject frame;
        try {
            frame = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            ack(conn, "ERROR");
            return;
        }
        String type = frame.has("type") ? frame.get("type").getAsString() : "";
        Integer userId = conn.getAttachment();
        if (type.equals("AUTH")) {
            int id = Integer.parseInt(frame.get("userId").getAsString());
            if (mBackend.checkToken(id, frame.get("token").getAsString())) {
                conn.setAttachment(id);
                mOnline.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet()).add(conn);
                ack(conn, "OK");
            } else {
                ack(conn, "ERROR");
            }
            return;
        }
        if (userId == null) {
            ack(conn, "ERROR");
            return;
        }
        switch (type) {
            case "MSG": {
                int to = Integer.parseInt(frame.getAsJsonArray("recipients").get(0).getAsJsonObject().get("id").getAsString());
                String message = frame.get("message").getAsString();
                if (mBackend.hides(userId, to)) {
                    ack(conn, "ERROR");
                    return;
                }
                long time = mBackend.storeMessage(userId, to, message, isOnline(to));
                JsonObject out = new JsonObject();
                out.addProperty("type", "MSG");
                out.addProperty("message", message);
                out.add("from", id(userId));
                com.google.gson.JsonArray recipients = new com.google.gson.JsonArray();
                recipients.add(id(to));
                out.add("recipients", recipients);
                out.addProperty("time", String.valueOf(time));
                sendTo(userId, out.toString());
                if (to != userId) {
                    sendTo(to, out.toString());
                }
                break;
            }
            case "UNREAD":
                mBackend.markUnread(frame.get("receiverId").getAsInt(), frame.get("senderId").getAsInt());
                ack(conn, "OK");
                break;
            case "BLOCK": {
                int blocked = Integer.parseInt(frame.get("receiverId").getAsString());
                JsonObject out = new JsonObject();
                out.addProperty("type", "BLOCK");
                out.addProperty("receiverId", String.valueOf(blocked));
                out.addProperty("senderId", String.valueOf(userId));
                sendTo(blocked, out.toString());
                ack(conn, "OK");
                break;
            }
            default:
                ack(conn, "ERROR");
                break;
        }
    }

    private void sendTo(int userId, String text) {
        Set<WebSocket> connections = mOnline.get(userId);
        if (connections != null) {
            for (WebSocket connection : connections) {
                if (connection.isOpen()) {
                    connection.send(text);
                }
            }
        }
    }

    private static JsonObject id(int userId) {
        JsonObject id = new JsonObject();
        id.addProperty("id", String.valueOf(userId));
        return id;
    }

    private static void ack(WebSocket conn, String status) {
        conn.send("{\"type\":\"SERVER\",\"status\":\"" + status + "\"}");
    }
}
