/*
 * Wires ViewedMeActivity's back button. bind stores the required toolbar_back view in mBackButton
 * and gives it a click listener that calls onToolbarBackClick. unbind only clears the field,
 * leaving the listener attached to the view.
 */
package com.pelvovik.bearshunt.activities;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvovik.bearshunt.R;

public class ViewedMeActivity$$ViewBinder<T extends com.pelvovik.bearshunt.activities.ViewedMeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_back, "field 'mBackButton' and method 'onToolbarBackClick'");
    target.mBackButton = finder.castView(view, R.id.toolbar_back, "field 'mBackButton'");
    // DebouncingOnClickListener drops further clicks until the main thread has run the re-enable
    // it posts after each click, so a double tap goes back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onToolbarBackClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mBackButton = null;
  }
}
