/*
 * Wires the sign-in fragment's views. bind finds the log-in text view and the progress bar and
 * stores them in the fragment. It then attaches debounced click listeners to the email, Google and
 * Facebook views, and all three call the same onSignInClicked with the clicked view. unbind clears
 * the two fields only.
 */
package com.pelvovik.bearshunt.fragments;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.utils.TextViewPressed;

public class SignInFragment$$ViewBinder<T extends SignInFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.log_in_text_view, "field 'logInTextView'");
    target.logInTextView = finder.castView(view, R.id.log_in_text_view, "field 'logInTextView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    // All three buttons share one handler, which tells them apart by the id of the view it is
    // passed.
    view = finder.findRequiredView(source, R.id.sign_in_email_text_view, "method 'onSignInClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onSignInClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.sign_in_google_text_view, "method 'onSignInClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onSignInClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.sign_in_facebook_text_view, "method 'onSignInClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onSignInClicked(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.logInTextView = null;
    target.progressBar = null;
  }
}
