/*
 * Checks two SearchParameters helpers: checked rows become 1-based codes, and codes become a
 * bracketed list, or null when there are none.
 */
package com.pelvovik.bearshunt.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** How the search screens' choices become the filters of /advancedSearch.php. */
public class SearchParametersTest {

    private final SearchParameters sp = new SearchParameters();

    @Test
    public void choicesBecomeOneBasedCodes() {
        // Indexes 1 and 2 are set, so the codes are 2 and 3.
        assertArrayEquals(new Integer[]{2, 3}, sp.getIntArrayFromBooleanArray(false, true, true));
        assertArrayEquals(new Integer[0], sp.getIntArrayFromBooleanArray(false, false));
        boolean[] rows = new boolean[10];
        rows[3] = true;
        rows[5] = true;
        rows[8] = true;
        // Rows 3 and 5 fall within 3 to 6 and count from row 3 as codes 1 and 3; row 8 lies past 6
        // and is left out.
        assertArrayEquals(new Integer[]{1, 3}, sp.getIntArrayFromBooleanArray(rows, 3, 6));
    }

    @Test
    public void codesAreSentAsListOrLeftOut() {
        assertEquals("[1,2]", sp.getStrFromIntArray(new Integer[]{1, 2}));
        assertEquals("[7]", sp.getStrFromIntArray(new Integer[]{7}));
        // Both an empty array and null give null, so that filter is left out.
        assertNull(sp.getStrFromIntArray(new Integer[0]));
        assertNull(sp.getStrFromIntArray(null));
    }
}
