/*
 * Supplies a grid with one cell per user, showing the user's name, an online marker and an avatar
 * fetched over the network through the process-wide image loader. The constructor sets up the
 * loader and one set of display options, and every cell reuses those options. getView recycles
 * cells and keeps their child views in a ViewHolder stored in the cell's tag, so each view is
 * looked up only once per inflation. updateItems reorders the given list in place and adopts it,
 * and the caller then has to notify the adapter so the grid redraws.
 */
package com.pelvovik.bearshunt.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.model.pojos.UserData;
import com.pelvovik.bearshunt.utils.BitmapUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainGridViewAdapter extends BaseAdapter {

	private List<UserData> mUsers;
	private Context mContext;

	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;

	public MainGridViewAdapter(Context context, List<UserData> users) {
		super();
		mContext = context;
		mUsers = users;
		
		mImageLoader = ImageLoader.getInstance();
		// ImageLoader is a singleton, so this init is shared with every other adapter that
		// initialises the same instance.
		mImageLoader.init(ImageLoaderConfiguration.createDefault(context));

		// Each loaded bitmap passes through BitmapUtils.getScaledBitmap before it is shown. A
		// missing or failed URI shows the square placeholder, the loading variant shows while a
		// fetch runs, and downloads are cached on disk.
		mOptions = new DisplayImageOptions.Builder()
		.postProcessor(new BitmapProcessor() {
			@Override
			public Bitmap process(Bitmap bmp) {
				return BitmapUtils.getScaledBitmap(bmp);
			}
		})
		.showImageForEmptyUri(R.drawable.placeholder_squere)
		.showImageOnFail(R.drawable.placeholder_squere)
		.showImageOnLoading(R.drawable.placeholder_squere_load)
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
		return mUsers.size();
	}

	@Override
	public UserData getItem(int position) {
		return mUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from user ids, so an id stays with its user whatever the list order is.
		return mUsers.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;

		// A holder is built only for a freshly inflated cell; a recycled cell already carries one
		// in its tag from this branch.
		if (convertView == null) {

			vh = new ViewHolder();
			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.grid_item, null);

			vh.textView = (TextView) convertView.findViewById(R.id.grid_text);
			vh.imageView = (RoundedImageView) convertView.findViewById(R.id.grid_image);

			vh.online = (View) convertView.findViewById(R.id.isOnline);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		// A recycled cell may still have a pending load for its previous user, and cancelling it
		// stops that older image from landing on this cell.
		mImageLoader.cancelDisplayTask(vh.imageView);

		// With no avatar path the placeholder is set directly, so no URL is built from null.
		if(mUsers.get(position).getAvatarPath() != null){
			mImageLoader.displayImage(RestAdapterManager.getImagePrefix() + "/" +
					mUsers.get(position).getAvatarPath(), vh.imageView, mOptions);
		}else{
			vh.imageView.setImageResource(R.drawable.placeholder_squere);
		}


		// Only the value 1 counts as online; any other value hides the marker with GONE, which
		// also frees its space.
		if(mUsers.get(position).getIsOnline() == 1){
			vh.online.setVisibility(View.VISIBLE);
		}else{
			vh.online.setVisibility(View.GONE);
		}


		vh.textView.setText(mUsers.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		RoundedImageView imageView;
		TextView textView;
		View online;
	}


	/**
	 * Puts online users first and orders each group by ascending distance. For example, online at
	 * 5.0, offline at 1.0 and online at 2.0 become online 2.0, online 5.0, offline 1.0. The passed
	 * list is sorted in place and becomes the backing list.
	 */
	public void updateItems(List<UserData> users){
		Collections.sort(users, new Comparator<UserData>(){
			public int compare(UserData one, UserData two)
			{
				if(one.getIsOnline() == 1 && (two.getIsOnline() != 1))
					return -1;
				else if (one.getIsOnline() != 1 && (two.getIsOnline() == 1))
					return 1;
				else
					return Float.compare(one.getDistance(), two.getDistance());
			}
		});

		mUsers = users;
	}
}
