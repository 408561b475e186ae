/*
 * Shows an update-required notice as a frameless Holo-themed dialog with a transparent background,
 * and dismisses it when ok is tapped. Views are bound in onCreateDialog and unbound in
 * onDestroyView, so the bound fields are valid only between those calls.
 */
package com.pelvovik.bearshunt.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvovik.bearshunt.R;

public class UpdateCheckDialog extends DialogFragment {

    public static UpdateCheckDialog newInstance() {
        return new UpdateCheckDialog();
    }

    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.content)
    TextView mContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run in onCreate, before the dialog is created in onCreateDialog.
        int style = DialogFragment.STYLE_NO_FRAME;
        int theme = android.R.style.Theme_Holo;
        setStyle(style, theme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflates dialog_ask_for_user_photos and puts the update texts into its title and content
        // views after binding.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_ask_for_user_photos, null);
        ButterKnife.bind(this, view);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Zero spacing lets the inflated view fill the dialog with no extra padding.
        dialog.setView(view, 0, 0, 0, 0);
        mTitle.setText(R.string.update_required);
        mContent.setText(R.string.update_required_message);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls mTitle and mContent, so they must not be used after this.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @OnClick(R.id.ok)
    void onOkClick() {
        dismiss();
    }
}
