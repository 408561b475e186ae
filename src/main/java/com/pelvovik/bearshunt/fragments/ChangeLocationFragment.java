/*
 * Lets the user pick a place and returns its name and coordinates to the hosting activity. Typing
 * into the search field feeds a Places autocomplete adapter, which reports matches back through
 * updateAutoCompleteList. The fragment shows those matches in its own list. Choosing a list row,
 * or pressing the map's my-location button, sets mCurrentLatLng and mCurrentPlace together.
 * onClickDone accepts only when both are set, optionally stores the coordinates in shared
 * preferences, and finishes the activity with RESULT_OK. Clearing the text, or starting a new row
 * lookup, resets both fields so a half-made choice cannot be submitted.
 */
package com.pelvovik.bearshunt.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.adapters.AutoCompleteListAdapter;
import com.pelvovik.bearshunt.adapters.PlaceArrayAdapter;
import com.pelvovik.bearshunt.adapters.PlaceArrayAdapter.PlaceAutocomplete;
import com.pelvovik.bearshunt.location.LocationResolver;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;
import com.pelvovik.bearshunt.utils.TextViewPressed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the Google API client's connection callback and as the place adapter's listener for new
 * suggestion lists.
 */
public class ChangeLocationFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, PlaceArrayAdapter.UpdateAutoCompleteListListener {
    @Bind(R.id.global_icon)
    ImageView mGlobalIcon;
    @Bind(R.id.autocompleteTextView)
    AutoCompleteTextView mSearch;
    @Bind(R.id.list)
    ListView mList;
    @Bind(R.id.cancel_icon)
    ImageView mCancelIcon;
    @Bind(R.id.next_button)
    TextViewPressed mNextButton;
    @Bind(R.id.main_top_menu)
    RelativeLayout mRelativeLayout;

    /**
     * Backs the visible result list, which is separate from the field's own dropdown adapter.
     */
    private AutoCompleteListAdapter mListAdapter;
    private PlaceArrayAdapter mPlaceArrayAdapter;
    private GoogleMap mGoogleMap;
    /**
     * Holds the chosen coordinates and place name. onClickDone needs both to be non-null.
     */
    private LatLng mCurrentLatLng;
    private String mCurrentPlace;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Decides whether onClickDone writes the chosen coordinates to default shared preferences.
     */
    private boolean mShouldPersistLocation;

    /**
     * The persist flag travels in the arguments bundle, so it survives the fragment being
     * recreated by the system.
     */
    public static ChangeLocationFragment newInstance(boolean shouldPersistLocation) {
        Bundle args = new Bundle();
        args.putBoolean("extra_persist_location", shouldPersistLocation);
        ChangeLocationFragment frag = new ChangeLocationFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.reportScreenName(getActivity(), "Change user\u2019s position screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_location, container, false);
        ButterKnife.bind(this, view);
        // The default of true applies only when the arguments lack the key; newInstance always
        // sets it.
        mShouldPersistLocation = getArguments().getBoolean("extra_persist_location", true);

        mCancelIcon.setVisibility(View.GONE);

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // The map arrives asynchronously, so mGoogleMap stays null until this callback runs.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mGoogleMap = googleMap;
                // With no known location, the camera, marker and my-location button are all left
                // unset.
                Location loc = LocationResolver.getInstance(getActivity()).getCurrentLocation();
                if (loc != null) {

                    LatLng latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
                    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
                    mGoogleMap.addMarker(new MarkerOptions().position(latLng));
                    mGoogleMap.setMyLocationEnabled(true);
                    // A press on the my-location button becomes a location choice, not just a
                    // camera move.
                    mGoogleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                        @Override
                        public boolean onMyLocationButtonClick() {
                            if (mGoogleMap.getMyLocation() != null) {
                                mGoogleMap.clear();
                                LatLng latLng = new LatLng(mGoogleMap.getMyLocation().getLatitude(), mGoogleMap.getMyLocation().getLongitude());
                                mGoogleMap.addMarker(new MarkerOptions().position(latLng));
                                mCurrentLatLng = latLng;
                                // The name of an earlier choice goes with its coordinates.
                                mCurrentPlace = null;
                                // Stored coordinates are removed whatever mShouldPersistLocation
                                // is.
                                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                                        .remove("shared_lat")
                                        .remove("shared_lng")
                                        .commit();
                                Geocoder geo = new Geocoder(getActivity());
                                try {
                                    // Only the first address's locality is used. If the lookup
                                    // throws or finds nothing, mCurrentPlace stays null and
                                    // onClickDone refuses the choice.
                                    List<Address> adresses = geo.getFromLocation(latLng.latitude, latLng.longitude, 1);
                                    if (adresses.size() > 0) {
                                        mCurrentPlace = adresses.get(0).getLocality();
                                        // Detach the adapter so setting the text does not open suggestions
                                        mSearch.setAdapter(null);
                                        mSearch.setText(mCurrentPlace);
                                        mSearch.setAdapter(mPlaceArrayAdapter);
                                        AnalyticsTracker.reportUserAction(getActivity(), "Choose my location", null);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Returning false lets the map also run its default centring on the
                            // user's location.
                            return false;
                        }
                    });
                }
            }
        });
        mGlobalIcon.setVisibility(View.INVISIBLE);

        // Only connection callbacks are registered here. Once connected, onConnected gives the
        // client to the place adapter.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .addConnectionCallbacks(this)
                .build();
        mGoogleApiClient.connect();
        // These fixed bounds go into the place adapter's constructor.
        LatLngBounds BOUNDS_MOUNTAIN_VIEW = new LatLngBounds(
                new LatLng(37.398160, -122.180831), new LatLng(37.430610, -121.972090));
        mPlaceArrayAdapter = new PlaceArrayAdapter(getActivity(), R.layout.dropdown_item,
                BOUNDS_MOUNTAIN_VIEW);
        mSearch.setAdapter(mPlaceArrayAdapter);
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Suggestions run only from the third character. At length 2 or less, the dropdown
                // adapter is removed and the list hidden. At exactly 3, for example "Par", the
                // adapter is put back.
                if (s.length() <= 2) {
                    mSearch.setAdapter(null);
                    mList.setVisibility(View.GONE);
                } else if (s.length() == 3) {
                    mSearch.setAdapter(mPlaceArrayAdapter);
                }

                // The clear icon shows whenever there is any text; an empty field hides it.
                if (s.length() > 0) {
                    mCancelIcon.setVisibility(View.VISIBLE);
                } else {
                    mCancelIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mListAdapter = new AutoCompleteListAdapter(getActivity(), R.layout.list_item, new ArrayList<PlaceAutocomplete>());
        // Registers this fragment so the adapter can push matches into updateAutoCompleteList.
        mPlaceArrayAdapter.setFragment(this);
        mList.setAdapter(mListAdapter);
        mList.setVisibility(View.GONE);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Both fields are reset first, so until the asynchronous place lookup succeeds,
                // Done is refused.
                mCurrentLatLng = null;
                mCurrentPlace = null;

                InputMethodManager inputManager =
                        (InputMethodManager) getActivity().
                                getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.hideSoftInputFromWindow(mSearch.getWindowToken(), 0);

                // Filtering is paused around setText so filling in the chosen name does not start
                // a fresh search.
                mPlaceArrayAdapter.disableFiltering();
                mSearch.setAdapter(null);
                // Only the text before the first comma is shown. A row reading "Paris, France"
                // leaves "Paris" in the field.
                String str = mListAdapter.getItem(position).toString();
                String[] set = str.split(",");
                mSearch.setText(set[0]);
                mSearch.setAdapter(mPlaceArrayAdapter);
                mList.setVisibility(View.GONE);
                mPlaceArrayAdapter.enableFiltering();

                // Coordinates come from a Places lookup by the row's place id; the row itself
                // supplies only the name.
                final PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                        .getPlaceById(mGoogleApiClient, mListAdapter.getItem(position).placeId.toString());
                placeResult.setResultCallback(new ResultCallback<PlaceBuffer>() {
                    @Override
                    public void onResult(PlaceBuffer places) {
                        // On failure, both fields stay null and the map is not touched.
                        if (places.getStatus().isSuccess()) {
                            mCurrentLatLng = places.get(0).getLatLng();
                            // The name is taken from the adapter row at the captured position
                            // again when the result arrives.
                            mCurrentPlace = mListAdapter.getItem(position).toString().split(",")[0];

                            // The marker from any earlier choice is removed before the new one is
                            // added.
                            mGoogleMap.clear();
                            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(places.get(0).getLatLng(), 14));
                            mGoogleMap.addMarker(new MarkerOptions().position(places.get(0).getLatLng()));
                        }
                    }
                });
            }
        });
        return view;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The adapter receives the client only once the connection is up.
        mPlaceArrayAdapter.setGoogleApiClient(mGoogleApiClient);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        new StringBuilder("Google Places API connection failed with error code: ")
                .append(connectionResult.getErrorCode());
    }

    @Override
    public void onConnectionSuspended(int i) {
        // While the connection is suspended, the adapter is left without a client.
        mPlaceArrayAdapter.setGoogleApiClient(null);
    }

    @Override
    public void onDestroyView() {
        // Unbinding clears the view fields, and the Places client is disconnected along with the
        // view.
        ButterKnife.unbind(this);
        mGoogleApiClient.disconnect();
        super.onDestroyView();
    }

    @Override
    public void updateAutoCompleteList(ArrayList<PlaceAutocomplete> list) {
        // The data is replaced at once. Showing the list and notifying it are posted so they run
        // on the UI thread through the list's message queue.
        mListAdapter.updateList(list);
        mList.post(new Runnable() {
            @Override
            public void run() {
                mList.setVisibility(View.VISIBLE);
                mListAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the fragment leaves the foreground.
        clearFocusAndHideKeyboard();
    }

    @OnClick(R.id.notificationIcon)
    void onClickExitIcon() {
        // Leaves without a result; nothing is written to preferences.
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    @OnClick(R.id.cancel_icon)
    void onClearTextFromEditText() {
        // The adapter is detached around setText so clearing the field does not trigger
        // suggestions.
        mSearch.setAdapter(null);
        mSearch.setText("");
        mSearch.setAdapter(mPlaceArrayAdapter);
        mList.setVisibility(View.GONE);
        mCurrentLatLng = null;
        mCurrentPlace = null;
        // This needs the map to be ready, since mGoogleMap is null until onMapReady runs.
        mGoogleMap.clear();
    }

    public void onClickDone() {
        // Both the place name and its coordinates must be set. For example, a my-location choice
        // whose geocoding failed leaves the name null and lands in the toast branch.
        if (mCurrentLatLng != null && mCurrentPlace != null) {
            AnalyticsTracker.reportUserAction(getActivity(), "Choose new location", null);
            Bundle bundle = new Bundle();

            // Preferences store the coordinates as floats, while the result extras below keep full
            // double precision.
            if (mShouldPersistLocation)
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                        .putFloat("shared_lat", (float) mCurrentLatLng.latitude)
                        .putFloat("shared_lng", (float) mCurrentLatLng.longitude)
                        .commit();

            // The caller reads the result extras under "place", "lat" and "lng".
            bundle.putString("place", mCurrentPlace);
            bundle.putDouble("lat", mCurrentLatLng.latitude);
            bundle.putDouble("lng", mCurrentLatLng.longitude);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
            // Both fields are reset after finish, so the same choice cannot be submitted a second
            // time.
            mCurrentLatLng = null;
            mCurrentPlace = null;
        } else {
            Toast.makeText(getActivity(), R.string.select_correct_city, Toast.LENGTH_LONG).show();
            // Puts the button back to its unselected state so the user can try again after picking
            // a valid place.
            mNextButton.setDeselected();
        }
    }

    /**
     * Hides the keyboard through the top menu's window token, then gives that layout focus so the
     * search field no longer holds it.
     */
    private void clearFocusAndHideKeyboard() {
        InputMethodManager inputManager =
                (InputMethodManager) getActivity().
                        getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(mRelativeLayout.getWindowToken(), 0);
        mRelativeLayout.requestFocus();
    }
}
