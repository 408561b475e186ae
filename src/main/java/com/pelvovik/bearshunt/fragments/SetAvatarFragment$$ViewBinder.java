/*
 * Wires the views of an inflated SetAvatarFragment layout into the fragment's fields and sends
 * taps on the back icon to onBackClick. unbind nulls the same seven fields again. The fragment's
 * callbacks check those fields for null, so they know when the view is gone.
 */
package com.pelvovik.bearshunt.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.utils.TextViewPressed;

/**
 * bind looks up each id with findRequiredView. The quoted strings only name the field or method in
 * the error raised when an id is missing from the layout.
 */
public class SetAvatarFragment$$ViewBinder<T extends SetAvatarFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back icon is looked up once and used twice: it is stored in mBackIcon and it gets the
    // click listener.
    view = finder.findRequiredView(source, R.id.global_icon, "field 'mBackIcon' and method 'onBackClick'");
    target.mBackIcon = finder.castView(view, R.id.global_icon, "field 'mBackIcon'");
    // DebouncingOnClickListener drops a second click that arrives before the first one's handling
    // has finished, so one double tap leads to only one onBackClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.notificationIcon, "field 'mNotificationIcon'");
    target.mNotificationIcon = finder.castView(view, R.id.notificationIcon, "field 'mNotificationIcon'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.grid, "field 'mGrid'");
    target.mGrid = finder.castView(view, R.id.grid, "field 'mGrid'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.add_photo, "field 'mAddPhotoButton'");
    target.mAddPhotoButton = finder.castView(view, R.id.add_photo, "field 'mAddPhotoButton'");
    view = finder.findRequiredView(source, R.id.no_bears_text, "field 'mNoImagesText'");
    target.mNoImagesText = finder.castView(view, R.id.no_bears_text, "field 'mNoImagesText'");
  }

  /**
   * Only fields are cleared here. The click listener stays on the view, which is discarded with
   * the layout.
   */
  @Override public void unbind(T target) {
    target.mBackIcon = null;
    target.mNotificationIcon = null;
    target.mTitle = null;
    target.mGrid = null;
    target.mProgressBar = null;
    target.mAddPhotoButton = null;
    target.mNoImagesText = null;
  }
}
