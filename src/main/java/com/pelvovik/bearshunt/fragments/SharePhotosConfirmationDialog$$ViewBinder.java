/*
 * Wires the share confirmation dialog's views and buttons. bind looks up each required view in the
 * inflated layout and casts it into the dialog's matching field. It then attaches debounced click
 * listeners that call the dialog's share and cancel handlers. unbind clears only the three view
 * fields; the click listeners stay on the views.
 */
package com.pelvovik.bearshunt.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvovik.bearshunt.R;

public class SharePhotosConfirmationDialog$$ViewBinder<T extends SharePhotosConfirmationDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.textView, "field 'mTextView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.relativeLayout, "field 'mRelativeLayout'");
    target.mRelativeLayout = finder.castView(view, R.id.relativeLayout, "field 'mRelativeLayout'");
    // The share and cancel views are looked up only to attach listeners, so they get no field and
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.share, "method 'onClickShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickShare();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel, "method 'onClickCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickCancel();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTextView = null;
    target.mProgressBar = null;
    target.mRelativeLayout = null;
  }
}
