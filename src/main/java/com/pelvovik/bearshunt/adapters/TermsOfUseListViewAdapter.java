/*
 * Turns a list of string resource ids into plain TextViews, one paragraph per row. Three known
 * title strings are shown bold with extra top padding.
 */
package com.pelvovik.bearshunt.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvovik.bearshunt.R;

import java.util.List;

/**
 * The paragraphs of the terms of use and the privacy policy, given as string resources; the headings
 * are bold.
 */
public class TermsOfUseListViewAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Integer> mContents;

    public TermsOfUseListViewAdapter(Context context, List<Integer> contents) {
        mContext = context;
        mContents = contents;
    }

    @Override
    public int getCount() {
        return mContents.size();
    }

    @Override
    public Integer getItem(int position) {
        // Returns the string resource id at that position, not its text.
        return mContents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions, not the resource ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are bare TextViews, so a recycled view is reused directly by casting it.
        TextView text = convertView == null ? new TextView(mContext) : (TextView) convertView;
        int id = getItem(position);
        // Only these three ids count as headings, and every other id is shown as body text.
        boolean heading = id == R.string.terms_of_use_bears_hunt || id == R.string.terms_of_use_terms_of_use
                || id == R.string.terms_of_use_privacy_policy;
        text.setText(id);
        text.setTypeface(null, heading ? Typeface.BOLD : Typeface.NORMAL);
        text.setTextColor(mContext.getResources().getColor(R.color.black));
        // setPadding takes pixels: a heading gets 24 above and body text gets 8, with 16 at each
        // side and 8 below.
        text.setPadding(16, heading ? 24 : 8, 16, 8);
        return text;
    }
}
