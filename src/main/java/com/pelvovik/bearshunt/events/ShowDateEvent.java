/*
 * Keeps the given Calendar reference itself, so later changes to that Calendar show through.
 */
package com.pelvovik.bearshunt.events;

import java.util.Calendar;

public class ShowDateEvent {

    private Calendar mCalendar;

    public ShowDateEvent(Calendar calendar) {
        mCalendar = calendar;
    }

    public Calendar getCalendar() {
        return mCalendar;
    }
}
