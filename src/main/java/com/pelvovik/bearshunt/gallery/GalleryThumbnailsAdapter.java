/*
 * Feeds a RecyclerView one thumbnail per photo in the list given at construction. Each image loads
 * through the UILUtils image loader, and blocked photos show a lock drawable instead. Clicks go to
 * the listener by adapter position. The host calls setSelectedPhoto to move a highlight border,
 * which rebinds only the old and new rows. The list is kept by reference, so the item count
 * follows whatever that list holds when it is read.
 */
package com.pelvovik.bearshunt.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.model.pojos.Photo;
import com.pelvovik.bearshunt.utils.BasicUtils;
import com.pelvovik.bearshunt.utils.UILUtils;

import java.util.List;

public class GalleryThumbnailsAdapter extends RecyclerView.Adapter<GalleryThumbnailsAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        View border;

        public ViewHolder(View v) {
            super(v);
            img = (ImageView) v.findViewById(R.id.img);
            border = v.findViewById(R.id.border);
        }
    }

    private List<Photo> mPhotos;
    private OnThumbnailsInteractionListener mListener;
    private Context mContext;
    /**
     * Index of the highlighted thumbnail. The constructor never sets it, so it starts at 0 and the
     * first item shows the border until setSelectedPhoto is called.
     */
    private int mSelectedPhoto;

    public GalleryThumbnailsAdapter(Context context, List<Photo> photos, OnThumbnailsInteractionListener listener) {
        mPhotos = photos;
        mContext = context;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_thumbnail_view, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        if (!mPhotos.get(position).isBlocked()) {
            // Uses the thumbnail path when one is set and falls back to the full photo path
            // otherwise.
            String path = mPhotos.get(position).getThumb() == null ? mPhotos.get(position).getPath() : mPhotos.get(position).getThumb();
            UILUtils.getImageLoader(mContext).displayImage(
                    BasicUtils.getPhotoUri(path).toString(),
                    viewHolder.img,
                    UILUtils.getStandardOptions(
                            R.drawable.placeholder_squere,
                            R.drawable.placeholder_squere,
                            R.drawable.placeholder_squere,
                            true
                    )
            );
        } else {
            viewHolder.img.setImageResource(R.drawable.lock1);
        }

        // The listener is rebuilt on every bind so the captured position matches the row this
        // recycled holder now shows.
        viewHolder.img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // With a null listener a click does nothing.
                if (mListener != null)
                    mListener.onThumbnailClicked(position);
            }
        });

        // Both branches set visibility because holders are recycled; without this, a holder once
        // bound to the selected row would keep its border.
        if (position == mSelectedPhoto)
            viewHolder.border.setVisibility(View.VISIBLE);
        else
            viewHolder.border.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mPhotos.size();
    }

    public void setSelectedPhoto(int selectedPhoto) {
        // Notifies both the old and the new index so the old border is hidden and the new one
        // shown; if they are equal, the same row is just rebound twice.
        int oldSelectedPhoto = mSelectedPhoto;
        mSelectedPhoto = selectedPhoto;
        notifyItemChanged(oldSelectedPhoto);
        notifyItemChanged(selectedPhoto);
    }

    public interface OnThumbnailsInteractionListener {
        public void onThumbnailClicked(int position);
    }
}
