/*
 * Wires the views of the fragment's inflated layout to its fields and click handlers for
 * ButterKnife. bind looks up each id in source through the finder, casts the view to the field's
 * type and stores it on the target. The global icon, the notification icon and the max icon also
 * get click listeners that call the matching fragment method. unbind sets the fields back to null,
 * so the fragment must not touch these views between unbind and the next bind.
 */
package com.pelvovik.bearshunt.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.utils.TextViewPressed;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

public class MainFavouriteFragment$$ViewBinder<T extends MainFavouriteFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, and the quoted description names the field and method that the
   * finder reports when the id is not in the layout. The fields written here have package access
   * in the fragment, which is why the binder lives in the same package.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid, "field 'mGrid'");
    target.mGrid = finder.castView(view, R.id.grid, "field 'mGrid'");
    view = finder.findRequiredView(source, R.id.global_icon, "field 'mGlobalIcon' and method 'onGlobalIconClick'");
    target.mGlobalIcon = finder.castView(view, R.id.global_icon, "field 'mGlobalIcon'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener drops a click that comes right after another, so a quick
        // double tap calls onGlobalIconClick once.
        @Override public void doClick(View p0) {
          target.onGlobalIconClick();
        }
      });
    view = finder.findRequiredView(source, R.id.no_bears_text, "field 'mNoBearsText'");
    target.mNoBearsText = finder.castView(view, R.id.no_bears_text, "field 'mNoBearsText'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.location_problem_container, "field 'mButtonContainer'");
    target.mButtonContainer = finder.castView(view, R.id.location_problem_container, "field 'mButtonContainer'");
    view = finder.findRequiredView(source, R.id.nobears_warning, "field 'mNoBears'");
    target.mNoBears = finder.castView(view, R.id.nobears_warning, "field 'mNoBears'");
    view = finder.findRequiredView(source, R.id.notificationIcon, "field 'mChatIcon' and method 'onClickNotificationIcon'");
    target.mChatIcon = finder.castView(view, R.id.notificationIcon, "field 'mChatIcon'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickNotificationIcon();
        }
      });
    view = finder.findRequiredView(source, R.id.max, "field 'mMax' and method 'onMaxClick'");
    target.mMax = finder.castView(view, R.id.max, "field 'mMax'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onMaxClick();
        }
      });
    view = finder.findRequiredView(source, R.id.next_button, "field 'mNextButton'");
    target.mNextButton = finder.castView(view, R.id.next_button, "field 'mNextButton'");
    view = finder.findRequiredView(source, R.id.real_progress_bar, "field 'mRealProgressBar'");
    target.mRealProgressBar = finder.castView(view, R.id.real_progress_bar, "field 'mRealProgressBar'");
    view = finder.findRequiredView(source, R.id.location_text, "field 'mLocationText'");
    target.mLocationText = finder.castView(view, R.id.location_text, "field 'mLocationText'");
  }

  /**
   * Clears the same twelve fields that bind sets. After this the fragment's network callbacks find
   * mProgressBar null, which their null checks test before touching views.
   */
  @Override public void unbind(T target) {
    target.mGrid = null;
    target.mGlobalIcon = null;
    target.mNoBearsText = null;
    target.mProgressBar = null;
    target.mTitle = null;
    target.mButtonContainer = null;
    target.mNoBears = null;
    target.mChatIcon = null;
    target.mMax = null;
    target.mNextButton = null;
    target.mRealProgressBar = null;
    target.mLocationText = null;
  }
}
