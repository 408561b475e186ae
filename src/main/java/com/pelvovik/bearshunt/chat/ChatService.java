/*
 * Keeps one websocket chat connection for the app and routes its traffic to whichever screen is
 * bound. A bound screen calls startWebsocket on the LocalBinder to create and connect the client,
 * then registers chat, shout or message-list callbacks and sends messages through it. On connect
 * the listener authenticates and flushes any queued messages. Incoming text is sorted by substring
 * into server acknowledgements, block notices and chat messages, and these drive callbacks, unread
 * refreshes and a notification. A dropped connection, a failed connect or restored Wi-Fi/mobile
 * connectivity starts a background loop that retries the connection every five seconds while
 * online.
 */
package com.pelvovik.bearshunt.chat;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.activities.SplashScreenActivity;
import com.pelvovik.bearshunt.chat.WebsocketResponse.UpdateMessages;
import com.pelvovik.bearshunt.chat.WebsocketResponse.WebsocketResponse;
import com.pelvovik.bearshunt.chat.WebsocketResponse.pojos.BlockedUser;
import com.pelvovik.bearshunt.chat.WebsocketResponse.pojos.ResponseMsg;
import com.pelvovik.bearshunt.chat.model.AuthChat;
import com.pelvovik.bearshunt.chat.model.SendMessage;
import com.pelvovik.bearshunt.chat.model.UnreadMsgChat;
import com.pelvovik.bearshunt.chat.websocket.WebSocketClient;
import com.pelvovik.bearshunt.events.UserBlockedEvent;
import com.pelvovik.bearshunt.utils.CurrentUser;
import com.pelvovik.bearshunt.utils.EventsManager;

import java.net.ConnectException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChatService extends Service {

    private static final String TAG = ChatService.class.getSimpleName();
    /**
     * Incoming frames are classified by matching these exact raw JSON fragments, so a sender that
     * puts a space after the colon would not match.
     */
    private static final String SERVER_RESPONSE = "\"type\":\"SERVER\"";
    private static final String BLOCKED_USER = "\"type\":\"BLOCK\"";
    /**
     * The address can be overridden with the "bearshunt.chat" system property, otherwise the
     * built-in default is used.
     */
    public static final String CHAT_ADDRESS = System.getProperty("bearshunt.chat", "ws://203.0.113.1:8080/chat");
    public static final String CHAT_ADDRESS_DEV = "ws://203.0.113.2:8080/chat";
    /**
     * This field is static, so it outlives a single service instance. It is set when a client is
     * first created rather than when the socket is actually up, and onDestroy resets it.
     */
    private static boolean mConnected = false;
    private static int mBoundCount = 0;
    public static final String EXTRA_FROM_NOTIFICATION = "extra_from_notification";
    private WebsocketResponse mResponse = null;
    private UpdateMessages mMessagesUpdate = null;
    private boolean isChatConnected = false;
    /**
     * Holds messages sent while the socket was down. onConnect sends and removes them in order,
     * and disconnectChatFragment discards them.
     */
    private List<SendMessage> mMsgToSend = new ArrayList<>();
    /**
     * -1 means no chat is open. Otherwise it holds the partner's id, compared against message
     * senders and blockers.
     */
    private int mChatWithUser = -1;
    /**
     * Set false by stopWebsocket so the old listener ignores later connects, messages and
     * disconnects, which also stops reconnect attempts.
     */
    private boolean isUserLogged = true;
    private boolean isOnMessages = false;

    /**
     * Tells of a new message in the app's notification: it opens the messages.
     */
    public void makeNotification(Context context) {
        Intent resultIntent = new Intent(context, SplashScreenActivity.class);
        resultIntent.putExtra(EXTRA_FROM_NOTIFICATION, true);
        // The notification id is fixed at 1, so each new message replaces the previous
        // notification instead of stacking. FLAG_UPDATE_CURRENT keeps the pending intent's extras
        // current.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.paw)
                .setAutoCancel(true)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.new_message))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, builder.build());
    }

    private Runnable mReconnect = new Runnable() {

        @Override
        public void run() {
            // The loop ends once the client connects, once stopWebsocket nulls the client, or once
            // the receiver marks the network lost. An interrupt only cuts a sleep short, because
            // the exception is swallowed.
            while (mClient != null && !mClient.isConnected() && isInternetConnection) {
                if (mClient != null) {
                    mClient.connect();
                }

                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) { }
            }
        }
    };
    /**
     * This initial thread is never started here; startReconnectThread replaces it with a fresh one
     * on first use.
     */
    private Thread mThread = new Thread(mReconnect);

    /**
     * A thread runs only once, so each reconnect loop gets a new one, unless a loop is running.
     */
    private synchronized void startReconnectThread() {
        // Synchronized because the network receiver and the listener's onDisconnect can both call
        // this; the isAlive check under the lock keeps the number of retry loops to one.
        if (!mThread.isAlive()) {
            mThread = new Thread(mReconnect);
            mThread.start();
        }
    }
    private boolean isInternetConnection = true;

    private BroadcastReceiver mInternetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // Wi-Fi or mobile counts as online and starts the reconnect loop. Any other type, or
            // no active network, marks the service offline, and a running loop stops at its next
            // check.
            if (activeNetInfo != null) {
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    isInternetConnection = true;
                    startReconnectThread();
                    return;
                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    isInternetConnection = true;
                    startReconnectThread();
                    return;
                }
            }
            isInternetConnection = false;
        }
    };
    /**
     * Records whether the connectivity receiver is registered, so it is registered once and
     * unregistered once.
     */
    private boolean mShouldUnregisterReceiver;
    private boolean mBaseActivityRegistered;

    private LocalBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {

        // The "isChatConnected" extra seeds the chat-open flag; setResponseCallback and
        // disconnectChatFragment later overwrite it.
        isChatConnected = intent.getBooleanExtra("isChatConnected", false);
        mBoundCount++;

        return mBinder;
    }

    public class LocalBinder extends Binder {

        public void startWebsocket() {
            createWebSocketCommunication();
        }

        public void stopWebsocket() {
            if (mClient != null) {
                if (mClient.isConnected()) {
                    mClient.disconnect();
                }
            }

            // Nulling the client lets the next startWebsocket build a new one, and mConnected =
            // false lets it pass the guard in createWebSocketCommunication.
            mClient = null;

            mConnected = false;
            isUserLogged = false;
        }

        /**
         * Registers the open chat screen. Incoming messages go to this callback, and messages from
         * chatWithUser raise no notification.
         */
        public void setResponseCallback(WebsocketResponse response, int chatWithUser) {
            ChatService.this.isChatConnected = true;
            ChatService.this.mResponse = response;
            ChatService.this.mChatWithUser = chatWithUser;
        }

        public void disconnectChatFragment() {
            ChatService.this.isChatConnected = false;
            ChatService.this.mResponse = null;
            ChatService.this.mChatWithUser = -1;
            mMsgToSend.clear();
        }

        /**
         * The message is sent before the callback is set, so a reply arriving very quickly could
         * reach the previous callback.
         */
        public void sendShout(String message, int toWhoId, WebsocketResponse response) {
            sendMessage(message, toWhoId);
            ChatService.this.mResponse = response;
        }

        public boolean isRegistered() {
            return mBaseActivityRegistered;
        }

        public void setRegistered(boolean registered) {
            ChatService.this.mBaseActivityRegistered = registered;
        }

        public void disconnectShout() {
            ChatService.this.mResponse = null;
        }

        /**
         * Three outcomes: with no client, the message is not sent; with a live socket, an auth
         * frame and then the message go out; with a disconnected socket, the message is queued and
         * delivered by onConnect after its auth frame.
         */
        public void sendMessage(String message, int toWhoId) {
            SendMessage send = new SendMessage();
            send.setMessage(message);
            send.setToWhoId(toWhoId);

            if (mClient != null) {
                if (mClient.isConnected()) {
                    sendAuth();
                    mClient.send(send.toString());
                } else {
                    connectAndSend(send);
                }
            }
        }

        public void sendBlock(int senderId, int toWhoId) {

            if (mClient != null) {
                if (mClient.isConnected()) {
                    // Hand-built JSON with ids as quoted strings. Unlike sendMessage, nothing is
                    // queued, so a block sent while disconnected is not sent.
                    mClient.send("{\n" +
                            "\"type\":\"BLOCK\",\n" +
                            "\"receiverId\":\"" + toWhoId + "\",\n" +
                            "\"senderId\":\"" + senderId + "\"\n" +
                            "}");
                }
            }
        }

        public void startOnMessages(UpdateMessages messages) {
            isOnMessages = true;
            mMessagesUpdate = messages;
        }

        public void stopOnMessages() {
            isOnMessages = false;
            mMessagesUpdate = null;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {

        isChatConnected = false;
        mResponse = null;
        // The bound count never drops below zero.
        if (mBoundCount > 0) {
            mBoundCount--;
        }

        // Service's default onUnbind returns false, so onRebind is not called on later binds.
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        if (mClient != null) {
            if (mClient.isConnected()) {
                mClient.disconnect();
            }
        }

        if (mShouldUnregisterReceiver) {
            mShouldUnregisterReceiver = false;
            unregisterReceiver(mInternetReceiver);
        }
        // A service made anew opens its own websocket.
        mConnected = false;

        super.onDestroy();
    }

    WebSocketClient mClient;

    private void sendAuth() {
        AuthChat currentAuthChat = new AuthChat(CurrentUser.getInstance());
        currentAuthChat.toString();
        mClient.send(currentAuthChat.toString());
    }

    private void connectAndSend(SendMessage object) {
        mMsgToSend.add(object);
        mClient.connect();
    }

    /**
     * When Wi-Fi or mobile is active, this returns at once and no receiver is registered. Only a
     * start while offline registers the receiver, so restored connectivity can trigger reconnects.
     * START_NOT_STICKY means the system does not recreate the service after killing it.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                isInternetConnection = true;
                return START_NOT_STICKY;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                isInternetConnection = true;
                return START_NOT_STICKY;
            }
        }
        isInternetConnection = false;
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (!mShouldUnregisterReceiver) {
            registerReceiver(mInternetReceiver, filter);
            mShouldUnregisterReceiver = true;
        }

        return  START_NOT_STICKY;
    }

    private void createWebSocketCommunication() {

        isUserLogged = true;

        URI uri = null;
        try {
            uri = new URI(CHAT_ADDRESS);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // This guard makes repeated startWebsocket calls create only one client per service. A
        // second call after stopWebsocket only builds a new client because mConnected was reset
        // there.
        if (!mConnected) {
            mConnected = true;

            if (mClient == null) {

                WebSocketClient.Listener listener = new WebSocketClient.Listener() {

                    @Override
                    public void onConnect() {

                        if (!isUserLogged) {
                            return;
                        }

                        // The auth frame goes out before any queued message. The iterator removes
                        // each message as it is sent, so none is sent twice if this runs again.
                        AuthChat currentAuthChat = new AuthChat(CurrentUser.getInstance());
                        mClient.send(currentAuthChat.toString());

                        if (mMsgToSend.size() > 0) {

                            for (Iterator<SendMessage> iterator = mMsgToSend.iterator(); iterator.hasNext(); ) {
                                SendMessage message = iterator.next();

                                mClient.send(message.toString());

                                iterator.remove();
                            }
                        }
                    }

                    @Override
                    public void onMessage(String message) {

                        if (!isUserLogged) {
                            return;
                        }

                        // Check order matters: acknowledgements are dropped, block notices come
                        // next, and any other frame is parsed as a chat message.
                        if (message.contains(SERVER_RESPONSE)) {
                            // server acknowledgement, nothing to do

                        } else if (message.contains(BLOCKED_USER)) {
                            GsonBuilder builder = new GsonBuilder();
                            Gson gson = builder.create();
                            BlockedUser blocked = gson.fromJson(message, BlockedUser.class);
                            EventsManager.getInstance().postEvent(new UserBlockedEvent(blocked.getSenderId()));
                            // The app-wide event is always posted. The open chat is told through
                            // onBlock only when the blocker is its partner.
                            if (isChatConnected && blocked.getSenderId() == mChatWithUser && mResponse != null) {
                                mResponse.onBlock();
                            }
                        } else {
                            GsonBuilder builder = new GsonBuilder();
                            Gson gson = builder.create();
                            ResponseMsg responseMsg = gson.fromJson(message, ResponseMsg.class);
                            if (mResponse != null) {
                                mResponse.onResponse(responseMsg);
                            }

                            // With a chat open, messages from self or from the partner are silent,
                            // and any other sender triggers an unread refresh, a notification and
                            // an UnreadMsgChat frame. For example, while chatting with 42, a
                            // message from 7 notifies and one from 42 does not. Without a chat
                            // open, only the user's own messages are silent. Sender ids are parsed
                            // from strings.
                            if (isChatConnected) {
                                if (Integer.parseInt(responseMsg.getFrom().getId()) != CurrentUser.getInstance().getUserId()
                                        && Integer.parseInt(responseMsg.getFrom().getId()) != mChatWithUser) {

                                    UnreadedMsg.getInstance().refreshUnreadMsg(getApplicationContext());
                                    makeNotification(getApplicationContext());
                                    UnreadMsgChat unreadMsgChat = new UnreadMsgChat(Integer.parseInt(responseMsg.getFrom().getId()));
                                    mClient.send(unreadMsgChat.toString());
                                }
                            } else {
                                if (Integer.parseInt(responseMsg.getFrom().getId()) != CurrentUser.getInstance().getUserId()) {
                                    UnreadedMsg.getInstance().refreshUnreadMsg(getApplicationContext());
                                    makeNotification(getApplicationContext());
                                    UnreadMsgChat unreadMsgChat = new UnreadMsgChat(Integer.parseInt(responseMsg.getFrom().getId()));
                                    mClient.send(unreadMsgChat.toString());
                                }
                            }

                            if (isOnMessages && mMessagesUpdate != null) {
                                mMessagesUpdate.onUpdate();
                            }
                        }
                    }

                    @Override
                    public void onMessage(byte[] data) {

                    }

                    @Override
                    public void onDisconnect(int code, String reason) {

                        if (!isUserLogged) {
                            return;
                        }

                        // A drop while logged in starts the five-second retry loop.
                        startReconnectThread();
                    }

                    @Override
                    public void onError(Exception error) {

                        // A failed connect is treated as a disconnect with code 0 so the retry
                        // loop starts; other errors are only printed.
                        if (error instanceof ConnectException) {
                            onDisconnect(0, "Cant connect");
                        } else {
                            error.printStackTrace();
                        }
                    }
                };

                mClient = new WebSocketClient(uri, listener, null);

                mClient.connect();
            }
        }
    }
}
