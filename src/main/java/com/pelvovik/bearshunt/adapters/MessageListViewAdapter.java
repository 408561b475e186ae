/*
 * Renders the conversation list: each row shows the partner's name in upper case, the date, a
 * preview of the last message, an icon for read or unread and for shout or text, and an avatar
 * that opens the partner's public profile when tapped. getView prepares the preview in three
 * steps. Escape pairs in the stored text are turned into emoticons and written back to the
 * Conversation, a message that is only an image tag previews as "Image", and each of the eight
 * shout tags is swapped for its name from the shout_items array. Row views are recycled, but their
 * child views are looked up again on every bind.
 */
package com.pelvovik.bearshunt.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.activities.PublicProfileActivity;
import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.model.pojos.Conversation;
import com.pelvovik.bearshunt.utils.BitmapUtils;
import com.pelvovik.bearshunt.utils.StringUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageListViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<Conversation> mConversations;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	/**
	 * Loaded once from R.array.shout_items. getShoutOrText indexes it from 0 through 7, so the
	 * array needs at least eight entries, in the tag order used there.
	 */
	private String[] mShoutNames;

	// Regex for unicode emoticon
	private static final String REGEX_EMOTICON = "(\\\\u[a-f|0-9|A-F]{4}\\\\u[a-f|0-9|A-f]{4})";

	public MessageListViewAdapter(Context context, List<Conversation> conversations) {
		super();
		mContext = context;
		mConversations = conversations;

		mImageLoader = ImageLoader.getInstance();
		mShoutNames = context.getResources().getStringArray(R.array.shout_items);
		mImageLoader.init(ImageLoaderConfiguration.createDefault(context));

		mOptions = new DisplayImageOptions.Builder()
		.postProcessor(new BitmapProcessor() {
			@Override
			public Bitmap process(Bitmap bmp) {
				return BitmapUtils.getScaledBitmap(bmp);
			}
		})
		.showImageOnLoading(R.drawable.placeholder_squere_load)
		.showImageForEmptyUri(R.drawable.placeholder_squere)
		.showImageOnFail(R.drawable.placeholder_squere)
		.resetViewBeforeLoading(true)
		.cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		return mConversations.size();
	}

	@Override
	public Conversation getItem(int position) {
		return mConversations.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0, so ids do not tell rows apart.
		return 0;
	}

	/**
	 * True only for an exact, case-sensitive match on one of the eight shout tags; msg must not be
	 * null, because equals is called on it.
	 */
	private boolean isMessageShout(String msg){
		if(msg.equals("<grrr>") || msg.equals("<woof>") || msg.equals("<hotstuff>") || msg.equals("<handsome>") ||
				msg.equals("<drink>") || msg.equals("<coffee>") || msg.equals("<together>") || msg.equals("<dinner>")){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Maps a shout tag to its display name by fixed index, from grrr at 0 to dinner at 7. Any
	 * other text comes back unchanged, and so does null.
	 */
	private String getShoutOrText(String msg){
		if(msg != null){
			if(msg.equals("<grrr>")){
				msg = mShoutNames[0];
			}else if(msg.equals("<woof>")){
				msg = mShoutNames[1];
			}else if(msg.equals("<hotstuff>")){
				msg = mShoutNames[2];
			}else if(msg.equals("<handsome>")){
				msg = mShoutNames[3];
			}else if(msg.equals("<drink>")){
				msg = mShoutNames[4];
			}else if(msg.equals("<coffee>")){
				msg = mShoutNames[5];
			}else if(msg.equals("<together>")){
				msg = mShoutNames[6];
			}else if(msg.equals("<dinner>")){
				msg = mShoutNames[7];
			}else{
				return msg;
			}
		}

		return msg;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// No holder is kept, so the findViewById calls below run on every bind.
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.message_list_item, null);
		}

		final TextView mName = (TextView) convertView.findViewById(R.id.name);
		TextView mDate = (TextView) convertView.findViewById(R.id.date);
		TextView mMessage = (TextView) convertView.findViewById(R.id.message);
		ImageView mIcon = (ImageView) convertView.findViewById(R.id.notification);
		RoundedImageView mAvatar = (RoundedImageView) convertView.findViewById(R.id.avatar);

		String message = mConversations.get(position).getLastMessage();

		// Translate unicode to emoticon
		Matcher emo = Pattern.compile(REGEX_EMOTICON).matcher(message);
		// Each find locates one escape pair. groupCount is 1 for this pattern, so the inner loop
		// runs only for i = 0, the whole match, and every occurrence of that text in the message
		// is replaced by what StringUtils.convertToEmoticon returns.
		while (emo.find()) {
			for (int i = 0; i < emo.groupCount();i++) {
				String group = emo.group(i);
				message = message.replace(group, StringUtils.convertToEmoticon(group));
			}
		}

		// The converted text is stored back into the shared Conversation, so the image test, the
		// shout test and the preview below all read the emoticon form.
		mConversations.get(position).setLastMessage(message);

		// The avatar is requested on every bind. Because the options reset the view before
		// loading, a recycled row does not keep showing the previous partner's avatar while the
		// new one loads.
		mImageLoader.displayImage(RestAdapterManager.getImagePrefix() + "/"
				+ mConversations.get(position).getAvatarPath(), mAvatar, mOptions);
		mName.setText(mConversations.get(position).getName().toUpperCase());
		mDate.setText(mConversations.get(position).getDateString());

		// Pattern.matches requires the whole message to be one image tag pointing under
		// conversations/. Such a message previews as "Image"; otherwise shout tags become their
		// names and other text shows as is.
		if(Pattern.matches("<image=\"conversations/(.*)\">", mConversations.get(position).getLastMessage())){
			mMessage.setText("Image");
		}else{
			mMessage.setText(getShoutOrText(mConversations.get(position).getLastMessage()));
		}

		// Unread is a string flag, and only "1" counts: it gives an orange name and the
		// highlighted paw or chat icon. getUnread must not return null.
		if(mConversations.get(position).getUnread().equals("1")){ //unread message
			mName.setTextColor(mContext.getResources().getColor(R.color.orange));
			if(isMessageShout(mConversations.get(position).getLastMessage())){
				mIcon.setImageResource(R.drawable.paw_s);
			}else{
				mIcon.setImageResource(R.drawable.chat_red);
			}

		}else{
			mName.setTextColor(mContext.getResources().getColor(R.color.grey));
			if(isMessageShout(mConversations.get(position).getLastMessage())){
				mIcon.setImageResource(R.drawable.paw);
			}else{
				mIcon.setImageResource(R.drawable.chat);
			}

		}

		// Each bind installs a new listener that captures this row's position. A tap opens the
		// public profile for that conversation's id, converted with Integer.valueOf and passed
		// with the flag true.
		mAvatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PublicProfileActivity.startActivity(mContext, Integer.valueOf(getItem(position).getId()), true);
			}
		});

		return convertView;
	}

	/**
	 * Only swaps the backing list; the caller must call notifyDataSetChanged for the rows to
	 * change.
	 */
	public void updateItems(List<Conversation> conversations){
		mConversations = conversations;
	}

}
