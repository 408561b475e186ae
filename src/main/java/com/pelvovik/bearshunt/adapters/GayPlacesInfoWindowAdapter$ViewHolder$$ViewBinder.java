/*
 * Binds the five view fields of GayPlacesInfoWindowAdapter.ViewHolder to their views in the info
 * window layout and clears them again on unbind. bind looks up each id with findRequiredView, so a
 * layout missing any of them fails at bind time. castView then assigns each view to the field of
 * matching type in the holder. The holder's own view field is neither set nor cleared here.
 */
package com.pelvovik.bearshunt.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelvovik.bearshunt.R;

public class GayPlacesInfoWindowAdapter$ViewHolder$$ViewBinder<T extends GayPlacesInfoWindowAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gay_places_info_window_iv, "field 'placeThumbnail'");
    target.placeThumbnail = finder.castView(view, R.id.gay_places_info_window_iv, "field 'placeThumbnail'");
    view = finder.findRequiredView(source, R.id.gay_places_info_window_title, "field 'placeName'");
    target.placeName = finder.castView(view, R.id.gay_places_info_window_title, "field 'placeName'");
    view = finder.findRequiredView(source, R.id.gay_places_info_window_vicinity, "field 'placeVicinity'");
    target.placeVicinity = finder.castView(view, R.id.gay_places_info_window_vicinity, "field 'placeVicinity'");
    view = finder.findRequiredView(source, R.id.gay_places_info_window_rating, "field 'placeRating'");
    target.placeRating = finder.castView(view, R.id.gay_places_info_window_rating, "field 'placeRating'");
    view = finder.findRequiredView(source, R.id.gay_places_info_window_rating_iv, "field 'placeRatingIV'");
    target.placeRatingIV = finder.castView(view, R.id.gay_places_info_window_rating_iv, "field 'placeRatingIV'");
  }

  /**
   * Nulls only the five bound fields, dropping the holder's references to those views.
   */
  @Override public void unbind(T target) {
    target.placeThumbnail = null;
    target.placeName = null;
    target.placeVicinity = null;
    target.placeRating = null;
    target.placeRatingIV = null;
  }
}
