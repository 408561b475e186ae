/*
 * Lets the user pick a new profile photo from the camera or the gallery, previews it and uploads
 * it as a Base64 string. The accept button has two modes chosen by its label: while it shows the
 * add_photo text it opens a CustomDialogFragment chooser, which starts the camera (through
 * onRetakeClick) or the gallery picker. onActivityResult decodes, scales and rotates the returned
 * image, stores it in mBase64Image and switches the label to send, so the next accept click takes
 * the upload branch. The camera target path is kept in mCurrentPhotoPath and also in default
 * shared preferences, so a capture result can still find the file when the field is null.
 */
package com.pelvovik.bearshunt.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelvovik.bearshunt.R;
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

/**
 * Fragment which shows dialog to change public photo.
 */
public class ChangePublicPhotoDialogFragment
        extends DialogFragment {

    /**
     * Request code for the camera intent; onActivityResult compares against it to choose the
     * capture branch.
     */
    private static final int CAPTURE_IMAGE = 5555;
    /**
     * Request code for the gallery picker intent, matched in onActivityResult.
     */
    private static final int GET_IMAGE = 6666;

    /**
     * Camera target path with a "file:" prefix; onActivityResult strips the first 5 characters to
     * get a plain filesystem path.
     */
    private String mCurrentPhotoPath;
    /**
     * Base64 of the last scaled and rotated image, read by the upload branch of onAcceptClick; it
     * stays null until a result has been handled.
     */
    String mBase64Image;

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

    public static ChangePublicPhotoDialogFragment newInstance() {
        return new ChangePublicPhotoDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The heading text is replaced on the raw view before binding, so the bound
        // mFirstPhotoText already holds the change-photo text.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_first_photo, null);
        ((TextView)view.findViewById(R.id.first_photo_text)).setText(R.string.change_your_profile_photo);
        // Binding fills the @Bind fields and attaches the click handlers; every later use of
        // mSend, mImage, mRetake or mProgress depends on it.
        ButterKnife.bind(this, view);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        // A transparent window background and zero spacing in setView leave only the inflated
        // layout visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setView(view, 0, 0, 0, 0);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the stored user so that CurrentUser.getInstance() in the upload branch can supply
        // the id and token.
        CurrentUser.load(getActivity());
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the dialog's views are destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling by back press or an outside touch takes the same path as the cancel button.
        onCancelClick();
    }

    @OnClick(R.id.cancel)
    void onCancelClick() {
        dismiss();
    }

    @OnClick(R.id.retake)
    void onRetakeClick() {
        // The camera app writes the full image to the file given in EXTRA_OUTPUT, so the path has
        // to be remembered for onActivityResult.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // Creating the file also records its path in mCurrentPhotoPath and in preferences.
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
                // Starting from the fragment delivers the result to this fragment's
                // onActivityResult with CAPTURE_IMAGE.
                startActivityForResult(takePictureIntent, CAPTURE_IMAGE);
            }
        }
    }

    @OnClick(R.id.accept)
    void onAcceptClick(TextView tv) {
        // Matching the add_photo label means no image has been chosen yet, so the chooser opens;
        // after a result the label reads send and the else branch uploads.
        if (tv.getText().toString().equals(getString(R.string.add_photo))) {
            CustomDialogFragment
                    .getInstanceWithoutClear(new CustomDialogFragment.OnItemInDialogClick() {
                        @Override
                        public void onItemClick(String text, int position) {
                            // Position 1 starts the camera; a click at position 0 is routed by
                            // CustomDialogFragment to onClearClick instead.
                            if (position == 1) {
                                onRetakeClick();
                            }
                        }

                        @Override
                        public void onClearClick() {
                            // The gallery picker returns a content URI that onActivityResult
                            // resolves to a file path.
                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(photoPickerIntent, GET_IMAGE);
                        }

                        @Override
                        public void onDismiss() {
                            // Cancelling the chooser closes this dialog as well.
                            dismiss();
                        }
                    }, R.array.album_choose, null, getActivity())
                    .show(getChildFragmentManager(), "album_choose");
        } else {
            // The progress bar stays visible until one of the callbacks hides it or the dialog is
            // dismissed.
            mProgress.setVisibility(View.VISIBLE);
            AlbumService service = RestAdapterManager.getInstance().getService(AlbumService.class);
            CurrentUser cu = CurrentUser.getInstance();
            service.sendPhoto(cu.getUserId(), cu.getHashToken(), mBase64Image,
                    0, 1,
                    new Callback<SendPhotoResponse>() {
                        @Override
                        public void success(SendPhotoResponse sendPhotoResponse,
                                            Response response) {
                            // An answer after the dialog has closed finds its views gone and is
                            // dropped.
                            if (mProgress == null) {
                                return;
                            }
                            // Only status 0 counts as success; any other status gets the same
                            // toast as a network failure and leaves the dialog open for another
                            // try.
                            if (sendPhotoResponse.getStatus() == 0) {
                                Toast.makeText(getActivity(), R.string.avatar_added, Toast.LENGTH_LONG).show();
                                AnalyticsTracker.reportUserAction(getActivity(), "New avatar added", null);
                                // After dismissing, the content in fragment_container is replaced
                                // with a new UserProfileFragment instance.
                                dismiss();
                                getFragmentManager()
                                        .beginTransaction()
                                        .replace(R.id.fragment_container, UserProfileFragment.newInstance())
                                        .commit();
                            } else {
                                mProgress.setVisibility(View.INVISIBLE);
                                Toast.makeText(getActivity(), R.string.network_general_error, Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            if (mProgress == null) {
                                return;
                            }
                            mProgress.setVisibility(View.INVISIBLE);
                            Toast.makeText(getActivity(), R.string.network_general_error, Toast.LENGTH_LONG).show();
                            // Reports the failure under the endpoint name.
                            AnalyticsTracker.reportMethodFailed(getActivity(), "/addImageWithChangeAvatar.php");
                        }
                    });
        }
    }

    private File createImageFile()
            throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // A second-resolution timestamp plus the random part that createTempFile inserts keeps
        // file names from colliding.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // Uses the shared public Pictures directory on external storage.
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path, also in preferences, so it can be read back in onActivityResult
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();

        // commit() writes synchronously, so the path is stored before the camera activity starts.
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .edit()
                .putString("shared_photo_path", mCurrentPhotoPath)
                .commit();
        CurrentUser.save(getActivity());

        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the dialog stays as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAPTURE_IMAGE) {
                // Restores the path from preferences when the field is null, then removes the key
                // so that a later capture cannot reuse it.
                if (mCurrentPhotoPath == null) {
                    SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    mCurrentPhotoPath = p.getString("shared_photo_path", "");
                    p.edit().remove("shared_photo_path").commit();
                }
                // Switching the label to send turns the next accept click into an upload.
                mSend.setText(R.string.send);
                mFirstPhotoText.setVisibility(View.GONE);
                mImage.setVisibility(View.VISIBLE);
                mRetake.setVisibility(View.VISIBLE);

                // Drops the "file:" prefix, so "file:/sdcard/Pictures/JPEG_x.jpg" becomes
                // "/sdcard/Pictures/JPEG_x.jpg".
                String picturePath = mCurrentPhotoPath.substring(5, mCurrentPhotoPath.length());
                // Decodes the full file, scales it with AlbumFragment.scaleImage, then rotates it
                // by the orientation BasicUtils reads from the same file.
                Bitmap b = BasicUtils.rotateBitmap(AlbumFragment.scaleImage(BitmapFactory.decodeFile(picturePath)), BasicUtils.getBitmapOrientation(picturePath));
                mBase64Image = BitmapUtils.encodeToBase64(b);
                mImage.setImageBitmap(b);
                // Deletes the capture file once it is encoded; the image then lives only in
                // mBase64Image and the preview.
                new File(
                        mCurrentPhotoPath.substring(5, mCurrentPhotoPath.length()))
                        .delete();
            }else if (requestCode == GET_IMAGE) {
                // The picker returns a content URI; querying its DATA column yields the file path
                // needed for decoding and for reading the orientation.
                Uri selectedImage = data.getData();
                // Resolved to a file path through the media store; a pick without one gives null,
                // and such a pick can't be decoded.
                String picturePath = BasicUtils.getPicturePath(getActivity(), selectedImage);
                Bitmap b = picturePath == null ? null : BitmapFactory.decodeFile(picturePath);
                // decodeFile returns null when the file cannot be decoded; the method then shows a
                // toast and returns with mBase64Image and the label unchanged.
                if(b==null){
                    Toast.makeText(getActivity(), "Photo couldn't be added.", Toast.LENGTH_LONG).show();
                    return;
                }
                mSend.setText(R.string.send);
                mFirstPhotoText.setVisibility(View.GONE);
                mImage.setVisibility(View.VISIBLE);
                mRetake.setVisibility(View.VISIBLE);
                b = BasicUtils.rotateBitmap(AlbumFragment.scaleImage(b), BasicUtils.getBitmapOrientation(picturePath));
                mBase64Image = BitmapUtils.encodeToBase64(b);
                mImage.setImageBitmap(b);
            }
        }
    }
}
