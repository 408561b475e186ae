/*
 * Confirmation dialog for deleting an album photo that reports the user's choice to a listener
 * given at creation. The dialog itself deletes nothing.
 */
package com.pelvovik.bearshunt.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.pelvovik.bearshunt.R;

/**
 * Asks whether to delete a photo from the album; the listener hears OK or cancel.
 */
public class DeletePhotoFromAlbumDialog extends DialogFragment {

    private OnItemClickListener mListener;

    public static DeletePhotoFromAlbumDialog newInstance(Context context, Integer userId, OnItemClickListener listener) {
        DeletePhotoFromAlbumDialog dialog = new DeletePhotoFromAlbumDialog();
        // The listener must be non-null, because both buttons and a cancel all call it.
        dialog.mListener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.delete_photo_question)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.onOk();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button dismisses the dialog without cancelling it, so
                        // onCancel below is not also called and the listener hears cancel only
                        // once.
                        mListener.onCancel();
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back or a tap outside cancels the dialog and reaches the listener the same way the
        // cancel button does.
        mListener.onCancel();
    }

    public interface OnItemClickListener {
        void onOk();

        void onCancel();
    }
}
