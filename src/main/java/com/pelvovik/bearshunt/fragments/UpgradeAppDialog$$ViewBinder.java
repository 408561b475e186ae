/*
 * Wires UpgradeAppDialog to its layout by storing the accept and cancel views in the dialog's
 * fields. Each view gets a debounced listener: accept calls onAcceptClick and cancel calls
 * onCancelClick. Both views are required, so the lookup fails, naming the field and method, if
 * either id is absent.
 */
package com.pelvovik.bearshunt.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvovik.bearshunt.R;

public class UpgradeAppDialog$$ViewBinder<T extends UpgradeAppDialog> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.accept, "field 'mAccept' and method 'onAcceptClick'");
    target.mAccept = finder.castView(view, R.id.accept, "field 'mAccept'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onAcceptClick();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onCancelClick'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCancelClick();
      }
    });
  }

  /**
   * Only the fields are cleared; both listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.mAccept = null;
    target.mCancel = null;
  }
}
