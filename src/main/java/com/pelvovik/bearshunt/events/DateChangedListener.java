/*
 * Callback receiving the newly chosen date as a Calendar.
 */
package com.pelvovik.bearshunt.events;

import java.util.Calendar;

public interface DateChangedListener {
    void onDateChanged(Calendar calendar);
}
