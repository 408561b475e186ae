/*
 * Grid adapter over the user's album photos. Each cell shows the image, a lock icon and a delete
 * icon. Tapping the lock flips the photo between private and public at once, then sends
 * changePhotoStatus, and flips it back if the call fails or is refused. Delete asks for
 * confirmation, calls deletePhoto, and removes the photo locally only after the server returns
 * status 0, posting DeletedLastEvent once the list is empty. The adapter keeps the caller's list
 * reference, so these changes also show in the caller's list.
 */
package com.pelvovik.bearshunt.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.activities.ImageActivity;
import com.pelvovik.bearshunt.connection.AlbumService;
import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.events.DeletedLastEvent;
import com.pelvovik.bearshunt.fragments.DeletePhotoFromAlbumDialog;
import com.pelvovik.bearshunt.model.pojos.Photo;
import com.pelvovik.bearshunt.model.response.BasicResponse;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;
import com.pelvovik.bearshunt.utils.BitmapUtils;
import com.pelvovik.bearshunt.utils.CurrentUser;
import com.pelvovik.bearshunt.utils.EventsManager;
import com.pelvovik.bearshunt.utils.UILUtils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AlbumGridAdapter extends BaseAdapter {

    /**
     * Cast to FragmentActivity for the dialog and for analytics, so the adapter must be created
     * with a FragmentActivity.
     */
    private Context mContext;
    private List<Photo> mPhotos;
    /**
     * Built once in the constructor and reused for every cell.
     */
    private DisplayImageOptions mOptions;
    private ImageLoader mImageLoader;
    /**
     * 0 hides the lock icon in every cell; any other value shows it, with the icon following each
     * photo's private flag.
     */
    private int mPremiumStatus = 0;

    public AlbumGridAdapter(Context context, List<Photo> items) {
        mContext = context;
        mPhotos = items;
        mImageLoader = UILUtils.getImageLoader(context);
        // Every loaded bitmap passes through BitmapUtils.getScaledBitmap before display.
        // resetViewBeforeLoading clears a recycled cell's old image so it does not show while the
        // new one loads.
        mOptions = UILUtils.getStandardOptionsBuilder(
                R.drawable.placeholder_squere_load,
                R.drawable.placeholder_squere,
                R.drawable.placeholder_squere,
                true).postProcessor(new BitmapProcessor() {
            @Override
            public Bitmap process(Bitmap bmp) {
                return BitmapUtils.getScaledBitmap(bmp);
            }
        }).resetViewBeforeLoading(true).build();
    }

    /**
     * Counts by scanning the whole list on every call; the lock listener uses it to enforce the
     * private limit.
     */
    public int getPrivatePhotoAmount() {
        int count = 0;
        for (int i = 0; i < mPhotos.size(); i++) {
            if (mPhotos.get(i).isPrivate())
                count++;
        }
        return count;
    }

    /**
     * Mirror of the private count; the lock listener uses it to allow at most one public photo.
     */
    public int getPublicPhotoAmount() {
        int count = 0;
        for (int i = 0; i < mPhotos.size(); i++) {
            if (!mPhotos.get(i).isPrivate())
                count++;
        }
        return count;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public int getCount() {
        return mPhotos.size();
    }

    @Override
    public Photo getItem(int position) {
        return mPhotos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The photo id is narrowed to int and then widened to the long this method returns.
        return mPhotos.get(position).getId().intValue();
    }

    /**
     * Views are recycled, but every listener is set again on each call, so a reused cell acts on
     * the position it is bound to now.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater grid = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = grid.inflate(R.layout.album_grid_item, null);
        }

        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        final ImageView delete = (ImageView) convertView.findViewById(R.id.delete_image);
        final ImageView photoStatus = (ImageView) convertView.findViewById(R.id.photoStatus);

        // A recycled view may come with the icon hidden by an earlier status 0.
        photoStatus.setVisibility(View.VISIBLE);
        // Status 0 hides the icon; otherwise locked_s marks a private photo and locked a public
        // one.
        if (mPremiumStatus == 0) {
            photoStatus.setVisibility(View.GONE);
        } else if (mPhotos.get(position).isPrivate()) {
            photoStatus.setImageResource(R.drawable.locked_s);
        } else {
            photoStatus.setImageResource(R.drawable.locked);
        }
        // A photo without a path shows the static placeholder. Otherwise the URL is the image
        // prefix, a slash and the path, e.g. path "u/1.jpg" loads getImagePrefix() + "/u/1.jpg".
        if (mPhotos.get(position).getPath() != null) {
            String path = mPhotos.get(position).getPath();
            mImageLoader.displayImage(RestAdapterManager.getImagePrefix() + "/" + path, image,
                    mOptions);
        } else {
            image.setImageResource(R.drawable.placeholder_squere);
        }

        // The flag and icon change before the server call, and the request sends the new state.
        photoStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                int status;
                // Making a photo public is refused while any public photo exists. Making one
                // private is refused once 10 are private: with 10 the count exceeds 9 and a toast
                // shows, while with 9 the change goes ahead and the count becomes 10.
                if (mPhotos.get(position).isPrivate()) {
                    if (getPublicPhotoAmount() > 0) {
                        Toast.makeText(mContext, R.string.u_cant_have_more_than_1_public, Toast.LENGTH_LONG).show();
                        return;
                    }
                    mPhotos.get(position).setPrivate(false);
                    ((ImageView) v).setImageResource(R.drawable.locked);
                } else {
                    if (getPrivatePhotoAmount() > 9) {
                        Toast.makeText(mContext, R.string.u_cant_have_more_than_10_private, Toast.LENGTH_LONG).show();
                        return;
                    }
                    mPhotos.get(position).setPrivate(true);
                    ((ImageView) v).setImageResource(R.drawable.locked_s);
                }

                AlbumService service = RestAdapterManager.getInstance().getService(AlbumService.class);
                CurrentUser currentUser = CurrentUser.getInstance();

                // The wire value comes from the flag just set: 1 for private, 0 for public.
                status = mPhotos.get(position).isPrivate() ? 1 : 0;

                service.changePhotoStatus(currentUser.getUserId(), currentUser.getHashToken(),
                        status, mPhotos.get(position).getId(), new Callback<BasicResponse>() {
                    @Override
                    public void success(BasicResponse basicResponse, Response response) {
                        // A null body or any nonzero status counts as a refusal and undoes the
                        // local change, the same as a network failure.
                        if (basicResponse == null || basicResponse.getStatus() != 0) {
                            changeStatus(v);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        changeStatus(v);
                        AnalyticsTracker.reportMethodFailed((FragmentActivity) mContext, "/changePhotoStatus.php");
                    }

                    // Reverts the local private flag and icon when the server did not accept the change
                    private void changeStatus(View v) {
                        // Flips whatever the flag holds now, which undoes the change made on the
                        // tap.
                        if (mPhotos.get(position).isPrivate()) {
                            mPhotos.get(position).setPrivate(false);
                            ((ImageView) v).setImageResource(R.drawable.locked);

                        } else {
                            mPhotos.get(position).setPrivate(true);
                            ((ImageView) v).setImageResource(R.drawable.locked_s);
                        }
                        AnalyticsTracker.reportUserAction((FragmentActivity) mContext, "User changed photo status", null);
                    }
                });
            }
        });

        // Opens ImageActivity with the raw stored path under the "path" extra, without the image
        // prefix used in the grid.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent imgIntent = new Intent(mContext, ImageActivity.class);
                imgIntent.putExtra("path", mPhotos.get(position).getPath());
                mContext.startActivity(imgIntent);
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service and the current user are fetched when the delete icon is tapped; the
                // request itself waits for the dialog's confirmation.
                final AlbumService service =
                        RestAdapterManager.getInstance().getService(AlbumService.class);

                final CurrentUser currentUser = CurrentUser.getInstance();
                DeletePhotoFromAlbumDialog deleteDialog = DeletePhotoFromAlbumDialog
                        .newInstance(mContext, currentUser.getUserId(),
                                new DeletePhotoFromAlbumDialog.OnItemClickListener() {
                                    @Override
                                    public void onOk() {
                                        // The position was fixed when the view was bound; this
                                        // guard only prevents going past the end if the list
                                        // shrank meanwhile. The photo is taken now, so a removal
                                        // in between does not change which one goes.
                                        if (position < mPhotos.size()) {
                                            final Photo photo = mPhotos.get(position);
                                            service.deletePhoto(currentUser.getUserId(),
                                                    currentUser.getHashToken(), photo.getId(),
                                                    new Callback<BasicResponse>() {
                                                        @Override
                                                        public void success(BasicResponse basicResponse, Response response) {
                                                            // Only a photo the server has deleted goes.
                                                            if (basicResponse.getStatus() != 0) {
                                                                Toast.makeText(mContext, R.string.network_general_error,
                                                                        Toast.LENGTH_LONG).show();
                                                                return;
                                                            }
                                                            mPhotos.remove(photo);
                                                            // Refreshing after the removal re-binds the cells,
                                                            // so listeners capture the shifted positions.
                                                            AlbumGridAdapter.this.notifyDataSetChanged();
                                                            Toast.makeText(mContext, R.string.photo_removed_success,
                                                                    Toast.LENGTH_LONG).show();
                                                            // Posted only when the list has just become empty,
                                                            // e.g. after deleting the single remaining photo.
                                                            if (mPhotos.size() == 0) {
                                                                EventsManager.getInstance().postEvent(new DeletedLastEvent());
                                                            }
                                                            AnalyticsTracker.reportUserAction((FragmentActivity) mContext,
                                                                    "User removed his photo", null);
                                                        }

                                                        @Override
                                                        public void failure(RetrofitError error) {
                                                            // On failure the list and grid stay unchanged, and
                                                            // only an error is shown.
                                                            Toast.makeText(mContext,
                                                                    R.string.network_general_error, Toast.LENGTH_LONG).show();
                                                            AnalyticsTracker.reportMethodFailed((FragmentActivity) mContext,
                                                                    "/deleteImage.php");
                                                        }
                                                    });
                                        }
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                // The cast requires the context passed to the constructor to be a
                // FragmentActivity.
                deleteDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "TAG");
            }
        });

        return convertView;
    }

    public int getUserPremiumStatus() {
        return mPremiumStatus;
    }

    /**
     * Does not refresh the grid, so visible cells keep their old icon until they are bound again.
     */
    public void setUserPremiumStatus(int premiumStatus) {
        mPremiumStatus = premiumStatus;
    }

    /**
     * Swaps the list reference without notifying, so the caller must call notifyDataSetChanged for
     * the grid to show the new photos.
     */
    public void updateItems(List<Photo> photos) {
        mPhotos = photos;
    }
}
