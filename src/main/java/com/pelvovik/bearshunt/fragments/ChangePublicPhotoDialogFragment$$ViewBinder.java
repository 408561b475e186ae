/*
 * Connects ChangePublicPhotoDialogFragment's annotated fields and click methods to the views of an
 * inflated layout. bind looks up each required view by id, casts it into its field and attaches
 * click listeners that call onAcceptClick, onRetakeClick or onCancelClick. unbind nulls the fields
 * again. Both are reached through ButterKnife.bind and ButterKnife.unbind in the fragment.
 */
package com.pelvovik.bearshunt.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelvovik.bearshunt.R;

public class ChangePublicPhotoDialogFragment$$ViewBinder<T extends ChangePublicPhotoDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting the given description, when the layout lacks the id.
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.accept, "field 'mSend' and method 'onAcceptClick'");
    target.mSend = finder.castView(view, R.id.accept, "field 'mSend'");
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap does not start
    // two uploads or chooser dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // castParam casts the clicked view to TextView, which lets onAcceptClick read the label of
        // the button itself.
        target.onAcceptClick(
          finder.<TextView>castParam(p0, "doClick", 0, "onAcceptClick", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.retake, "field 'mRetake' and method 'onRetakeClick'");
    target.mRetake = finder.castView(view, R.id.retake, "field 'mRetake'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRetakeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.progressBar, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.first_photo_text, "field 'mFirstPhotoText'");
    target.mFirstPhotoText = finder.castView(view, R.id.first_photo_text, "field 'mFirstPhotoText'");
    view = finder.findRequiredView(source, R.id.cancel, "method 'onCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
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
