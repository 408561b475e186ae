/*
 * Shows a user's photos in a grid for choosing an avatar. Each cell shows the photo's thumbnail
 * when one exists and the full image otherwise, loaded through the shared image loader with memory
 * and disk caching. The album item layout is reused here, so its delete button and status badge
 * are hidden on every bind. updateItems swaps the backing list without refreshing the grid.
 */
package com.pelvovik.bearshunt.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.model.pojos.Photo;
import com.pelvovik.bearshunt.utils.BitmapUtils;

import java.util.List;

public class SetAvatarGridAdapter extends BaseAdapter{

	private List<Photo> mPhotos;
	private Context mContext;
	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;
	private int mPremiumStatus = 0;


	public SetAvatarGridAdapter(Context context, List<Photo> users) {
		super();
		mContext = context;
		mPhotos = users;
		mImageLoader = ImageLoader.getInstance();
		mImageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// An empty or failed URI shows the placeholder. Each view is reset before loading, so a
		// recycled cell does not show its previous photo, and results are cached both in memory
		// and on disk.
		mOptions = new DisplayImageOptions.Builder()
		.postProcessor(new BitmapProcessor() {
			@Override
			public Bitmap process(Bitmap bmp) {
				return BitmapUtils.getScaledBitmap(bmp);
			}
		})
		.showImageForEmptyUri(R.drawable.placeholder_squere)
		.showImageOnFail(R.drawable.placeholder_squere)
		.showImageOnFail(R.drawable.placeholder_squere)
		.resetViewBeforeLoading(true)
		.cacheInMemory(true)
		.cacheOnDisk(true).build();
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
		// Ids come from photo ids, not positions.
		return mPhotos.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Only the cell view is recycled, so the image view is looked up on every bind.
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.album_grid_item, null); 
		}

		ImageView imageView = (ImageView) convertView.findViewById(R.id.image);

		// These controls belong to the shared album layout and are hidden for every cell, whether
		// it is new or recycled.
		convertView.findViewById(R.id.delete_image).setVisibility(View.GONE);
		convertView.findViewById(R.id.photoStatus).setVisibility(View.GONE);


		// A photo with no path gets the placeholder even if it has a thumbnail. With a path, the
		// thumbnail wins: path "a.jpg" and thumb "a_t.jpg" load the image prefix followed by
		// "/a_t.jpg".
		if(mPhotos.get(position).getPath() != null){
			String imageUrl;

			if(mPhotos.get(position).getThumb() == null){
				imageUrl = mPhotos.get(position).getPath();
			}else{
				imageUrl = mPhotos.get(position).getThumb();
			}

			mImageLoader.displayImage(RestAdapterManager.getImagePrefix() + "/" + imageUrl, imageView, mOptions);

		}else{
			imageView.setImageResource(R.drawable.placeholder_squere);
		}

		return convertView;
	}

	/**
	 * The caller must notify the adapter after this for the grid to show the new photos.
	 */
	public void updateItems(List<Photo> users){
		mPhotos = users;
	}
}
