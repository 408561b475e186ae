/*
 * Asks the user to confirm before the public photo is changed. Confirming hands over to
 * ChangePublicPhotoDialogFragment, and cancelling only closes this dialog.
 */
package com.pelvovik.bearshunt.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.pelvovik.bearshunt.R;

/**
 * Warns that a new public photo replaces the current one; going on opens the new photo's dialog.
 */
public class CautionDialogFragment extends DialogFragment {

    public static CautionDialogFragment newInstance() {
        return new CautionDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.caution_change_public_photo)
                .setPositiveButton(R.string.change_photo, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Shown through the same fragment manager; AlertDialog closes this dialog
                        // after the click, so only the new dialog remains.
                        ChangePublicPhotoDialogFragment.newInstance()
                                .show(getFragmentManager(), "change_public_photo_dialog");
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
