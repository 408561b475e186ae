/*
 * Shows a map of bars and night clubs found by a Places nearby search around a chosen point, along
 * with a search field whose place predictions appear in a list. The search centre comes from the
 * stored or resolved location once the map is ready, from the my-location button, or from a picked
 * prediction. Each of these sets mCurrentLatLng, empties mSearchResults and calls findGayPlaces.
 * findGayPlaces requests result pages, appends each page to mSearchResults and adds markers for
 * the new entries, following page tokens while mCurrentLatLng stays set. Tapping a marker opens
 * its info window and downloads a thumbnail for it.
 */
package com.pelvovik.bearshunt.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.activities.MessageAndShoutsActivity;
import com.pelvovik.bearshunt.adapters.GayAutoCompleteListAdapter;
import com.pelvovik.bearshunt.adapters.GayPlaceArrayAdapter;
import com.pelvovik.bearshunt.adapters.GayPlacesInfoWindowAdapter;
import com.pelvovik.bearshunt.chat.UnreadedMsg;
import com.pelvovik.bearshunt.connection.GayPlacesService;
import com.pelvovik.bearshunt.location.LocationResolver;
import com.pelvovik.bearshunt.model.response.GayPlacesResponse;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;
import com.pelvovik.bearshunt.utils.CurrentUser;
import com.pelvovik.bearshunt.utils.PremiumUtil;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;

/**
 * Receives connection callbacks for mGoogleApiClient and, through updateAutoCompleteList, the
 * predictions that mPlaceArrayAdapter produces.
 */
public class GayPlacesFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, GayPlaceArrayAdapter.UpdateAutoCompleteListListener {
    private static final String API_KEY = "YOUR_GOOGLE_API_KEY";
    private static final String GOOGLE_TYPE = "bar|night_club";
    /**
     * Search radius sent with every nearby search request, in metres as the Places nearby search
     * takes it.
     */
    private static final int GOOGLE_RADIUS = 50000;
    private static final String GOOGLE_KEYWORD = "gay";
    /**
     * Base URL for both nearby search and photo requests; the bearshunt.places system property
     * replaces the default when it is set.
     */
    private static final String GOOGLE_API_URL = System.getProperty("bearshunt.places", "https://maps.googleapis.com/maps/api/place");

    private GoogleMap mGoogleMap;
    private GoogleApiClient mGoogleApiClient;
    private GayPlaceArrayAdapter mPlaceArrayAdapter;
    private GayAutoCompleteListAdapter mListAdapter;
    /**
     * Centre of the active search. It is null when no search is active, which also stops queued
     * next-page requests. findGayPlaces reads it, so it must be set before that call.
     */
    private LatLng mCurrentLatLng;
    private GayPlacesInfoWindowAdapter mGayPlacesInfoWindowAdapter;

    @Bind(R.id.global_icon)
    ImageView mGlobalIcon;
    @Bind(R.id.autocompleteTextView)
    AutoCompleteTextView mSearch;
    @Bind(R.id.list)
    ListView mList;
    @Bind(R.id.cancel_icon)
    ImageView mCancelIcon;
    @Bind(R.id.max)
    ImageView mMax;
    @Bind(R.id.notificationIcon)
    ImageView mChatIcon;
    @Bind(R.id.main_top_menu)
    RelativeLayout mRelativeLayout;

    /**
     * Bound to the main looper so code on OkHttp's background callback thread can get back to the
     * UI thread to touch the map.
     */
    private Handler mHandler;
    /**
     * Marker whose info window was opened last, so the next marker tap can close that window
     * first.
     */
    private Marker mCurrentMarker;
    private String mCurrentPlace;

    /**
     * Callback for nearby search results.
     */
    Callback<GayPlacesResponse> mSearchCallback = null;

    /**
     * Search results.
     */
    private List<GayPlacesResponse.GooglePlaceResult> mSearchResults = new ArrayList<GayPlacesResponse.GooglePlaceResult>();

    public static GayPlacesFragment newInstance() {
        GayPlacesFragment fragment = new GayPlacesFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.reportScreenName(getActivity(), "Bars and restaurants screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mHandler = new Handler(Looper.getMainLooper());
        View rootView = inflater.inflate(R.layout.fragment_gay_places, container, false);
        // Binding must happen before any @Bind field below is used; it fills the fields through
        // the view binder.
        ButterKnife.bind(this, rootView);
        // Check subscription status
        PremiumUtil.refreshPremiumStatus(getActivity());
        // The listener may fire off the UI thread, so the icon is updated through runOnUiThread.
        // getActivity is checked again inside the runnable because the fragment can detach between
        // posting and running.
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
        // Sets the icon once now, so it shows the unread state before any change is reported.
        UnreadedMsg.changeIcon(mChatIcon);
        mCancelIcon.setVisibility(View.GONE);
        // The map fragment is a child of this fragment, so it is looked up through the child
        // fragment manager.
        SupportMapFragment mapFragment = (SupportMapFragment) this.getChildFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives asynchronously, and mGoogleMap stays null until this callback runs;
        // every map listener is therefore installed here.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mGoogleMap = googleMap;
                mGoogleMap.setMyLocationEnabled(true);
                mGoogleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                    @Override
                    public boolean onMyLocationButtonClick() {
                        // getMyLocation is null before a location fix exists; in that case nothing
                        // is searched.
                        if (mGoogleMap.getMyLocation() != null) {
                            mGoogleMap.clear();
                            LatLng latLng = new LatLng(mGoogleMap.getMyLocation().getLatitude(),
                                    mGoogleMap.getMyLocation().getLongitude());
                            mCurrentLatLng = latLng;
                            Geocoder geo = new Geocoder(getActivity());

                            try {
                                List<Address> adresses = geo
                                        .getFromLocation(latLng.latitude, latLng.longitude, 1);
                                if (adresses.size() > 0) {
                                    mCurrentPlace = adresses.get(0).getLocality();
                                    // Detaching the adapter around setText keeps the programmatic
                                    // text from starting a prediction filter; the adapter is
                                    // reattached for later typing.
                                    mSearch.setAdapter(null);
                                    mSearch.setText(mCurrentPlace);
                                    mSearch.setAdapter(mPlaceArrayAdapter);
                                    mSearchResults.clear();
                                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLatLng, 8.0f));
                                    findGayPlaces();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Returning false lets the map also carry out its default action of moving
                        // the camera to the user's location.
                        return false;
                    }
                });

                // Marker clicks and the info window adapter are set up at once, for a search that
                // the location button or a list pick may start later.
                mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        if (mCurrentMarker != null) {
                            mCurrentMarker.hideInfoWindow();
                        }
                        marker.showInfoWindow();
                        loadGayImageForMarker(marker);
                        mCurrentMarker = marker;
                        // Returning true consumes the tap, so the map skips its default marker
                        // handling; the info window is opened explicitly above.
                        return true;
                    }
                });
                mGayPlacesInfoWindowAdapter = new GayPlacesInfoWindowAdapter(getActivity());
                mGoogleMap.setInfoWindowAdapter(mGayPlacesInfoWindowAdapter);
                // The search starts only when a current location exists. Otherwise the map stays
                // empty until the location button or a list pick starts a search.
                Location loc = LocationResolver.getInstance(getActivity()).getCurrentLocation();
                if (loc != null) {
                    // override with location stored in shared prefs
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    // 1000 is outside the range of both coordinates and serves as the
                    // missing-value default. A stored pair overrides the resolved location only
                    // when both values are below 999. For example, stored 52.52 and 13.40 replace
                    // it, while a missing lng keeps the resolved location.
                    double lat = prefs.getFloat("shared_lat", 1000.0f);
                    double lng = prefs.getFloat("shared_lng", 1000.0f);
                    if (lat < 999.0 && lng < 999.0) {
                        loc.setLatitude(lat);
                        loc.setLongitude(lng);
                    }
                    // if location resolved, start searching for gay places
                    mCurrentLatLng = new LatLng(loc.getLatitude(), loc.getLongitude());
                    // Emptying the list keeps results from an earlier search out of this one.
                    mSearchResults.clear();
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLatLng, 8.0f));
                    findGayPlaces();
                }
            }
        });
        // INVISIBLE rather than GONE keeps the icon's space in the layout.
        mGlobalIcon.setVisibility(View.INVISIBLE);

        // onConnected hands the connected client to mPlaceArrayAdapter, and the list click handler
        // uses the same client for getPlaceById.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .addConnectionCallbacks(this)
                .build();
        mGoogleApiClient.connect();
        // Fixed bounds passed to the prediction adapter; they do not follow the user's location.
        LatLngBounds BOUNDS_MOUNTAIN_VIEW = new LatLngBounds(
                new LatLng(37.398160, -122.180831), new LatLng(37.430610, -121.972090));
        mPlaceArrayAdapter = new GayPlaceArrayAdapter(getActivity(), R.layout.dropdown_item, BOUNDS_MOUNTAIN_VIEW);
        mSearch.setAdapter(mPlaceArrayAdapter);
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Predictions start at three characters. At two or fewer the adapter is detached
                // and the list hidden, and reaching exactly three reattaches it. So typing "ba"
                // shows nothing and "bar" starts filtering, while longer text keeps whatever
                // adapter is set.
                if (s.length() <= 2) {
                    mSearch.setAdapter(null);
                    mList.setVisibility(View.GONE);
                } else if (s.length() == 3) {
                    mSearch.setAdapter(mPlaceArrayAdapter);
                }
                // The cancel icon shows whenever the field holds any text.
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
        // The list starts empty. updateAutoCompleteList fills it with predictions from
        // mPlaceArrayAdapter, which learns about this fragment through setFragment.
        mListAdapter = new GayAutoCompleteListAdapter(getActivity(), R.layout.list_item, new ArrayList<GayPlaceArrayAdapter.PlaceAutocomplete>());
        mPlaceArrayAdapter.setFragment(this);
        mList.setAdapter(mListAdapter);
        mList.setVisibility(View.GONE);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Nulling the centre first stops page requests still queued from the previous
                // search while the place lookup is pending.
                mCurrentLatLng = null;
                mCurrentPlace = null;
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mSearch.getWindowToken(), 0);
                // Filtering is off while the chosen text is written, so writing it does not run
                // the prediction filter again.
                mPlaceArrayAdapter.disableFiltering();
                mSearch.setAdapter(null);
                // Only the part before the first comma becomes the search text; for example,
                // "Berlin, Germany" becomes "Berlin".
                String[] parts = mListAdapter.getItem(position).toString().split(",");
                mSearch.setText(parts[0]);
                mSearch.setAdapter(mPlaceArrayAdapter);
                mList.setVisibility(View.GONE);
                mPlaceArrayAdapter.enableFiltering();
                // The place's coordinates are fetched by its id through the connected client. The
                // result arrives later, and if it is unsuccessful no search starts.
                final PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                        .getPlaceById(mGoogleApiClient, mListAdapter.getItem(position).placeId.toString());
                placeResult.setResultCallback(new ResultCallback<PlaceBuffer>() {
                                                  @Override
                                                  public void onResult(PlaceBuffer places) {
                                                      if (places.getStatus().isSuccess()) {
                                                          // Got place.
                                                          mCurrentLatLng = places.get(0).getLatLng();
                                                          mCurrentPlace = mListAdapter.getItem(position).toString().split(",")[0];
                                                          // The map and results are cleared only once the new
                                                          // centre is known, and then the search restarts
                                                          // there.
                                                          mGoogleMap.clear();
                                                          mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(places.get(0).getLatLng(), 8.0f));
                                                          mSearchResults.clear();
                                                          findGayPlaces();
                                                      }
                                                  }
                                              }
                );
            }
        });
        // The max icon is made visible only for non-premium users; for others it keeps the
        // layout's visibility.
        if (!CurrentUser.getInstance().isPremium()) {
            mMax.setVisibility(View.VISIBLE);
        }
        return rootView;
    }


    @Override
    public void onConnected(Bundle bundle) {
        // Predictions need a connected client, so the adapter gets the client only once the
        // connection is up and loses it again on suspension.
        mPlaceArrayAdapter.setGoogleApiClient(mGoogleApiClient);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        new StringBuilder("Google Places API connection failed with error code: ")
                .append(connectionResult.getErrorCode());
    }

    @Override
    public void onConnectionSuspended(int i) {
        mPlaceArrayAdapter.setGoogleApiClient(null);
    }


    @Override
    public void onDestroyView() {
        // Unbinding nulls the view fields. The client connected in onCreateView is disconnected
        // here, so each view creation is paired with one disconnect.
        ButterKnife.unbind(this);
        mGoogleApiClient.disconnect();
        super.onDestroyView();
    }

    @Override
    public void updateAutoCompleteList(ArrayList<GayPlaceArrayAdapter.PlaceAutocomplete> mPredictions) {
        // The data is swapped at once, while showing the list and notifying it are posted to the
        // list so they run on the UI thread.
        mListAdapter.updateList(mPredictions);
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
        // Moves focus away from the search field and hides the keyboard when the fragment pauses.
        clearFocusAndHideKeyboard();
    }

    @OnClick(R.id.cancel_icon)
    void onClearTextFromEditText() {
        // The same detach-and-reattach pattern clears the text without filtering. Nulling the
        // centre stops queued page requests, and clearing the map removes all markers.
        // mSearchResults is not emptied here; the next search empties it before requesting.
        mSearch.setAdapter(null);
        mSearch.setText("");
        mSearch.setAdapter(mPlaceArrayAdapter);
        mList.setVisibility(View.GONE);
        mCurrentLatLng = null;
        mCurrentPlace = null;
        mGoogleMap.clear();
    }

    @OnClick(R.id.notificationIcon)
    void onChatClick() {
        Intent intent = new Intent(getActivity(), MessageAndShoutsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.max)
    void onMaxClick() {
        // Shows MaxDialogFragment on the activity's fragment manager under the tag max_dialog.
        MaxDialogFragment.newInstance().show(getFragmentManager(), "max_dialog");
    }

    private void loadGayImageForMarker(final Marker marker) {
        GayPlacesResponse.GooglePlaceResult result = null;
        // Finds the search result whose marker was tapped. The loop does not stop at a match, so
        // with duplicates the last match wins, and a marker with no matching result loads no
        // photo.
        for (GayPlacesResponse.GooglePlaceResult r : mSearchResults) {
            if (r.marker.equals(marker)) {
                result = r;
            }
        }
        // Only results with at least one photo fetch a thumbnail, using the first photo's
        // reference and a size of at most 200 by 200.
        if (result != null && result.photos != null && !result.photos.isEmpty()) {
            final GayPlacesResponse.GooglePlaceResult finalResult = result;
            OkHttpClient httpClient = new OkHttpClient();
            Formatter formatter = new Formatter();
            Request request = new Request.Builder()
                    .url(formatter.format("%s/photo?maxwidth=200&maxheight=200&key=%s&photoreference=%s",
                            GOOGLE_API_URL, API_KEY, result.photos.get(0).photo_reference).toString()).build();
            // enqueue runs the request off the calling thread and calls back on a background
            // thread, so the map is touched only through mHandler.
            httpClient.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // The bitmap is stored on the result itself, which sits in the same list that
                    // was passed to the info window adapter through setResults.
                    finalResult.thumbnail = BitmapFactory.decodeStream(response.body().byteStream());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Showing the info window again makes the map render it anew, now that
                            // the thumbnail is set on the result.
                            marker.showInfoWindow();
                        }
                    });
                }
            });
        }
    }

    private void findGayPlaces() {
        // Each search builds a new service that sends nearby search requests to GOOGLE_API_URL
        // with logging turned off.
        final GayPlacesService service = new RestAdapter.Builder()
                .setEndpoint(GOOGLE_API_URL)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build()
                .create(GayPlacesService.class);

        final Formatter formatter = new Formatter();
        // The callback is kept in a field so each next-page request reuses it. Every page
        // therefore runs through success, which appends its results and adds markers only for the
        // new entries.
        mSearchCallback = new Callback<GayPlacesResponse>() {
            @Override
            public void success(final GayPlacesResponse gayPlacesResponse, retrofit.client.Response response) {
                mSearchResults.addAll(gayPlacesResponse.results);
                placeGayPlacesMarkers();
                // A non-empty next_page_token means more results exist. The follow-up request is
                // posted 500 ms later with the same radius, keyword, type and centre, plus the
                // token.
                if (gayPlacesResponse.next_page_token != null
                        && !gayPlacesResponse.next_page_token.equals("")) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // mCurrentLatLng is read when this runnable fires, not when the page
                            // was requested. If the user clears the search or picks another place
                            // in between, it is null and no more pages are asked for.
                            if (mCurrentLatLng != null) {
                                service.getGayPlaces(GOOGLE_RADIUS, GOOGLE_KEYWORD, GOOGLE_TYPE,
                                        API_KEY, String.format(Locale.ENGLISH, "%.6f,%.6f",
                                                mCurrentLatLng.latitude, mCurrentLatLng.longitude),
                                        gayPlacesResponse.next_page_token, mSearchCallback);
                            }
                        }
                    }, 500);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Show connection error when there is no error body
                if (error != null
                        && error.getBody() != null) {
                    error.getBody().toString();
                } else if (getActivity() != null) {
                    String message = getResources().getString(R.string.connection_error);
                    Toast.makeText(getActivity(), R.string.connection_error, Toast.LENGTH_LONG).show();
                }
                // Every failure is reported to analytics under the nearby search path, whether or
                // not a toast was shown.
                AnalyticsTracker.reportMethodFailed(getActivity(), "/nearbysearch/json");
            }
        };
        // The first page is requested with the centre formatted as "lat,lng" to six decimals in
        // the English locale, so the decimal separator is a dot, for example 52.520008,13.404954.
        service.getGayPlaces(GOOGLE_RADIUS, GOOGLE_KEYWORD, GOOGLE_TYPE, API_KEY,
                formatter.format(Locale.ENGLISH, "%.6f,%.6f", mCurrentLatLng.latitude,
                        mCurrentLatLng.longitude).toString(), mSearchCallback);
    }

    private void placeGayPlacesMarkers() {
        // Results already placed from earlier pages keep their marker; only the new ones get one.
        for (GayPlacesResponse.GooglePlaceResult result : mSearchResults) {
            if (result.marker != null) {
                continue;
            }
            // Each new marker goes at the result's geometry location. Its Marker is stored on the
            // result, which is what loadGayImageForMarker matches against later.
            MarkerOptions marker = new MarkerOptions().position(
                    new LatLng(result.geometry.location.lat, result.geometry.location.lng));
            Marker m = mGoogleMap.addMarker(marker);
            result.marker = m;
        }
        // onMapReady has already created the info window adapter.
        mGayPlacesInfoWindowAdapter.setResults(mSearchResults);
    }

    private void clearFocusAndHideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden with the top menu's window token, and focus moves to that layout
        // so the search field no longer holds it.
        inputManager.hideSoftInputFromWindow(mRelativeLayout.getWindowToken(), 0);
        mRelativeLayout.requestFocus();
    }
}
