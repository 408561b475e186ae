/*
 * Tests the near-me grid, its location problems, its paging and the favourites tab. grid, users
 * and name read the grid and its wrapped user adapter, so positions count users only and leave the
 * footer out. Positions and distances come from registered users around the device's location.
 * Paging is driven by scrolling to the footer and calling the grid's private scroll listener
 * directly, and the server's access log shows which coordinates the next page was asked for.
 */
package com.pelvovik.bearshunt.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.pelvovik.bearshunt.AppTestCase;
import com.pelvovik.bearshunt.ChatPeer;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.model.pojos.UserData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

/** The near-me grid, its paging, and the favourites. */
public class MainFavouriteFragmentTest extends AppTestCase {

    /**
     * The near-me and favourites tabs both show their users in this grid, so it is looked up by id
     * each time.
     */
    private GridViewWithHeaderAndFooter grid(Activity main) {
        return (GridViewWithHeaderAndFooter) main.findViewById(R.id.grid);
    }

    private static String name(GridViewWithHeaderAndFooter grid, int position) {
        return ((UserData) users(grid).getItem(position)).getName();
    }

    /** The users the grid shows, without its footer. */
    private static android.widget.ListAdapter users(GridViewWithHeaderAndFooter grid) {
        // Unwrapping leaves out the footer, so positions and counts are users only.
        return ((android.widget.WrapperListAdapter) grid.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void nearMeShowsOnlineUsersFirstThenByDistance() throws Exception {
        // The peer holds a chat connection and so counts as online; although furthest within the
        // city, it must come before every offline user.
        ChatPeer online = peer("far@example.com", "Far but online", 52.40, 21.20);
        registerUser("near@example.com", "secret12", "Near", 52.23, 21.013, null);
        registerUser("nearer@example.com", "secret12", "Nearer", 52.2298, 21.0123, null);
        registerUser("away@example.com", "secret12", "In Berlin", 52.52, 13.405, null);
        GridViewWithHeaderAndFooter grid = grid(startSignedIn());
        // The grid shows four users, the current user excluded, and the offline ones are ordered
        // nearest first, with the one in Berlin last.
        assertTrue(host.waitFor(() -> users(grid).getCount() == 4));
        assertEquals("Far but online", name(grid, 0));
        assertEquals("Nearer", name(grid, 1));
        assertEquals("Near", name(grid, 2));
        assertEquals("In Berlin", name(grid, 3));
    }

    @Test
    public void withoutLocationOffersToTurnOnGps() throws Exception {
        registerUser("bob@example.com", "secret12", "Bob", 52.2297, 21.0122, null);
        storeCredentials("bob@example.com", "secret12");
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        Activity main = startApp();
        // With no last-known location, the location problem panel shows location_general_error.
        assertEquals(View.VISIBLE, main.findViewById(R.id.location_problem_container).getVisibility());
        assertEquals(main.getString(R.string.location_general_error), ((TextView) main.findViewById(R.id.location_text)).getText().toString());
        // The next button must start the location settings screen.
        tap(main.findViewById(R.id.next_button));
        Intent settings = shadowOf(app).getNextStartedActivity();
        // Other started intents are skipped until the location settings one; if none is found,
        // settings is null and the assertion below fails with a NullPointerException.
        while (settings != null && !Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(settings.getAction())) {
            settings = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
    }

    @Test
    public void locationSwitchedOffOffersItsSettings() throws Exception {
        registerUser("bob@example.com", "secret12", "Bob", 52.2297, 21.0122, null);
        storeCredentials("bob@example.com", "secret12");
        // With location switched off, the panel shows location_search_general_error instead, and
        // the progress bar is hidden.
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).setLocationEnabled(false);
        Activity main = startApp();
        assertEquals(main.getString(R.string.location_search_general_error), ((TextView) main.findViewById(R.id.location_text)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.location_problem_container).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void morePagesOnlyForPremiumOthersGetUpgradeFooter() throws Exception {
        // 103 users sit 0.0005 degrees of latitude apart from 52.2, more than the first page of
        // 101 holds.
        for (int i = 0; i < 103; i++) {
            registerUser("u" + i + "@example.com", "secret12", "User " + i, 52.2 + i * 0.0005, 21.0, null);
        }
        Activity main = startSignedIn();
        GridViewWithHeaderAndFooter grid = grid(main);
        assertTrue(host.waitFor(() -> users(grid).getCount() == 101));
        assertEquals(1, grid.getFooterViewCount());
        // the footer after the 101 users offers the upgrade
        grid.performItemClick(null, 101, -1);
        host.settle();
        assertEquals(main.getString(R.string.upgrade_content),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());

        // The app is closed and started again under a new host, so the premium flag set in between
        // is seen at sign-in.
        host.close();
        server.backend.user(me).premium = true;
        host = new standin.Host(app);
        GridViewWithHeaderAndFooter premiumGrid = grid(startApp());
        assertTrue(host.waitFor(() -> users(premiumGrid).getCount() == 101));
        // Scrolling to the footer and then calling the grid's private scroll listener with the
        // idle state is what asks for the next page, which brings the last two users.
        premiumGrid.setSelection(101);
        host.settle();
        Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
        listener.setAccessible(true);
        ((AbsListView.OnScrollListener) listener.get(premiumGrid)).onScrollStateChanged(premiumGrid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(host.waitFor(() -> users(premiumGrid).getCount() == 103));
    }

    @Test
    public void morePagesAfterTheChangeOfPlaceIsCancelledStayAroundTheDevice() throws Exception {
        for (int i = 0; i < 103; i++) {
            registerUser("u" + i + "@example.com", "secret12", "User " + i, 52.2 + i * 0.0005, 21.0, null);
        }
        me = registerUser("bob@example.com", "secret12", "Bob", 52.2297, 21.0122, null);
        server.backend.user(me).premium = true;
        storeCredentials("bob@example.com", "secret12");
        Activity main = startApp();
        GridViewWithHeaderAndFooter grid = grid(main);
        assertTrue(host.waitFor(() -> users(grid).getCount() == 101));
        // The change-location screen is opened and left through its notification icon without
        // choosing a place, so the main screen must be on top again.
        main.findViewById(R.id.global_icon).performClick();
        host.settle();
        host.top().findViewById(R.id.notificationIcon).performClick();
        assertEquals(main, host.settle());

        // The access log is emptied so the page 2 request found below can only come from this
        // scroll.
        server.accessLog.clear();
        grid.setSelection(101);
        host.settle();
        Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
        listener.setAccessible(true);
        ((AbsListView.OnScrollListener) listener.get(grid)).onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(host.waitFor(() -> users(grid).getCount() == 103));
        String page = server.accessLog.stream().filter(line -> line.contains("page=2")).findFirst().get();
        // The second page must be asked for around the device's latitude, not a place left over
        // from the cancelled change.
        assertTrue(page, page.contains("dest_lat=52.2297"));
    }

    @Test
    public void searchAnswersArrivingAfterLeavingAreDropped() throws Exception {
        Activity main = startSignedIn();
        // The server is held before the favourites tab opens, so its search stays unanswered while
        // the user moves on to the profile.
        server.hold();
        main.findViewById(R.id.tab_favourites).performClick();
        host.settle();
        main.findViewById(R.id.tab_profile).performClick();
        host.settle();
        // The held answer is released as a failure after leaving; the main activity must stay on
        // top.
        server.setOffline(true);
        server.release();
        host.settle();
        server.setOffline(false);
        assertEquals(main, host.top());
    }

    @Test
    public void favouritesListTheUsersAddedAndSayWhenNone() throws Exception {
        int alice = registerUser("alice@example.com", "secret12", "Alice", 52.23, 21.01, null);
        registerUser("carl@example.com", "secret12", "Carl", 52.23, 21.02, null);
        Activity main = startSignedIn();
        main.findViewById(R.id.tab_favourites).performClick();
        host.settle();
        // With no favourites, the empty-state text is visible with nofavorite_bears.
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_bears_text).getVisibility());
        assertEquals(main.getString(R.string.nofavorite_bears), ((TextView) main.findViewById(R.id.nobears_warning)).getText().toString());

        // The favourite is added straight to the backend, and clicking the tab again reloads the
        // list with just that user.
        server.backend.user(me).favourites.add(alice);
        main.findViewById(R.id.tab_favourites).performClick();
        host.settle();
        GridViewWithHeaderAndFooter grid = grid(main);
        assertTrue(host.waitFor(() -> users(grid).getCount() == 1));
        assertEquals("Alice", name(grid, 0));
    }
}
