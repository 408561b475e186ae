/*
 * Shows the current user's hidden (blocked) users in a full-screen dialog and lets them unhide
 * each one. onCreateDialog inflates the layout, caches the views in fields and then calls getData,
 * which fetches the list through HideUserService and hands it to HiddenUsersAdapter. Each row's
 * remove button sends its own request and, when that succeeds, drops the row from the adapter. The
 * callbacks share the cached views and the adapter, and they check that the dialog is still
 * showing before they touch any view.
 */
package com.pelvovik.bearshunt.fragments.edit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.connection.HideUserService;
import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.model.pojos.HiddenUser;
import com.pelvovik.bearshunt.model.response.BasicResponse;
import com.pelvovik.bearshunt.model.response.HiddenUsersResponse;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;
import com.pelvovik.bearshunt.utils.BasicUtils;
import com.pelvovik.bearshunt.utils.CurrentUser;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The view fields are filled only in onCreateDialog, so the network callbacks rely on it having
 * run first.
 */
public class HiddenUsersDialogFragment extends DialogFragment {

    private TextView mEmptyView;
    private ProgressBar mProgressBar;
    private ListView mListView;
    private HiddenUsersAdapter mAdapter;
    private RelativeLayout mRelativeLayout;

    /**
     * There are no arguments to pass, so this only constructs the fragment.
     */
    public static HiddenUsersDialogFragment newInstance() {
        HiddenUsersDialogFragment f = new HiddenUsersDialogFragment();
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog does not exist yet when the layout is inflated, so no parent is given.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_hidden_users, null);

        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        // The transparent window background lets the layout's own background show through, and the
        // zero spacing in setView removes the AlertDialog padding.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setView(view, 0, 0, 0, 0);

        mEmptyView = (TextView) view.findViewById(R.id.emptyView);
        mListView = (ListView) view.findViewById(R.id.list);
        mListView.setDivider(null);
        mListView.setDividerHeight(0);

        mRelativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        // Fixes the content height at three quarters of the display height, truncated to an int;
        // for example, a 1920-pixel display gives 1440.
        ViewGroup.LayoutParams params = mRelativeLayout.getLayoutParams();
        params.height = (int) (BasicUtils.getDisplayHeight(getActivity()) * 0.75);
        mRelativeLayout.setLayoutParams(params);
        mRelativeLayout.requestLayout();

        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        // The request starts only after every view field is assigned, because its callback writes
        // to those fields.
        getData();

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A frameless style plus the Holo theme lets the custom layout fill the dialog window.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo);
        AnalyticsTracker.reportScreenName(getActivity(), "My blocked users screen");
    }


    /**
     * Requests the hidden users for the current user id and hash token; the result arrives later
     * on the callback.
     */
    public void getData() {
        RestAdapterManager.getInstance().getService(HideUserService.class).getHiddenUsers(
                CurrentUser.getInstance().getUserId(),
                CurrentUser.getInstance().getHashToken(), new Callback<HiddenUsersResponse>() {
            @Override
            public void success(HiddenUsersResponse basicResponse, Response response) {
                // A response that arrives after the dialog has closed, when it has no dialog any
                // more, is ignored, so no hidden views are updated.
                if (getDialog() != null && getDialog().isShowing()) {
                    // An empty result hides the spinner and shows the empty message; otherwise the
                    // list gets a new adapter built from the result.
                    if (basicResponse.getResult().isEmpty()) {
                        mProgressBar.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        mAdapter = new HiddenUsersAdapter(getActivity(), R.layout.hidden_users_list_item, basicResponse.getResult());
                        mListView.setAdapter(mAdapter);
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure only the analytics report is made, so the progress bar stays visible.
                AnalyticsTracker.reportMethodFailed(getActivity(), "/getHiddenUsers.php");
            }
        });
    }

    /**
     * Binds HiddenUser items to rows and sends the unhide request for a row when its remove button
     * is tapped.
     */
    class HiddenUsersAdapter extends ArrayAdapter<HiddenUser> {

        /**
         * getView uses this Activity for inflating rows and for toasts; only the three-argument
         * constructor sets it.
         */
        private Activity mContext;

        public HiddenUsersAdapter(Context context, int resource) {
            super(context, resource);
        }

        public HiddenUsersAdapter(Context context, int resource, List<HiddenUser> objects) {
            super(context, resource, objects);
            // The cast requires the caller to pass an Activity, because a plain Context would
            // throw here.
            mContext = (Activity) context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row already carries its ViewHolder tag, so only new rows are inflated and
            // tagged.
            View v = convertView;
            if (convertView == null) {
                v = mContext.getLayoutInflater().inflate(R.layout.hidden_users_list_item, null);

                ViewHolder vh = new ViewHolder(v);
                v.setTag(vh);
            }

            ViewHolder vh = (ViewHolder) v.getTag();
            vh.name.setText(getItem(position).getName());
            // Keeps the text before the first space, or the whole string if it has no space.
            vh.date.setText(getItem(position).getDateOfHide().split(" ")[0]);
            // A new listener is attached on every bind, so a recycled row always acts on the
            // position it currently shows.
            vh.remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The user is taken at the tap, so an earlier removal that moves the rows
                    // does not change which row goes.
                    final HiddenUser hiddenUser = getItem(position);
                    RestAdapterManager.getInstance().getService(HideUserService.class).removeHiddenUser(
                            CurrentUser.getInstance().getUserId(),
                            CurrentUser.getInstance().getHashToken(),
                            hiddenUser.getId(), new Callback<BasicResponse>() {
                        @Override
                        public void success(BasicResponse basicResponse, Response response) {
                            if (getDialog() != null && getDialog().isShowing()) {
                                if (basicResponse.getStatus() == 0) {
                                    remove(hiddenUser);
                                    notifyDataSetChanged();
                                    AnalyticsTracker.reportUserAction(mContext, "Removed user from blocked", null);
                                    // Once the last row is gone, the empty message replaces the
                                    // list.
                                    if (getCount() == 0) {
                                        mEmptyView.setVisibility(View.VISIBLE);
                                    }
                                    Toast.makeText(mContext, R.string.user_is_no_longer_blocked, Toast.LENGTH_SHORT).show();
                                } else {
                                    // A non-zero status counts as a failed unhide, and the row
                                    // stays.
                                    Toast.makeText(mContext, R.string.connection_error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // Unlike the success path, this runs even when the dialog is no longer
                            // showing.
                            Toast.makeText(mContext, R.string.connection_error, Toast.LENGTH_SHORT).show();
                            AnalyticsTracker.reportMethodFailed(mContext, "/removeHiddenUser.php");
                        }
                    });
                }
            });
            return v;
        }

        /**
         * Holds a row's child views so getView can skip repeated findViewById lookups.
         */
        class ViewHolder {
            TextView name;
            TextView date;
            ImageView remove;

            ViewHolder(View v) {
                date = (TextView) v.findViewById(R.id.date);
                name = (TextView) v.findViewById(R.id.name);
                remove = (ImageView) v.findViewById(R.id.remove);
            }
        }
    }
}
