/*
 * Shows a full-screen, frameless informational dialog built from a custom layout with a title, a
 * body text and an OK button that closes it.
 */
package com.pelvovik.bearshunt.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.pelvovik.bearshunt.R;

/**
 * Tells the user that the photos are private and only their owner can share them; OK only dismisses it.
 */
public class AskForUserPhotosDialog extends DialogFragment {

    public static AskForUserPhotosDialog newInstance() {
        return new AskForUserPhotosDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with the Holo theme removes the default dialog frame, so only the
        // inflated layout is shown.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the dialog's window does not exist yet.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_ask_for_user_photos, null);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        // A transparent window background leaves the layout's own background as the only one
        // drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Zero spacing places the layout edge to edge within the dialog.
        dialog.setView(view, 0, 0, 0, 0);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.ask_for_photos_title);
        ((TextView) view.findViewById(R.id.content)).setText(R.string.ask_for_photos_content);
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }
}
