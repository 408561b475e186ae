/*
 * Connects the fragment's layout views to its fields and click handlers. bind looks up each
 * required view by id in the source, casts it to the field's type and stores it on the target. For
 * the six selector texts and the root layout it also installs a debouncing click listener that
 * forwards to the target's handler method. unbind nulls the stored fields so the target stops
 * holding the views; the listeners stay on the views themselves.
 */
package com.pelvovik.bearshunt.fragments.register;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.utils.TextViewPressed;

public class SelfLookDescriptionFragment$$ViewBinder<T extends SelfLookDescriptionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is absent from the layout,
    // so every id used here must exist in the inflated view; the quoted text only feeds that
    // message.
    view = finder.findRequiredView(source, R.id.frameLayout, "field 'frameLayout'");
    target.frameLayout = (FrameLayout) finder.castView(view, R.id.frameLayout, "field 'frameLayout'");
    view = finder.findRequiredView(source, R.id.height_et, "field 'mHeightEditText'");
    target.mHeightEditText = (TextView) finder.castView(view, R.id.height_et, "field 'mHeightEditText'");
    view = finder.findRequiredView(source, R.id.weight_et, "field 'mWeightEditText'");
    target.mWeightEditText = (TextView) finder.castView(view, R.id.weight_et, "field 'mWeightEditText'");
    // One lookup serves both the field and the click handler, which receives the clicked view; the
    // same pattern repeats for each selector below.
    view = finder.findRequiredView(source, R.id.body_type_tv, "field 'mBodyType' and method 'bodyTypeClicked'");
    target.mBodyType = (TextView) finder.castView(view, R.id.body_type_tv, "field 'mBodyType'");
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, so a fast double tap opens one dialog rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.bodyTypeClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.eye_color_tv, "field 'mEyeColor' and method 'eyeColorClicked'");
    target.mEyeColor = (TextView) finder.castView(view, R.id.eye_color_tv, "field 'mEyeColor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.eyeColorClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.hair_color_tv, "field 'mHairColor' and method 'hairColorClicked'");
    target.mHairColor = (TextView) finder.castView(view, R.id.hair_color_tv, "field 'mHairColor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.hairColorClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.body_hair_tv, "field 'mBodyHair' and method 'bodyHairClicked'");
    target.mBodyHair = (TextView) finder.castView(view, R.id.body_hair_tv, "field 'mBodyHair'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.bodyHairClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.facial_hair_tv, "field 'mFacialHair' and method 'facialHairClicked'");
    target.mFacialHair = (TextView) finder.castView(view, R.id.facial_hair_tv, "field 'mFacialHair'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.facialHairClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ethnicity_tv, "field 'mEthnicity' and method 'ethnicityClicked'");
    target.mEthnicity = (TextView) finder.castView(view, R.id.ethnicity_tv, "field 'mEthnicity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.ethnicityClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.next_text_view, "field 'mNextTextView'");
    target.mNextTextView = (TextViewPressed) finder.castView(view, R.id.next_text_view, "field 'mNextTextView'");
    // The root layout is bound only as a click target with no field, which is why the fragment
    // looks it up again itself in onCreateView.
    view = finder.findRequiredView(source, R.id.linearLayout, "method 'onLinearLayoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onLinearLayoutClick();
      }
    });
  }

  /**
   * Clears exactly the fields that bind assigned; the root layout has no field here to clear.
   */
  @Override public void unbind(T target) {
    target.frameLayout = null;
    target.mHeightEditText = null;
    target.mWeightEditText = null;
    target.mBodyType = null;
    target.mEyeColor = null;
    target.mHairColor = null;
    target.mBodyHair = null;
    target.mFacialHair = null;
    target.mEthnicity = null;
    target.mNextTextView = null;
  }
}
