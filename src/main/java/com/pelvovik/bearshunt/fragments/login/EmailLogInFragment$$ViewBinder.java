/*
 * Connects the login screen's layout to its fragment. bind looks up each view by id inside the
 * inflated source and stores it in the fragment's matching field. It also hooks three click
 * targets to fragment methods, and unbind clears the fields again. bind must run after the layout
 * exists and before any of those fields is used.
 */
package com.pelvovik.bearshunt.fragments.login;

import android.view.View;

import com.pelvovik.bearshunt.R;

public class EmailLogInFragment$$ViewBinder<T extends com.pelvovik.bearshunt.fragments.login.EmailLogInFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with the quoted description when the id is absent from the layout. A renamed
   * or removed view therefore breaks binding at once instead of leaving a null field.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frameLayout, "field 'frameLayout'");
    target.frameLayout = finder.castView(view, R.id.frameLayout, "field 'frameLayout'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.email_et, "field 'mEmailEditText'");
    target.mEmailEditText = finder.castView(view, R.id.email_et, "field 'mEmailEditText'");
    view = finder.findRequiredView(source, R.id.password_et, "field 'mPasswordEditText'");
    target.mPasswordEditText = finder.castView(view, R.id.password_et, "field 'mPasswordEditText'");
    view = finder.findRequiredView(source, R.id.linearLayout, "field 'mLinearLayout' and method 'onLinearLayoutClick'");
    target.mLinearLayout = finder.castView(view, R.id.linearLayout, "field 'mLinearLayout'");
    // The debouncing listener ignores clicks that arrive while an earlier one is still being
    // dispatched, so a rapid double tap runs onLinearLayoutClick only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onLinearLayoutClick();
        }
      });
    view = finder.findRequiredView(source, R.id.log_in_text_view, "field 'logInTextView'");
    target.logInTextView = finder.castView(view, R.id.log_in_text_view, "field 'logInTextView'");
    view = finder.findRequiredView(source, R.id.checkboxIv, "field 'mCheckboxImage'");
    target.mCheckboxImage = finder.castView(view, R.id.checkboxIv, "field 'mCheckboxImage'");
    view = finder.findRequiredView(source, R.id.checkboxTv, "field 'mCheckboxTextView'");
    target.mCheckboxTextView = finder.castView(view, R.id.checkboxTv, "field 'mCheckboxTextView'");
    view = finder.findRequiredView(source, R.id.remind_tv, "field 'mRemindButton' and method 'onRemindButtonClick'");
    target.mRemindButton = finder.castView(view, R.id.remind_tv, "field 'mRemindButton'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRemindButtonClick();
        }
      });
    // This view is looked up only for its click handler. The fragment keeps no field for it, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.log_in_remember_email, "method 'onRememberEmailClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRememberEmailClick();
        }
      });
  }

  /**
   * Nulls each view field set in bind so the fragment stops referring to views of a destroyed
   * layout. The click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.frameLayout = null;
    target.progressBar = null;
    target.mEmailEditText = null;
    target.mPasswordEditText = null;
    target.mLinearLayout = null;
    target.logInTextView = null;
    target.mCheckboxImage = null;
    target.mCheckboxTextView = null;
    target.mRemindButton = null;
  }
}
