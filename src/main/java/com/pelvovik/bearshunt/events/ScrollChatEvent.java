/*
 * Carries one chat position, set at construction and never changed afterwards.
 */
package com.pelvovik.bearshunt.events;

public class ScrollChatEvent {

    private int mPosition;

    public ScrollChatEvent(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }
}
