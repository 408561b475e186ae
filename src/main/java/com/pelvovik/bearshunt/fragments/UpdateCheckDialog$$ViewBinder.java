/*
 * Wires UpdateCheckDialog to its inflated layout. It stores the title and content views in the
 * dialog's fields and sends debounced clicks on the ok view to onOkClick. The text passed with
 * each lookup names the member in the error raised when a required view is missing.
 */
package com.pelvovik.bearshunt.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvovik.bearshunt.R;

public class UpdateCheckDialog$$ViewBinder<T extends UpdateCheckDialog> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.ok, "method 'onOkClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onOkClick();
      }
    });
  }

  /**
   * Clears only the two fields; the click listener stays on the ok view.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mContent = null;
  }
}
