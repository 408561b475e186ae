/*
 * Offers a list of six report reasons for another user and sends the chosen one to the server.
 * newInstance stores the reported user's id in the arguments, and onCreate reads it back together
 * with the host activity. A tap on a row turns its position into a reason code, starts reportUser
 * and dismisses the dialog at once. The callbacks then report the result through mContext. A
 * successful report also logs the action and finishes the host activity.
 */
package com.pelvovik.bearshunt.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.connection.HideUserService;
import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.model.response.BasicResponse;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;
import com.pelvovik.bearshunt.utils.BaseActivity;
import com.pelvovik.bearshunt.utils.CurrentUser;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReportReasonDialogFragment extends DialogFragment {

    private static final String ARG_USER_ID = "arg_user_id";
    /**
     * Set by newInstance and replaced by the host activity in onCreate. The callbacks use it for
     * toasts and cast it to BaseActivity, so the host must be one.
     */
    private Context mContext;
    /**
     * Id of the user being reported, restored from the arguments in onCreate.
     */
    private Integer mUserId;

    /**
     * The user id goes in the arguments and the context is the host activity, so both are there
     * again after the fragment is recreated by the system.
     */
    public static ReportReasonDialogFragment newInstance(Context context, Integer userId) {
        ReportReasonDialogFragment f = new ReportReasonDialogFragment();
        f.mContext = context;
        f.mUserId = userId;
        Bundle args = new Bundle();
        // putInt unboxes userId, so a null id throws here.
        args.putInt(ARG_USER_ID, userId);
        f.setArguments(args);
        return f;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_report_reason, null);

        AlertDialog d = new AlertDialog.Builder(getActivity()).create();
        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        d.setView(view, 0, 0, 0, 0);

        // The list order sets the reason codes: the first entry is sent as 1 and the sixth as 6.
        // Reordering these lines changes what the server receives.
        List<String> reasons = new ArrayList<>();
        reasons.add(getResources().getString(R.string.report_under_age_of_18));
        reasons.add(getResources().getString(R.string.report_offensive_profile_picture));
        reasons.add(getResources().getString(R.string.report_offensive_profile_content));
        reasons.add(getResources().getString(R.string.report_harassing_threatening_behavior));
        reasons.add(getResources().getString(R.string.report_impersonation));
        reasons.add(getResources().getString(R.string.report_spam_solicitation));

        ListView listView = (ListView)view.findViewById(R.id.list_view);
        // The adapter uses mContext, which onCreate has already set to the activity by the time
        // the dialog is built.
        ArrayAdapter<String>
                adapter = new ArrayAdapter<String>(mContext, R.layout.dialog_report_list_view_item, reasons);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are 0-based, so tapping the third reason (position 2) reports with
                // code 3. The request is sent before dismiss, and its callbacks do not touch the
                // dialog's views.
                ReportReasonDialogFragment.this.reportUser(new Integer(position + 1));
                dismiss();
            }
        });

        return d;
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

    private void reportUser(Integer id) {
        HideUserService hideUserService = RestAdapterManager.getInstance().getService(HideUserService.class);
        Integer userId = CurrentUser.getInstance().getUserId();
        String hashToken = CurrentUser.getInstance().getHashToken();
        // Sends the current user's id and token, the reported user's id and the reason code.
        hideUserService.reportUser(userId, hashToken, mUserId, id, new Callback<BasicResponse>() {
            @Override
            public void success(BasicResponse basicResponse, Response response) {
                // Status 0 confirms, logs the action and closes the host activity. Any other
                // status only shows an error, and the activity stays open.
                if (basicResponse.getStatus() == 0) {
                    Toast.makeText(mContext, R.string.user_successfully_reported,
                            Toast.LENGTH_SHORT).show();
                    AnalyticsTracker.reportUserAction(
                            getActivity(),
                            "Report user",
                            null
                    );
                    ((BaseActivity) mContext).finish();
                } else {
                    Toast.makeText(mContext, R.string.public_profile_report_user_error,
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(mContext, R.string.connection_error,
                        Toast.LENGTH_SHORT).show();
                AnalyticsTracker.reportMethodFailed(
                        getActivity(),
                        "/reportUser.php");
            }
        });
    }
}
