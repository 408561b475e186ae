/*
 * Fills a list with one row per user who viewed the current user's profile, showing their avatar,
 * name, last-seen date and how many times they viewed. Rows are recycled: a ViewHolder kept in
 * each row's tag caches the child views, so findViewById runs only when a row is first inflated.
 * The image loader and its display options are built once in the constructor and shared by every
 * row. updateProfiles swaps the backing list and asks the list view to redraw.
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
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.activities.PublicProfileActivity;
import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.model.pojos.ViewedUserData;
import com.pelvovik.bearshunt.utils.BitmapUtils;
import com.pelvovik.bearshunt.utils.UILUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ViewedMeListViewAdapter extends BaseAdapter {

	private Context mContext;

	private List<ViewedUserData> mProfiles;

	private ImageLoader mImageLoader;

	private DisplayImageOptions mOptions;

	public ViewedMeListViewAdapter(Context context, List<ViewedUserData> profiles) {
		mContext = context;
		mProfiles = profiles;

		mImageLoader = UILUtils.getImageLoader(context);
		// Separate placeholders cover loading, empty URI and failure. resetViewBeforeLoading
		// clears a recycled row's previous avatar before the new image arrives, and every decoded
		// bitmap passes through BitmapUtils.getScaledBitmap before display.
		mOptions = UILUtils.getStandardOptionsBuilder(R.drawable.placeholder_squere_load, R.drawable.placeholder_squere,
				R.drawable.placeholder_squere, true)
				.resetViewBeforeLoading(true)
				.postProcessor(new BitmapProcessor() {
					@Override
					public Bitmap process(Bitmap bmp) {
						return BitmapUtils.getScaledBitmap(bmp);
					}
				}).build();
	}

	@Override
	public int getCount() {
		return mProfiles.size();
	}

	@Override
	public ViewedUserData getItem(int position) {
		return mProfiles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The ID is just the position, so IDs do not follow a profile when updateProfiles reorders
		// or replaces the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.viewed_list_item, null);

			holder = new ViewHolder();
			holder.avatar = (RoundedImageView) convertView.findViewById(R.id.avatar);

			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.date = (TextView) convertView.findViewById(R.id.date);

			holder.message = (TextView) convertView.findViewById(R.id.message);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		ViewedUserData profile = mProfiles.get(position);

		if (profile.getAvatarPath() != null) {
			// The URL is the server image prefix, a slash, then the stored path. For example, path
			// "u/5.jpg" gives prefix + "/u/5.jpg". The else branch matters on recycled rows, which
			// would otherwise keep the previous user's avatar.
			mImageLoader.displayImage(RestAdapterManager.getImagePrefix() + '/' + profile.getAvatarPath(), holder.avatar, mOptions);
		}
		else {
			holder.avatar.setImageResource(R.drawable.placeholder_squere);
		}

		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The profile is looked up by position when the click happens, not when the row
				// was bound. After updateProfiles, the click opens whoever now sits at that
				// position. The string id is converted to Integer here.
				PublicProfileActivity.startActivity(mContext, Integer.valueOf(getItem(position).getId()), false);
			}
		});
		holder.name.setText(profile.getName());

		Calendar calendar = Calendar.getInstance();
		// lastSeen must be Unix seconds as a decimal string, scaled by 1000 to milliseconds:
		// "1500000000" becomes 1500000000000 ms. Non-numeric text makes Long.parseLong throw
		// NumberFormatException.
		calendar.setTime(new Date(Long.parseLong(profile.getLastSeen()) * 1000));
		SimpleDateFormat date_format = new SimpleDateFormat("dd MMM yyyy");

		holder.date.setText(date_format.format(calendar.getTime()));

		// The format string is the localized prefix plus " %d " and an English noun. A counter of
		// 3 yields "... 3 times", while 1, and also 0, yields "... 1 time".
		String msg = mContext.getResources().getString(R.string.viewed_your_profile)+ " %d " +
				(profile.getViewCounter() > 1 ? "times" : "time");
		holder.message.setText(String.format(msg, profile.getViewCounter()));

		return convertView;
	}

	class ViewHolder {
		RoundedImageView avatar;
		TextView name;
		TextView message;
		TextView date;
	}

	public void updateProfiles(List<ViewedUserData> profiles) {
		mProfiles = profiles;
		notifyDataSetChanged();
	}
}
