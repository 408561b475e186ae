/*
 * Checks ApiMapper against the app's real resources. Tag ids 1 and 29 give string ids whose texts
 * are "Bear" and "HIV negative", and isCorrectValue accepts a value only when it fits the given
 * array as a 1-based position.
 */
package com.pelvovik.bearshunt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.pelvovik.bearshunt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The server's 1-based tag ids and list values, as the profile screens turn them into text. */
@RunWith(RobolectricTestRunner.class)
public class ApiMapperTest {

    @Test
    public void tagIdsNameTheirTagsAndValuesStayInRange() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        assertEquals("Bear", resources.getString(ApiMapper.getStringIdForHuntingPrefsId(1)));
        assertEquals("HIV negative", resources.getString(ApiMapper.getStringIdForHuntingPrefsId(29)));

        String[] bodyTypes = resources.getStringArray(R.array.self_look_body_type);
        // Values are 1-based, so 7 passing and 8 failing means self_look_body_type holds seven
        // entries.
        assertTrue(ApiMapper.isCorrectValue(bodyTypes, 7));
        assertFalse(ApiMapper.isCorrectValue(bodyTypes, 8));
        // 0 is below the first 1-based position, and null is refused rather than failing.
        assertFalse(ApiMapper.isCorrectValue(bodyTypes, 0));
        assertFalse(ApiMapper.isCorrectValue(bodyTypes, null));
    }
}
