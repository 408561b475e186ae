/*
 * Shows place suggestions one text row each. getView, getItem and getCount read mPlaces rather
 * than ArrayAdapter's own storage, so the rows follow whichever list updateList set last.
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

public class AutoCompleteListAdapter extends ArrayAdapter<PlaceArrayAdapter.PlaceAutocomplete> {
    private Context mContext;
    int mResource;
    private ArrayList<PlaceArrayAdapter.PlaceAutocomplete> mPlaces;

    public AutoCompleteListAdapter(Context context, int layoutResource, ArrayList<PlaceArrayAdapter.PlaceAutocomplete> items) {
        super(context, layoutResource, items);
        mContext = context;
        mResource = layoutResource;
        mPlaces = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated against the parent without attaching, so the row gets the parent's layout
            // params.
            row = inflater.inflate(mResource, parent, false);
        }

        TextView textView = (TextView) row.findViewById(R.id.item);

        // Each row shows only the suggestion's description text in the view with id item.
        textView.setText(mPlaces.get(position).description);

        return row;
    }

    @Override
    public PlaceArrayAdapter.PlaceAutocomplete getItem(int position) {
        return mPlaces.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows rather than failing.
        return mPlaces != null ? mPlaces.size() : 0;
    }

    public void updateList(ArrayList<PlaceArrayAdapter.PlaceAutocomplete> newList) {
        // Replaces only mPlaces and does not notify, so the caller must refresh the adapter, and
        // ArrayAdapter's own list keeps the constructor's items.
        mPlaces = newList;
    }
}
