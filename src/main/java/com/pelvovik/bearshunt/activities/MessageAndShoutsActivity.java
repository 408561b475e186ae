/*
 * Lists the signed-in user's conversations and keeps the list current while the screen is in
 * front. Each onResume fetches the list over REST and binds to ChatService. Once bound, the
 * activity starts the websocket and registers a callback that refetches the list on the main
 * thread, and onPause stops that callback and unbinds. Tapping a row opens ChatActivity for that
 * conversation's user.
 */
package com.pelvovik.bearshunt.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.adapters.MessageListViewAdapter;
import com.pelvovik.bearshunt.chat.ChatService;
import com.pelvovik.bearshunt.chat.WebsocketResponse.UpdateMessages;
import com.pelvovik.bearshunt.connection.ConversationService;
import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.model.pojos.Conversation;
import com.pelvovik.bearshunt.model.response.ConversationResponse;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;
import com.pelvovik.bearshunt.utils.BaseActivity;
import com.pelvovik.bearshunt.utils.CurrentUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Messages and shouts: the user's conversations, newest first, reloaded when a message arrives. A row
 * opens its chat.
 */
public class MessageAndShoutsActivity extends BaseActivity {

    private MessageListViewAdapter mAdapter;
    private TextView mEmptyView;
    private View mProgressBar;
    /**
     * Set while bound to ChatService and null otherwise; onPause checks it because the connection
     * may not have completed yet.
     */
    private ChatService.LocalBinder mBinder;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBinder = (ChatService.LocalBinder) service;
            mBinder.startWebsocket();
            // runOnUiThread makes the refetch and its view updates run on the main thread,
            // whichever thread delivers the update.
            mBinder.startOnMessages(new UpdateMessages() {
                @Override
                public void onUpdate() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getData();
                        }
                    });
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this when the service's process ends unexpectedly, not on unbind; the
            // binder can no longer be used after that.
            mBinder = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        mEmptyView = (TextView) findViewById(R.id.emptyView);
        mProgressBar = findViewById(R.id.progressBar);
        ListView list = (ListView) findViewById(R.id.list);
        // The adapter starts empty, and getData fills it once the server answers.
        mAdapter = new MessageListViewAdapter(this, new ArrayList<Conversation>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation conversation = mAdapter.getItem(position);
                Intent intent = new Intent(MessageAndShoutsActivity.this, ChatActivity.class);
                // Only the user id, name and avatar are passed, so ChatActivity reads
                // extra_from_chat as false.
                intent.putExtra("ChatUserId", conversation.getId().intValue());
                intent.putExtra("ChatUsername", conversation.getName());
                intent.putExtra("ChatAvatar", conversation.getAvatarPath());
                startActivity(intent);
            }
        });
        findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        AnalyticsTracker.reportScreenName(this, "Messages and Shouts screen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the list after the user returns from a chat.
        getData();
        // Paired with unbindService in onPause; BIND_AUTO_CREATE starts the service if it is not
        // already running.
        bindService(new Intent(this, ChatService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        if (mBinder != null) {
            // The message callback is stopped before unbinding, so no update reaches the paused
            // screen.
            mBinder.stopOnMessages();
        }
        unbindService(mConnection);
        mBinder = null;
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification, this screen is the only one of the task.
        if (getIntent().getBooleanExtra(ChatService.EXTRA_FROM_NOTIFICATION, false)) {
            // MainActivity is started before this one finishes, so Back lands on the main screen
            // instead of leaving the app.
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }

    private void getData() {
        CurrentUser user = CurrentUser.getInstance();
        RestAdapterManager.getInstance().getService(ConversationService.class).getConversations(user.getUserId(),
                user.getHashToken(), new Callback<ConversationResponse>() {
                    @Override
                    public void success(ConversationResponse conversationResponse, Response response) {
                        mProgressBar.setVisibility(View.GONE);
                        List<Conversation> conversations = new ArrayList<>();
                        // A null result is treated as an empty list, which shows the empty view.
                        if (conversationResponse.getResult() != null) {
                            conversations.addAll(Arrays.asList(conversationResponse.getResult()));
                        }
                        // Sorted with Conversation's own compareTo, which decides the displayed
                        // order.
                        Collections.sort(conversations);
                        mAdapter.updateItems(conversations);
                        mAdapter.notifyDataSetChanged();
                        mEmptyView.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure the list and the empty view keep their previous state; only
                        // the spinner is hidden and the failed endpoint is reported.
                        mProgressBar.setVisibility(View.GONE);
                        AnalyticsTracker.reportMethodFailed(MessageAndShoutsActivity.this, "/getUserConversations.php");
                    }
                });
    }
}
