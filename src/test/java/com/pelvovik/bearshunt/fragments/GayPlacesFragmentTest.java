/*
 * Tests the bars-and-clubs tab through its map. The map helper finds the places fragment in the
 * main container and returns the map of the map fragment nested inside it. The tests check that
 * every page of nearby places becomes one marker each, that a marker's info window shows a title,
 * an address and a loaded image, that a city search moves the camera and replaces the markers,
 * that the search works without a last-known device location, and that clearing the search stops
 * the page still due.
 */
package com.pelvovik.bearshunt.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.pelvovik.bearshunt.AppTestCase;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.activities.MainActivity;

import org.junit.Test;

/** The bars and clubs tab: the map of nearby places, their info windows and the city search. */
public class GayPlacesFragmentTest extends AppTestCase {

    private GoogleMap map(MainActivity main) {
        GayPlacesFragment places = (GayPlacesFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return ((SupportMapFragment) places.getChildFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    @Test
    public void nearbyPlacesAllPagesAsMarkersWithInfoWindowAndCitySearch() throws Exception {
        MainActivity main = (MainActivity) startSignedIn();
        main.findViewById(R.id.tab_places).performClick();
        host.settle();
        GoogleMap map = map(main);
        // the 24 gay places around Warsaw come in two pages, each place once
        assertTrue(host.waitFor(() -> map.getMarkers().size() == 24));
        host.settle();
        assertEquals(24, map.getMarkers().size());

        Marker first = map.getMarkers().get(0);
        // Clicking builds the info window; the wait also requires its image to have loaded.
        map.clickMarker(first);
        assertTrue(host.waitFor(() -> first.getInfoWindow() != null
                && ((android.widget.ImageView) first.getInfoWindow().findViewById(R.id.gay_places_info_window_iv)).getDrawable() != null));
        assertEquals("Bear Den", ((TextView) first.getInfoWindow().findViewById(R.id.gay_places_info_window_title)).getText().toString());
        assertEquals("Street 1, Warsaw", ((TextView) first.getInfoWindow().findViewById(R.id.gay_places_info_window_vicinity)).getText().toString());

        EditText search = (EditText) main.findViewById(R.id.autocompleteTextView);
        search.setText("Kra");
        ListView list = (ListView) main.findViewById(R.id.list);
        assertTrue(host.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Picking the city gives 4 markers, puts the full city name in the search box and moves
        // the camera to latitude 50.0647 within 1e-4.
        assertTrue(host.waitFor(() -> map.getMarkers().size() == 4));
        assertEquals("Krakow", search.getText().toString());
        assertEquals(50.0647, map.getCameraTarget().latitude, 1e-4);
        assertNotNull(map.getMarkers().get(0).getPosition());
    }

    @Test
    public void citySearchWithoutDeviceLocationShowsPlacesWithInfoWindows() throws Exception {
        MainActivity main = (MainActivity) startSignedIn();
        // The last-known GPS location is removed after sign-in and before the tab opens, so the
        // search has no device location to start from.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        main.findViewById(R.id.tab_places).performClick();
        host.settle();
        GoogleMap map = map(main);
        ((EditText) main.findViewById(R.id.autocompleteTextView)).setText("Kra");
        ListView list = (ListView) main.findViewById(R.id.list);
        assertTrue(host.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(host.waitFor(() -> map.getMarkers().size() == 4));
        Marker first = map.getMarkers().get(0);
        map.clickMarker(first);
        // The info window must still be built for a marker from a city search.
        assertNotNull(first.getInfoWindow());
    }

    @Test
    public void clearedSearchAsksForNoMorePages() throws Exception {
        MainActivity main = (MainActivity) startSignedIn();
        main.findViewById(R.id.tab_places).performClick();
        // the first page is in, the next is asked for half a second later
        assertTrue(host.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof GayPlacesFragment
                && !map(main).getMarkers().isEmpty()));
        GoogleMap map = map(main);
        // The search is cleared while the second page is still pending; after 600 ms, past that
        // half-second delay, the map must have no markers.
        main.findViewById(R.id.cancel_icon).performClick();
        Thread.sleep(600);
        host.settle();
        assertTrue(map.getMarkers().isEmpty());
    }
}
