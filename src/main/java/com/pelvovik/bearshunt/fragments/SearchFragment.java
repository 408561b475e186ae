/*
 * Shows the search filters and edits in place the SearchParameters object that MainActivity hands
 * out; the fragment keeps no copy of its own, so a host other than MainActivity makes the cast in
 * getSearchParameters throw. The close-to-me toggle and the place picked through
 * ChangeLocationActivity change that object right away. The typed distance is written back only by
 * keepDistance, which runs before any sub-screen opens and before the search starts. So a distance
 * typed and then left by any other path is not kept.
 */
package com.pelvovik.bearshunt.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.activities.ChangeLocationActivity;
import com.pelvovik.bearshunt.activities.MainActivity;
import com.pelvovik.bearshunt.activities.MessageAndShoutsActivity;
import com.pelvovik.bearshunt.chat.UnreadedMsg;
import com.pelvovik.bearshunt.model.SearchParameters;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;

/**
 * Search screen: the distance, close to me or a chosen place, and the interested-in, personal and
 * stats filters; Search shows the users who match.
 */
public class SearchFragment extends Fragment {

    /**
     * Request code that onActivityResult checks to know the result came from the location picker.
     */
    private static final int REQUEST_LOCATION = 4321;

    private EditText mDistance;
    private ImageView mCloseToMeIcon;
    private TextView mLocation;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.reportScreenName(getActivity(), "Search screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        mDistance = (EditText) view.findViewById(R.id.search_distance);
        mCloseToMeIcon = (ImageView) view.findViewById(R.id.search_close_to_me_icon);
        mLocation = (TextView) view.findViewById(R.id.search_location);
        // Shows the stored distance; edits in the box stay in the view until keepDistance parses
        // them.
        mDistance.setText(String.valueOf(getSearchParameters().dist));
        // Brings the checkbox icon and the location line in line with the stored flag before any
        // click.
        showCloseToMe();

        view.findViewById(R.id.search_close_to_me).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on the object itself; showCloseToMe reads it back through
                // getSearchParameters, so the change shows only if that call returns the same
                // object each time.
                getSearchParameters().isCloseToMeChecked = !getSearchParameters().isCloseToMeChecked;
                showCloseToMe();
            }
        });
        mLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChangeLocationActivity.class);
                // Asks the picker not to persist the place; the coordinates and name come back to
                // onActivityResult instead.
                intent.putExtra(ChangeLocationActivity.EXTRA_PERSIST_LOCATION, false);
                startActivityForResult(intent, REQUEST_LOCATION);
            }
        });
        // Each sub-screen instance is created once here, when the view is built, and the same
        // instance is reused on every click of that entry.
        openOnClick(view, R.id.search_interested_in, HuntingPreferencesFragment.newInstance());
        openOnClick(view, R.id.search_personal, PersonalPreferencesFragment.newInstance());
        openOnClick(view, R.id.search_stats, StatsPreferencesFragment.newInstance());
        ImageView chatIcon = (ImageView) view.findViewById(R.id.notificationIcon);
        // Sets the unread state of the chat icon only once, when the view is built.
        UnreadedMsg.changeIcon(chatIcon);
        chatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MessageAndShoutsActivity.class));
            }
        });
        return view;
    }

    /**
     * Binds an entry to save the distance and then swap the container to the given fragment. The
     * save must come first, because the replace destroys this view and the typed text with it.
     */
    private void openOnClick(View view, int id, final Fragment fragment) {
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keepDistance();
                getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
            }
        });
    }

    /**
     * getActivity is null once the fragment is detached, so this and every caller need an attached
     * fragment.
     */
    private SearchParameters getSearchParameters() {
        return ((MainActivity) getActivity()).getSearchParameters();
    }

    private void showCloseToMe() {
        boolean closeToMe = getSearchParameters().isCloseToMeChecked;
        mCloseToMeIcon.setImageResource(closeToMe ? R.drawable.checkbox_s : R.drawable.checkbox_a);
        // A chosen place matters only while close to me is off, so the location line is GONE (no
        // space taken) while it is on.
        mLocation.setVisibility(closeToMe ? View.GONE : View.VISIBLE);
    }

    /**
     * Parses the box into dist, e.g. "25" gives 25. Empty text, "abc" or a number beyond int range
     * such as "99999999999" throws NumberFormatException and keeps the previous dist. The object
     * is then handed back to MainActivity either way.
     */
    private void keepDistance() {
        SearchParameters sp = getSearchParameters();
        try {
            sp.dist = Integer.parseInt(mDistance.getText().toString());
        } catch (NumberFormatException e) {
            // the distance stays as it was
        }
        ((MainActivity) getActivity()).setSearchParameters(sp);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves the parameters untouched.
        if (requestCode == REQUEST_LOCATION && resultCode == Activity.RESULT_OK) {
            SearchParameters sp = getSearchParameters();
            // Missing extras fall back to 0 for either coordinate.
            sp.dest_lat = data.getDoubleExtra("lat", 0);
            sp.dest_lng = data.getDoubleExtra("lng", 0);
            // Picking a place turns close to me off, so the next showCloseToMe shows the location
            // line with the new name.
            sp.isCloseToMeChecked = false;
            mLocation.setText(data.getStringExtra("place"));
            showCloseToMe();
        }
    }

    /**
     * Saves the typed distance first, so that the results fragment searches with it, then replaces
     * this screen with the results.
     */
    public void onSearchClick() {
        keepDistance();
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, MainFavouriteFragment.newSearchResultInstance()).commit();
    }
}
