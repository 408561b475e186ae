/*
 * Shows a list of eight preset shouts and sends the one the user taps to another user through the
 * chat service. newInstance puts the recipient id, name, avatar and a from-chat flag into the
 * arguments, and onCreate copies them into fields. A tap maps the list position to a tag string
 * and binds to ChatService with an isShout extra. Once connected, it sends the tag through the
 * local binder. When the reply names the recipient first, the fragment disconnects the shout,
 * opens the chat screen for that user and dismisses itself; onDestroy unbinds the connection.
 */
package com.pelvovik.bearshunt.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.activities.ChatActivity;
import com.pelvovik.bearshunt.chat.ChatService;
import com.pelvovik.bearshunt.chat.WebsocketResponse.WebsocketResponse;
import com.pelvovik.bearshunt.chat.WebsocketResponse.pojos.ResponseMsg;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;
import com.pelvovik.bearshunt.utils.BasicUtils;

public class ShoutDialogFragment extends DialogFragment {

    public static final String TAG = ShoutDialogFragment.class.getSimpleName();
    private static final String ARG_USER_ID = "arg_user_id";
    private static final String ARG_USER_NAME = "arg_user_name";
    private static final String ARG_AVATAR = "arg_avatar";
    private static final String ARG_USER_FROM_CHAT = "arg_user_from_chat";

    private int mUserId;
    private String mUserName;
    private String mAvatar;
    private ListView mListView;
    private ShoutListAdapter mAdapter;
    /**
     * Set on the first accepted tap and kept so onDestroy can unbind; stays null if the user never
     * picks a shout.
     */
    private ServiceConnection mConnection;
    /**
     * Locks the list after the first tap; it is set back only in the reply handler, once the first
     * recipient matches mUserId.
     */
    private boolean canClick = true;
    private ProgressBar mProgressBar;
    private RelativeLayout mRelativeLayout;
    /**
     * When true, the chat screen is opened with the extra_from_chat flag set.
     */
    private boolean mUserFromChat;

    /**
     * The values go in the arguments, so a fragment that the system recreates has them too.
     */
    public static ShoutDialogFragment newInstance(int toWhoShoutId, String username, String avatar, boolean userFromChat) {
        ShoutDialogFragment f = new ShoutDialogFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_USER_ID, toWhoShoutId);
        args.putString(ARG_USER_NAME, username);
        args.putString(ARG_AVATAR, avatar);
        args.putBoolean(ARG_USER_FROM_CHAT, userFromChat);
        f.setArguments(args);

        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_shout, null);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mRelativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        // Hidden until a shout is tapped.
        mProgressBar.setVisibility(View.GONE);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        // The transparent window background and zero view spacing leave only the layout's own
        // drawing visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setView(view, 0, 0, 0, 0);

        mListView = (ListView) view.findViewById(R.id.list);
        // A null divider and zero height remove the lines between rows.
        mListView.setDivider(null);
        mListView.setDividerHeight(0);

        mAdapter = new ShoutListAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        ViewGroup.LayoutParams params = mRelativeLayout.getLayoutParams();
        // Example: a 1280-pixel-high display gives the layout 960 pixels.
        params.height = (int) (BasicUtils.getDisplayHeight(getActivity()) * 0.75);
        mRelativeLayout.setLayoutParams(params);
        mRelativeLayout.requestLayout();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (canClick) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    canClick = false;

                    String str;
                    // Positions follow the order of the shout_items string array and the adapter's
                    // icons; a position outside 0 to 7 sends an empty string.
                    switch (position) {
                        case 0:
                            str = "<grrr>";
                            break;
                        case 1:
                            str = "<woof>";
                            break;
                        case 2:
                            str = "<hotstuff>";
                            break;
                        case 3:
                            str = "<handsome>";
                            break;
                        case 4:
                            str = "<drink>";
                            break;
                        case 5:
                            str = "<coffee>";
                            break;
                        case 6:
                            str = "<together>";
                            break;
                        case 7:
                            str = "<dinner>";
                            break;
                        default:
                            str = "";
                            break;
                    }

                    Intent intent = new Intent(getActivity(), ChatService.class);
                    Bundle b = new Bundle();
                    b.putBoolean("isShout", true);
                    intent.putExtras(b);
                    // Copied into a final local so the anonymous connection can capture it.
                    final String s = str;
                    // A new connection object is made on each accepted tap; canClick keeps this to
                    // one until a matching reply arrives.
                    mConnection = new ServiceConnection() {
                        // Once bound, the tag is sent through the local binder to mUserId, and the
                        // reply handler decides when to move on.
                        @Override
                        public void onServiceConnected(ComponentName name, final IBinder service) {
                            ((ChatService.LocalBinder)service).sendShout(s, mUserId, new WebsocketResponse() {
                                @Override
                                public void onResponse(ResponseMsg msg) {
                                    // Only the first recipient is checked; its id arrives as a
                                    // string and is parsed, so a non-numeric id throws
                                    // NumberFormatException.
                                    if (msg.getRecipients() != null && msg.getRecipients()[0] != null) {
                                        if (Integer.parseInt(msg.getRecipients()[0].getId()) == mUserId) {
                                            Intent intent = new Intent(getActivity(), ChatActivity.class);
                                            Bundle b = new Bundle();
                                            // extra_from_chat is added only when true; when false
                                            // the key is absent from the bundle.
                                            if(mUserFromChat) {
                                                b.putBoolean("extra_from_chat", mUserFromChat);
                                            }
                                            b.putInt("ChatUserId", mUserId);
                                            b.putString("ChatUsername", mUserName);
                                            b.putString("ChatAvatar", mAvatar);
                                            intent.putExtras(b);
                                            // Unlocks the list, then the shout link is
                                            // disconnected before the chat screen starts; the
                                            // service itself stays bound until onDestroy.
                                            canClick = true;
                                            ((ChatService.LocalBinder)service).disconnectShout();
                                            getActivity().startActivity(intent);
                                            // Dismissing removes the fragment, which leads to
                                            // onDestroy and the unbind of mConnection.
                                            dismiss();
                                        }
                                    }
                                }

                                @Override
                                public void onBlock() {

                                }
                            });
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName name) {

                        }
                    };

                    // BIND_AUTO_CREATE starts the service if it is not running; the shout is sent
                    // only after onServiceConnected fires.
                    getActivity().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
                }
            }
        });

        AnalyticsTracker.reportScreenName(getActivity(), "Shout screen");

        return dialog;
    }

    @Override
    public void onDestroy() {
        // Covers the case where no shout was tapped, so nothing was bound.
        if (mConnection != null) {
            getActivity().unbindService(mConnection);
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created through newInstance, because these reads depend on its
        // arguments bundle.
        mUserId = getArguments().getInt(ARG_USER_ID);
        mUserName = getArguments().getString(ARG_USER_NAME);
        mAvatar = getArguments().getString(ARG_AVATAR);
        mUserFromChat = getArguments().getBoolean(ARG_USER_FROM_CHAT);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo);
    }

    /**
     * Feeds the list from the shout_items string array, pairing each name with a fixed icon by
     * position.
     */
    class ShoutListAdapter extends BaseAdapter {

        private String[] mItemNames;
        private int[] mItemIcons;
        private Activity mContext;

        public ShoutListAdapter(Context context) {
            // The context must be an Activity: both this cast and the inflater use in getView
            // depend on it.
            mContext = (Activity)context;
            mItemNames = context.getResources().getStringArray(R.array.shout_items);
            // Icons are filled by index 0 to 7, so the string array needs at least eight entries;
            // any entries past the eighth keep a zero resource id.
            mItemIcons = new int[mItemNames.length];
            mItemIcons[0] = R.drawable.paw;
            mItemIcons[1] = R.drawable.heart;
            mItemIcons[2] = R.drawable.hot_icon;
            mItemIcons[3] = R.drawable.handsome_icon;
            mItemIcons[4] = R.drawable.drink_icon;
            mItemIcons[5] = R.drawable.coffee_icon;
            mItemIcons[6] = R.drawable.together_icon;
            mItemIcons[7] = R.drawable.dinner_icon;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            // A null array counts as an empty list.
            return mItemNames == null ? 0 : mItemNames.length;
        }

        @Override
        public Wrapper getItem(int position) {
            // Pairs the icon and the name at the same position in a new object on each call.
            return new Wrapper(mItemIcons[position], mItemNames[position]);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder vh;

            // Rows are recycled: a new row is inflated and tagged with its holder only when none
            // is passed in; otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                v = mContext.getLayoutInflater().inflate(R.layout.shout_item_list, null);
                vh = new ViewHolder(v);
                v.setTag(vh);
            }
            else {
                vh = (ViewHolder)v.getTag();
            }

            vh.text.setText(mItemNames[position]);
            vh.icon.setImageResource(mItemIcons[position]);

            return v;
        }

        /**
         * Caches the row's text and icon views so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView text;
            ImageView icon;


            ViewHolder(View v) {
                text = (TextView) v.findViewById(R.id.text);
                icon = (ImageView) v.findViewById(R.id.icon);
            }
        }

        class Wrapper {
            int icon;
            String name;

            public Wrapper(int icon, String name) {
                this.icon = icon;
                this.name = name;
            }
        }
    }
}
