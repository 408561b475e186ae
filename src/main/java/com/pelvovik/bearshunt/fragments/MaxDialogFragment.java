/*
 * Shows a frameless membership dialog whose two option labels get prices from the hosting activity
 * appended. Tapping an option calls the activity's dialog callback and then closes the dialog,
 * while the bottom button only closes it. The host must be a BaseActivity, and a screen-name event
 * is reported every time the dialog is built.
 */
package com.pelvovik.bearshunt.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;
import com.pelvovik.bearshunt.utils.BaseActivity;

/**
 * Dialog fragment offering the 1-month and 12-month membership options
 */
public class MaxDialogFragment extends DialogFragment {

    private TextView mMonth1;
    private TextView mMonth12;
    private TextView mMonth6;
    private FrameLayout mBottomButton;

    /**
     * Takes no arguments, so the new fragment carries no bundle.
     */
    public static MaxDialogFragment newInstance() {
        MaxDialogFragment f = new MaxDialogFragment();
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_max, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        // The transparent window background lets the inflated layout draw its own frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Zero spacing on all four sides lets the view fill the dialog window.
        dialog.setView(v, 0, 0, 0, 0);


        mMonth1 = (TextView)v.findViewById(R.id.month1);
        mMonth12 = (TextView)v.findViewById(R.id.month12);
        mBottomButton = (FrameLayout)v.findViewById(R.id.bottom_button);

        // This cast fails with a ClassCastException if the host is not a BaseActivity.
        final BaseActivity activity = (BaseActivity)getActivity();

        // Each label keeps its text from the layout with the price added after it. The view is
        // re-inflated on every build, so the price is never appended twice.
        mMonth1.setText(mMonth1.getText().toString() + activity.getMonthPrice());
        mMonth12.setText(mMonth12.getText().toString() + activity.getMonth12Price());

        mMonth1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is fetched when the tap happens, not when the dialog is built.
                activity.getDialogCallback().on1MonthClick();
                dismiss();
            }
        });

        mMonth12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getDialogCallback().on12MonthClick();
                dismiss();
            }
        });

        mBottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without calling any callback.
                dialog.dismiss();
            }
        });


        AnalyticsTracker.reportScreenName(getActivity(), "Bears Hunt Max Membership screen");

        return dialog;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here so it is already in place when onCreateDialog builds the dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
