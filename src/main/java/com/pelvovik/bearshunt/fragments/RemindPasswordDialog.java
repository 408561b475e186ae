/*
 * Shows a frameless dialog where the user enters an email and asks for a password reminder.
 * onCreateDialog inflates the layout and binds its views, and onDestroyView unbinds them, which
 * sets mRemindButton to null. The request callbacks in onRemindClick check that field, so a late
 * answer does nothing. A status of 0 shows a confirmation and dismisses the dialog. An error
 * status or a network failure shows a message and leaves the dialog open.
 */
package com.pelvovik.bearshunt.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.connection.LogInService;
import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.model.response.BasicResponse;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;
import com.pelvovik.bearshunt.utils.TextViewPressed;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RemindPasswordDialog extends DialogFragment {

    @Bind(R.id.email)
    EditText mEmail;

    @Bind(R.id.remind)
    TextViewPressed mRemindButton;

    public static RemindPasswordDialog newInstance() {
        return new RemindPasswordDialog();
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_remind_password, null);
        ButterKnife.bind(this, view);

        // The window background is made transparent and the view is added with zero spacing, so
        // only the inflated layout's own look shows.
        AlertDialog d = new AlertDialog.Builder(getActivity()).create();

        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        d.setView(view, 0, 0, 0, 0);

        return d;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle has to run here, before the dialog is built, for the frameless Holo style to
        // apply.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo);
    }

    @Override
    public void onDestroyView() {
        // Unbinding before the view goes nulls mEmail and mRemindButton, and that is the signal
        // the callbacks rely on.
        ButterKnife.unbind(this);

        super.onDestroyView();
    }

    @OnClick(R.id.remind)
    void onRemindClick() {
        String emailString = mEmail.getText().toString();

        // Only an empty field is refused; text made only of spaces counts as an email and is sent.
        if (!emailString.isEmpty()) {
            RestAdapterManager.getInstance().getService(LogInService.class).changePassword(emailString, new Callback<BasicResponse>() {
                @Override
                public void success(BasicResponse basicResponse, Response response) {
                    // An answer after the dialog has closed finds its views gone and is dropped.
                    if (mRemindButton == null) {
                        return;
                    }
                    Context context = RemindPasswordDialog.this.getActivity();
                    if (basicResponse.getStatus() == 0) {
                        Toast.makeText(context, R.string.remind_ok_response, Toast.LENGTH_LONG).show();
                        RemindPasswordDialog.this.dismiss();
                    } else {
                        Toast.makeText(context, R.string.remind_fail_response, Toast.LENGTH_LONG).show();
                        // On an error status the dialog stays open and the button goes back
                        // through setDeselected.
                        RemindPasswordDialog.this.mRemindButton.setDeselected();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (mRemindButton == null) {
                        return;
                    }
                    Toast.makeText(RemindPasswordDialog.this.getActivity(), R.string.network_general_error, Toast.LENGTH_LONG).show();
                    AnalyticsTracker.reportMethodFailed(RemindPasswordDialog.this.getActivity(), "/changePassword.php");
                    RemindPasswordDialog.this.mRemindButton.setDeselected();
                }
            });
        } else {
            Toast.makeText(getActivity(), R.string.remind_empty_email, Toast.LENGTH_LONG).show();
        }
    }
}
