/*
 * Shows the current user's public photos in a grid, lets the user make one of them the avatar or
 * clear it, and uploads new photos from the camera or the gallery. onCreateView binds the views,
 * shows the spinner and requests the public photos. Tapping a grid cell, like onClearClick, calls
 * setAvatar and on success goes back to the profile screen. onActivityResult decodes the captured
 * or picked image, scales it, base64-encodes it and gives it to sendImage, which uploads it and
 * then reloads the list. Every network callback first checks a bound field, because the callback
 * can arrive after onDestroyView has unbound the views.
 */
package com.pelvovik.bearshunt.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.adapters.SetAvatarGridAdapter;
import com.pelvovik.bearshunt.connection.AlbumService;
import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.model.pojos.Photo;
import com.pelvovik.bearshunt.model.response.AlbumPhotosResponse;
import com.pelvovik.bearshunt.model.response.BasicResponse;
import com.pelvovik.bearshunt.model.response.SendPhotoResponse;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;
import com.pelvovik.bearshunt.utils.BasicUtils;
import com.pelvovik.bearshunt.utils.BitmapUtils;
import com.pelvovik.bearshunt.utils.CurrentUser;
import com.pelvovik.bearshunt.utils.TextViewPressed;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SetAvatarFragment extends Fragment {
    @Bind(R.id.global_icon)
    ImageView mBackIcon;
    @Bind(R.id.notificationIcon)
    ImageView mNotificationIcon;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.grid)
    GridView mGrid;
    @Bind(R.id.progressBar)
    FrameLayout mProgressBar;
    @Bind(R.id.add_photo)
    TextViewPressed mAddPhotoButton;
    @Bind(R.id.no_bears_text)
    TextView mNoImagesText;

    /**
     * Created once over the initial empty mPhotos. Later lists reach it through updateItems,
     * because the callbacks replace mPhotos instead of changing it.
     */
    SetAvatarGridAdapter mAdapter;
    /**
     * Grid positions index straight into this list in the item click handler. It must therefore
     * hold the same items, in the same order, as the list last given to the adapter.
     */
    List<Photo> mPhotos = new ArrayList<>();
    /**
     * Lets only one setAvatar request run at a time, shared by grid taps and onClearClick. It goes
     * false before the request and back to true in both success and failure, so taps made while a
     * request is pending are ignored.
     */
    boolean canClick = true;
    /**
     * onActivityResult compares the request code against these values to tell a gallery pick from
     * a camera capture.
     */
    private static final int GET_IMAGE = 6666;
    private static final int CAPTURE_IMAGE = 5555;

    /**
     * Holds the path with a "file:" prefix. onActivityResult strips the first five characters, so
     * "file:/sdcard/Pictures/a.jpg" becomes "/sdcard/Pictures/a.jpg".
     */
    String mCurrentPhotoPath;

    public static SetAvatarFragment newInstance() {
        SetAvatarFragment fragment = new SetAvatarFragment();
        return fragment;
    }

    public SetAvatarFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded here because onCreateView, which runs after onCreate, reads the user id and token
        // from CurrentUser.getInstance().
        CurrentUser.load(getActivity());
        AnalyticsTracker.reportScreenName(getActivity(), "Change my profile photo screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_album, container, false);
        // Must come before any use of the bound fields below; until bind runs they are null.
        ButterKnife.bind(this, view);

        mTitle.setText(getString(R.string.change_photo).toUpperCase());
        mNotificationIcon.setVisibility(View.GONE);
        mBackIcon.setVisibility(View.GONE);
        mBackIcon.setImageResource(R.drawable.back);

        mAdapter = new SetAvatarGridAdapter(getActivity(), mPhotos);
        mGrid.setAdapter(mAdapter);
        // The spinner covers the empty grid until the first list arrives.
        mGrid.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        final AlbumService albumService = RestAdapterManager.getInstance().getService(AlbumService.class);
        CurrentUser cu = CurrentUser.getInstance();
        albumService.getPublicPhotos(cu.getUserId(), cu.getHashToken(), new Callback<AlbumPhotosResponse>() {
            @Override
            public void success(AlbumPhotosResponse albumPhotosResponse, Response response) {
                // A null spinner means unbind has already run, so the whole answer is ignored.
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                    // Only status 0 counts as success. A null result keeps the previous list; here
                    // that list is still empty, so the "no images" text appears.
                    if (albumPhotosResponse.getStatus() == 0) {
                        if (albumPhotosResponse.getResult() != null) {
                            mPhotos = new ArrayList<>(Arrays.asList(albumPhotosResponse.getResult()));
                        }
                        if (mGrid != null && mNoImagesText != null) {
                            if (mPhotos.size() == 0) {
                                mGrid.setVisibility(View.GONE);
                                mNoImagesText.setVisibility(View.VISIBLE);
                            } else {
                                mGrid.setVisibility(View.VISIBLE);
                                mNoImagesText.setVisibility(View.GONE);
                            }
                            // The adapter gets the new list before being told to redraw. Without
                            // updateItems it would keep showing the old list.
                            mAdapter.updateItems(mPhotos);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(getActivity(), R.string.network_general_error, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                showNetworkError();
                AnalyticsTracker.reportMethodFailed(getActivity(), "/getPublicPhotos.php");
            }
        });

        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap while a setAvatar request is still pending does nothing.
                if (canClick) {
                    canClick = false;
                    AlbumService albumService = RestAdapterManager.getInstance().getService(AlbumService.class);
                    CurrentUser cu = CurrentUser.getInstance();
                    // The photo id is looked up by the tapped position in mPhotos, which matches
                    // the adapter's order after updateItems.
                    albumService.setAvatar(cu.getUserId(), cu.getHashToken(), mPhotos.get(position).getId(), new Callback<BasicResponse>() {
                        @Override
                        public void success(BasicResponse basicResponse, Response response) {
                            canClick = true;
                            if (basicResponse.getStatus() == 0) {
                                onBackClick();
                            } else {
                                Toast.makeText(getActivity(), R.string.network_general_error, Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            canClick = true;
                            showNetworkError();
                            AnalyticsTracker.reportMethodFailed(getActivity(), "/addAvatar.php");
                        }
                    });
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls every bound field. Pending callbacks see those nulls and skip their UI
        // updates.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Cancelled or failed activities leave the screen as it is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAPTURE_IMAGE) {
                // The field is null when this instance did not create the file, as after the
                // fragment is recreated while the camera was open. The path is then read back from
                // the value that createImageFile stored.
                if (mCurrentPhotoPath == null) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    mCurrentPhotoPath = sharedPreferences.getString("shared_photo_path", "");
                }
                // substring(5) removes the "file:" prefix that createImageFile adds, leaving a
                // plain filesystem path for decodeFile.
                Bitmap chosen = BitmapFactory.decodeFile(mCurrentPhotoPath.substring(5, mCurrentPhotoPath.length()));
                Bitmap scaled = AlbumFragment.scaleImage(chosen);

                String encoded = BitmapUtils.encodeToBase64(scaled);
                sendImage(encoded);
                // The capture file is deleted right after its encoded form is handed to sendImage.
                // The upload carries the base64 string, not the file.
                File f = new File(mCurrentPhotoPath.substring(5, mCurrentPhotoPath.length()));
                f.delete();
            } else if (requestCode == GET_IMAGE) {
                //the picture has been chosen by the user
                Uri selectedImage = data.getData();
                // Resolved to a file path through the media store; a pick without one gives null,
                // and such a pick can't be decoded.
                String picturePath = BasicUtils.getPicturePath(getActivity(), selectedImage);

                // decodeFile also returns null for a file it can't decode, so a single toast
                // covers both cases.
                Bitmap b = picturePath == null ? null : BitmapFactory.decodeFile(picturePath);
                if (b == null) {
                    Toast.makeText(getActivity(), "Photo couldn't be added.", Toast.LENGTH_LONG).show();
                } else {
                    String encoded = BitmapUtils.encodeToBase64(AlbumFragment.scaleImage(b));
                    sendImage(encoded);
                }
            }
        }
    }

    /**
     * Replaces this screen with a new UserProfileFragment in fragment_container. It also runs
     * after a successful avatar change or clear, to leave the screen.
     */
    @OnClick(R.id.global_icon) void onBackClick() {
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, UserProfileFragment.newInstance())
                .commit();
    }

    /**
     * With at least one public photo, a CautionDialogFragment is shown first; with none, the photo
     * dialog opens directly. Both use the same tag. The button's pressed look is reset in either
     * case.
     */
    public void onAddClick() {
        CautionDialogFragment cautionDialogFragment;
        if (mPhotos.size() > 0) {
            cautionDialogFragment = CautionDialogFragment.newInstance();
            cautionDialogFragment.show(getFragmentManager(), "change_public_photo_dialog");
        } else {
            ChangePublicPhotoDialogFragment changePublicPhotoDialogFragment = ChangePublicPhotoDialogFragment.newInstance();
            changePublicPhotoDialogFragment.show(getFragmentManager(), "change_public_photo_dialog");
        }
        mAddPhotoButton.setDeselected();
    }

    /**
     * Works like a grid tap but sends a null photo id. It shares canClick with the grid, so a
     * clear and a select can't be pending together.
     */
    public void onClearClick() {
        if (canClick) {
            canClick = false;
            AlbumService albumService = RestAdapterManager.getInstance().getService(AlbumService.class);
            CurrentUser cu = CurrentUser.getInstance();
            albumService.setAvatar(cu.getUserId(), cu.getHashToken(), null, new Callback<BasicResponse>() {
                @Override
                public void success(BasicResponse basicResponse, Response response) {
                    canClick = true;
                    if (basicResponse.getStatus() == 0) {
                        onBackClick();
                    } else {
                        Toast.makeText(getActivity(), R.string.network_general_error, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    canClick = true;
                    showNetworkError();
                    AnalyticsTracker.reportMethodFailed(getActivity(), "/addAvatar.php");
                }
            });
        }
    }

    /**
     * While the view exists, the spinner gives way to the grid and the error is shown; an answer
     * after the user has left the screen shows nothing.
     */
    private void showNetworkError() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
            // The grid is shown again even if the list is empty, since the spinner had replaced
            // it.
            mGrid.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), R.string.network_general_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Creates an empty .jpg in the public Pictures directory, named from the current time in
     * yyyyMMdd_HHmmss form. createTempFile adds a random part, so two calls within one second
     * still get distinct files.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // The "file:" prefix here is the five characters that onActivityResult strips off.
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // commit writes synchronously, so the path is already stored when the method returns. This
        // is what lets onActivityResult recover it after a recreation.
        sharedPreferences.edit().putString("shared_photo_path", mCurrentPhotoPath).commit();
        CurrentUser.save(getActivity());

        return image;
    }

    private void sendImage(String image) {
        // The grid stays hidden behind the spinner until the reload below, or showNetworkError,
        // brings it back.
        mGrid.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        final AlbumService albumService = RestAdapterManager.getInstance().getService(AlbumService.class);
        final CurrentUser cu = CurrentUser.getInstance();
        Callback<SendPhotoResponse> sendPhotoResponseCallback = new Callback<SendPhotoResponse>() {
            @Override
            public void success(SendPhotoResponse sendPhotoResponse, Response response) {
                // Status -7 leads to the same reload as success, but the server's error text from
                // the response is shown first.
                if (sendPhotoResponse.getStatus() == 0 || sendPhotoResponse.getStatus() == -7) {
                    if (sendPhotoResponse.getStatus() == -7) {
                        Toast.makeText(getActivity(), sendPhotoResponse.getError(), Toast.LENGTH_LONG).show();
                    }
                    // Reloads the public photos so that the grid, the "no images" text and the
                    // adapter show the list as it is after the upload.
                    albumService.getPublicPhotos(cu.getUserId(), cu.getHashToken(), new Callback<AlbumPhotosResponse>() {
                        @Override
                        public void success(AlbumPhotosResponse albumPhotosResponse, Response response) {
                            if (mProgressBar != null) {
                                mProgressBar.setVisibility(View.GONE);
                                if (albumPhotosResponse.getStatus() == 0) {
                                    if (albumPhotosResponse.getResult() != null) {
                                        mPhotos = new ArrayList<>(Arrays.asList(albumPhotosResponse.getResult()));
                                    }
                                    if (mPhotos.size() == 0) {
                                        mGrid.setVisibility(View.GONE);
                                        mNoImagesText.setVisibility(View.VISIBLE);
                                    } else {
                                        mGrid.setVisibility(View.VISIBLE);
                                        mNoImagesText.setVisibility(View.GONE);
                                    }
                                    mAdapter.updateItems(mPhotos);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(getActivity(), R.string.network_general_error, Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            showNetworkError();
                            AnalyticsTracker.reportMethodFailed(getActivity(), "/getPublicPhotos.php");
                        }
                    });
                } else {
                    // The photo was not taken.
                    showNetworkError();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                showNetworkError();
                AnalyticsTracker.reportMethodFailed(getActivity(), "/addImage.php");
            }
        };
        // The result arrives only through the callback built above.
        albumService.sendPhoto(cu.getUserId(), cu.getHashToken(), image, 0, 1, sendPhotoResponseCallback);
    }
}
