/*
 * Shows the terms of use and privacy policy in a full-screen dialog and records the user's
 * acceptance. onCreateDialog binds the views with ButterKnife, builds an ordered list of string
 * resource ids and gives it to TermsOfUseListViewAdapter. In the default mode, declining or
 * cancelling finishes the host activity. Created with isOnlyWithCancel true, the dialog hides
 * Accept and turns Decline into a plain Close button.
 */
package com.pelvovik.bearshunt.fragments.edit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.adapters.TermsOfUseListViewAdapter;
import com.pelvovik.bearshunt.model.pojos.AccountTypes;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;
import com.pelvovik.bearshunt.utils.BasicUtils;
import com.pelvovik.bearshunt.utils.UserRegistrationInfo;

import java.util.ArrayList;
import java.util.List;

public class TermsOfUseDialogFragment extends DialogFragment {

    @Bind(R.id.listView) ListView mList;
    @Bind(R.id.relativeLayout) RelativeLayout mRelativeLayout;
    @Bind(R.id.decline) TextView mDecline;
    @Bind(R.id.accept) TextView mAccept;

    private TermsOfUseListViewAdapter mAdapter;
    /**
     * String resource ids in display order, each heading followed by its paragraphs.
     */
    private List<Integer> mContents;
    private static final String ARG_WITH_CANCEL = "arg_with_cancel";
    /**
     * When true, the dialog only informs: there is no Accept button, and Close does not finish the
     * activity. Kept in the arguments, so a dialog that the system recreates has it too.
     */
    private boolean isWithCancel = false;

    public TermsOfUseDialogFragment() {
        mContents = new ArrayList<>();
    }

    public static TermsOfUseDialogFragment newInstance() {
        return newInstance(false);
    }

    public static TermsOfUseDialogFragment newInstance(boolean isOnlyWithCancel) {
        TermsOfUseDialogFragment f = new TermsOfUseDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_WITH_CANCEL, isOnlyWithCancel);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_terms_of_use, null);
        // Binding has to come before the layout-size change below, which reads mRelativeLayout.
        ButterKnife.bind(this, view);

        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setView(view, 0, 0, 0, 0);

        ViewGroup.LayoutParams params = mRelativeLayout.getLayoutParams();
        // The height is three quarters of the display height, truncated; for example, 1280 gives
        // 960.
        params.height = (int) (BasicUtils.getDisplayHeight(getActivity()) * 0.75);
        mRelativeLayout.setLayoutParams(params);
        mRelativeLayout.requestLayout();

        // Each call appends to the list built in the constructor, so the order of these adds is
        // the order shown.
        mContents.add(R.string.terms_of_use_bears_hunt);
        mContents.add(R.string.terms_of_use_terms_of_use);
        mContents.add(R.string.terms_of_use_terms_of_use_content_1);
        mContents.add(R.string.terms_of_use_terms_of_use_content_2);
        mContents.add(R.string.terms_of_use_terms_of_use_content_3);
        mContents.add(R.string.terms_of_use_terms_of_use_content_4);
        mContents.add(R.string.terms_of_use_terms_of_use_content_5);
        mContents.add(R.string.terms_of_use_terms_of_use_content_6);
        mContents.add(R.string.terms_of_use_terms_of_use_content_7);
        mContents.add(R.string.terms_of_use_terms_of_use_content_8);
        mContents.add(R.string.terms_of_use_terms_of_use_content_9);
        mContents.add(R.string.terms_of_use_terms_of_use_content_10);
        mContents.add(R.string.terms_of_use_terms_of_use_content_11);
        mContents.add(R.string.terms_of_use_terms_of_use_content_12);
        mContents.add(R.string.terms_of_use_terms_of_use_content_13);
        mContents.add(R.string.terms_of_use_terms_of_use_content_14);
        mContents.add(R.string.terms_of_use_terms_of_use_content_15);
        mContents.add(R.string.terms_of_use_terms_of_use_content_16);
        mContents.add(R.string.terms_of_use_terms_of_use_content_17);

        mContents.add(R.string.terms_of_use_privacy_policy);
        mContents.add(R.string.terms_of_use_privacy_policy_content_1);
        mContents.add(R.string.terms_of_use_privacy_policy_content_2);
        mContents.add(R.string.terms_of_use_privacy_policy_content_3);
        mContents.add(R.string.terms_of_use_privacy_policy_content_4);
        mContents.add(R.string.terms_of_use_privacy_policy_content_5);
        mContents.add(R.string.terms_of_use_privacy_policy_content_6);
        mContents.add(R.string.terms_of_use_privacy_policy_content_7);
        mContents.add(R.string.terms_of_use_privacy_policy_content_8);
        mContents.add(R.string.terms_of_use_privacy_policy_content_9);
        mContents.add(R.string.terms_of_use_privacy_policy_content_10);

        mAdapter = new TermsOfUseListViewAdapter(getActivity(), mContents);
        mList.setDividerHeight(0);
        mList.setAdapter(mAdapter);

        // The buttons are changed after binding, so mAccept and mDecline are already set.
        if (isWithCancel) {
            mAccept.setVisibility(View.GONE);
            mDecline.setText(R.string.close);
        }

        AnalyticsTracker.reportScreenName(getActivity(), "Terms of user and privacy screen");

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isWithCancel = getArguments().getBoolean(ARG_WITH_CANCEL);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is torn down, so they no longer point at
        // destroyed views.
        ButterKnife.unbind(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling (for example with Back) takes the same way out as the decline button.
        if (!isWithCancel)
            getActivity().finish();
        this.dismiss();
    }

    @OnClick(R.id.decline)
    public void declineClicked() {
        // In the default mode, declining the terms closes the host activity; in close-only mode it
        // just dismisses.
        if (!isWithCancel)
            getActivity().finish();
        this.dismiss();
    }

    @OnClick(R.id.accept)
    public void acceptClicked() {
        this.dismiss();
        // Acceptance is stored through UserRegistrationInfo after the dismiss is requested.
        UserRegistrationInfo.getInstance(getActivity()).setUserAcceptedLicense();
    }

    /**
     * Callback contract for an accept action that takes an AccountTypes value.
     */
    public interface TermsOfUseDialogFragmentAcceptListener {
        void onTermsOfUseDialogFragmentAcceptPressed(AccountTypes type);
    }
}
