/*
 * Shows a frameless dialog where the user picks or shoots a first photo, previews it and uploads
 * it. The accept button has two roles. While it still reads add_photo it opens a camera-or-gallery
 * chooser. The chooser's result arrives in onActivityResult, which scales the image, keeps it as
 * Base64 in mBase64Image and relabels the button to send. A second accept uploads that string, and
 * success, cancel and back all end in onCancelClick, which restarts MainActivity in a fresh task.
 */
package com.pelvovik.bearshunt.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.activities.MainActivity;
import com.pelvovik.bearshunt.connection.AlbumService;
import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.model.response.SendPhotoResponse;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;
import com.pelvovik.bearshunt.utils.BasicUtils;
import com.pelvovik.bearshunt.utils.BitmapUtils;
import com.pelvovik.bearshunt.utils.CurrentUser;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FirstPhotoDialogFragment extends DialogFragment {

    @Bind(R.id.image)
    RoundedImageView mImage;
    @Bind(R.id.accept)
    TextView mSend;
    @Bind(R.id.retake)
    TextView mRetake;
    @Bind(R.id.progressBar)
    ProgressBar mProgress;
    @Bind(R.id.first_photo_text)
    TextView mFirstPhotoText;

    /**
     * Base64 form of the scaled preview; it is set only in onActivityResult and read by
     * onAcceptClick as the upload body, and is null until a photo has been chosen.
     */
    String mBase64Image;
    /**
     * Camera output path with a "file:" prefix, which is stripped with substring(5) before the
     * file is read or deleted.
     */
    private String mCurrentPhotoPath;
    private FragmentManager mFm;
    /**
     * Request codes that let onActivityResult tell a camera result from a gallery pick.
     */
    private static final int CAPTURE_IMAGE = 5555;
    private static final int GET_IMAGE = 6666;
    private static final String STATE_CURRENT_PHOTO_PATH = "state_current_photo_path";

    public static FirstPhotoDialogFragment newInstance(FragmentManager fm) {
        FirstPhotoDialogFragment f = new FirstPhotoDialogFragment();
        f.mFm = fm;
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_first_photo, null);
        ButterKnife.bind(FirstPhotoDialogFragment.this, view);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        // A transparent window background and zero view spacing leave the inflated layout to
        // supply the whole visible frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setView(view, 0, 0, 0, 0);
        AnalyticsTracker.reportScreenName(getActivity(), "Add user’s avatar screen");
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The chooser's manager is the host activity's, and the camera's file is in the saved
        // state, so a dialog that the system makes anew has both.
        mFm = ((FragmentActivity) getActivity()).getSupportFragmentManager();
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString(STATE_CURRENT_PHOTO_PATH);
        }
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_CURRENT_PHOTO_PATH, mCurrentPhotoPath);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(FirstPhotoDialogFragment.this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A back press or an outside touch takes the same exit as the cancel button, so every way
        // out leads to MainActivity.
        onCancelClick();
    }

    @OnClick(R.id.accept)
    void onAcceptClick(TextView tv) {
        // The label acts as state. It reads add_photo until onActivityResult sets it to send, so
        // before any photo exists accept opens the chooser instead of uploading.
        if (tv.getText().toString().equals(getString(R.string.add_photo))) {
            onRetakeClick();
        } else {
            mProgress.setVisibility(View.VISIBLE);
            AlbumService service = RestAdapterManager.getInstance()
                    .getService(AlbumService.class);
            CurrentUser cu = CurrentUser.getInstance();
            // Sends the stored Base64 image with the current user's id and token; the progress bar
            // stays visible until a callback hides it or the dialog closes.
            service.sendPhoto(cu.getUserId(), cu.getHashToken(), mBase64Image, 0, 1, new Callback<SendPhotoResponse>() {
                @Override
                public void success(SendPhotoResponse sendPhotoResponse, Response response) {
                    // An answer after the dialog has closed finds its views gone and is dropped.
                    if (mProgress == null) {
                        return;
                    }
                    // Only status 0 counts as success and closes the dialog; any other status, or
                    // a transport failure, hides the progress bar and shows a generic error.
                    if (sendPhotoResponse.getStatus() == 0) {
                        onCancelClick();
                    } else {
                        mProgress.setVisibility(View.INVISIBLE);
                        Toast.makeText(getActivity(), R.string.network_general_error, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (mProgress == null) {
                        return;
                    }
                    mProgress.setVisibility(View.INVISIBLE);
                    Toast.makeText(getActivity(), R.string.network_general_error, Toast.LENGTH_LONG).show();
                    AnalyticsTracker.reportMethodFailed(getActivity(), "/addImageWithChangeAvatar.php");
                }
            });
        }

    }

    @OnClick(R.id.retake)
    void onRetakeClick() {
        CustomDialogFragment.getInstanceWithoutClear(new CustomDialogFragment.OnItemInDialogClick() {
            @Override
            public void onItemClick(String text, int position) {
                if (position == 1) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Item 1 starts the camera, and the launch is skipped silently when no app
                    // handles the capture intent or the output file can't be created.
                    if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            // EXTRA_OUTPUT makes the camera write the full image into the prepared
                            // file, whose path is already saved for onActivityResult.
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(photoFile));
                            startActivityForResult(cameraIntent, CAPTURE_IMAGE);
                        }
                    }
                }
            }

            @Override
            public void onClearClick() {
                // The chooser's clear callback opens a gallery pick over external images.
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, GET_IMAGE);
            }

            @Override
            public void onDismiss() {
            }
        }, R.array.album_choose, null, getActivity()).show(mFm, "album_choose");
    }

    @OnClick(R.id.cancel)
    void onCancelClick() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // NEW_TASK with CLEAR_TASK drops the existing back stack, so MainActivity becomes the only
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        dismiss();
        startActivity(intent);
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAPTURE_IMAGE) {
                mSend.setText(R.string.send);
                mFirstPhotoText.setVisibility(View.GONE);
                mImage.setVisibility(View.VISIBLE);
                mRetake.setVisibility(View.VISIBLE);
                // For a path like file:/x/JPEG_a.jpg, substring(5) yields /x/JPEG_a.jpg, the plain
                // path that BitmapFactory reads.
                Bitmap myBitmap = BitmapFactory.decodeFile(mCurrentPhotoPath.substring(5, mCurrentPhotoPath.length()));

                // Orientation is read from the file before it is deleted below; the bitmap is
                // scaled first and then rotated by that orientation.
                int orientation = BasicUtils.getBitmapOrientation(mCurrentPhotoPath.substring(5, mCurrentPhotoPath.length()));
                myBitmap = AlbumFragment.scaleImage(myBitmap);

                myBitmap = BasicUtils.rotateBitmap(myBitmap, orientation);

                mBase64Image = BitmapUtils.encodeToBase64(myBitmap);
                mImage.setImageBitmap(myBitmap);
                File f = new File(mCurrentPhotoPath.substring(5, mCurrentPhotoPath.length()));
                // The captured file is removed once it has been encoded, leaving only the
                // in-memory copy.
                f.delete();
            } else if (requestCode == GET_IMAGE) {
                Uri selectedImage = data.getData();
                // The media store's DATA column gives the picked image's file path, which
                // decodeFile reads directly.
                // Resolved to a file path through the media store; a pick without one gives null,
                // and such a pick can't be decoded.
                String picturePath = BasicUtils.getPicturePath(getActivity(), selectedImage);
                Bitmap b = picturePath == null ? null : BitmapFactory.decodeFile(picturePath);
                // A null bitmap means the file could not be decoded; a toast is shown, and
                // mBase64Image and the label keep their earlier state.
                if (b == null) {
                    Toast.makeText(getActivity(), "Photo couldn't be added.", Toast.LENGTH_LONG).show();
                } else {
                    mSend.setText(R.string.send);
                    mFirstPhotoText.setVisibility(View.GONE);
                    mImage.setVisibility(View.VISIBLE);
                    mRetake.setVisibility(View.VISIBLE);
                    b = AlbumFragment.scaleImage(b);
                    mBase64Image = BitmapUtils.encodeToBase64(b);
                    mImage.setImageBitmap(b);
                }
            }
        }
    }
}
