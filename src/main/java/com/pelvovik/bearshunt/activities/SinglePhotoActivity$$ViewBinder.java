/*
 * Wires SinglePhotoActivity's image view. bind finds the single_image view in the source and
 * stores it in mImageView, and unbind sets that field back to null.
 */
package com.pelvovik.bearshunt.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.pelvovik.bearshunt.R;

public class SinglePhotoActivity$$ViewBinder<T extends com.pelvovik.bearshunt.activities.SinglePhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this field description if the view is absent, so the activity's
    // layout must contain single_image.
    view = finder.findRequiredView(source, R.id.single_image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.single_image, "field 'mImageView'");
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
  }
}
