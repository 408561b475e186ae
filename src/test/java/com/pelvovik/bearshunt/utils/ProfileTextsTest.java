/*
 * Checks two text helpers. One builds the last-seen label from a "yyyy-MM-dd HH:mm:ss" time, a
 * distance and an online flag. The other writes heights in inches as feet and inches, and
 * StatsPreferencesFragment parses them back.
 */
package com.pelvovik.bearshunt.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Resources;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.fragments.StatsPreferencesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The profile's last-seen label and heights, as the profile and the stats screens show them. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTextsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void lastSeenLabelNamesDayMonthOrOnlineAndDistance() {
        // 3.6 shows as "4 mi", so the distance is rounded to whole miles. Only the day and month
        // name are shown, each in bold tags, and the time of day is dropped.
        assertEquals("Last seen <b>7</b> <b>March</b>, <b>4 mi</b> away",
                UserInterfaceUtils.getPublicProfileLastSeenLabel(context, "2026-03-07 10:11:12", 3.6, false));
        // When online, neither the date nor the distance (-1.0 here) appears in the label.
        assertEquals("Last seen <b>online now</b>",
                UserInterfaceUtils.getPublicProfileLastSeenLabel(context, "2026-03-07 10:11:12", -1.0, true));
        // A time that can't be parsed gives an empty label, not an exception.
        assertEquals("", UserInterfaceUtils.getPublicProfileLastSeenLabel(context, "yesterday", 3.0, false));
    }

    @Test
    public void heightsReadAndWrittenAsFeetAndInches() {
        // 70 = 5×12 + 10 gives 5'10"; 72 = 6×12 gives 6' with no inches part.
        assertEquals("5'10\"", Conversion.getFormattedHeight(70));
        assertEquals("6'", Conversion.getFormattedHeight(72));
        assertEquals(Integer.valueOf(70), StatsPreferencesFragment.convertHeightToInt("5'10\""));
        assertEquals(Integer.valueOf(72), StatsPreferencesFragment.convertHeightToInt("6'"));
        Resources resources = context.getResources();
        // Each standard height must survive parsing and both formatters unchanged, so the two
        // formatters and the array agree.
        for (String height : resources.getStringArray(R.array.standard_heights)) {
            int inches = StatsPreferencesFragment.convertHeightToInt(height);
            assertEquals(height, Conversion.getFormattedHeight(inches));
            assertEquals(height, StatsPreferencesFragment.convertHeightToString(inches));
        }
    }
}
