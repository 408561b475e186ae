/*
 * Hosts the main tabs in one fragment container and owns the search parameters shared by the
 * search fragments. onCreate restores those parameters from a JSON string in the default
 * preferences, shows the near-me list on first creation and wires each tab to replace the
 * container's fragment. setSearchParameters keeps the field and the preferences in step. Layout
 * buttons report here through buttonClicked, which hands the tap to whichever known fragment is on
 * top, and the ad banner loads only for users who are not premium.
 */
package com.pelvovik.bearshunt.activities;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.fragments.AlbumFragment;
import com.pelvovik.bearshunt.fragments.GayPlacesFragment;
import com.pelvovik.bearshunt.fragments.HuntingPreferencesFragment;
import com.pelvovik.bearshunt.fragments.MainFavouriteFragment;
import com.pelvovik.bearshunt.fragments.PersonalPreferencesFragment;
import com.pelvovik.bearshunt.fragments.SearchFragment;
import com.pelvovik.bearshunt.fragments.SetAvatarFragment;
import com.pelvovik.bearshunt.fragments.StatsPreferencesFragment;
import com.pelvovik.bearshunt.fragments.UserProfileFragment;
import com.pelvovik.bearshunt.model.SearchParameters;
import com.pelvovik.bearshunt.utils.BaseActivity;
import com.pelvovik.bearshunt.utils.CurrentUser;
import com.pelvovik.bearshunt.utils.TextViewPressed;

import java.util.List;

/**
 * Main screen: the tabs users near me, favourites, search, bars and clubs and my profile, with an ad
 * for free users. It keeps the search parameters that the search screens edit.
 */
public class MainActivity extends BaseActivity implements TextViewPressed.OnButtonClickListener {

    /**
     * Preference key under which the search parameters are stored as Gson JSON.
     */
    private static final String SHARED_SEARCH_PARAMETER = "shared_search_parameter";

    /**
     * Never null after onCreate, since it is either parsed from preferences or a fresh default.
     */
    private SearchParameters mSearchParameters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        String stored = PreferenceManager.getDefaultSharedPreferences(this).getString(SHARED_SEARCH_PARAMETER, null);
        // With no stored string a default SearchParameters is used; otherwise the stored JSON is
        // parsed back with Gson.
        mSearchParameters = stored == null ? new SearchParameters() : new Gson().fromJson(stored, SearchParameters.class);

        // After recreation the fragment manager restores the last shown tab, so the default list
        // is added only on first creation.
        if (savedInstanceState == null) {
            showFragment(MainFavouriteFragment.newInstance(false));
        }
        findViewById(R.id.tab_near_me).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false gives the near-me list; the favourites tab below passes true to
                // the same fragment class.
                showFragment(MainFavouriteFragment.newInstance(false));
            }
        });
        findViewById(R.id.tab_favourites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(MainFavouriteFragment.newInstance(true));
            }
        });
        findViewById(R.id.tab_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(SearchFragment.newInstance());
            }
        });
        findViewById(R.id.tab_places).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(GayPlacesFragment.newInstance());
            }
        });
        findViewById(R.id.tab_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(UserProfileFragment.newInstance());
            }
        });

        AdView ads = (AdView) findViewById(R.id.adView);
        // Premium users get no banner and no ad request, and every other user loads one ad at
        // creation.
        if (CurrentUser.getInstance().isPremium()) {
            ads.setVisibility(View.GONE);
        } else {
            ads.loadAd(new AdRequest.Builder().build());
        }
    }

    private void showFragment(Fragment fragment) {
        // replace drops the current fragment and adds no back-stack entry, so Back does not step
        // through tabs.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    public SearchParameters getSearchParameters() {
        return mSearchParameters;
    }

    public void setSearchParameters(SearchParameters searchParameters) {
        mSearchParameters = searchParameters;
        // apply writes in the background, but the field is set first, so getSearchParameters
        // returns the new value at once.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(SHARED_SEARCH_PARAMETER, new Gson().toJson(searchParameters)).apply();
    }

    @Override
    public void buttonClicked(int id) {
        // The last visible fragment is the screen on top.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        // Stays null when no fragment is visible, and then none of the checks below match, because
        // instanceof is false for null.
        Fragment fragment = null;
        // getFragments can hold null entries, hence the null check inside the loop.
        for (Fragment f : fragmentList) {
            if (f != null && f.isVisible()) {
                fragment = f;
            }
        }

        if (fragment instanceof MainFavouriteFragment)
            ((MainFavouriteFragment) fragment).onTurnOnGpsClick();
        if (fragment instanceof SearchFragment)
            ((SearchFragment) fragment).onSearchClick();
        if (fragment instanceof StatsPreferencesFragment)
            ((StatsPreferencesFragment) fragment).onDoneClick();
        if (fragment instanceof PersonalPreferencesFragment)
            ((PersonalPreferencesFragment) fragment).onDoneClick();
        if (fragment instanceof HuntingPreferencesFragment)
            ((HuntingPreferencesFragment) fragment).onDoneClick();
        if (fragment instanceof AlbumFragment)
            ((AlbumFragment) fragment).onAddPhotoClick();
        // SetAvatarFragment is the only case that looks at the id: the clear button clears, and
        // any other id adds.
        if (fragment instanceof SetAvatarFragment) {
            if (id == R.id.clear)
                ((SetAvatarFragment) fragment).onClearClick();
            else
                ((SetAvatarFragment) fragment).onAddClick();
        }
    }
}
