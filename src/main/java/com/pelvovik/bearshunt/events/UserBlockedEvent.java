/*
 * Carries the id of one sender, fixed at construction and read-only.
 */
package com.pelvovik.bearshunt.events;

public class UserBlockedEvent {

    private int mSenderId;

    public UserBlockedEvent(int senderId) {
        mSenderId = senderId;
    }

    public int getSenderId() {
        return mSenderId;
    }
}
