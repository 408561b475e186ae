/*
 * Shows place suggestions in an autocomplete dropdown, inflating the given row layout and putting
 * each suggestion's description into its R.id.item text view. It reads from its own mPlaces
 * reference rather than ArrayAdapter's stored list, so updateList changes what getCount, getItem
 * and getView see.
 */
package com.pelvovik.bearshunt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelvovik.bearshunt.R;

import java.util.ArrayList;

public class GayAutoCompleteListAdapter extends ArrayAdapter<GayPlaceArrayAdapter.PlaceAutocomplete> {

    private Context mContext;
    private ArrayList<GayPlaceArrayAdapter.PlaceAutocomplete> mPlaces;
    int mResource;

    public GayAutoCompleteListAdapter(Context context,
                                      int resource,
                                      ArrayList<GayPlaceArrayAdapter.PlaceAutocomplete> places) {
        super(context, resource, places);

        this.mContext = context;
        this.mResource = resource;
        this.mPlaces = places;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(mResource, parent, false);

        }

        ((TextView) convertView.findViewById(R.id.item)).setText(mPlaces.get(position).description);
        return convertView;
    }

    @Override
    public GayPlaceArrayAdapter.PlaceAutocomplete getItem(int position) {
        return mPlaces.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the dropdown shows no rows instead of throwing.
        return mPlaces != null ? mPlaces.size() : 0;
    }

    /**
     * Only the reference changes here; no notifyDataSetChanged call is made, and ArrayAdapter's
     * own copy is untouched.
     */
    public void updateList(ArrayList<GayPlaceArrayAdapter.PlaceAutocomplete> places) {
        this.mPlaces = places;
    }
}
