/*
 * Supplies place autocomplete suggestions by asking the Places autocomplete web service for city
 * predictions. The filter's performFiltering runs on a worker thread and calls autocomplete, which
 * builds the request URL, reads the JSON response and turns each prediction into a
 * PlaceAutocomplete. publishResults then stores that list and hands non-empty results to the
 * listener given through setFragment. getCount and getItem read only the stored list, and
 * disableFiltering stops requests until enableFiltering is called.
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

public class GayPlaceArrayAdapter extends ArrayAdapter<GayPlaceArrayAdapter.PlaceAutocomplete>
        implements Filterable {

    private static final String TAG = "PlaceArrayAdapter";
    private GoogleApiClient mGoogleApiClient;
    private LatLngBounds mBounds;
    private ArrayList<PlaceAutocomplete> mResultList;
    private UpdateAutoCompleteListListener mCallback;
    private static final String LOG_TAG = GayPlaceArrayAdapter.class.getSimpleName();
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
    private static final String OUT_JSON = "/json";
    /**
     * The service base URL can be overridden with the bearshunt.places system property;
     * autocomplete appends the path and query to it.
     */
    private static final String PLACES_API_BASE = System.getProperty("bearshunt.places", "https://maps.googleapis.com/maps/api/place");
    private boolean isEnabled = true;

    private Context mContext;


    public GayPlaceArrayAdapter(Context context, int resource, LatLngBounds bounds) {
        super(context, resource);

        mContext = context;
        mBounds = bounds;

    }

    /**
     * Keeps the client only while it is connected; a null or disconnected client clears the field.
     */
    public void setGoogleApiClient(GoogleApiClient googleApiClient) {

        if (googleApiClient == null || !googleApiClient.isConnected()) {
            mGoogleApiClient = null;

        } else {
            mGoogleApiClient = googleApiClient;

        }

    }

    /**
     * Must be set before a non-empty result is published, because publishResults calls the
     * listener without a null check.
     */
    public void setFragment(UpdateAutoCompleteListListener fragment) {
        mCallback = fragment;
    }


    @Override
    public int getCount() {
        // Counts nothing until a filter run has set mResultList.
        return mResultList == null ? 0 : mResultList.size();
    }

    @Override
    public PlaceAutocomplete getItem(int position) {
        // Throws while no filter run has stored results, since mResultList starts as null.
        return mResultList.get(position);
    }

    /**
     * While disabled, performFiltering returns empty results, so text can be put in the field
     * without starting a network request.
     */
    public void disableFiltering() {
        isEnabled = false;
    }

    public void enableFiltering() {
        isEnabled = true;
    }


    /**
     * Returns null on a malformed URL, any I/O failure or unparsable JSON, and an empty list when
     * the predictions array is empty. It blocks on the network, so it belongs on the filter's
     * worker thread.
     */
    private ArrayList<PlaceAutocomplete> autocomplete(String input) {

        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            StringBuilder sb = new StringBuilder(
                    PLACES_API_BASE +
                            TYPE_AUTOCOMPLETE +
                            OUT_JSON);
            sb.append("?key=" + API_KEY);
            sb.append("&types=(cities)");
            sb.append("&language=en_EN");

            // The input is URL-encoded as UTF-8, so "San José" is sent as "San+Jos%C3%A9".
            sb.append("&input=" + URLEncoder.encode(input, "utf8"));

            URL url = new URL(sb.toString());
            conn = (HttpURLConnection) url.openConnection();
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            // Load the results into a StringBuilder
            int read;
            // Reads in 1024-char chunks and appends only the count actually read on each pass.
            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            // Runs on both the success and the failure paths.
            if (conn != null) {
                conn.disconnect();
            }
        }


        // Create a JSON object hierarchy from the results
        try {
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            // A response without a predictions array throws JSONException and so yields null.
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

            // Extract the place ids and descriptions from the results
            ArrayList<PlaceAutocomplete> resultList =
                    new ArrayList<>(predsJsonArray.length());

            for (int i = 0; i < predsJsonArray.length(); i++) {
                resultList.add(
                        new PlaceAutocomplete(
                                predsJsonArray.getJSONObject(i).getString("place_id"),
                                predsJsonArray.getJSONObject(i).getString("description")
                        )
                );
            }
            return resultList;
        } catch (JSONException e) {
            return null;
        }
    }


    /**
     * A non-static inner class, so each instance belongs to an enclosing adapter; autocomplete
     * creates them from each prediction's place_id and description.
     */
    public class PlaceAutocomplete {

        public CharSequence placeId;
        public CharSequence description;

        public PlaceAutocomplete(CharSequence placeId, CharSequence description) {
            this.placeId = placeId;
            this.description = description;
        }

        /**
         * The description is what ArrayAdapter rows and Filter's default convertResultToString
         * show for this item.
         */
        @Override
        public String toString() {
            return description.toString();
        }
    }


    public interface UpdateAutoCompleteListListener {
        void updateAutoCompleteList(ArrayList<PlaceAutocomplete> placeAutocomplete);
    }


    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint, or filtering disabled, returns empty results without any
                // network call.
                if (constraint != null && isEnabled) {

                    // Query the autocomplete API for the entered constraint. The list goes in the
                    // results, which the framework hands to publishResults on the UI thread.
                    results.values = autocomplete(constraint.toString());
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A null result (filtering disabled, a failed request or a null constraint) keeps
                // the previous list. An empty list replaces it but does not reach the listener.
                if (results.values != null) {
                    mResultList = (ArrayList<PlaceAutocomplete>) results.values;
                }

                if (results.values != null && mResultList.size() > 0) {
                    mCallback.updateAutoCompleteList(mResultList);
                }
            }
        };
        return filter;
    }
}
