/*
 * Finds the album fragment's header views and empty-album text in its inflated layout, assigns
 * them to the fragment's fields, and sends back-icon clicks to onBackClick. bind has to run before
 * those fields are used, and unbind clears the same six fields so the fragment stops holding views
 * after its layout goes away.
 */
package com.pelvovik.bearshunt.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.utils.TextViewPressed;

// used for binding layout elements to fields in album fragment
public class AlbumFragment$$ViewBinder<T extends com.pelvovik.bearshunt.fragments.AlbumFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the id is missing from the layout this fails, and the description string names both the
    // field and the method that needed it.
    view = finder.findRequiredView(source, R.id.global_icon, "field 'mBackIcon' and method 'onBackClick'");
    target.mBackIcon = finder.castView(view, R.id.global_icon, "field 'mBackIcon'");
    // The debouncing listener ignores a click that comes too quickly after the one before, so a
    // fast double tap calls onBackClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.notificationIcon, "field 'mNotificationIcon'");
    target.mNotificationIcon = finder.castView(view, R.id.notificationIcon, "field 'mNotificationIcon'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.clear, "field 'mClear'");
    target.mClear = finder.castView(view, R.id.clear, "field 'mClear'");
    view = finder.findRequiredView(source, R.id.add_photo, "field 'mAddPhoto'");
    target.mAddPhoto = finder.castView(view, R.id.add_photo, "field 'mAddPhoto'");
    view = finder.findRequiredView(source, R.id.no_bears_text, "field 'mNoImagesText'");
    target.mNoImagesText = finder.castView(view, R.id.no_bears_text, "field 'mNoImagesText'");
  }

  /**
   * Only the field references are cleared; the click listener stays on the back icon's view.
   */
  @Override public void unbind(T target) {
    target.mBackIcon = null;
    target.mNotificationIcon = null;
    target.mTitle = null;
    target.mClear = null;
    target.mAddPhoto = null;
    target.mNoImagesText = null;
  }
}
