/*
 * Feeds an autocomplete field with city suggestions from the Places autocomplete web service. When
 * the field filters, performFiltering runs on a worker thread and calls autocomplete, which sends
 * the typed text in one HTTP request and parses the "predictions" array into PlaceAutocomplete
 * items. publishResults then stores that list and pushes it to the listener registered through
 * setFragment. Filtering can be switched off and on again, and the count stays zero until the
 * first non-null result arrives.
 */
package com.pelvovik.bearshunt.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceArrayAdapter extends ArrayAdapter<PlaceArrayAdapter.PlaceAutocomplete> implements Filterable {

    private static final String TAG = "PlaceArrayAdapter";
    private LatLngBounds mBounds;
    private ArrayList<PlaceAutocomplete> mResultList;
    private GoogleApiClient mGoogleApiClient;

    private Context mContext;

    /**
     * Must be set through setFragment before any non-empty result is published, because
     * publishResults calls it without checking for null.
     */
    private UpdateAutoCompleteListListener mCallback;

    /**
     * The bearshunt.places system property can override the base URL; without it the public Places
     * API endpoint is used.
     */
    private static final String PLACES_API_BASE = System.getProperty("bearshunt.places", "https://maps.googleapis.com/maps/api/place");
    private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
    private static final String OUT_JSON = "/json";

    private static final String API_KEY = "YOUR_API_KEY";
    /**
     * While false, performFiltering sends no request and returns results whose values are null, so
     * publishResults keeps the current list.
     */
    private boolean isEnabled = true;

    private static final String LOG_TAG = PlaceArrayAdapter.class.getSimpleName();

    /**
     * One suggestion pairs a place id with its description, and toString returns the description,
     * which is the text an ArrayAdapter row shows for it.
     */
    public class PlaceAutocomplete {

        public CharSequence placeId;

        public CharSequence description;

        public PlaceAutocomplete(CharSequence placeId, CharSequence description) {
            this.placeId = placeId;
            this.description = description;
        }

        @Override
        public String toString() {
            return description.toString();
        }
    }

    public PlaceArrayAdapter(Context context, int resource, LatLngBounds bounds) {
        super(context, resource);
        mContext = context;
        mBounds = bounds;
    }

    /**
     * Keeps the client only if it is non-null and connected at the moment of the call; in every
     * other case the field is cleared to null.
     */
    public void setGoogleApiClient(GoogleApiClient googleApiClient) {
        if (googleApiClient == null || !googleApiClient.isConnected()) {
            mGoogleApiClient = null;
        } else {
            mGoogleApiClient = googleApiClient;
        }
    }

    public void setFragment(UpdateAutoCompleteListListener f){
        mCallback = f;
    }

    /**
     * Counts nothing until a filtering pass has produced a result list.
     */
    public int getCount() {
        return mResultList == null ? 0 : mResultList.size();
    }

    public PlaceAutocomplete getItem(int position) {
        // Valid only after a result has been published, because mResultList is null until then;
        // getCount reports 0 in that state.
        return mResultList.get(position);
    }

    public void disableFiltering(){
        isEnabled = false;
    }

    public void enableFiltering(){
        isEnabled = true;
    }

    /**
     * Blocks on network I/O, which is why it is called from the filter's worker thread. The
     * request asks for cities in English and URL-encodes the input as UTF-8, so "San José" is sent
     * as "San+Jos%C3%A9". It returns null if the URL, the connection or the read fails, or if the
     * reply is not JSON with a predictions array; an empty predictions array gives an empty list.
     */
    private ArrayList<PlaceAutocomplete> autocomplete(String input) {
        ArrayList<PlaceAutocomplete> resultList = null;

        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            StringBuilder sb = new StringBuilder(PLACES_API_BASE + TYPE_AUTOCOMPLETE + OUT_JSON+"?key="+API_KEY+"&types=(cities)&language=en_EN");
            sb.append("&input=" + URLEncoder.encode(input, "utf8"));

            URL url = new URL(sb.toString());
            conn = (HttpURLConnection) url.openConnection();
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            // Load the results into a StringBuilder
            int read;
            char[] buff = new char[1024];
            // Copies the body in chunks of up to 1024 chars until end of stream, appending only
            // the count read each time.
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            // Runs on success and on every failure path, including the early null returns in the
            // catch blocks.
            if (conn != null) {
                conn.disconnect();
            }
        }

        try {
            // Create a JSON object hierarchy from the results
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            new StringBuilder("JSON = ").append(jsonObj.toString());
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

            // Extract the Place descriptions from the results
            resultList = new ArrayList<PlaceAutocomplete>(predsJsonArray.length());
            for (int i = 0; i < predsJsonArray.length(); i++) {
                predsJsonArray.toString();
                // Each prediction contributes its place_id and description. A missing key throws
                // JSONException, which discards the whole list and not only that entry.
                resultList.add(new PlaceAutocomplete(predsJsonArray.getJSONObject(i).getString("place_id"),
                        predsJsonArray.getJSONObject(i).getString("description")));
            }
        } catch (JSONException e) {
            resultList = null;
        }

        return resultList;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on every call; its two methods share the adapter's fields.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Nothing is asked for while filtering is disabled.
                if (constraint != null && isEnabled) {
                    // Query the autocomplete API for the entered constraint. The list goes in the
                    // results, which the framework hands to publishResults on the UI thread.
                    results.values = autocomplete(constraint.toString());
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A null result list keeps the previous one, and an empty one leaves the
                // callback's previous list in place.
                if (results.values != null) {
                    mResultList = (ArrayList<PlaceAutocomplete>) results.values;
                }
                if (results.values != null && mResultList.size() > 0) {
                    mCallback.updateAutoCompleteList(mResultList);
                }
            }
        };
    }

    /**
     * Receives each non-empty suggestion list. It is the same object the adapter keeps as
     * mResultList, so changes the receiver makes to it show in the adapter.
     */
    public interface UpdateAutoCompleteListListener{
        void updateAutoCompleteList(ArrayList<PlaceAutocomplete> places);
    }

}
