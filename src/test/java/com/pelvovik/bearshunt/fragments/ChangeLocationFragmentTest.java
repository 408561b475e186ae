/*
 * Tests the screen that sets the near-me grid's search location, opened from the main screen's
 * global icon, with DeviceGeocoder as the geocoder shadow. first reads the name of the grid's
 * first user through the wrapped adapter, changeLocation opens the screen and checks its class,
 * and pickKrakow types a prefix and picks the single prediction. The tests cover the title and
 * grid following a chosen city and returning to the device's location, predictions reaching the
 * fragment once on the main thread, a hidden user dropping out of the new search, and an
 * unnameable my-location keeping the screen open.
 */
package com.pelvovik.bearshunt.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.google.android.gms.maps.SupportMapFragment;
import com.pelvovik.bearshunt.AppTestCase;
import com.pelvovik.bearshunt.DeviceGeocoder;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.activities.ChangeLocationActivity;
import com.pelvovik.bearshunt.activities.MainActivity;
import com.pelvovik.bearshunt.adapters.PlaceArrayAdapter;
import com.pelvovik.bearshunt.model.pojos.UserData;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


import in.srain.cube.views.GridViewWithHeaderAndFooter;

/** The near-me grid's search location: a chosen city, or back to the device's location. */
@Config(shadows = DeviceGeocoder.class)
public class ChangeLocationFragmentTest extends AppTestCase {

    private static String first(Activity main) {
        GridViewWithHeaderAndFooter grid = (GridViewWithHeaderAndFooter) main.findViewById(R.id.grid);
        // The grid's adapter wraps the user adapter to hold the header and footer, so the first
        // user is read from the wrapped one.
        return ((UserData) ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter().getItem(0)).getName();
    }

    private ChangeLocationActivity changeLocation(Activity main) {
        main.findViewById(R.id.global_icon).performClick();
        Activity screen = host.settle();
        assertEquals(ChangeLocationActivity.class, screen.getClass());
        return (ChangeLocationActivity) screen;
    }

    /** "Kra" typed into the search, and Krakow picked from the places offered. */
    private void pickKrakow(ChangeLocationActivity change) {
        ((EditText) change.findViewById(R.id.autocompleteTextView)).setText("Kra");
        ListView list = (ListView) change.findViewById(R.id.list);
        // Predictions arrive asynchronously, so the test waits for the list to be visible with
        // exactly one entry before clicking it.
        assertTrue(host.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1));
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.settle();
    }

    @Test
    public void chosenCityBecomesSearchLocationAndMyLocationGoesBack() throws Exception {
        registerUser("carl@example.com", "secret12", "Carl", 52.23, 21.01, null);
        registerUser("kris@example.com", "secret12", "Kris", 50.06, 19.94, null);
        Activity main = startSignedIn();
        // At the device's location the title is title_main followed by a space and WARSAW in
        // capitals, and the user registered there comes first.
        assertEquals(main.getString(R.string.title_main) + " WARSAW", ((TextView) main.findViewById(R.id.title)).getText().toString());
        assertTrue(host.waitFor(() -> "Carl".equals(first(main))));

        ChangeLocationActivity change = changeLocation(main);
        pickKrakow(change);
        // The next button must return straight to the main screen; the title then ends in KRAKOW
        // and the user registered there comes first.
        tap(change.findViewById(R.id.next_button));
        assertEquals(MainActivity.class, host.top().getClass());
        assertEquals(main.getString(R.string.title_main) + " KRAKOW", ((TextView) main.findViewById(R.id.title)).getText().toString());
        assertTrue(host.waitFor(() -> "Kris".equals(first(main))));

        change = changeLocation(main);
        // The map sits two fragment managers deep: in the child manager of the fragment that holds
        // the screen's container.
        SupportMapFragment map = (SupportMapFragment) change.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getChildFragmentManager().findFragmentById(R.id.map);
        // The my-location button brings back the device's place, so the title and the first user
        // return to their starting values.
        map.getMap().clickMyLocationButton();
        tap(change.findViewById(R.id.next_button));
        assertEquals(main.getString(R.string.title_main) + " WARSAW", ((TextView) main.findViewById(R.id.title)).getText().toString());
        assertTrue(host.waitFor(() -> "Carl".equals(first(main))));
    }

    @Test
    public void placePredictionsReachTheScreenOnceOnTheMainThread() throws Exception {
        Activity main = startSignedIn();
        ChangeLocationActivity change = changeLocation(main);
        ChangeLocationFragment fragment = (ChangeLocationFragment) change.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Reflection reads the fragment's private mPlaceArrayAdapter so the test can wrap its
        // callback.
        java.lang.reflect.Field field = ChangeLocationFragment.class.getDeclaredField("mPlaceArrayAdapter");
        field.setAccessible(true);
        PlaceArrayAdapter adapter = (PlaceArrayAdapter) field.get(fragment);
        List<Thread> calls = new CopyOnWriteArrayList<>();
        // The wrapper records the calling thread and then forwards the places, so the fragment
        // still fills its list.
        adapter.setFragment(places -> {
            calls.add(Thread.currentThread());
            fragment.updateAutoCompleteList(places);
        });

        // no answer: nothing to count
        server.setOffline(true);
        ((EditText) change.findViewById(R.id.autocompleteTextView)).setText("Xyz");
        // The pause lets the failed prediction request finish; afterwards the adapter must be
        // empty.
        Thread.sleep(300);
        host.settle();
        server.setOffline(false);
        assertEquals(0, adapter.getCount());

        ((EditText) change.findViewById(R.id.autocompleteTextView)).setText("Kra");
        ListView list = (ListView) change.findViewById(R.id.list);
        assertTrue(host.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1));
        host.settle();
        // Exactly one call must be recorded, on the main looper's thread: the failed query made no
        // call and the successful one made one.
        assertEquals(Collections.singletonList(android.os.Looper.getMainLooper().getThread()), calls);
    }

    @Test
    public void newPlaceShowsOnlyItsOwnUsers() throws Exception {
        // Two users are registered, one near the device and one near Krakow, and both show at
        // first.
        int carl = registerUser("carl@example.com", "secret12", "Carl", 52.23, 21.01, null);
        registerUser("kris@example.com", "secret12", "Kris", 50.06, 19.94, null);
        Activity main = startSignedIn();
        GridViewWithHeaderAndFooter grid = (GridViewWithHeaderAndFooter) main.findViewById(R.id.grid);
        assertTrue(host.waitFor(() -> ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter().getCount() == 2));
        // Carl hides me: the next search has him no more
        server.backend.user(carl).hidden.put(me, "2026-12-01 10:00:00");

        ChangeLocationActivity change = changeLocation(main);
        pickKrakow(change);
        tap(change.findViewById(R.id.next_button));
        // The wait sees the count drop to one, and the later settle and recheck show that it stays
        // at one once pending work has run.
        assertTrue(host.waitFor(() -> ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter().getCount() == 1));
        host.settle();
        assertEquals(1, ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter().getCount());
        assertEquals("Kris", first(main));
    }

    @Test
    public void myLocationThatCantBeNamedIsNotTakenWithTheCityBefore() throws Exception {
        Activity main = startSignedIn();
        ChangeLocationActivity change = changeLocation(main);
        pickKrakow(change);
        SupportMapFragment map = (SupportMapFragment) change.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getChildFragmentManager().findFragmentById(R.id.map);
        // failing is static, so it is cleared in finally even if the click throws, and later tests
        // get a working geocoder.
        DeviceGeocoder.failing = true;
        try {
            map.getMap().clickMyLocationButton();
        } finally {
            DeviceGeocoder.failing = false;
        }
        tap(change.findViewById(R.id.next_button));
        // Because the device location cannot be named, neither it nor the city picked earlier is
        // taken: the screen stays open and shows select_correct_city.
        assertEquals(ChangeLocationActivity.class, host.top().getClass());
        assertEquals(change.getString(R.string.select_correct_city), ShadowToast.getTextOfLatestToast());
    }
}
