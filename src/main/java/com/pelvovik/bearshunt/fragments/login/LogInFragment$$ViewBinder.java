/*
 * Connects LogInFragment's layout to the fragment. bind looks up the progress bar and the three
 * sign-in views, stores the bar in the fragment's field and sends each view's clicks to the
 * matching handler.
 */
package com.pelvovik.bearshunt.fragments.login;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvovik.bearshunt.R;

public class LogInFragment$$ViewBinder<T extends com.pelvovik.bearshunt.fragments.login.LogInFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing, so a layout lacking
    // any of these four views stops binding at once.
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.sign_in_email_text_view, "method 'onEmailSignInClicked'");
    // A debouncing listener, so a quick double tap gives one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onEmailSignInClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.sign_in_google_text_view, "method 'onGoogleSignInClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onGoogleSignInClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.sign_in_facebook_text_view, "method 'onFacebookSignInClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onFacebookSignInClicked();
      }
    });
  }

  /**
   * Only the field is cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.progressBar = null;
  }
}
