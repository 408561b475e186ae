/*
 * Asks the user to upgrade with a frameless Holo dialog whose message string resource is chosen by
 * the caller. newInstance stores that id in the arguments, onCreate reads it back, and
 * onCreateDialog shows it. Accept opens MaxDialogFragment and closes this dialog; cancel only
 * closes it. Views are bound in onCreateDialog and unbound in onDestroyView.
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

public class UpgradeAppDialog extends DialogFragment {

    @Bind(R.id.accept)
    TextView mAccept;
    @Bind(R.id.cancel)
    TextView mCancel;
    private static final String ARG_CONTENT_RES_ID = "arg_content_res_id";
    /**
     * Set through newInstance's arguments, so a recreated fragment has it too.
     */
    private int contentResId;

    /**
     * Use this rather than the constructor, because onCreate reads the arguments bundle it sets.
     */
    public static UpgradeAppDialog newInstance(int contentResId) {
         UpgradeAppDialog upgradeAppDialog = new UpgradeAppDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_CONTENT_RES_ID, contentResId);
        upgradeAppDialog.setArguments(args);
        return upgradeAppDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_upgrade, null);
        ButterKnife.bind(this, view);
        // The content view is not a bound field, so it is looked up directly.
        TextView content = ((TextView) view.findViewById(R.id.content));
        // The id passed to setText must be a valid string resource, or setText throws.
        content.setText(contentResId);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setView(view, 0, 0, 0, 0);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before onCreateDialog, so contentResId is set by the time the text is applied.
        contentResId = getArguments().getInt(ARG_CONTENT_RES_ID);
        int style = DialogFragment.STYLE_NO_FRAME;
        int theme = android.R.style.Theme_Holo;
        setStyle(style, theme);
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @OnClick(R.id.accept)
    void onAcceptClick(){
        // The new dialog is shown through this fragment's manager before this one is dismissed.
        MaxDialogFragment dialogFragment = MaxDialogFragment.newInstance();
        dialogFragment.show(getFragmentManager(), "max_dialog");
        dismiss();
    }

    @OnClick(R.id.cancel)
    void onCancelClick(){
        dismiss();
    }
}
