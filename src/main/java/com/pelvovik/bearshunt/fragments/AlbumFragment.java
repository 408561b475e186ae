package com.pelvovik.bearshunt.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.adapters.AlbumGridAdapter;
import com.pelvovik.bearshunt.connection.AlbumService;
import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.events.DeletedLastEvent;
import com.pelvovik.bearshunt.model.pojos.Photo;
import com.pelvovik.bearshunt.model.response.AlbumPhotosResponse;
import com.pelvovik.bearshunt.model.response.SendPhotoResponse;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;
import com.pelvovik.bearshunt.utils.BasicUtils;
import com.pelvovik.bearshunt.utils.BitmapUtils;
import com.pelvovik.bearshunt.utils.CurrentUser;
import com.pelvovik.bearshunt.utils.EventsManager;
import com.pelvovik.bearshunt.utils.TextViewPressed;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

// This fragment represents album activity
public class AlbumFragment extends Fragment {
    // request codes for image capture and choosing one of the saved images
    private static final int CAPTURE_IMAGE = 5555;
    /**
     * Request codes are only compared with each other in onActivityResult, so they must stay
     * distinct; their values carry no other meaning here.
     */
    private static final int GET_IMAGE = 6666;

    // shared preference key for keeping image path
    public static final String SHARED_CURRENT_PHOTO_PATH = "shared_photo_path";

    @Bind(R.id.clear)
    TextViewPressed mClear; // keeps reference to text button which shows up when deleting photos
    @Bind(R.id.add_photo)
    TextViewPressed mAddPhoto; // keeps reference to text button which is for adding a photo
    @Bind(R.id.global_icon)
    ImageView mBackIcon; // keeps reference to back push button
    @Bind(R.id.notificationIcon)
    ImageView mNotificationIcon; // keeps reference to notification icon which is not used in this fragment
    @Bind(R.id.title)
    TextView mTitle; // keeps reference to title in the header of app
    @Bind(R.id.no_bears_text)
    TextView mNoImagesText; // keeps reference to a text to notify user that there are no saved photos

    private FrameLayout mProgressBar; // keeps reference to progress bar which shows up when we send request for the images list
    private GridView mGrid; // keeps reference to photo grid
    private AlbumGridAdapter mAdapter; // keeps reference to the adapter which sets the photos

    private String mCurrentPhotoPath; // stores the path of last captured photo
    private Toast photoAddedToast; // toast which notifies user about added photo
    private List<Photo> mPhotos; // keeps all added images

    // used to instantiate fragment
    public static AlbumFragment newInstance() {
        return new AlbumFragment();
    }

    // scale image to bring it to the specific bounds
    public static Bitmap scaleImage(Bitmap bp) {
        // The longer side is capped at 1200 px and the aspect ratio is kept. For example,
        // 4000x3000 gives a ratio of 0.3 and a result of 1200x900. A bitmap with neither side over
        // 1200 is returned as the same object, unscaled.
        int newWidth = 1;
        int newHeight = 1;
        if (bp.getWidth() > bp.getHeight()) {
            if (bp.getWidth() > 1200) {
                // The casts to double are needed because integer division would make the ratio 0
                // for any width above 1200.
                double ratio = (double) 1200 / (double) bp.getWidth();
                newHeight = (int) (bp.getHeight() * ratio);
                newWidth = (int) (bp.getWidth() * ratio);
            } else {
                return bp;
            }
        } else if (bp.getWidth() < bp.getHeight()) {
            if (bp.getHeight() > 1200) {
                double ratio = (double) 1200 / (double) bp.getHeight();
                newHeight = (int) (bp.getHeight() * ratio);
                newWidth = (int) (bp.getWidth() * ratio);
            } else {
                return bp;
            }
        } else if (bp.getHeight() > 1200) {
            double ratio = (double) 1200 / (double) bp.getHeight();
            newHeight = (int) (bp.getHeight() * ratio);
            newWidth = (int) (bp.getWidth() * ratio);
        } else {
            return bp;
        }
        // A new bitmap is only created when a side exceeds 1200. The caller gets either the
        // original or the scaled copy, so it must not assume a fresh instance.
        Bitmap bp2 = Bitmap.createScaledBitmap(bp, newWidth, newHeight, true);
        return bp2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CurrentUser.load(getActivity()); // load current user from shared preferences
        AnalyticsTracker.reportScreenName(getActivity(), "My photo album screen"); // send event that this screen is opened
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_album, container, false);
        ButterKnife.bind(this, view); // butterknife is used for ui binding

        mProgressBar = (FrameLayout) view.findViewById(R.id.progressBar); // get progress bar
        mGrid = (GridView) view.findViewById(R.id.grid); // get grid view which will show the photos

        photoAddedToast = Toast.makeText(getActivity(), "Photo added.", Toast.LENGTH_LONG); // toast notification initialization

        // in this screen we show just back button, title and image add button in header
        mTitle.setText(getString(R.string.photo_album).toUpperCase());
        mNotificationIcon.setVisibility(View.GONE);
        mClear.setVisibility(View.GONE);
        mBackIcon.setImageResource(R.drawable.back);
        mBackIcon.setVisibility(View.GONE);


        // initialize photos array
        mPhotos = new ArrayList<>();

        // set a grid adapter to photos grid
        if (mAdapter == null) {mAdapter = new AlbumGridAdapter(getActivity(), mPhotos);}
        mGrid.setAdapter(mAdapter);
        mGrid.setVisibility(View.GONE); // we set gone here, because we will show all photos after request to the server
        mProgressBar.setVisibility(View.VISIBLE); // we show progress bar here, it will be invisible after request is done

        // Registration must be balanced by the unregister in onDestroyView. Otherwise events reach
        // a fragment whose views have already been unbound.
        EventsManager.getInstance().register(this); // we register here because there can be an update, like deleted last photo

        // send request to the server for getting all added photos
        CurrentUser cu = CurrentUser.getInstance();
        RestAdapterManager.getInstance().getService(AlbumService.class).getAllPhotos(cu.getUserId(), cu.getHashToken(),
                new Callback<AlbumPhotosResponse>() {
                    @Override
                    public void success(AlbumPhotosResponse albumPhotosResponse, Response response) {
                        // mProgressBar is used as a check that the view still exists. The callback
                        // can arrive after onDestroyView, and the bound fields are null by then.
                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.GONE);
                            mAdapter.setUserPremiumStatus(albumPhotosResponse.getStatus());
                            if (albumPhotosResponse.getStatus() == 0 || albumPhotosResponse.getStatus() == 1) {
                                // if response is successfull we visualize photos from the result
                                if (albumPhotosResponse.getResult() != null) {
                                    // The response array is copied into a modifiable list so it
                                    // can be reversed in place. The reverse puts the server's last
                                    // entry first. When the result is null, mPhotos keeps its
                                    // previous contents.
                                    mPhotos = new ArrayList<>(Arrays.asList(albumPhotosResponse.getResult()));
                                    Collections.reverse(mPhotos);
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

                    @Override // if request is failed we notify user about it, while the view still exists
                    public void failure(RetrofitError error) {
                        if (mProgressBar != null) {
                            Toast.makeText(getActivity(), R.string.network_general_error, Toast.LENGTH_LONG).show();
                        }
                        AnalyticsTracker.reportMethodFailed(getActivity(), "/getAllPhotos.php");
                    }
                });
        return view;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        // the views found without ButterKnife go with the bound ones
        mProgressBar = null;
        mGrid = null;
        EventsManager.getInstance().unregister(this); // unregister from events
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { // process captured or chosen photos
        super.onActivityResult(requestCode, resultCode, data);
        // allows us to know that photo is captured and we should process it
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAPTURE_IMAGE) {
                // mCurrentPhotoPath is null when the fragment was recreated while the camera was
                // open. In that case the path saved by createImageFile is read back from
                // preferences and then cleared, so it is used once.
                if (mCurrentPhotoPath == null) {
                    mCurrentPhotoPath = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(SHARED_CURRENT_PHOTO_PATH, "");
                    // the stored path has been read, so it is cleared from shared preferences
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString(SHARED_CURRENT_PHOTO_PATH, null).commit();
                }

                // process image
                String picturePath = mCurrentPhotoPath.substring(5, mCurrentPhotoPath.length());
                Bitmap b = BitmapFactory.decodeFile(picturePath);
                b = scaleImage(b); // for reducing captured images size
                b = BasicUtils.rotateBitmap(b, BasicUtils.getBitmapOrientation(picturePath)); // for bringing image to 0 degree of angle
                String imageBase64 = BitmapUtils.encodeToBase64(b); // now image is encoded from bitmap

                // The temporary camera file is deleted right after encoding, because the base64
                // string already holds the image.
                sendImage(imageBase64); // we send this image to server
                // remove image file
                File file = new File(mCurrentPhotoPath.substring(5, mCurrentPhotoPath.length()));
                file.delete();
            }
            // actually it works almost same with chosen photos
            else if(requestCode == GET_IMAGE) {
                Uri selectedImage = data.getData();

                // Resolved to a file path through the media store; a pick without one gives null,
                // and such a pick can't be decoded.
                String picturePath = BasicUtils.getPicturePath(getActivity(), selectedImage);

                Bitmap b = picturePath == null ? null : BitmapFactory.decodeFile(picturePath); // b may be null, because file may not be a photo
                if (b == null) { // if this is not a photo we notify user about it
                    Toast.makeText(getActivity(), "Photo couldn't be added.", Toast.LENGTH_LONG).show();
                } else {
                    b = scaleImage(b);
                    b = BasicUtils.rotateBitmap(b, BasicUtils.getBitmapOrientation(picturePath));
                    String imageBase64 = BitmapUtils.encodeToBase64(b);
                    sendImage(imageBase64);
                }

            }
        }
    }

    // react to back button pressed
    @OnClick(R.id.global_icon)
    void onBackClick() {
        // This replaces the fragment without adding to the back stack, so back navigation goes to
        // a fresh profile screen.
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, UserProfileFragment.newInstance()).commit();
    }

    // function is used to send image
    // user can send only 1 public photo and 10 private photos
    // user can't send more photos than mentioned, so we need to handle it here
    // in this function we are checking if user can add image, if yes we send it
    private void sendImage(final String image) {
        mProgressBar.setVisibility(View.VISIBLE);
        mGrid.setVisibility(View.GONE); // process is started, so we will not show grid view until the end of process

        final AlbumService service = RestAdapterManager.getInstance().getService(AlbumService.class);
        final CurrentUser cu = CurrentUser.getInstance();
        Callback<SendPhotoResponse> callback = new Callback<SendPhotoResponse>() {
            @Override // when reponse is successfull, we update photos grid
            public void success(SendPhotoResponse sendPhotoResponse, Response response) {
                // The toast is shown for any successful HTTP response, before the status is
                // checked. It appears even when the server rejects the photo.
                photoAddedToast.show();
                if (sendPhotoResponse.getStatus() == 0) {
                    // The whole album is refetched rather than the new photo appended locally, so
                    // the grid follows the server's order and its counts.
                    service.getAllPhotos(cu.getUserId(), cu.getHashToken(), new Callback<AlbumPhotosResponse>() {
                        @Override
                        public void success(AlbumPhotosResponse albumPhotosResponse, Response response) {
                            String json = response.getBody().toString();
                            if (albumPhotosResponse.getStatus() == 0 || albumPhotosResponse.getStatus() == 1) {
                                mPhotos = new ArrayList<>(Arrays.asList(albumPhotosResponse.getResult()));
                                Collections.reverse(mPhotos);
                                mAdapter.setUserPremiumStatus(albumPhotosResponse.getStatus());
                                mAdapter.updateItems(mPhotos);
                                mAdapter.notifyDataSetChanged();
                            }
                            setVisibilities();
                            AnalyticsTracker.reportUserAction(getActivity(), "User send new photo", null);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (mProgressBar != null) {
                                Toast.makeText(getActivity(), R.string.network_general_error, Toast.LENGTH_LONG).show();
                            }
                            AnalyticsTracker.reportMethodFailed(getActivity(), "/getAllPhotos.php");
                            setVisibilities();
                        }
                    });
                } else {
                    if (mProgressBar != null) {
                        Toast.makeText(getActivity(), sendPhotoResponse.getError(), Toast.LENGTH_LONG).show();
                    }
                    setVisibilities();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mProgressBar != null) {
                    Toast.makeText(getActivity(), R.string.network_general_error, Toast.LENGTH_LONG).show();
                }
                AnalyticsTracker.reportMethodFailed(getActivity(), "/addImage.php");
                setVisibilities();
            }
        };
        // for "free" version, we set it to public photo
        if (mAdapter.getUserPremiumStatus() == 0) {
            // A free user may upload only while the adapter counts no public photo. With one
            // already present, the upload is refused on the client side.
            if (mAdapter.getPublicPhotoAmount() <= 0) {
                service.sendPhoto(cu.getUserId(), cu.getHashToken(), image, 0, 0, callback);
            } else {
                Toast.makeText(getActivity(), R.string.u_cant_have_more_than_1_public, Toast.LENGTH_LONG).show();
                setVisibilities();
            }
        } else {
            // for pro version, we can set maximum of 10 private photos
            if (mAdapter.getPrivatePhotoAmount() < 10) {
                service.sendPhoto(cu.getUserId(), cu.getHashToken(), image, 1, 0, callback);
            } else {
                Toast.makeText(getActivity(), R.string.u_cant_have_more_than_10_private, Toast.LENGTH_LONG).show();
                setVisibilities();
            }
        }
    }

    private void setVisibilities() { // we hide progress bar and show grid view here
        // Every field is checked because server callbacks may run after onDestroyView has unbound
        // the views.
        if (mProgressBar != null && mNoImagesText != null && mGrid != null) {
            mProgressBar.setVisibility(View.GONE);
            // This always shows the grid and hides the empty-state text, even if the album is
            // still empty.
            mNoImagesText.setVisibility(View.GONE);
            mGrid.setVisibility(View.VISIBLE);
        }
    }

    // function returns new file which we will set to camera to save captured image
    private File createImageFile() throws IOException {
        // photo name is current timestamp
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);

        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // path of the image
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        // The path is also saved to preferences because the fragment can be destroyed while the
        // camera app runs. onActivityResult restores it from there.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                .putString(SHARED_CURRENT_PHOTO_PATH, mCurrentPhotoPath).commit();
        CurrentUser.save(getActivity()); // we need to save it in shared preferences and update it
        return image;
    }

    // when user presses "Add photo" button
    public void onAddPhotoClick() {
        // if current user is not premium and already has a photo
        if (!CurrentUser.getInstance().isPremium() && mPhotos.size() > 0) {
            UpgradeAppDialog.newInstance(R.string.update_add_more_photos).show(getChildFragmentManager(), "showup");
            mAddPhoto.setDeselected();
        } else {
            CustomDialogFragment.getInstanceWithoutClear(new CustomDialogFragment.OnItemInDialogClick() {
                @Override
                public void onItemClick(String text, int position) {
                    // Position 1 of R.array.album_choose is the camera entry. The gallery choice
                    // arrives through onClearClick instead.
                    if (position == 1) {
                        // if user chooses to capture a new image
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Ensure that there's a camera activity to handle the intent
                        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                            // Create the File where the photo should go
                            File photoFile = null;
                            try {
                                photoFile = createImageFile();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                            // Continue only if the File was successfully created
                            if (photoFile != null) {
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(photoFile));
                                startActivityForResult(takePictureIntent, CAPTURE_IMAGE);
                            }
                        }
                    }
                    mAddPhoto.setDeselected();
                }

                @Override
                public void onClearClick() {
                    // if user chooses to select an image from gallery
                    Intent i = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, GET_IMAGE);
                    mAddPhoto.setDeselected();
                }

                @Override
                public void onDismiss() {
                    mAddPhoto.setDeselected();
                }
            }, R.array.album_choose, null, getActivity()).show(getChildFragmentManager(), "album_choose");
        }
    }

    @Subscribe
    public void deletedLastSubscriber(DeletedLastEvent event) { // function which is called when the last photo is deleted
        mNoImagesText.setVisibility(View.VISIBLE);
        mGrid.setVisibility(View.GONE);
    }

}
