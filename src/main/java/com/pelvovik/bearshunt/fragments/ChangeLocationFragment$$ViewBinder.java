/*
 * Wires the inflated change-location view into a ChangeLocationFragment. It looks up each required
 * view by id, casts it into the matching field and attaches click handlers that call back into the
 * fragment. unbind later clears the same fields.
 */
package com.pelvovik.bearshunt.fragments;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.utils.TextViewPressed;

public class ChangeLocationFragment$$ViewBinder<T extends ChangeLocationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails with its quoted description if the id is absent from the layout,
    // so any layout rename must change this code as well.
    view = finder.findRequiredView(source, R.id.global_icon, "field 'mGlobalIcon'");
    target.mGlobalIcon = finder.castView(view, R.id.global_icon, "field 'mGlobalIcon'");
    view = finder.findRequiredView(source, R.id.autocompleteTextView, "field 'mSearch'");
    target.mSearch = finder.castView(view, R.id.autocompleteTextView, "field 'mSearch'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    // The cancel icon is both stored in a field and given a click handler, so a single lookup
    // serves both.
    view = finder.findRequiredView(source, R.id.cancel_icon, "field 'mCancelIcon' and method 'onClearTextFromEditText'");
    target.mCancelIcon = finder.castView(view, R.id.cancel_icon, "field 'mCancelIcon'");
    // The debouncing listener keeps quick repeated taps from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClearTextFromEditText();
      }
    });
    view = finder.findRequiredView(source, R.id.next_button, "field 'mNextButton'");
    target.mNextButton = finder.castView(view, R.id.next_button, "field 'mNextButton'");
    view = finder.findRequiredView(source, R.id.main_top_menu, "field 'mRelativeLayout'");
    target.mRelativeLayout = finder.castView(view, R.id.main_top_menu, "field 'mRelativeLayout'");
    // No field holds this view, so only its listener is attached and unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.notificationIcon, "method 'onClickExitIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickExitIcon();
      }
    });
  }

  /**
   * Only the six fields are set to null; the listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mGlobalIcon = null;
    target.mSearch = null;
    target.mList = null;
    target.mCancelIcon = null;
    target.mNextButton = null;
    target.mRelativeLayout = null;
  }
}
