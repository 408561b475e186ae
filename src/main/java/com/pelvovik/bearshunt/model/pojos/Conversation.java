/*
 * Extends UserData with the last message text, an unread value and the last message's timestamp,
 * held as a string of seconds. getDateString formats that timestamp for display. compareTo orders
 * conversations so that sorting puts the newest first.
 */
package com.pelvovik.bearshunt.model.pojos;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Conversation extends UserData implements Comparable<Conversation> {
		
	String lastMessage;
	String unread;

    String timestampLastMessage;
	
	public String getUnread() {
		return unread;
	}
	
	public void setUnread(String unread) {
		this.unread = unread;
	}
	
	public String getLastMessage() {
		return lastMessage;
	}
	public void setLastMessage(String lastMessage) {
		this.lastMessage = lastMessage;
	}

    public String getTimestampLastMessage() {
        return timestampLastMessage;
    }

    public void setTimestampLastMessage(String timestampLastMessage) {
        this.timestampLastMessage = timestampLastMessage;
    }

    public String getDateString() {
        // An empty timestamp falls back to 100000 ms after the epoch. Otherwise the seconds are
        // multiplied by 1000 into milliseconds, e.g. "1400000000" becomes 1400000000000.
        long timestamp = 100000;
        if (!timestampLastMessage.equals(""))
            timestamp = Long.parseLong(timestampLastMessage) * 1000;
        Date date = new Date(timestamp);
        // Formats in the default locale and time zone as a two-digit day, short month name and
        // four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        return sdf.format(date);
    }

    @Override
    public int compareTo(Conversation another) {
        // Newest first; a missing timestamp sorts after every present one.
        if (another.getTimestampLastMessage() == null || another.getTimestampLastMessage().equals(""))
            return getTimestampLastMessage() == null || getTimestampLastMessage().equals("") ? 0 : -1;
        if (getTimestampLastMessage() == null || getTimestampLastMessage().equals(""))
            return 1;
        // Returns 1 when the other conversation is newer and 0 when both are equal, so the newer
        // one sorts first.
        if (Long.parseLong(another.getTimestampLastMessage()) >= Long.parseLong(getTimestampLastMessage()))
            return Long.parseLong(another.getTimestampLastMessage()) > Long.parseLong(getTimestampLastMessage()) ? 1 : 0;
        return -1;
    }
}
