package com.pelvovik.bearshunt.fragments;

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
import android.widget.TextView;
import android.widget.Toast;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.chat.ChatService;
import com.pelvovik.bearshunt.connection.HideUserService;
import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.events.ShouldReloadEvent;
import com.pelvovik.bearshunt.model.response.BasicResponse;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;
import com.pelvovik.bearshunt.utils.BaseActivity;
import com.pelvovik.bearshunt.utils.CurrentUser;
import com.pelvovik.bearshunt.utils.EventsManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BlockReportDialogFragment extends DialogFragment { // fragment which shows up when user tries to block or report another one

    private static final String ARG_USER_ID = "arg_user_id";
    private ServiceConnection mConnection; // will keep connection to the chat service
    private Context mContext;
    private Integer mUserId; // keeps user id which will be blocked or reported

    /**
     * The user id goes in the arguments and the context is the host activity, so both are there
     * again when the system recreates the dialog. It must be an activity that can be cast to
     * BaseActivity.
     */
    public static BlockReportDialogFragment newInstance(Context context, Integer reportedUserId) { // used to instantiate this fragment
        BlockReportDialogFragment fragment = new BlockReportDialogFragment();
        fragment.mContext = context;
        fragment.mUserId = reportedUserId;
        Bundle args = new Bundle();
        args.putInt(ARG_USER_ID, reportedUserId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) { // inflating layout and initializing ui components
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_block_report_user, null);

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.setView(view, 0, 0, 0, 0);

        TextView blockUser = (TextView) view.findViewById(R.id.block);
        TextView reportUser = (TextView) view.findViewById(R.id.report);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);

        blockUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideUser(); // blocking user
                dismiss();
            }
        });

        reportUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show another dialog which is for selecting report reason
                ReportReasonDialogFragment.newInstance(getActivity(), mUserId).show(getFragmentManager(), "report_reason_dialog");
                dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return alertDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mUserId = getArguments().getInt(ARG_USER_ID);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void hideUser() { // function which takes care of blocking a user
        // The connection exists only to deliver one block message. It unbinds itself as soon as
        // the service is connected.
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) { // when service is connected
                ChatService.LocalBinder binder = (ChatService.LocalBinder) service;
                binder.sendBlock(CurrentUser.getInstance().getUserId(), mUserId); // sends the block through the chat service
                // unbind specific connection
                if (mConnection != null) {
                    mContext.unbindService(mConnection);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // bind service
        Intent intent = new Intent(mContext, ChatService.class);
        // Binding with BIND_AUTO_CREATE starts ChatService if it is not running. The chat block is
        // sent alongside the server request below, and neither waits for the other.
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

        // send request to server to hide this user
        HideUserService hideUserService = RestAdapterManager.getInstance().getService(HideUserService.class);
        Integer userId = CurrentUser.getInstance().getUserId();
        String userObjId = CurrentUser.getInstance().getHashToken();
        hideUserService.addHiddenUser(userId, userObjId, mUserId, new Callback<BasicResponse>() {
            @Override
            public void success(BasicResponse basicResponse, Response response) {
                if (basicResponse.getStatus() == 0) {
                    Toast.makeText(mContext, R.string.user_hidden, Toast.LENGTH_SHORT).show();
                    AnalyticsTracker.reportUserAction((BaseActivity) mContext, "Block user", null);
                    ((BaseActivity) mContext).finish(); // host activity will get destroyed
                    EventsManager.getInstance().postEvent(new ShouldReloadEvent(true)); // sending event about update
                } else {
                    Toast.makeText(mContext, R.string.public_profile_hide_user_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(mContext, R.string.connection_error, Toast.LENGTH_SHORT).show();
                AnalyticsTracker.reportMethodFailed((BaseActivity) mContext, "/addHiddenUser2.php");
            }
        });
    }
}
