/*
 * Shows a grid of photos to pick for sharing. Each cell is a rounded image loaded from the server,
 * with an orange border when the photo is marked selected. The selection lives in each
 * SharePhoto's isSelected value, which the adapter only reads, so the code that toggles it must
 * ask the grid to redraw. updateItems swaps the backing list in the same way.
 */
package com.pelvovik.bearshunt.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.model.pojos.SharePhoto;
import com.pelvovik.bearshunt.utils.BitmapUtils;

import java.util.List;

public class SharePhotoGridAdapter extends BaseAdapter{

	private List<SharePhoto> mPhotos;
	private Context mContext;
	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;
	private int mPremiumStatus = 0;


	public SharePhotoGridAdapter(Context context, List<SharePhoto> photos) {
		super();
		mContext = context;
		mPhotos = photos;
		mImageLoader = ImageLoader.getInstance();
		mImageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// The plain placeholder stands for loading, empty and failed images alike. Each view is
		// reset before loading and results are cached in memory and on disk.
		mOptions = new DisplayImageOptions.Builder()
		.postProcessor(new BitmapProcessor() {
			@Override
			public Bitmap process(Bitmap bmp) {
				return BitmapUtils.getScaledBitmap(bmp);
			}
		})
		.showImageForEmptyUri(R.drawable.placeholder_squere)
		.showImageOnFail(R.drawable.placeholder_squere)
		.showImageOnLoading(R.drawable.placeholder_squere)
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
	public SharePhoto getItem(int position) {
		return mPhotos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from photo ids, not positions.
		return mPhotos.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// No holder is kept, so the image view is found again on each bind.
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.grid_item_share_photo, null); 
		}

		RoundedImageView imageView = (RoundedImageView) convertView.findViewById(R.id.image);

		// With no path the placeholder is set directly instead of requesting a URL built from
		// null.
		if(mPhotos.get(position).getPath() != null){
			mImageLoader.displayImage(RestAdapterManager.getImagePrefix() + "/" +
					mPhotos.get(position).getPath(), imageView, mOptions);
		}else{
			imageView.setImageResource(R.drawable.placeholder_squere);
		}

		// Only the value 1 means selected. The border colour is set in both branches on every
		// bind, so a recycled cell drops the border left by an earlier selection.
		if(mPhotos.get(position).getIsSelected() == 1){
			imageView.setBorderColor(mContext.getResources().getColor(R.color.orange));
		}else{
			imageView.setBorderColor(mContext.getResources().getColor(android.R.color.transparent));
		}

		return convertView;
	}

	/**
	 * Replaces the list only; the caller must call notifyDataSetChanged afterwards.
	 */
	public void updateItems(List<SharePhoto> photos){
		mPhotos = photos;
	}
}
