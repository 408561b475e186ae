/*
 * Asks the user to confirm sharing a set of photos with a profile, then sends that request to the
 * server. getInstance stores the target profile id and the photo id string, and onCreate closes a
 * dialog that has no ids. onCreateDialog inflates and binds the layout, sizes it to three quarters
 * of the screen height and words the question with the user name of the visible public profile
 * screen. The share button posts the request with a Retrofit callback. After a successful share or
 * a cancel the dialog closes and tells the host activity, which must implement the nested
 * listener.
 */
package com.pelvovik.bearshunt.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.connection.SharePhotoService;
import com.pelvovik.bearshunt.model.response.BasicResponse;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;
import com.pelvovik.bearshunt.utils.BasicUtils;
import com.pelvovik.bearshunt.utils.CurrentUser;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SharePhotosConfirmationDialog extends DialogFragment {

    @Bind(R.id.textView) TextView mTextView;
    @Bind(R.id.progressBar) ProgressBar mProgressBar;
    @Bind(R.id.relativeLayout) RelativeLayout mRelativeLayout;

    /**
     * Blocks a second share request while one is running; both callbacks set it back to true
     * before doing anything else.
     */
    private boolean canClickShare = true;
    /**
     * The host activity, cast in onCreateDialog; a host that does not implement the listener fails
     * there with ClassCastException.
     */
    private SharePhotosConfirmationDialogDismissListener mActivity;
    private int mProfileId;
    /**
     * Passed to the service as one string, exactly as given to getInstance.
     */
    private String mPhotoIds;

    /**
     * Values are kept in plain fields, not arguments, so a fragment recreated by the system has
     * no photo ids and closes at once.
     */
    public static SharePhotosConfirmationDialog getInstance(int profileId, String photoIds) {
        SharePhotosConfirmationDialog sharePhotosConfirmationDialog = new SharePhotosConfirmationDialog();
        sharePhotosConfirmationDialog.mProfileId = profileId;
        sharePhotosConfirmationDialog.mPhotoIds = photoIds;
        return sharePhotosConfirmationDialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, so callbacks that arrive afterwards see a null progress bar and
        // return.
        ButterKnife.unbind(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_share_photo_confirmation, null);
        ButterKnife.bind(this, view);

        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        // Zero spacing and a transparent window background let only the layout's own background
        // show.
        dialog.setView(view, 0, 0, 0, 0);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ViewGroup.LayoutParams params = mRelativeLayout.getLayoutParams();
        // Example: on a 1920-pixel-high display the layout gets 1440 pixels; the cast drops any
        // fraction.
        params.height = (int) (BasicUtils.getDisplayHeight(getActivity())  * 0.75);
        mRelativeLayout.setLayoutParams(params);
        mRelativeLayout.requestLayout();

        List<Fragment> fragmentList = getActivity().getSupportFragmentManager().getFragments();
        Fragment fragment = null;

        // The last visible non-null fragment in the manager's list wins; if none is visible, or it
        // is not a public profile, the text keeps its layout default.
        for(Fragment f : fragmentList) {
            if(f != null && f.isVisible())
                fragment = f;
        }

        if(fragment instanceof PublicProfileFragment) {
            PublicProfileFragment publicProfileFragment = (PublicProfileFragment)fragment;
            mTextView.setText(
                    getString(R.string.share_photo_confirmation_dialog_content) +
                            publicProfileFragment.mUserName +
                            getString(R.string.share_photo_confirmation_dialog_interrogation_mark));
        }

        mActivity = (SharePhotosConfirmationDialogDismissListener)getActivity();
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the dialog window turned off, onCreateDialog is not called, so views and text are
        // never set up for a fragment without ids.
        if (mPhotoIds == null) {
            setShowsDialog(false);
            dismiss();
        }
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo);
    }

    @OnClick(R.id.share)
    void onClickShare() {
        if(canClickShare) {
            canClickShare = false;
            mProgressBar.setVisibility(View.VISIBLE);
            SharePhotoService service = RestAdapterManager.getInstance().getService(SharePhotoService.class);
            CurrentUser cu = CurrentUser.getInstance();

            System.out.println("TEST " + mPhotoIds);

            service.sendNewPhotoList(cu.getUserId(), cu.getHashToken(), mProfileId, mPhotoIds, new Callback<BasicResponse>() {
                @Override
                public void success(BasicResponse basicResponse, Response response) {
                    canClickShare = true;
                    // An answer after the dialog has closed finds its views gone and is dropped.
                    if (mProgressBar == null) {
                        return;
                    }

                    // Status 0 counts as success; any other status is shown as a general network
                    // error and leaves the dialog open for another try.
                    if (basicResponse.getStatus() == 0) {
                        Toast.makeText(getActivity(), R.string.photos_shared, Toast.LENGTH_LONG).show();
                        AnalyticsTracker.reportUserAction(getActivity(), "User shared his photos", null);
                        // The host is told only after a successful share or a cancel, never after
                        // an error.
                        dismiss();
                        mActivity.onDismiss();
                    }
                    else {
                        Toast.makeText(getActivity(), R.string.network_general_error, Toast.LENGTH_LONG).show();
                        mProgressBar.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    canClickShare = true;
                    if (mProgressBar == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.network_general_error, Toast.LENGTH_LONG).show();
                    // The failure is reported to analytics under the server script name, and the
                    // progress bar is hidden so the user can tap share again.
                    AnalyticsTracker.reportMethodFailed(getActivity(), "/sharePhoto.php");
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @OnClick(R.id.cancel)
    void onClickCancel() {
        // Cancelling does not stop a request already sent; if it answers after the views are
        // unbound, its callback returns early.
        dismiss();
        mActivity.onDismiss();
    }

    /**
     * Implemented by the host activity to learn that the dialog closed after a share or a cancel.
     */
    public interface SharePhotosConfirmationDialogDismissListener {
        void onDismiss();
    }
}
