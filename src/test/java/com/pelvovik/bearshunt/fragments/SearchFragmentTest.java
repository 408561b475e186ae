/*
 * Exercises the search tab of MainActivity. Filter sections are opened from their tabs and rows
 * picked in them, and Next copies the picks into the activity's SearchParameters. Search then runs
 * the query, and the near-me grid shows the result. The tests check the stored parameters, what
 * the grid lists, clearing a value, and searching when the device has no known location.
 */
package com.pelvovik.bearshunt.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.pelvovik.bearshunt.AppTestCase;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.activities.MainActivity;
import com.pelvovik.bearshunt.model.SearchParameters;
import com.pelvovik.bearshunt.model.pojos.UserData;

import org.junit.Test;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

public class SearchFragmentTest extends AppTestCase {

    /**
     * Opens one filter section, taps each given row in order, then taps Next, the step that copies
     * the picks into the search parameters.
     */
    private void pick(Activity main, int tab, int... rows) {
        main.findViewById(tab).performClick();
        host.settle();
        for (int row : rows) {
            main.findViewById(row).performClick();
        }
        tap(main.findViewById(R.id.next_button));
    }

    @Test
    public void searchWithInterestsPersonalAndStatsShowsMatchingUsers() throws Exception {
        // Of the four users only Carl has tag 3, status 1 and body type 1 within reach. Dan
        // differs in status and Eve in tag. Far differs only in place: 1.2 degrees of latitude
        // further north, about 133 km.
        registerUser("carl@example.com", "secret12", "Carl", 52.3, 21.0, "accountTags=[3,4]&relationshipStatus=1&bodyType=1");
        registerUser("dan@example.com", "secret12", "Dan", 52.3, 21.0, "accountTags=[3]&relationshipStatus=2&bodyType=1");
        registerUser("eve@example.com", "secret12", "Eve", 52.3, 21.0, "accountTags=[5]&relationshipStatus=1&bodyType=1");
        registerUser("far@example.com", "secret12", "Far", 53.5, 21.0, "accountTags=[3]&relationshipStatus=1&bodyType=1");
        MainActivity main = (MainActivity) startSignedIn();
        main.findViewById(R.id.tab_search).performClick();
        host.settle();
        ((EditText) main.findViewById(R.id.search_distance)).setText("30");

        pick(main, R.id.search_interested_in, R.id.radio3, R.id.radio30);
        pick(main, R.id.search_personal, R.id.radio1);
        pick(main, R.id.search_stats, R.id.radio1);
        SearchParameters sp = main.getSearchParameters();
        assertArrayEquals(new Integer[]{3}, sp.tags);
        assertArrayEquals(new Integer[]{1}, sp.relationshipStatus);
        assertArrayEquals(new Integer[]{1}, sp.bodyType);

        tap(main.findViewById(R.id.search_button));
        // sp was fetched before Search was tapped, so this shows that the search writes the typed
        // distance into that same object.
        assertEquals(30, sp.dist);
        GridViewWithHeaderAndFooter grid = (GridViewWithHeaderAndFooter) main.findViewById(R.id.grid);
        // The grid's adapter wraps the data adapter to add header and footer rows, so the number
        // of results is read from the wrapped one.
        assertTrue(host.waitFor(() -> grid.getAdapter() != null
                && ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter().getCount() == 1));
        assertEquals("Carl", ((UserData) ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter().getItem(0)).getName());
    }

    @Test
    public void clearedWeightRemovesItsLimit() throws Exception {
        MainActivity main = (MainActivity) startSignedIn();
        main.findViewById(R.id.tab_search).performClick();
        host.settle();
        main.findViewById(R.id.search_stats).performClick();
        host.settle();
        ((EditText) main.findViewById(R.id.weightMin)).setText("150");
        tap(main.findViewById(R.id.next_button));
        assertEquals(Integer.valueOf(150), main.getSearchParameters().weightMin);

        main.findViewById(R.id.search_stats).performClick();
        host.settle();
        ((EditText) main.findViewById(R.id.weightMin)).setText("");
        tap(main.findViewById(R.id.next_button));
        // A cleared field removes the limit: the value becomes null instead of keeping 150 or
        // turning into 0.
        assertEquals(null, main.getSearchParameters().weightMin);
    }

    @Test
    public void resultsWithoutDeviceLocationStayResultsWhenTheDeviceTurns() throws Exception {
        MainActivity main = (MainActivity) startSignedIn();
        // With no last known GPS location, the search runs without the device's position and shows
        // the no-results text.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        main.findViewById(R.id.tab_search).performClick();
        host.settle();
        tap(main.findViewById(R.id.search_button));
        assertTrue(host.waitFor(() -> main.findViewById(R.id.no_bears_text).getVisibility() == View.VISIBLE));

        Activity turned = host.rotate();
        // After the rotation the recreated screen still carries the search title, in upper case.
        assertEquals(turned.getString(R.string.search_title).toUpperCase(), ((TextView) turned.findViewById(R.id.title)).getText().toString());
    }
}
