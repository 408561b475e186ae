/*
 * Shows the users who viewed the current user, reloading the list from the server each time the
 * fragment resumes. getData shows the progress bar, then asks the viewers service using the
 * current user's id and token. Its callback later sorts the result by lastSeen, newest first, and
 * hands it to the adapter. It then shows either the list or the no-visitors text. A bad status or
 * a network failure opens a blocking dialog whose retry button calls getData again and whose quit
 * button finishes the host activity.
 */
package com.pelvovik.bearshunt.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.adapters.ViewedMeListViewAdapter;
import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.connection.UserDataService;
import com.pelvovik.bearshunt.model.pojos.ViewedUserData;
import com.pelvovik.bearshunt.model.response.ViewedUserResponse;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;
import com.pelvovik.bearshunt.utils.CurrentUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ViewedMeFragment extends Fragment {

    /**
     * The bound fields are package-private so the generated binder can assign them; they stay null
     * until ButterKnife.bind runs in onCreateView.
     */
    @Bind(R.id.list_view)
    ListView        mList;

    @Bind(R.id.viewed_me_no_visitors)
    TextView        mInformation;

    @Bind(R.id.progressBar)
    ProgressBar     mProgressBar;

    /**
     * The adapter is created empty in onCreateView and refilled by each successful getData
     * response.
     */
    private ViewedMeListViewAdapter mAdapter;

    public static ViewedMeFragment getInstance(){
        return new ViewedMeFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsTracker.reportScreenName(getActivity(), "Viewed me screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_viewed_me, container, false);
        // Binding must happen before mList is used below, or mList would still be null.
        ButterKnife.bind(this, rootView);

        // The adapter starts empty because the data arrives asynchronously from getData.
        mAdapter = new ViewedMeListViewAdapter(getActivity(), new ArrayList<>());
        mList.setAdapter(mAdapter);

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();

        // The request runs on every resume, not just the first, so coming back to this screen
        // reloads the viewers.
        getData();
    }

    /**
     * Returns immediately; the callback runs once the request finishes.
     */
    public void getData() {

        showProgressBar();

        Callback<ViewedUserResponse> callback = new Callback<ViewedUserResponse>() {
            @Override
            public void success(ViewedUserResponse viewedUserDataResponse, Response response) {
                // The response can arrive after the fragment has left its activity; getActivity is
                // then null and the callback does nothing.
                if(getActivity()!=null) {
                    // Status 0 and 1 both count as success; a null response or any other status
                    // hides the progress bar and offers a retry.
                    if (viewedUserDataResponse != null && (viewedUserDataResponse.getStatus() == 0
                            || viewedUserDataResponse.getStatus() == 1)) { //results ok

                        // The response's own list is sorted in place and then passed to the
                        // adapter.
                        List<ViewedUserData> preSortedList = viewedUserDataResponse.getResult();

                        // most recently seen first
                        Collections.sort(preSortedList, new Comparator<ViewedUserData>() {

                            @Override
                            public int compare(ViewedUserData lhs, ViewedUserData rhs) {

                                // A lastSeen value that cannot be parsed as a long counts as the
                                // oldest, so the order stays consistent and the sort does not
                                // fail.
                                int difference = 0;
                                long lhsLastseen = Long.MIN_VALUE;
                                long rhsLastseen = Long.MIN_VALUE;
                                try {
                                    lhsLastseen = Long.parseLong(lhs.getLastSeen());
                                }
                                catch(Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    rhsLastseen = Long.parseLong(rhs.getLastSeen());
                                }
                                catch(Exception e) {
                                    e.printStackTrace();
                                }
                                // This gives descending order. With lhs "200" and rhs "100", 100 <
                                // 200 returns -1, so lhs comes first. An unparseable value becomes
                                // Long.MIN_VALUE and sorts last, and two such values compare as
                                // equal.
                                if( rhsLastseen < lhsLastseen ) {
                                    difference = -1;
                                }
                                else if( lhsLastseen < rhsLastseen ) {
                                    difference = 1;
                                }
                                return difference;
                            }
                        });


                        mAdapter.updateProfiles(preSortedList);
                        // The choice is based on the adapter's count after the update, so an empty
                        // result shows the no-visitors text instead of an empty list.
                        if (mAdapter.getCount() > 0) {
                            mList.setVisibility(View.VISIBLE);
                            mInformation.setVisibility(View.GONE);
                        } else {
                            mList.setVisibility(View.GONE);
                            mInformation.setVisibility(View.VISIBLE);
                        }

                        hideProgressBar();
                    }
                    else {
                        hideProgressBar();
                        showRetryDialog();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network errors also offer a retry, and the failed endpoint path is reported to
                // analytics.
                showRetryDialog();

                AnalyticsTracker.reportMethodFailed(getActivity(),
                        "/getViewers.php");
            }
        };

        // The id and token are read when each request is made, so they reflect the current user at
        // that moment.
        Integer currentUserId = CurrentUser.getInstance().getUserId();
        String currentUserToken = CurrentUser.getInstance().getHashToken();

        RestAdapterManager.getInstance().getService(UserDataService.class).getViewers(currentUserId,
                currentUserToken, callback);
    }

    /**
     * Does nothing when the fragment is detached. The dialog cannot be cancelled, so the user has
     * to choose retry or quit.
     */
    private void showRetryDialog() {

        if(getActivity() != null) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getActivity().getString(R.string.public_profile_loading_error_title))
                    .setMessage(getActivity().getString(R.string.public_profile_loading_error_msg))
                    .setCancelable(false)
                    .setPositiveButton(getActivity().getString(R.string.public_profile_loading_error_retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Retrying starts a fresh request through getData, which shows the
                            // progress bar again.
                            getData();
                        }
                    })
                    .setNegativeButton(getActivity().getString(R.string.public_profile_loading_error_quit), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Quit finishes the whole host activity, not just this fragment.
                            getActivity().finish();
                        }
                    }).show();
        }
    }

    private void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Public, unlike showProgressBar, so callers outside the fragment can hide the bar as well.
     */
    public void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

}
