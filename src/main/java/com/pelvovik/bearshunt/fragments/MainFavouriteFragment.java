/*
 * Shows a grid of users in one of three modes, chosen from the fragment arguments: people near the
 * user, the user's favourites, or the results of an advanced search. onCreateView sets up the grid
 * and calls getData for the first page. For premium users outside favourites, scrolling to the end
 * calls loadMoreData for the next page while the last page was full. Each response is merged into
 * mUsers, keyed by user id, and the adapter is refilled from that map. getData and loadMoreData
 * set mLoading and clear canOpen before a request, and their callbacks undo both. A
 * ShouldReloadEvent from the event bus makes the next onResume start again from page one.
 */
package com.pelvovik.bearshunt.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.activities.ChangeLocationActivity;
import com.pelvovik.bearshunt.activities.MainActivity;
import com.pelvovik.bearshunt.activities.MessageAndShoutsActivity;
import com.pelvovik.bearshunt.activities.PublicProfileActivity;
import com.pelvovik.bearshunt.adapters.MainGridViewAdapter;
import com.pelvovik.bearshunt.chat.UnreadedMsg;
import com.pelvovik.bearshunt.connection.FavouriteService;
import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.connection.SearchService;
import com.pelvovik.bearshunt.connection.UnreadMsgService;
import com.pelvovik.bearshunt.events.ShouldReloadEvent;
import com.pelvovik.bearshunt.location.LocationResolver;
import com.pelvovik.bearshunt.model.SearchParameters;
import com.pelvovik.bearshunt.model.pojos.UserData;
import com.pelvovik.bearshunt.model.response.SearchResponse;
import com.pelvovik.bearshunt.model.response.UnreadMsgResponse;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;
import com.pelvovik.bearshunt.utils.CurrentUser;
import com.pelvovik.bearshunt.utils.EventsManager;
import com.pelvovik.bearshunt.utils.MyApplication;
import com.pelvovik.bearshunt.utils.PremiumUtil;
import com.pelvovik.bearshunt.utils.TextViewPressed;
import com.squareup.otto.Subscribe;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainFavouriteFragment extends Fragment {

    /**
     * Argument keys that onCreate reads back. A key that was never set reads as false, so
     * newInstance leaves isSearchResult false and newSearchResultInstance leaves isFavorite false.
     */
    private static final String ARG_FAVOURITE = "arg_favourite";
    private static final String ARG_SEARCH_RESULT = "arg_search_result";
    /**
     * The mode of this instance, kept in its arguments, so a fragment that the system makes anew
     * has it too.
     */
    public boolean isFavorite = false;
    /**
     * Created in onCreateView from the current values of mUsers, and refilled after every
     * successful page.
     */
    MainGridViewAdapter mAdapter;
    @Bind(R.id.grid)
    GridViewWithHeaderAndFooter mGrid;
    @Bind(R.id.global_icon)
    ImageView mGlobalIcon;
    @Bind(R.id.no_bears_text)
    LinearLayout mNoBearsText;
    @Bind(R.id.progressBar)
    FrameLayout mProgressBar;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.location_problem_container)
    LinearLayout mButtonContainer;
    @Bind(R.id.nobears_warning)
    TextView mNoBears;
    @Bind(R.id.notificationIcon)
    ImageView mChatIcon;
    @Bind(R.id.max)
    ImageView mMax;
    @Bind(R.id.next_button)
    TextViewPressed mNextButton;
    @Bind(R.id.real_progress_bar)
    ProgressBar mRealProgressBar;
    /**
     * A page with exactly this many users counts as full, so the scroll listener may ask for the
     * next one. Any other count stops paging.
     */
    private static final int PAGE_SIZE = 101;
    /**
     * One-based page number sent with search requests. loadMoreData increments it before the
     * request, and decrements it again on failure or when location is off, so a retry asks for the
     * same page.
     */
    private int mPage;
    /**
     * Inflated from footer or footer_premium according to premium status when the view is made.
     * Taps on it show the upgrade dialog to non-premium users.
     */
    private View mFooter;
    /**
     * True while a request is in flight. The scroll listener checks it, so only one next-page
     * request runs at a time.
     */
    private boolean mLoading;
    Location mLocation;
    /**
     * Stays false until a first page arrives, so scrolling before that loads nothing.
     */
    private boolean mLoadedFirstPage;
    /**
     * Size of the most recent page; a missing result counts as zero.
     */
    private int mLastPageItemCount;
    public boolean isSearchResult = false;
    /**
     * Set on any result from the location change screen, including a cancel. From then on
     * loadMoreData pages around searchLat and searchLng.
     */
    private boolean mIsResult;
    @Bind(R.id.location_text)
    TextView mLocationText;
    private boolean isActivityResult = false;
    /**
     * False while getData or loadMoreData waits for an answer; taps on grid items are ignored
     * then.
     */
    private boolean canOpen = true;
    /**
     * Coordinates of the place picked on the location change screen. A cancelled pick refetches
     * only once these are set.
     */
    private Double mLat = null;
    private Double mLng = null;
    /**
     * Centre used for later pages after a location change, set by loadDataWithLatLng or by
     * loadMoreData itself.
     */
    private Double searchLat = null;
    private Double searchLng = null;
    /**
     * Set from ShouldReloadEvent. While true, onResume refetches from page one and updateTitle
     * leaves the title as it is.
     */
    private boolean mShouldReload;

    /**
     * Users keyed by id, so a user who appears on two pages is shown once, with the later copy.
     * The adapter gets the values in HashMap iteration order, which does not follow the server's
     * order.
     */
    private Map<Integer, UserData> mUsers = new HashMap<Integer, UserData>();

    /**
     * The mode goes in the new fragment's arguments.
     */
    public static MainFavouriteFragment newInstance(boolean isFavorite) {
        MainFavouriteFragment fragment = new MainFavouriteFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_FAVOURITE, isFavorite);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Marks only this instance as a search result, in its arguments.
     */
    public static MainFavouriteFragment newSearchResultInstance() {
        MainFavouriteFragment fragment = new MainFavouriteFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SEARCH_RESULT, true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments, which both factory methods set.
        isFavorite = getArguments().getBoolean(ARG_FAVOURITE);
        isSearchResult = getArguments().getBoolean(ARG_SEARCH_RESULT);
        // Pairs with unregister in onDestroy, so ShouldReloadEvent reaches the fragment for its
        // whole life, even while its view is destroyed.
        EventsManager.getInstance().register(this);
        if (!isFavorite) {
            if (!isSearchResult) {
                AnalyticsTracker.reportScreenName(getActivity(), "User\u2019s near me screen");

            } else {
                AnalyticsTracker.reportScreenName(getActivity(), "Search results screen");
            }
        } else if (isFavorite) {
            AnalyticsTracker.reportScreenName(getActivity(), "My favorite users screen");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // The footer type is fixed here by premium status. A later change in status does not swap
        // it for this view.
        int footer_layout = CurrentUser.getInstance().isPremium() ? R.layout.footer_premium : R.layout.footer;
        mFooter = inflater.inflate(footer_layout, container, false);
        ButterKnife.bind(this, view);
        PremiumUtil.refreshPremiumStatus(getActivity());

        // The icon change is posted to the UI thread. getActivity is checked again inside because
        // the fragment can be detached by the time the runnable runs.
        UnreadedMsg.getInstance().setOnIconChange(new UnreadedMsg.OnIconChange() {
            @Override
            public void onChange() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                UnreadedMsg.changeIcon(mChatIcon);
                            }
                        }
                    });
                }
            }
        });

        // Starts from whatever mUsers already holds, so a view rebuilt after onDestroyView has the
        // users loaded before, until getData's answer arrives.
        mAdapter = new MainGridViewAdapter(getActivity(), new ArrayList<UserData>(mUsers.values()));
        // The grid, empty text and location container stay hidden behind the progress until
        // getData or its callback decides which one to show.
        mNoBearsText.setVisibility(View.GONE);
        mGrid.setVisibility(View.GONE);
        mButtonContainer.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        // Premium users in favourites get no footer; every other combination shows one.
        if (!isFavorite || !CurrentUser.getInstance().isPremium()) {
            mGrid.addFooterView(mFooter);
        }

        mGrid.setAdapter(mAdapter);
        // Tablets use six columns; on other devices the column count comes from the layout.
        if (getResources().getBoolean(R.bool.isTablet)) {
            mGrid.setNumColumns(6);
        }

        UnreadedMsg.changeIcon(mChatIcon);

        // Fetches the unread count once per view. Only status 0 with a result updates UnreadedMsg
        // and the icon; a failure is only reported to analytics.
        RestAdapterManager.getInstance().getService(UnreadMsgService.class).getUnreadMessagesAmount(CurrentUser.getInstance().getUserId(),
                CurrentUser.getInstance().getHashToken(), new Callback<UnreadMsgResponse>() {
                    @Override
                    public void success(UnreadMsgResponse unreadMsgResponse, Response response) {
                        if (unreadMsgResponse.getStatus() == 0 && unreadMsgResponse.getResult() != null) {
                            UnreadedMsg.getInstance().setUnreadedMsgAmount(unreadMsgResponse.getResult());
                            if (getActivity() != null) {
                                UnreadedMsg.changeIcon(mChatIcon);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        AnalyticsTracker.reportMethodFailed(getActivity(), "/getUnreadMessages.php");
                    }
                });

        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (canOpen) {
                    // Positions below the adapter count are users, and the adapter's id is passed
                    // as the profile to open. A higher position is the footer, which offers the
                    // upgrade to non-premium users.
                    if (position < mAdapter.getCount()) {
                        PublicProfileActivity.startActivity(getActivity(), (int) id, false);
                    } else {
                        if (!CurrentUser.getInstance().isPremium()) {
                            UpgradeAppDialog.newInstance(R.string.upgrade_content).show(getChildFragmentManager(), "upgrade_dialog");
                        }
                    }
                }
            }
        });

        // Endless paging only for premium users outside favourites, starting again from page 1.
        if (!isFavorite && CurrentUser.getInstance().isPremium()) {
            mPage = 1;
            mGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                    if (mLoadedFirstPage) {
                        int lastVisible = mGrid.getLastVisiblePosition();
                        int count = mAdapter.getCount();
                        // Example: the first page returns 101 users, so the count is 101. Once
                        // position 100 is visible and no request runs, loadMoreData asks for page
                        // 2. A page of 60 sets mLastPageItemCount to 60, and no further page is
                        // requested.
                        if (mGrid.getLastVisiblePosition() >= mAdapter.getCount() - 1 && mLastPageItemCount == PAGE_SIZE && !mLoading) {
                            loadMoreData();
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                }
            });
        }

        if (!CurrentUser.getInstance().isPremium()) {
            mMax.setVisibility(View.VISIBLE);
        }
        // Starts the first request for the mode read in onCreate. The mode blocks below only set
        // title, icon and empty text.
        getData();
        if (isSearchResult) {
            mTitle.setText(getString(R.string.search_title).toUpperCase());
            mGlobalIcon.setVisibility(View.GONE);
            mGlobalIcon.setImageResource(R.drawable.back);
        } else if (isFavorite) {
            mGlobalIcon.setVisibility(View.GONE);
            mTitle.setText(R.string.title_favorite);
            mNoBears.setText(R.string.nofavorite_bears);
        } else {
            updateTitle();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onCreate.
        EventsManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Nulls the bound views. Network callbacks that arrive later see mProgressBar as null and
        // skip their view updates.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    /**
     * Sets the near-me title to the locality of the stored shared_lat and shared_lng, or of the
     * device location when none are stored. It does nothing while a reload is pending. A missing
     * coordinate reads as 1000, which is outside any latitude or longitude, so the check below 999
     * tells stored from absent: stored 52.2 and 21.0 are used, while 1000 falls back to the
     * device. Geocoder.getFromLocation runs on the calling thread and asks for one address. No
     * coordinates, no address, no locality or an IOException all give the unknown title.
     */
    private void updateTitle() {
        if(!mShouldReload) {
            mNoBears.setText(R.string.no_bear);
            mGlobalIcon.setVisibility(View.VISIBLE);
            Geocoder gcd = new Geocoder(getActivity(), Locale.getDefault());
            mLocation = LocationResolver.getInstance(getActivity()).getCurrentLocation();
            String locality = null;
            try {
                SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getActivity());

                double lat = p.getFloat("shared_lat", 1000);
                double lng = p.getFloat("shared_lng", 1000);

                LatLng latLng = null;

                if (mLocation != null) {
                    latLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
                }

                // Assigned after the device position, so stored coordinates win when both exist.
                if (lng < 999 && lat < 999) {
                    latLng = new LatLng(lat, lng);
                }

                if (latLng != null) {
                    List<Address> addresses = gcd.getFromLocation(latLng.latitude, latLng.longitude, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        locality = addresses.get(0).getLocality();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (locality == null) {
                mTitle.setText(getText(R.string.title_main) + " " + getText(R.string.unknown));
            } else {
                mTitle.setText(getText(R.string.title_main) + " " + locality.toUpperCase());
            }
        }
    }

    @Override
    public void onResume() {
        // A pending reload drops the loaded users and fetches page one again for the current mode.
        if (mShouldReload) {
            mUsers = new HashMap<>();
            mPage = 1;
            getData();
        }
        if (getActivity() != null) {
            UnreadedMsg.changeIcon(mChatIcon);
        }
        isActivityResult = false;
        super.onResume();
        // The upgrade dialog shows on every resume while the user is not premium and MyApplication
        // asks for it.
        if (!CurrentUser.getInstance().isPremium() && MyApplication.getShowUpgradeDialog()) {
            UpgradeAppDialog.newInstance(R.string.upgrade_content).show(getChildFragmentManager(), "upgrade_dialog");
        }
        mNextButton.setDeselected();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1234 is the request code onGlobalIconClick uses for ChangeLocationActivity. Any result
        // sets mIsResult, so later pages switch to searchLat and searchLng even after a cancel.
        if (requestCode == 1234) {
            mIsResult = true;
            if (resultCode == Activity.RESULT_OK) {
                isActivityResult = true;
                // On RESULT_OK the extras must carry place, lat and lng. The place name becomes
                // the title in upper case.
                Bundle res = data.getExtras();
                String title = res.getString("place");
                mTitle.setText(getString(R.string.title_main) + " " + title.toUpperCase());
                // The users of the place before are dropped and paging starts again. getData runs
                // before mLat and mLng are stored, so this request does not see the new
                // coordinates.
                mUsers = new HashMap<>();
                mPage = 1;
                getData();
                mLat = res.getDouble("lat");
                mLng = res.getDouble("lng");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                isActivityResult = true;
                // On cancel, the first request runs again only if a place was picked earlier.
                // mUsers is kept, so that answer merges into the users already shown.
                if (mLat != null && mLng != null) {
                    getData();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.global_icon)
    public void onGlobalIconClick() {
        // Outside search results it opens the location change screen for a result. In search
        // results it replaces this fragment in fragment_container with a new SearchFragment,
        // without adding to the back stack.
        if (!isSearchResult) {
            Intent intent = new Intent(getActivity(), ChangeLocationActivity.class);
            startActivityForResult(intent, 1234);
        } else {
            getFragmentManager().beginTransaction().replace(R.id.fragment_container, SearchFragment.newInstance()).commit();
        }
    }

    @OnClick(R.id.notificationIcon)
    void onClickNotificationIcon() {
        Intent intent = new Intent(getActivity(), MessageAndShoutsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.max)
    void onMaxClick() {
        MaxDialogFragment.newInstance().show(getChildFragmentManager(), "max_dialog");
    }

    /**
     * Requests the first page for the current mode: advanced search with the activity's
     * SearchParameters, users near the device or stored place, or favourites. All three share one
     * callback, which merges the result into mUsers and chooses between the grid and the empty
     * text. mUsers is not cleared here, so callers that want a fresh list replace it first, as
     * onResume and onActivityResult do.
     */
    private void getData() {
        canOpen = false;
        mProgressBar.setVisibility(View.VISIBLE);
        CurrentUser cu = CurrentUser.getInstance();
        mLoading = true;
        Callback<SearchResponse> callback = new Callback<SearchResponse>() {
            @Override
            public void success(SearchResponse searchResponse, Response response) {
                mLoading = false;
                if (getActivity() != null) {
                    UnreadedMsg.changeIcon(mChatIcon);
                }
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                    // Status 0 carries users. -4 shows the empty text and keeps the grid hidden.
                    // Any other status leaves the grid and the empty text as they were.
                    switch (searchResponse.getStatus()) {
                        case 0:
                            if (searchResponse.getResult() != null) {
                                for (UserData u : searchResponse.getResult()) {
                                    mUsers.put(u.getId(), u);
                                }
                            }
                            if (mUsers.size() == 0) {
                                mGrid.setVisibility(View.GONE);
                                mNoBearsText.setVisibility(View.VISIBLE);
                            } else {
                                mGrid.setVisibility(View.VISIBLE);
                                mNoBearsText.setVisibility(View.GONE);
                            }
                            mAdapter.updateItems(new ArrayList<UserData>(mUsers.values()));
                            mAdapter.notifyDataSetChanged();
                            mLoadedFirstPage = true;
                            // A missing result counts as an empty page.
                            mLastPageItemCount = searchResponse.getResult() == null ? 0 : searchResponse.getResult().length;
                            // The footer goes whenever the first page holds anything but exactly
                            // 101 users, for instance 40 nearby users or 15 favourites. A full
                            // page keeps it for the next page.
                            if (mLastPageItemCount != PAGE_SIZE || mLastPageItemCount < PAGE_SIZE || (isFavorite && mLastPageItemCount < 20)) {
                                mGrid.removeFooterView(mFooter);
                            }
                            break;
                        case -4:
                            mGrid.setVisibility(View.GONE);
                            mNoBearsText.setVisibility(View.VISIBLE);
                            break;
                        default:
                            handleSearchResponseError(searchResponse);
                            break;
                    }
                }
                // Taps are allowed again, and the progress ends INVISIBLE after the GONE above.
                canOpen = true;
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }

            private void handleSearchResponseError(SearchResponse searchResponse) {
                if (searchResponse.getStatus() == -4 && searchResponse.getError() != null) {
                    new StringBuilder("Error msg: ").append(searchResponse.getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mLoading = false;
                if (getActivity() != null) {
                    UnreadedMsg.changeIcon(mChatIcon);
                }
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.network_general_error, Toast.LENGTH_LONG).show();
                }
                if (isFavorite) {
                    AnalyticsTracker.reportMethodFailed(getActivity(), "/getFavouriteUsers.php");
                } else {
                    AnalyticsTracker.reportMethodFailed(getActivity(), "/advancedSearch.php");
                }
                canOpen = true;
            }
        };
        if (isSearchResult) {
            SearchService searchService = RestAdapterManager.getInstance().getService(SearchService.class);
            // The search mode requires the host to be MainActivity, which supplies the
            // SearchParameters.
            SearchParameters sp = ((MainActivity) getActivity()).getSearchParameters();
            Location loc = LocationResolver.getInstance(getActivity()).getCurrentLocation();

            // With close-to-me on and a device fix, the search centre written into sp is the
            // stored place if any, otherwise the device position. Without a fix, sp's own
            // destination is sent unchanged.
            if(loc != null && sp.isCloseToMeChecked) {
                SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getActivity());

                float lat = p.getFloat("shared_lat", 1000);
                float lng = p.getFloat("shared_lng", 1000);

                if (lat < 999 && lng < 999) {
                    sp.dest_lat = lat;
                    sp.dest_lng = lng;
                } else {
                    sp.dest_lat = loc.getLatitude();
                    sp.dest_lng = loc.getLongitude();
                }
            }

            // Without a current location the request goes without the user's own coordinates.
            searchService.searchUsers(cu.getUserId(), cu.getHashToken(), sp.dist, sp.dest_lat, sp.dest_lng,
                    sp.isSearchByAny ? 1 : 2, sp.getStrFromIntArray(sp.tags), loc == null ? null : loc.getLatitude(), loc == null ? null : loc.getLongitude(),
                    sp.getStrFromIntArray(sp.bodyType), sp.getStrFromIntArray(sp.relationshipStatus), sp.getStrFromIntArray(sp.smoker),
                    sp.getStrFromIntArray(sp.drinking), sp.getStrFromIntArray(sp.education), sp.getStrFromIntArray(sp.ethnicity),
                    sp.getStrFromIntArray(sp.bodyHair), sp.getStrFromIntArray(sp.hairColor), sp.getStrFromIntArray(sp.eyeColor),
                    sp.getStrFromIntArray(sp.facialHair), sp.heightMin, sp.heightMax,
                    sp.weightMin, sp.weightMax, sp.ageMin, sp.ageMax, 1, callback);
        } else if (!isFavorite) {
            SearchService searchService = RestAdapterManager.getInstance().getService(SearchService.class);
            boolean isLocationEnabled = LocationResolver.getInstance(getActivity()).isLocationEnabled();
            // The device fix comes first, then stored shared_lat and shared_lng replace it. An
            // absent stored value reads as 1000 and fails the check below 1000.
            mLocation = LocationResolver.getInstance(getActivity()).getCurrentLocation();
            Double lat = null;
            Double lng = null;

            if (mLocation != null) {
                lat = mLocation.getLatitude();
                lng = mLocation.getLongitude();
            }
            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getActivity());

            double slat = p.getFloat("shared_lat", 1000);
            double slng = p.getFloat("shared_lng", 1000);
            if (slat < 1000 && slng < 1000) {
                lat = slat;
                lng = slng;
            }
            // Runs on each near-me load, so the title follows the stored place or the device
            // position.
            updateTitle();
            // When location is disabled, no request is sent; the screen offers the location
            // settings instead.
            if (!isLocationEnabled) {
                mLocationText.setText(R.string.location_search_general_error);
                mProgressBar.setVisibility(View.GONE);
                mButtonContainer.setVisibility(View.VISIBLE);
                mLoading = false;
                canOpen = true;
            } else if (!(mLocation == null && (lat == null || lng == null))) {
                searchService.searchUsers(cu.getUserId(), cu.getHashToken(), null, lat, lng, 1, callback);
                mButtonContainer.setVisibility(View.GONE);
            } else {
                mLocationText.setText(R.string.location_general_error);
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
                mButtonContainer.setVisibility(View.VISIBLE);
            }
        } else {

            // Favourites need no location, only the user's id and token.
            FavouriteService service = RestAdapterManager.getInstance().getService(FavouriteService.class);
            service.getFavourite(cu.getUserId(), cu.getHashToken(), callback);
        }


    }

    /**
     * Fetches page mPage + 1 for the current mode, with the same merge into mUsers as getData but
     * without touching the empty text or the progress. Branch order matters: once a location
     * change result has been seen, that branch wins over the search-result and near-me ones. There
     * is no favourites branch, and the scroll listener that calls this is only set outside
     * favourites.
     */
    private void loadMoreData() {
        canOpen = false;
        mLoading = true;
        mPage++;
        final CurrentUser cu = CurrentUser.getInstance();
        Callback<SearchResponse> callback = new Callback<SearchResponse>() {
            @Override
            public void success(SearchResponse searchResponse, Response response) {
                mLoading = false;
                if (getActivity() != null) {
                    UnreadedMsg.changeIcon(mChatIcon);
                }
                if (mProgressBar != null) {
                    switch (searchResponse.getStatus()) {
                        case 0:
                            if (searchResponse.getResult() != null) {
                                for (UserData u : searchResponse.getResult()) {
                                    mUsers.put(u.getId(), u);
                                }
                            }
                            mAdapter.updateItems(new ArrayList<UserData>(mUsers.values()));
                            mAdapter.notifyDataSetChanged();
                            mLastPageItemCount = searchResponse.getResult() == null ? 0 : searchResponse.getResult().length;
                            // Only premium users lose the footer here; the scroll paging that
                            // leads here is only set for premium users.
                            if (mLastPageItemCount != PAGE_SIZE && CurrentUser.getInstance().isPremium())
                                mGrid.removeFooterView(mFooter);
                            break;
                        default:
                            handleSearchResponseError(searchResponse);
                            break;
                    }
                }
                canOpen = true;
            }

            private void handleSearchResponseError(SearchResponse searchResponse) {
                if (searchResponse.getStatus() == -4 && searchResponse.getError() != null) {
                    new StringBuilder("Error msg: ").append(searchResponse.getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mLoading = false;
                if (getActivity() != null) {
                    UnreadedMsg.changeIcon(mChatIcon);
                    Toast.makeText(getActivity(), R.string.network_general_error, Toast.LENGTH_LONG).show();
                }
                canOpen = true;
                // The page number goes back, so the next scroll asks for the same page.
                mPage--;
            }
        };


        // After a location change result, paging continues with the stored place in searchLat and
        // searchLng; with none stored, around the device, as the first page did.
        if (mIsResult) {
            SearchService searchService = RestAdapterManager.getInstance().getService(SearchService.class);
            mLocation = LocationResolver.getInstance(getActivity()).getCurrentLocation();
            SearchParameters sp = ((MainActivity) getActivity()).getSearchParameters();
            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getActivity());

            double slat = p.getFloat("shared_lat", 1000);
            double slng = p.getFloat("shared_lng", 1000);
            // Stored coordinates refresh searchLat and searchLng on every call. Without them, the
            // device fix fills these only if nothing was stored before, so a centre from
            // loadDataWithLatLng stays. With all of them null, the request goes without
            // coordinates.
            if (slat < 999 && slng < 999) {
                searchLat = slat;
                searchLng = slng;
            } else if (searchLat == null && mLocation != null) {
                searchLat = mLocation.getLatitude();
                searchLng = mLocation.getLongitude();
            }
            searchService.searchUsers(cu.getUserId(), cu.getHashToken(), null, searchLat, searchLng, mPage, callback);
        } else if (isSearchResult) {
            SearchService searchService = RestAdapterManager.getInstance().getService(SearchService.class);
            SearchParameters sp = ((MainActivity) getActivity()).getSearchParameters();
            Location loc = LocationResolver.getInstance(getActivity()).getCurrentLocation();

            if(loc != null && sp.isCloseToMeChecked) {
                SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getActivity());

                float lat = p.getFloat("shared_lat", 1000);
                float lng = p.getFloat("shared_lng", 1000);

                if (lat < 999 && lng < 999) {
                    sp.dest_lat = lat;
                    sp.dest_lng = lng;
                } else {
                    sp.dest_lat = loc.getLatitude();
                    sp.dest_lng = loc.getLongitude();
                }
            }

            searchService.searchUsers(cu.getUserId(), cu.getHashToken(), sp.dist, sp.dest_lat, sp.dest_lng,
                    sp.isSearchByAny ? 1 : 2, sp.getStrFromIntArray(sp.tags), loc == null ? null : loc.getLatitude(), loc == null ? null : loc.getLongitude(),
                    sp.getStrFromIntArray(sp.bodyType), sp.getStrFromIntArray(sp.relationshipStatus), sp.getStrFromIntArray(sp.smoker),
                    sp.getStrFromIntArray(sp.drinking), sp.getStrFromIntArray(sp.education), sp.getStrFromIntArray(sp.ethnicity),
                    sp.getStrFromIntArray(sp.bodyHair), sp.getStrFromIntArray(sp.hairColor), sp.getStrFromIntArray(sp.eyeColor),
                    sp.getStrFromIntArray(sp.facialHair), sp.heightMin, sp.heightMax,
                    sp.weightMin, sp.weightMax, sp.ageMin, sp.ageMax, mPage, callback);
        } else if (!isFavorite) {
            SearchService searchService = RestAdapterManager.getInstance().getService(SearchService.class);
            boolean isLocationEnabled = LocationResolver.getInstance(getActivity()).isLocationEnabled();
            mLocation = LocationResolver.getInstance(getActivity()).getCurrentLocation();
            Double lat = null;
            Double lng = null;

            if (mLocation != null) {
                lat = mLocation.getLatitude();
                lng = mLocation.getLongitude();
            }
            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getActivity());

            double slat = p.getFloat("shared_lat", 1000);
            double slng = p.getFloat("shared_lng", 1000);
            if (slat < 1000 && slng < 1000) {
                lat = slat;
                lng = slng;
            }
            updateTitle();
            if (!isLocationEnabled) {
                mLocationText.setText(R.string.location_search_general_error);
                mProgressBar.setVisibility(View.GONE);
                mButtonContainer.setVisibility(View.VISIBLE);
                mLoading = false;
                canOpen = true;
                // Location is off: the page number is restored and nothing is sent.
                mPage--;
            } else if (!(mLocation == null && (lat == null || lng == null))) {
                searchService.searchUsers(cu.getUserId(), cu.getHashToken(), null, lat, lng, mPage, callback);
                mButtonContainer.setVisibility(View.GONE);
            } else {
                mLocationText.setText(R.string.location_general_error);
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
                mButtonContainer.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Starts a first-page search around lat and lng, unless stored shared_lat and shared_lng
     * exist, in which case those replace them. The chosen centre is kept in searchLat and
     * searchLng for loadMoreData. It uses sp.dist from the activity's SearchParameters, hides the
     * grid while loading, and merges into mUsers without clearing it.
     */
    private void loadDataWithLatLng(double lat, double lng) {
        mLoading = true;
        final CurrentUser cu = CurrentUser.getInstance();
        mGrid.setVisibility(View.GONE);
        mButtonContainer.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        SearchService searchService = RestAdapterManager.getInstance().getService(SearchService.class);
        mLocation = LocationResolver.getInstance(getActivity()).getCurrentLocation();
        SearchParameters sp = ((MainActivity) getActivity()).getSearchParameters();
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getActivity());

        double slat = p.getFloat("shared_lat", 1000);
        double slng = p.getFloat("shared_lng", 1000);
        searchLat = lat;
        searchLng = lng;
        if (slat < 999 && slng < 999) {
            searchLat = slat;
            searchLng = slng;
        }
        Callback<SearchResponse> callback = new Callback<SearchResponse>() {
            @Override
            public void success(SearchResponse searchResponse, Response response) {
                mLoading = false;
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                    if (searchResponse.getStatus() == 0) {
                        if (searchResponse.getResult() != null) {
                            for (UserData u : searchResponse.getResult()) {
                                mUsers.put(u.getId(), u);
                            }
                        }
                        if (mUsers.size() == 0) {
                            mGrid.setVisibility(View.GONE);
                            mNoBearsText.setVisibility(View.VISIBLE);
                        } else {
                            mGrid.setVisibility(View.VISIBLE);
                            mNoBearsText.setVisibility(View.GONE);
                        }
                        mAdapter.updateItems(new ArrayList<UserData>(mUsers.values()));
                        mAdapter.notifyDataSetChanged();
                        mLoadedFirstPage = true;
                        mLastPageItemCount = searchResponse.getResult() == null ? 0 : searchResponse.getResult().length;
                        // As in loadMoreData, only premium users lose the footer when the page is
                        // not full.
                        if (mLastPageItemCount != PAGE_SIZE && CurrentUser.getInstance().isPremium())
                            mGrid.removeFooterView(mFooter);
                    } else {
                        // Any non-zero status counts as a failed advanced search: a toast and an
                        // analytics report.
                        Toast.makeText(getActivity(), R.string.network_general_error, Toast.LENGTH_LONG).show();
                        AnalyticsTracker.reportMethodFailed(getActivity(), "/advancedSearch.php");
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mLoading = false;
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.network_general_error, Toast.LENGTH_LONG).show();
                }
            }

        };
        searchService.searchUsers(cu.getUserId(), cu.getHashToken(), sp.dist, searchLat, searchLng, 1, callback);
    }

    /**
     * Opens the system screen for location source settings.
     */
    public void onTurnOnGpsClick() {
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * Otto delivers each posted ShouldReloadEvent here while the fragment is registered. Only the
     * flag is stored; the reload waits for onResume.
     */
    @Subscribe
    public void shouldReloadSubscriber(ShouldReloadEvent event) {
        boolean shouldReload = event.isShouldReload();
        mShouldReload = shouldReload;
    }
}
