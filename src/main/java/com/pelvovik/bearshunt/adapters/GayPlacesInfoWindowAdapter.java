/*
 * Supplies a custom info window for place markers on the map, reusing one inflated view and its
 * ButterKnife-bound holder for every marker. getInfoWindow finds the place whose marker position
 * equals the given marker's position. It then fills in a rounded-corner thumbnail, the name, the
 * rating and the vicinity. setResults must be called with the place list before the map asks for a
 * window, and getInfoContents always returns null.
 */
package com.pelvovik.bearshunt.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.model.response.GayPlacesResponse;
import com.pelvovik.bearshunt.utils.BitmapUtils;

import java.util.List;

public class GayPlacesInfoWindowAdapter implements GoogleMap.InfoWindowAdapter{

    private Context mContext;
    private List<GayPlacesResponse.GooglePlaceResult> mResults;
    /**
     * Created lazily on the first getInfoWindow call and then kept, so every marker shares the
     * same view and each call overwrites the previous content.
     */
    private ViewHolder mViewHolder;

    static class ViewHolder
    {
        @Bind(R.id.gay_places_info_window_iv) ImageView placeThumbnail;
        @Bind(R.id.gay_places_info_window_title) TextView placeName;
        @Bind(R.id.gay_places_info_window_vicinity) TextView placeVicinity;
        @Bind(R.id.gay_places_info_window_rating) TextView placeRating;
        @Bind(R.id.gay_places_info_window_rating_iv) ImageView placeRatingIV;
        View view;

        ViewHolder(View v) {view = v;}
    }

    public GayPlacesInfoWindowAdapter(Context context){
        this.mContext = context;
    }
    @Override
    public View getInfoWindow(Marker marker) {

        View v;
        if (mViewHolder == null)
        {
            v = LayoutInflater.from(mContext).inflate(R.layout.info_window_gay_place, null, false);
            mViewHolder = new ViewHolder(v);
            ButterKnife.bind(mViewHolder, v);
        } else
        {
            v = mViewHolder.view;
        }

        GayPlacesResponse.GooglePlaceResult place = null;

        // Matches by position, not by marker identity; the loop has no break, so when two places
        // share a position the last one wins.
        for (GayPlacesResponse.GooglePlaceResult r : mResults) {
            if (r.marker.getPosition().equals(marker.getPosition())){
                place = r;
            }
        }
        if (place == null) {
            // Returning null lets the map fall back to getInfoContents, which also returns null,
            // so the map's default info window is shown.
            v = null;
        } else {
            if (place.thumbnail != null) {
                mViewHolder.placeThumbnail.setImageBitmap(place.thumbnail);
            } else {
                mViewHolder.placeThumbnail.setImageResource(R.drawable.placeholder_squere);
            }
            // The corner radius is 10dp scaled by the image's size relative to the 64dp thumbnail.
            // On a 2x screen px is 20 and ivpx is 128, so a 128x96 bitmap gives a ratio of 96/128
            // = 0.75 and a radius of 15 bitmap pixels.
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    mContext.getResources().getDisplayMetrics());

            float ivpx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                    mContext.getResources().getDisplayMetrics());

            float ratio = Math.min(
                    mViewHolder.placeThumbnail.getDrawable().getIntrinsicHeight(),
                    mViewHolder.placeThumbnail.getDrawable().getIntrinsicWidth()) / ivpx;

            px *= ratio;

            // Rebuilds from the drawable currently in the view, so it must run after the thumbnail
            // or placeholder above has been set.
            mViewHolder.placeThumbnail.setImageBitmap(
                    BitmapUtils.getRoundedCornerBitmap(
                            BitmapUtils.drawableToBitmap(mViewHolder.placeThumbnail.getDrawable()), px));

            mViewHolder.placeName.setText(place.name);

            // A rating of 0 or less hides both the value and its icon.
            if(place.rating > 0){
                mViewHolder.placeRating.setText(""+place.rating);
                mViewHolder.placeRating.setVisibility(View.VISIBLE);
                mViewHolder.placeRatingIV.setVisibility(View.VISIBLE);
            }else {
                mViewHolder.placeRating.setVisibility(View.GONE);
                mViewHolder.placeRatingIV.setVisibility(View.GONE);
            }
            mViewHolder.placeVicinity.setText(place.vicinity);
        }

        return v;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    public void setResults(List<GayPlacesResponse.GooglePlaceResult> results) {
        this.mResults = results;
    }
}
