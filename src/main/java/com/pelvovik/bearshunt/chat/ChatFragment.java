/*
 * Runs a one-to-one chat screen that shows the history with another user, sends text and photos,
 * and shows incoming messages live. On view creation it reads the partner and the current user
 * from default shared preferences and builds the list adapter over mMessages. It then binds to
 * ChatService, whose binder hands websocket messages to updateListByNewOne on the UI thread.
 * History comes over REST in getData on each resume, and in updateMessages after a connectivity
 * broadcast; each reload merges in unsent messages and uploading photo placeholders before
 * sorting. A sent message appears at once as unsent and is marked sent when the server echoes it
 * back. A photo is shown first as a local placeholder, then uploaded, then replaced by a message
 * that carries the server path.
 */
package com.pelvovik.bearshunt.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.activities.PublicProfileActivity;
import com.pelvovik.bearshunt.adapters.ChatListViewAdapter;
import com.pelvovik.bearshunt.chat.WebsocketResponse.WebsocketResponse;
import com.pelvovik.bearshunt.chat.WebsocketResponse.pojos.ResponseMsg;
import com.pelvovik.bearshunt.connection.ConversationService;
import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.connection.UnreadMsgService;
import com.pelvovik.bearshunt.events.ScrollChatEvent;
import com.pelvovik.bearshunt.events.ShouldReloadEvent;
import com.pelvovik.bearshunt.events.UserBlockedEvent;
import com.pelvovik.bearshunt.fragments.AlbumFragment;
import com.pelvovik.bearshunt.fragments.CustomDialogFragment;
import com.pelvovik.bearshunt.fragments.MaxDialogFragment;
import com.pelvovik.bearshunt.fragments.ShoutDialogFragment;
import com.pelvovik.bearshunt.model.pojos.Message;
import com.pelvovik.bearshunt.model.response.ChatMessagesResponse;
import com.pelvovik.bearshunt.model.response.SendConversationPhotoResponse;
import com.pelvovik.bearshunt.model.response.UnreadMsgResponse;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;
import com.pelvovik.bearshunt.utils.BasicUtils;
import com.pelvovik.bearshunt.utils.BitmapUtils;
import com.pelvovik.bearshunt.utils.CurrentUser;
import com.pelvovik.bearshunt.utils.EventsManager;
import com.pelvovik.bearshunt.utils.StringUtils;
import com.pelvovik.bearshunt.utils.TextViewPressed;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ChatFragment extends Fragment {

    /**
     * Preference key for the camera output path, so the path survives if the fragment is recreated
     * while the camera app runs.
     */
    private static final String EXTRA_CURRENT_PHOTO_PATH = "extra_current_photo_path";
    /**
     * Request codes for startActivityForResult, told apart in onActivityResult: CAPTURE_IMAGE for
     * the camera and GET_IMAGE for the gallery picker.
     */
    private static final int CAPTURE_IMAGE = 5555;
    private static final int GET_IMAGE = 6666;
    /**
     * Patterns for image tags in message text; the group captures what follows the prefix, e.g.
     * <image="local/7_1000"> gives 7_1000 under REGEX_LOCAL.
     */
    public static final String REGEX_CONVERSATION = "<image=\"conversations/(.*)\">";
    public static final String REGEX_LOCAL = "<image=\"local/(.*)\">";

    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.root_view)
    View mRootView;
    @Bind(R.id.list)
    StickyListHeadersListView mList;
    @Bind(R.id.input_text)
    EditText mInputText;
    @Bind(R.id.progressBar)
    FrameLayout mProgressBar;
    @Bind(R.id.send_button)
    TextViewPressed mSendButton;
    @Bind(R.id.chat_upgrade)
    LinearLayout mChatUpgradeLayout;

    /**
     * Messages shown by the adapter. getData and updateMessages replace this with a new list and
     * pass it on through updateItems, so no other code should keep an old reference.
     */
    List<Message> mMessages = new ArrayList<>();
    /**
     * Text and photo messages that were sent over the websocket but not yet echoed back. Each
     * reload merges them in so they stay visible until their echo removes them.
     */
    List<Message> mMessagesToSend = new ArrayList<>();
    List<Message> mPhotoMessages = new ArrayList<>();

    @Bind(R.id.global_icon)
    RoundedImageView mAvatar;
    private String mUserName;
    private int mUserId;
    private String mAvatarPath;
    ChatListViewAdapter mAdapter;

    private String mCurrentPhotoPath;


    private ServiceConnection mConnection;
    private ChatService.LocalBinder mBinder;

    /**
     * Set by scrollChatSubscriber so the next reload keeps that position instead of jumping to the
     * end. The reload resets it to 0, and 0 means no saved position.
     */
    private int mScrollPosition;
    /**
     * When true, userBlockedSubscriber leaves without showing its toast.
     */
    private boolean mFromChat;

    /**
     * Photo placeholders still uploading, keyed by their local image tag. The instance is
     * retained, so the map outlives view recreation.
     */
    private Map<String, Message> mLocalImageMessages;

    /**
     * The values set here are overwritten in onCreateView by the ones stored in default shared
     * preferences. Callers must therefore also store ChatUserId, ChatUsername, ChatAvatar and
     * extra_from_chat there.
     */
    public static ChatFragment getInstance(int userId, String name, String path) {
        return getInstance(userId, name, path, false);
    }

    public static ChatFragment getInstance(int userId, String name, String path, boolean fromChat) {
        ChatFragment cf = new ChatFragment();
        cf.mUserId = userId;
        cf.mUserName = name;
        cf.mAvatarPath = path;
        cf.mFromChat = fromChat;
        return cf;
    }

    private BroadcastReceiver myReceiver;
    /**
     * Starts true; the receiver sets it false whenever a connectivity broadcast does not trigger a
     * reload.
     */
    private boolean isInternetConnection = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Reloads history only when a broadcast reports an active Wi-Fi or mobile network while
        // the flag is false; any other broadcast sets the flag false. For example, the first Wi-Fi
        // broadcast finds the flag true, falls through and sets it false, so the next Wi-Fi
        // broadcast calls updateMessages.
        myReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null) {
                    if ((networkInfo.getType() == ConnectivityManager.TYPE_WIFI) && !isInternetConnection) {
                        updateMessages();
                        return;
                    }
                    if ((networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) && !isInternetConnection) {
                        updateMessages();
                        return;
                    }
                }
                isInternetConnection = false;
            }
        };
        // Retained across configuration changes, so fields such as mLocalImageMessages and
        // mMessagesToSend outlive the view, and onCreate runs once per instance.
        setRetainInstance(true);
        AnalyticsTracker.reportScreenName(getActivity(), "Chat with other user screen");
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_chat, container, false);
        // Binding must come first, because every view field used below is null until it runs.
        ButterKnife.bind(this, view);
        // The list is recreated on every view creation and refilled by getData; a retained
        // instance keeps its pending uploads, so an upload that ends after a rotation finds its
        // placeholder.
        if (mLocalImageMessages == null) {
            mLocalImageMessages = new HashMap<>();
        }
        mMessages = new ArrayList<>();

        mInputText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the input scrolls to the last item, which is the newest because reloads
                // sort the list.
                mList.setSelection(mAdapter.getCount() - 1);
            }
        });
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // These preferences override whatever getInstance set; the partner id defaults to 0 when
        // it is missing.
        mUserId = sp.getInt("ChatUserId", 0);
        mUserName = sp.getString("ChatUsername", "");
        mAvatarPath = sp.getString("ChatAvatar", "");
        mFromChat = sp.getBoolean("extra_from_chat", false);

        // The partner's name is shown in bold through the <b> tag that Html.fromHtml renders.
        String title = getString(R.string.chat_with).toUpperCase() + " <b>" +
                mUserName.toUpperCase() + "</b>";
        mTitle.setText(Html.fromHtml(title));

        // The list stays hidden behind the progress bar until getData answers, whether it succeeds
        // or fails.
        mList.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        // Registers the @Subscribe methods for events; onDestroyView unregisters them.
        EventsManager.getInstance().register(this);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(myReceiver, filter);

        // The shared CurrentUser gets its id, premium flag and token from preferences here,
        // because every request below reads the user's id and token from it.
        CurrentUser cu = CurrentUser.getInstance();
        cu.setUserId(sp.getInt("extra_my_user_id", 0));
        cu.setPremium(sp.getBoolean("extra_is_premium", false));
        cu.setToken(sp.getString("extra_my_token", ""));
        mChatUpgradeLayout.setVisibility(View.GONE);

        // Built over the fresh empty mMessages; later reloads hand over new lists through
        // updateItems.
        mAdapter = new ChatListViewAdapter(getActivity(), mMessages, cu.getUserId(), mLocalImageMessages);

        mList.setAdapter(mAdapter);

        ImageLoader mImageLoader = ImageLoader.getInstance();
        // Every avatar load scales the decoded bitmap through BitmapUtils. It shows the square
        // placeholder while loading, on failure, or when the path is empty.
        mImageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
                .postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bmp) {
                        return BitmapUtils.getScaledBitmap(bmp);
                    }
                })
                .showImageForEmptyUri(R.drawable.placeholder_squere)
                .showImageOnFail(R.drawable.placeholder_squere)
                .showImageOnLoading(R.drawable.placeholder_squere)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The URL is the image prefix, a slash, then the stored avatar path.
        mImageLoader.displayImage(RestAdapterManager.getImagePrefix() + "/" + mAvatarPath, mAvatar, mOptions);

        setConnectionWithService();

        return view;
    }


    @Override
    public void onDestroyView() {
        EventsManager.getInstance().unregister(this);
        super.onDestroyView();
    }

    /**
     * Loads the whole conversation with mUserId. On success it also requests the unread count,
     * then shows the list and replaces mMessages. The view fields are null-checked because the
     * answer can arrive after ButterKnife.unbind has cleared them.
     */
    void getData() {
        final CurrentUser cu = CurrentUser.getInstance();
        RestAdapterManager.getInstance().getService(ConversationService.class)
                .getAllUserMessages(cu.getUserId(), cu.getHashToken(),
                        mUserId, new Callback<ChatMessagesResponse>() {
                            @Override
                            public void success(ChatMessagesResponse chatMessagesResponse, Response response) {


                                // The unread count request runs alongside the rest of this handler
                                // and does not hold up the list. A status of 0 with a non-null
                                // result updates the shared unread counter.
                                RestAdapterManager.getInstance().getService(UnreadMsgService.class)
                                        .getUnreadMessagesAmount(cu.getUserId(), cu.getHashToken(),
                                                new Callback<UnreadMsgResponse>() {
                                                    @Override
                                                    public void success(UnreadMsgResponse unreadMsgResponse, Response response) {
                                                        if (unreadMsgResponse.getStatus() == 0) {
                                                            if (unreadMsgResponse.getResult() != null) {
                                                                UnreadedMsg.getInstance().setUnreadedMsgAmount(unreadMsgResponse.getResult());
                                                            }
                                                            AnalyticsTracker.reportChatAction(getActivity(), "Conversation loaded with success", null);
                                                        }
                                                    }

                                                    @Override
                                                    public void failure(RetrofitError error) {
                                                        AnalyticsTracker.reportMethodFailed(getActivity(), "/getUnreadMessages.php");
                                                    }
                                                });

                                if (mProgressBar != null) {
                                    mProgressBar.setVisibility(View.GONE);
                                }

                                if (mList != null) {
                                    mList.setVisibility(View.VISIBLE);
                                    // Status 0 and status 1 both count as success here, whereas
                                    // updateMessages accepts only 0. Any other status shows the
                                    // error toast.
                                    if (chatMessagesResponse.getStatus() == 0 || chatMessagesResponse.getStatus() == 1) {
                                        if (chatMessagesResponse.getResult() != null) {
                                            mMessages = new ArrayList<>(Arrays.asList(chatMessagesResponse.getResult()));
                                            // Unsent messages and uploading photo placeholders are
                                            // merged in and everything sorted, so they keep their
                                            // place by Message ordering.
                                            mMessages.addAll(mMessagesToSend);
                                            mMessages.addAll(mLocalImageMessages.values());
                                            Collections.sort(mMessages);
                                            mAdapter.updateItems(mMessages);
                                            mAdapter.notifyDataSetChanged();
                                            // A saved scroll position is used once and the list
                                            // stays where scrollChatSubscriber put it; otherwise
                                            // the list jumps to the end.
                                            if (mScrollPosition != 0) {
                                                mScrollPosition = 0;
                                            } else {
                                                mList.setSelection(mAdapter.getCount() - 1);
                                            }
                                            // The size includes the merged unsent messages and
                                            // placeholders, e.g. 40 loaded messages plus 2 pending
                                            // gives 42. updateListByNewOne starts its search for
                                            // an echoed message from about here.
                                            mLastIndexWhenDownloaded = mMessages.size();
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), R.string.network_general_error, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // mProgressBar also stands in for mList here, since unbind clears
                                // both together.
                                if (mProgressBar != null) {
                                    mProgressBar.setVisibility(View.GONE);
                                    mList.setVisibility(View.VISIBLE);
                                    Toast.makeText(getActivity(), R.string.network_general_error, Toast.LENGTH_LONG).show();
                                    AnalyticsTracker.reportMethodFailed(getActivity(), "/getAllUserMessages.php");
                                }
                            }
                        });

    }

    @Override
    public void onResume() {
        // History is reloaded on every resume, so messages that came in while the screen was
        // paused appear.
        getData();
        setConnectionWithService();
        super.onResume();
    }


    @Override
    public void onStop() {
        // mBinder is set only in onServiceConnected, which may not have arrived yet.
        if (mBinder != null) {
            // Detaches this fragment from the service before unbinding.
            mBinder.disconnectChatFragment();
        }
        // Unbinds the mConnection created by the most recent setConnectionWithService call.
        getActivity().unbindService(mConnection);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Clears the bound view fields, which is what the null checks in the network callbacks
        // react to.
        ButterKnife.unbind(this);
        getActivity().unregisterReceiver(myReceiver);
        super.onDestroy();
    }


    @OnClick(R.id.notificationIcon)
    void onExitClick() {
        getActivity().finish();
    }

    /**
     * Creates a new ServiceConnection on each call and binds to ChatService with isChatConnected
     * set. Once connected, the binder starts the websocket and routes messages for mUserId to this
     * fragment.
     */
    private void setConnectionWithService() {
        mConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                // The cast holds only for a binder returned by ChatService in this process.
                mBinder = (ChatService.LocalBinder) service;
                mBinder.startWebsocket();
                mBinder.setResponseCallback(new WebsocketResponse() {
                    @Override
                    public void onResponse(final ResponseMsg msg) {
                        // Posted to the UI thread because updateListByNewOne changes the adapter
                        // and the list view.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateListByNewOne(msg);
                            }
                        });
                    }

                    @Override
                    public void onBlock() {

                    }
                }, mUserId);

            }


            @Override
            public void onServiceDisconnected(ComponentName arg0) {

            }
        };
        Intent intent = new Intent(getActivity(), ChatService.class);
        intent.putExtra("isChatConnected", true);
        getActivity().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Index in mMessages from which updateListByNewOne looks for a pending message that matches an
     * echo. Each getData success sets it to the list size.
     */
    private int mLastIndexWhenDownloaded = 0;

    /**
     * Handles one websocket message and ignores any whose sender is neither the partner nor the
     * current user. An echo of the user's own message marks the first matching unsent message as
     * sent, gives it the server time and removes it from the pending lists; a partner message is
     * appended. Sender ids go through Integer.parseInt, so a non-numeric id throws
     * NumberFormatException.
     */
    private void updateListByNewOne(ResponseMsg msg) {

        if (msg.getFrom() != null && (Integer.parseInt(msg.getFrom().getId()) == mUserId
                || CurrentUser.getInstance().getUserId() == Integer.parseInt(msg.getFrom().getId()))) {
            if (Integer.parseInt(msg.getFrom().getId()) == CurrentUser.getInstance().getUserId()) {
                // Each echo moves the start back by one and never below 0, e.g. from 42 the scan
                // starts at 41, then at 40 on the next echo.
                if (mLastIndexWhenDownloaded > 0) {
                    mLastIndexWhenDownloaded--;
                }
                for (int i = mLastIndexWhenDownloaded; i < mMessages.size(); i++) {
                    // A match needs an unsent message whose id is the current user's and whose
                    // text, after emoticon conversion, equals the echoed text. Only the first
                    // match is changed.
                    if (!mMessages.get(i).isSended()
                            && mMessages.get(i).getId() == CurrentUser.getInstance().getUserId()
                            && StringUtils.convertFromEmoticon(mMessages.get(i).getMessage()).equals(msg.getMessage())) {
                        mMessages.get(i).setSended(true);
                        mMessages.get(i).setTime(Long.parseLong(msg.getTime()));
                        // Pending entries are matched by text, so when two pending texts are the
                        // same only the first is removed.
                        for (int j = 0; j < mMessagesToSend.size(); j++) {
                            if (mMessagesToSend.get(j).getMessage().equals(mMessages.get(i).getMessage())) {
                                mMessagesToSend.remove(j);
                                break;
                            }
                        }

                        for (int j = 0; j < mPhotoMessages.size(); j++) {
                            if (mPhotoMessages.get(j).getMessage().equals(mMessages.get(i).getMessage())) {
                                mPhotoMessages.remove(j);
                                break;
                            }
                        }
                        break;
                    }
                }
            } else {
                // Partner messages are appended unsorted, so they stay in arrival order until the
                // next reload sorts them.
                Message message = new Message();
                message.setMessage(msg.getMessage());
                message.setId(Integer.parseInt(msg.getFrom().getId()));
                message.setTime(Long.parseLong(msg.getTime()));
                mMessages.add(message);
            }

            mAdapter.updateItems(mMessages);
            mAdapter.notifyDataSetChanged();
            mList.setSelection(mAdapter.getCount() - 1);
        }
    }


    /**
     * Reloads the conversation after connectivity returns and merges pending and placeholder
     * messages the same way getData does. Unlike getData, it accepts only status 0, skips the
     * progress bar and the unread count, and leaves mLastIndexWhenDownloaded unchanged. Failures
     * are only reported to analytics.
     */
    private void updateMessages() {
        ConversationService service = RestAdapterManager.getInstance().getService(ConversationService.class);
        final CurrentUser cu = CurrentUser.getInstance();
        service.getAllUserMessages(cu.getUserId(),
                cu.getHashToken(),
                mUserId, new Callback<ChatMessagesResponse>() {
                    @Override
                    public void success(ChatMessagesResponse chatMessagesResponse, Response response) {
                        if (chatMessagesResponse.getStatus() == 0) {
                            if (chatMessagesResponse.getResult() != null) {
                                mMessages = new ArrayList<>(Arrays.asList(chatMessagesResponse.getResult()));
                                mMessages.addAll(mMessagesToSend);
                                mMessages.addAll(mLocalImageMessages.values());
                                Collections.sort(mMessages);
                                mAdapter.updateItems(mMessages);
                                mAdapter.notifyDataSetChanged();
                                if (mScrollPosition != 0) {
                                    mScrollPosition = 0;
                                } else {
                                    mList.setSelection(mAdapter.getCount() - 1);
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        AnalyticsTracker.reportMethodFailed(getActivity(), "/getAllUserMessages.php");
                    }
                });
    }

    /**
     * Adds the typed text as an unsent message, shows it at once and sends it through the service
     * binder, so mBinder must already be connected. The button is deselected whether or not
     * anything was sent.
     */
    public void onSendClick() {
        String str = mInputText.getText().toString();
        if (str.length() > 0 && !str.equals("")) {
            // The converted text is both stored and sent; updateListByNewOne converts the stored
            // text again before comparing it with the echo.
            String data = StringUtils.convertFromEmoticon(mInputText.getText().toString());
            Message msg = new Message();
            msg.setMessage(data);
            msg.setId(CurrentUser.getInstance().getUserId());
            // Seconds, the same unit as the photo placeholder timestamps.
            msg.setTime(System.currentTimeMillis() / 1000);
            msg.setSended(false);
            mMessages.add(msg);
            mMessagesToSend.add(msg);

            mAdapter.updateItems(mMessages);
            mAdapter.notifyDataSetChanged();
            mList.setSelection(mAdapter.getCount() - 1);

            mBinder.sendMessage(data, mUserId);
            mInputText.setText("");
        }
        mSendButton.setDeselected();
    }

    /**
     * Turns an uploaded photo's placeholder into a real message by rebuilding the placeholder key
     * from timestamp exactly as sendImage built it. It takes that Message out of the map and the
     * list, sets its text to the server path tag and sends it as pending. E.g. user 7, timestamp
     * 1000 and result conversations/a.jpg turn <image="local/7_1000"> into
     * <image="conversations/a.jpg">.
     */
    private void sendImageToChat(String uri, long timestamp) {
        String localUri = "<image=\"" + uri + "\">";
        String currentUri = "<image=\"local/" + CurrentUser.getInstance().getUserId() + "_" + timestamp + "\">";
        Message msg = mLocalImageMessages.get(currentUri);
        mMessages.remove(msg);
        mLocalImageMessages.remove(currentUri);
        msg.setMessage(localUri);
        // Re-added at the end, so the photo comes after any messages that arrived during the
        // upload.
        mMessages.add(msg);
        mMessagesToSend.add(msg);
        mAdapter.updateItems(mMessages);
        mAdapter.notifyDataSetChanged();
        // mList is null if unbind ran before the upload finished.
        if (mList != null) {
            mList.setSelection(mAdapter.getCount() - 1);
        }
        mBinder.sendMessage(localUri, mUserId);
    }

    @OnClick(R.id.global_icon)
    public void onAvatarClick() {
        PublicProfileActivity.startActivity(getActivity(), mUserId, true);
    }

    @OnClick(R.id.chat_send_image)
    public void onSendImageClick() {
        // Item number 1 of the album_choose list opens the camera with a new temp file as its
        // output, and the dialog's clear action opens the gallery picker.
        CustomDialogFragment.getInstanceWithoutClear(new CustomDialogFragment.OnItemInDialogClick() {
            @Override
            public void onItemClick(String _text, int _number) {
                if (_number == 1) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // When no camera app can handle the intent, or the file can't be created, the
                    // tap does nothing more.
                    if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        if (photoFile != null) {
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(photoFile));
                            startActivityForResult(takePictureIntent, CAPTURE_IMAGE);
                        }
                    }
                }
            }

            @Override
            public void onClearClick() {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, GET_IMAGE);
            }

            @Override
            public void onDismiss() {

            }
        }, R.array.album_choose, null, getActivity()).show(getFragmentManager(), "album_choose");
    }

    @OnClick(R.id.chat_send_shout)
    public void sendShout() {
        ShoutDialogFragment.newInstance(mUserId, mUserName, "", true)
                .show(getActivity().getSupportFragmentManager(), ShoutDialogFragment.TAG);
    }

    /**
     * Creates an empty .jpg in the public Pictures directory, named JPEG_ plus the current time
     * plus a random suffix from createTempFile. Its path, prefixed with file:, is kept in
     * mCurrentPhotoPath and in preferences for onActivityResult.
     */
    private File createImageFile() throws IOException {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        );

        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        // commit writes synchronously, so the path is stored before the camera activity starts.
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .edit().putString(EXTRA_CURRENT_PHOTO_PATH, mCurrentPhotoPath).commit();
        return image;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == CAPTURE_IMAGE) {
                // The field is null when this instance did not create the file, so the saved
                // preference is used instead.
                if (mCurrentPhotoPath == null) {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    mCurrentPhotoPath = sp.getString(EXTRA_CURRENT_PHOTO_PATH, "");
                }
                // strip the "file:" prefix
                String picturePath = mCurrentPhotoPath.substring(5, mCurrentPhotoPath.length());
                // Decodes the photo, scales it, rotates it to its stored orientation, then
                // Base64-encodes it for upload.
                String imageBase64 =
                        BitmapUtils.encodeToBase64(BasicUtils.rotateBitmap(AlbumFragment.scaleImage(
                                BitmapFactory
                                        .decodeFile(picturePath)), BasicUtils
                                .getBitmapOrientation(picturePath)));

                sendImage(imageBase64);
                // The camera file is deleted once it is encoded, since only the Base64 copy is
                // uploaded.
                File temp = new File(mCurrentPhotoPath.substring(5, mCurrentPhotoPath.length()));
                temp.delete();
            } else if (requestCode == GET_IMAGE) {
                Uri selectedImage = data.getData();
                // Resolved to a file path through the media store; a pick without one gives null,
                // and such a pick can't be decoded.
                String picturePath = BasicUtils.getPicturePath(getActivity(), selectedImage);
                Bitmap bmp = picturePath == null ? null : BitmapFactory.decodeFile(picturePath);

                if (bmp == null) {
                    Toast.makeText(getActivity(), "Photo couldn't be added.", Toast.LENGTH_LONG).show();

                } else {
                    String imageBase64 =
                            BitmapUtils.encodeToBase64(BasicUtils.rotateBitmap(AlbumFragment.scaleImage(
                                    bmp), BasicUtils
                                    .getBitmapOrientation(picturePath)));
                    sendImage(imageBase64);
                }
            }
        }
    }

    /**
     * Shows a placeholder for the photo at once, stored under <image="local/userId_seconds"> in
     * both mMessages and mLocalImageMessages, then uploads the Base64 image. On success
     * sendImageToChat replaces the placeholder by its timestamp. On failure a toast and an
     * analytics report follow and the placeholder stays.
     */
    private void sendImage(String image) {
        final ConversationService service = RestAdapterManager.getInstance().getService(ConversationService.class);
        final CurrentUser cu = CurrentUser.getInstance();
        Message msg = new Message();
        final long timestamp = System.currentTimeMillis() / 1000;
        String localUri = "<image=\"local/" + cu.getUserId() + "_" + timestamp + "\">";
        msg.setMessage(localUri);
        msg.setId(CurrentUser.getInstance().getUserId());
        msg.setTime(timestamp);
        msg.setSended(false);
        mMessages.add(msg);
        mLocalImageMessages.put(localUri, msg);

        mAdapter.updateItems(mMessages);
        mAdapter.notifyDataSetChanged();
        mList.setSelection(mAdapter.getCount() - 1);

        Callback<SendConversationPhotoResponse> callback = new Callback<SendConversationPhotoResponse>() {
            @Override
            public void success(SendConversationPhotoResponse sendPhotoResponse, Response response) {
                sendImageToChat(sendPhotoResponse.getResult(), timestamp);
                AnalyticsTracker.reportChatAction(getActivity(), "Photo sended in conversation", null);
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(getActivity(), R.string.network_general_error, Toast.LENGTH_LONG).show();
                AnalyticsTracker.reportMethodFailed(getActivity(), "/addConversationImage.php");
            }
        };
        // The file name comes from a second clock read and can differ from timestamp; the
        // placeholder is found through the captured timestamp, not through this name.
        service.addConversationImage(cu.getUserId(), mUserId, cu.getHashToken(), image,
                cu.getUserId() + "_" + (new Date().getTime() / 1000), callback);
    }


    /**
     * Leaves the chat when the partner blocks the current user, with a toast unless mFromChat is
     * set.
     */
    @Subscribe
    public void userBlockedSubscriber(UserBlockedEvent event) {
        if (event.getSenderId() == mUserId) {
            if (!mFromChat) {
                Toast.makeText(getActivity(), R.string.user_block_you, Toast.LENGTH_LONG).show();
            }
            onExitClick();
        }
    }

    @OnClick(R.id.chat_upgrade)
    public void onClickUpgradeChat() {
        MaxDialogFragment.newInstance().show(getFragmentManager(), "max_dialog");
    }

    /**
     * Selects the event's position, stepping back one when it equals the list count, e.g. count 10
     * and position 10 selects 9. The position is saved so the next reload does not jump to the
     * end.
     */
    @Subscribe
    public void scrollChatSubscriber(ScrollChatEvent event) {
        int positon = event.getPosition();
        if (mList.getCount() == event.getPosition()) {
            positon--;
        }
        mList.setSelection(positon);
        mScrollPosition = positon;
    }

    /**
     * Closes the activity when the event asks for a reload.
     */
    @Subscribe
    public void shouldReloadSubscriber(ShouldReloadEvent event) {
        if (event.isShouldReload()) {
            onExitClick();
        }
    }
}
