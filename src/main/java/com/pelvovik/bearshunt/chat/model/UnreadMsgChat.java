/*
 * Builds the "unread" notice sent for a chat, pairing a given sender id with the current user as
 * receiver.
 */
package com.pelvovik.bearshunt.chat.model;

import com.pelvovik.bearshunt.utils.CurrentUser;

/*
{"type":"UNREAD","senderId":123,"receiverId":145}
 */
public class UnreadMsgChat {

    private int mSenderId = 0;
    private int mReceiverId = 0;

    /**
     * The receiver id is captured from CurrentUser at construction, so a later change of user does
     * not affect an existing instance.
     */
    public UnreadMsgChat(int senderId) {
        mSenderId = senderId;
        mReceiverId = CurrentUser.getInstance().getUserId();
    }

    @Override
    public String toString() {
        // For sender 123 and current user 145 this gives {"type":"UNREAD", "senderId": 123,
        // "receiverId": 145}.
        return "{\"type\":\"UNREAD\", \"senderId\": " + mSenderId +
                ", \"receiverId\": " + mReceiverId + "}";
    }
}
