/*
 * Adapts a list of chat messages into rows for a sticky-header list. Each row gets one of four
 * layouts, chosen by whether the message's id equals the current user id and whether its text is
 * one of eight fixed shout tags. getView first rewrites escaped emoticon codes in the stored
 * message. It then shows a remote image thumbnail, a local-image placeholder or the text (with
 * shout tags swapped for localized labels), along with the time, a shout icon and a sending
 * spinner. getHeaderView and getHeaderId group rows by the calendar day of each message's
 * timestamp, which is in seconds, and getView changes the caller's message objects in place.
 */
package com.pelvovik.bearshunt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.activities.SinglePhotoActivity;
import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.model.pojos.Message;
import com.pelvovik.bearshunt.utils.StringUtils;
import com.pelvovik.bearshunt.utils.UILUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ChatListViewAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private LayoutInflater inflater;
    private List<Message> mMessage;
    private int mCurrentUserId;
    /**
     * Localized shout labels from the shout_items array, read by index 0 to 7 in the same order as
     * the tags in getShoutOrText, so the array needs at least eight entries.
     */
    private String mShoutNames[];
    private Map<String, Message> mLocalImageMessages;
    private Context mContext;
    /**
     * Matches two escape sequences written out as plain text, each a backslash, the letter u and
     * four hex digits, as they appear in the raw message string.
     */
    private final static String REGEX_EMOTICON ="(\\\\u[a-f|0-9|A-F]{4}\\\\u[a-f|0-9|A-f]{4})";

    public ChatListViewAdapter(Context context,
                               List<Message> messages,
                               int currentUserId,
                               Map<String, Message> localImageMessages) {
        inflater = LayoutInflater.from(context);
        this.mMessage = messages;
        this.mCurrentUserId = currentUserId;
        this.mShoutNames = context.getResources().getStringArray(R.array.shout_items);
        this.mContext = context;
        this.mLocalImageMessages = localImageMessages;
    }

    @Override
    public int getCount() {
        return mMessage.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessage.get(position);
    }

    @Override
    public int getItemViewType(int position) {

        // Type 0 is a plain message whose id equals the current user id, 1 a plain message
        // otherwise, and 2 and 3 are the same split for shouts; getView maps them to chat_my_item,
        // chat_item, chat_shout_2 and chat_shout_1.
        return mCurrentUserId == mMessage.get(position).getId() ?
                (isMessageShout(mMessage.get(position).getMessage()) ? 2 : 0)
                :
                (isMessageShout(mMessage.get(position).getMessage()) ? 3 : 1);

    }

    /**
     * Only an exact whole-string match counts, so "<grrr> hi" or "<GRRR>" is treated as plain
     * text.
     */
    private boolean isMessageShout(String msg) {
        return msg.equals("<grrr>") || msg.equals("<woof>") || msg.equals("<hotstuff>") ||
                msg.equals("<handsome>") || msg.equals("<drink>") || msg.equals("<coffee>") ||
                msg.equals("<together>") || msg.equals("<dinner>");
    }

    /**
     * Returns the localized label for a shout tag, or the message unchanged when it is not one;
     * for example "<drink>" becomes mShoutNames[4].
     */
    private String getShoutOrText(String msg) {
        if (msg.equals("<grrr>")) {
            msg = mShoutNames[0];

        } else if (msg.equals("<woof>")) {
            msg = mShoutNames[1];

        } else if (msg.equals("<hotstuff>")) {
            msg = mShoutNames[2];

        } else if (msg.equals("<handsome>")) {
            msg = mShoutNames[3];

        } else if (msg.equals("<drink>")) {
            msg = mShoutNames[4];

        } else if (msg.equals("<coffee>")) {
            msg = mShoutNames[5];

        } else if (msg.equals("<together>")) {
            msg = mShoutNames[6];

        } else if (msg.equals("<dinner>")) {
            msg = mShoutNames[7];

        }
        return msg;
    }

    /**
     * Yields 0 for any non-shout message, and getView still passes that value to the icon view
     * whenever the row has one.
     */
    private int getShoutImage(String msg) {
        return msg.equals("<grrr>") ? R.drawable.paw : msg.equals("<woof>") ? R.drawable.heart :
                msg.equals("<hotstuff>") ? R.drawable.hot_icon : msg.equals("<handsome>") ?
                R.drawable.handsome_icon : msg.equals("<drink>") ? R.drawable.drink_icon :
                msg.equals("<coffee>") ? R.drawable.coffee_icon : msg.equals("<together>") ?
                R.drawable.together_icon : msg.equals("<dinner>") ? R.drawable.dinner_icon : 0;

    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return (0 to 3), because
        // the list recycles views separately per type.
        return 4;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        ViewHolder holder;

        // A new row inflates the layout for its type and caches its subviews in a ViewHolder. A
        // recycled row comes from the same type, so its tag already holds a matching holder.
        // Lookups for ids a layout lacks give null, which the null checks further down rely on.
        if (convertView == null) {
            holder = new ViewHolder();
            if (getItemViewType(position) == 0) {
                convertView = inflater.inflate(R.layout.chat_my_item, parent, false);

            } else if (getItemViewType(position) == 1) {
                convertView = inflater.inflate(R.layout.chat_item, parent, false);

            } else if (getItemViewType(position) == 2) {
                convertView = inflater.inflate(R.layout.chat_shout_2, parent, false);

            } else if (getItemViewType(position) == 3) {
                convertView = inflater.inflate(R.layout.chat_shout_1, parent, false);
            }

            holder.message = (TextView) convertView.findViewById(R.id.message);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.image = (ImageView) convertView.findViewById(R.id.icon);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.progressBar);
            holder.imageThumbnail = (ImageView) convertView.findViewById(R.id.chat_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String message = mMessage.get(position).getMessage();

        // The pattern has one capturing group, so groupCount is 1 and the inner loop runs once per
        // match with group 0, the whole match. That match is then replaced everywhere in the
        // string by StringUtils.convertToEmoticon's result.
        Matcher emo = Pattern.compile(REGEX_EMOTICON).matcher(message);
        while (emo.find()) {
            for (int i = 0; i < emo.groupCount(); i++) {
                String code = emo.group(i);
                message = message.replace(code, StringUtils.convertToEmoticon(code));
            }
        }

        // The converted text is written back into the shared message, so the image and shout
        // checks below, and later binds of this row, see the converted form.
        mMessage.get(position).setMessage(message);

        // matches() needs the whole message to be the tag, and group 1 is everything up to the
        // final quote; for example <image="conversations/12/a.jpg"> yields the image prefix plus
        // "/conversations/12/a.jpg".
        final Matcher m = Pattern.compile("<image=\"conversations/(.*)\">")
                .matcher(mMessage.get(position).getMessage());

        final Matcher l = Pattern.compile("<image=\"local/(.*)\">")
                .matcher(mMessage.get(position).getMessage());

        if (m.matches()) {
            holder.imageThumbnail.setVisibility(View.VISIBLE);
            holder.message.setVisibility(View.GONE);

            final String path = RestAdapterManager.getImagePrefix()
                    + "/conversations/" + m.group(1);

            // The click opens the full photo and passes the list's first visible position; parent
            // is cast to ListView, so this adapter relies on being attached to one.
            holder.imageThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SinglePhotoActivity.startActivity(mContext, path,
                            ((ListView) parent).getFirstVisiblePosition());
                }
            });

            UILUtils.getImageLoader(mContext).displayImage(path, holder.imageThumbnail,
                    UILUtils.getStandardOptions(R.drawable.generic_transparent,
                            R.drawable.placeholder_squere,
                            R.drawable.placeholder_squere, true));

        } else if (l.matches()) {
            // Local images only show a transparent placeholder
            holder.imageThumbnail.setVisibility(View.VISIBLE);
            holder.message.setVisibility(View.GONE);
            holder.imageThumbnail.setImageResource(R.drawable.generic_transparent);
        } else {
            // Rows are recycled, so every branch sets visibility on the text and thumbnail views;
            // otherwise an earlier image row's state would show through on a text row.
            holder.message.setText(getShoutOrText(mMessage.get(position).getMessage()));
            holder.message.setVisibility(View.VISIBLE);
            if (holder.imageThumbnail != null) {
                holder.imageThumbnail.setVisibility(View.GONE);
            }
        }

        if (holder.time != null) {
            // The stored time is in seconds, and the L suffix makes the product a long before it
            // becomes milliseconds.
            Date date = new Date(mMessage.get(position).getTime() * 1000L);
            // Uses a 12-hour clock with an AM/PM marker in the default locale, upper-cased, so
            // "09:05 pm" shows as "09:05 PM".
            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a");
            holder.time.setText(dateFormat.format(date).toUpperCase());
        }

        if (holder.image != null) {
            holder.image.setImageResource(getShoutImage(mMessage.get(position).getMessage()));
        }

        if (holder.progress != null) {
            // The spinner stays visible until the message reports isSended as true.
            if (mMessage.get(position).isSended()) {
                holder.progress.setVisibility(View.GONE);
            } else {
                holder.progress.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }


    /**
     * Caches subview lookups for one row; any field may be null when the inflated layout lacks
     * that id.
     */
    class ViewHolder {
        TextView message, time;
        ImageView image, imageThumbnail;
        ProgressBar progress;
    }

    class HeaderViewHolder {
        TextView text;
    }

    @Override
    public View getHeaderView(int itemPos, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;

        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.chat_section_header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.item);
            convertView.setTag(holder);

        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        Date date = new Date(mMessage.get(itemPos).getTime() * 1000L);
        // Gives header text such as "15 Mar 2016" for the day of the first row in the group.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
        String headerText = "" + dateFormat.format(date);
        holder.text.setText(headerText);

        return convertView;
    }

    @Override
    public long getHeaderId(int itemPos) {
        // Builds a per-day key from year and day-of-year: 15 March 2016 is day 075, so the text
        // "2016075" parses to 2016075. Rows with equal keys share one sticky header, so this must
        // stay consistent with the date getHeaderView shows.
        Date date = new Date(mMessage.get(itemPos).getTime() * 1000L);
        return Integer.parseInt(new SimpleDateFormat("yyyyDDD").format(date));
    }

    /**
     * Only the list reference is swapped; nothing here calls notifyDataSetChanged.
     */
    public void updateItems(List<Message> mMessages) {
        this.mMessage = mMessages;
    }

}
