/*
 * Connects FirstPhotoDialogFragment's annotated fields and click handlers to the inflated layout.
 * bind looks up each view by id, stores it in the matching field and attaches listeners that
 * forward clicks, and unbind nulls the fields again.
 */
package com.pelvovik.bearshunt.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelvovik.bearshunt.R;

public class FirstPhotoDialogFragment$$ViewBinder<T extends FirstPhotoDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted text names the
    // field or method in that error.
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.accept, "field 'mSend' and method 'onAcceptClick'");
    target.mSend = finder.castView(view, R.id.accept, "field 'mSend'");
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // castParam casts the clicked view to TextView, whose label onAcceptClick reads to choose
        // between picking and sending.
        target.onAcceptClick(
          finder.<TextView>castParam(p0, "doClick", 0, "onAcceptClick", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.retake, "field 'mRetake' and method 'onRetakeClick'");
    target.mRetake = finder.castView(view, R.id.retake, "field 'mRetake'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onRetakeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.progressBar, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.first_photo_text, "field 'mFirstPhotoText'");
    target.mFirstPhotoText = finder.castView(view, R.id.first_photo_text, "field 'mFirstPhotoText'");
    view = finder.findRequiredView(source, R.id.cancel, "method 'onCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCancelClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mImage = null;
    target.mSend = null;
    target.mRetake = null;
    target.mProgress = null;
    target.mFirstPhotoText = null;
  }
}
