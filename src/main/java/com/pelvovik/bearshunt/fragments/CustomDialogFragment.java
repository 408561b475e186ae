/*
 * Shows a titled single-choice list built from a string array resource and reports the choice to
 * an OnItemInDialogClick callback. getInstance prepends a "clear" entry, so array items start at
 * index 1; getInstanceWithoutClear keeps the array unchanged. In both cases a click at index 0
 * goes to onClearClick, any other index goes to onItemClick, and the dialog then dismisses.
 * Cancelling instead calls onDismiss. Title, items and callback are set only through these
 * factories, so one that the system makes anew closes at once.
 */
package com.pelvovik.bearshunt.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;

import butterknife.ButterKnife;

import com.pelvovik.bearshunt.R;

/**
 * Custom dialog fragment with list
 */
public class CustomDialogFragment
        extends DialogFragment {
    /**
     * Title, which should be displayed.
     */
    private String mTitle;
    /**
     * Array elements to be displayed.
     */
    private String[] mArrayElements;

    /**
     * Receives all click and cancel events; only the factory methods set it.
     */
    private OnItemInDialogClick mCallback;

    /**
     * Get instance of CustomDialogFragment
     *
     * @param callback  object, which will process click events
     * @param arrayId   id of array resource
     * @param tag       title for dialog
     *
     * @return instance of fragment
     */
    public static CustomDialogFragment getInstance(OnItemInDialogClick callback,
                                                      int arrayId, String tag, Context context) {
        CustomDialogFragment customDialog = new CustomDialogFragment();
        customDialog.mCallback = callback;
        String[] arr = context.getResources().getStringArray(arrayId);
        // Makes room for the extra entry: a two-item array [a, b] becomes ["clear", a, b], so a
        // sits at index 1.
        customDialog.mArrayElements = new String[arr.length + 1];
        customDialog.mArrayElements[0] = "clear";
        System.arraycopy(arr, 0, customDialog.mArrayElements, 1, arr.length);
        customDialog.mTitle = tag;
        return customDialog;
    }

    /**
     * Get instance of CustomDialogFragment
     *
     * @param callback  object, which will process click events
     * @param arrayId   id of array resource
     * @param tag       title for dialog
     *
     * @return instance of fragment
     */
    public static CustomDialogFragment getInstanceWithoutClear(OnItemInDialogClick callback,
                                                   int arrayId, String tag, Context context) {
        CustomDialogFragment customDialog = new CustomDialogFragment();
        customDialog.mCallback = callback;
        String[] arr = context.getResources().getStringArray(arrayId);
        // Copies the array as is, so index 0 holds the first real item, yet a click on it still
        // reaches onClearClick rather than onItemClick.
        customDialog.mArrayElements = new String[arr.length];
        System.arraycopy(arr, 0, customDialog.mArrayElements, 0, arr.length);
        customDialog.mTitle = tag;
        return customDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One that the system makes anew, as on a rotation, has no callback to report to, so it
        // closes instead of showing.
        if (mCallback == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                R.layout.dialog_list_view_item, mArrayElements);
        return new AlertDialog.Builder(getActivity())
                .setTitle(mTitle)
                .setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // With ["clear", a, b], a click at index 2 calls onItemClick("b", 2), and
                        // a click at index 0 calls onClearClick.
                        if (i > 0) {
                            mCallback.onItemClick(mArrayElements[i], i);
                        } else {
                            mCallback.onClearClick();
                        }
                        // dismiss() does not trigger onCancel, so onDismiss is never called after
                        // a pick.
                        dismiss();
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs on back press or an outside touch; this is the only path to onDismiss.
        mCallback.onDismiss();
    }

    /**
     * Callback contract; implementations decide what index 0 means, since the click handler treats
     * it apart from the other indices.
     */
    public interface OnItemInDialogClick {
        /**
         * Method, which should be invoke, on item which has index [0] click.
         */
        void onClearClick();

        /**
         * Method, which should be invoke, on item click.
         *
         * @param item  item, which was clicked
         */
        void onItemClick(String item, int position);

        /**
         * Method, which should be invoke, on dialog dismissed.
         */
        void onDismiss();
    }
}
