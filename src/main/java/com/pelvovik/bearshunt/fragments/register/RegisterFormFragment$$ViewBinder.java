/*
 * Connects RegisterFormFragment to its inflated layout. bind looks up each required view by its
 * resource id, casts it to the type of the matching fragment field and stores it. It then attaches
 * click handlers that forward to the fragment's linearLayoutClicked and framelayout2Clicked.
 * unbind reverses the field half by setting the same fields back to null. The fragment calls bind
 * from onCreateView and unbind from onDestroyView, so the fields hold views only between those
 * calls, and later code can test a field for null to learn the views are gone.
 */
package com.pelvovik.bearshunt.fragments.register;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.utils.CustomEditText;
import com.pelvovik.bearshunt.utils.TextViewPressed;

public class RegisterFormFragment$$ViewBinder<T extends RegisterFormFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated root view. Each findRequiredView call fails with an error naming the
   * quoted field or method when the id is absent from the layout, so an id missing from the layout
   * breaks binding at once instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relationship_status_tv, "field 'mRelationshipStatus'");
    // The view under each id must be of the field's declared type, for example a CustomEditText
    // for self_description_et and a TextViewPressed for next_text_view.
    target.mRelationshipStatus = finder.castView(view, R.id.relationship_status_tv, "field 'mRelationshipStatus'");
    view = finder.findRequiredView(source, R.id.smoker_status_tv, "field 'mSmokerStatus'");
    target.mSmokerStatus = finder.castView(view, R.id.smoker_status_tv, "field 'mSmokerStatus'");
    view = finder.findRequiredView(source, R.id.drinking_status_tv, "field 'mDrinkingStatus'");
    target.mDrinkingStatus = finder.castView(view, R.id.drinking_status_tv, "field 'mDrinkingStatus'");
    view = finder.findRequiredView(source, R.id.education_status_tv, "field 'mEducationStatus'");
    target.mEducationStatus = finder.castView(view, R.id.education_status_tv, "field 'mEducationStatus'");
    view = finder.findRequiredView(source, R.id.self_description_et, "field 'mSelfDescription'");
    target.mSelfDescription = finder.castView(view, R.id.self_description_et, "field 'mSelfDescription'");
    view = finder.findRequiredView(source, R.id.profile_name_et, "field 'mProfileNameEditText'");
    target.mProfileNameEditText = finder.castView(view, R.id.profile_name_et, "field 'mProfileNameEditText'");
    view = finder.findRequiredView(source, R.id.real_name_et, "field 'mRealNameEditText'");
    target.mRealNameEditText = finder.castView(view, R.id.real_name_et, "field 'mRealNameEditText'");
    view = finder.findRequiredView(source, R.id.register_email_et, "field 'mEmailEditText'");
    target.mEmailEditText = finder.castView(view, R.id.register_email_et, "field 'mEmailEditText'");
    view = finder.findRequiredView(source, R.id.register_password_et, "field 'mPasswordEditText'");
    target.mPasswordEditText = finder.castView(view, R.id.register_password_et, "field 'mPasswordEditText'");
    view = finder.findRequiredView(source, R.id.register_password_row, "field 'mPasswordRow'");
    target.mPasswordRow = finder.castView(view, R.id.register_password_row, "field 'mPasswordRow'");
    view = finder.findRequiredView(source, R.id.autocompleteTextView, "field 'mWhereILiveAutoCompleteTV'");
    target.mWhereILiveAutoCompleteTV = finder.castView(view, R.id.autocompleteTextView, "field 'mWhereILiveAutoCompleteTV'");
    view = finder.findRequiredView(source, R.id.register_work_et, "field 'mWorkEditText'");
    target.mWorkEditText = finder.castView(view, R.id.register_work_et, "field 'mWorkEditText'");
    view = finder.findRequiredView(source, R.id.next_text_view, "field 'mNextTextView'");
    target.mNextTextView = finder.castView(view, R.id.next_text_view, "field 'mNextTextView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    // The two layouts get only click handlers and no fields, which is why unbind does not touch
    // them.
    view = finder.findRequiredView(source, R.id.linearLayout, "method 'linearLayoutClicked'");
    // The debouncing listener ignores clicks that follow an accepted one in quick succession, so a
    // double tap calls the fragment method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.linearLayoutClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.frameLayout2, "method 'framelayout2Clicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.framelayout2Clicked();
      }
    });
  }

  /**
   * Clears every bound field so the fragment drops its references to the destroyed view tree; the
   * click listeners set in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mRelationshipStatus = null;
    target.mSmokerStatus = null;
    target.mDrinkingStatus = null;
    target.mEducationStatus = null;
    target.mSelfDescription = null;
    target.mProfileNameEditText = null;
    target.mRealNameEditText = null;
    target.mEmailEditText = null;
    target.mPasswordEditText = null;
    target.mPasswordRow = null;
    target.mWhereILiveAutoCompleteTV = null;
    target.mWorkEditText = null;
    target.mNextTextView = null;
    target.mProgressBar = null;
  }
}
