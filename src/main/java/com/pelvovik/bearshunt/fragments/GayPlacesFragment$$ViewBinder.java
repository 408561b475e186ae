/*
 * Connects the fragment's layout to its view fields and click handlers. bind looks up seven view
 * ids in the source, casts each view to its field's type and stores it on the target. It also
 * attaches click listeners that forward to three of the target's methods. unbind sets the same
 * seven fields back to null, after which they must not be used.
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

public class GayPlacesFragment$$ViewBinder<T extends GayPlacesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // source, so every listed view must exist in the layout.
    view = finder.findRequiredView(source, R.id.global_icon, "field 'mGlobalIcon'");
    target.mGlobalIcon = finder.castView(view, R.id.global_icon, "field 'mGlobalIcon'");
    view = finder.findRequiredView(source, R.id.autocompleteTextView, "field 'mSearch'");
    target.mSearch = finder.castView(view, R.id.autocompleteTextView, "field 'mSearch'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.cancel_icon, "field 'mCancelIcon' and method 'onClearTextFromEditText'");
    target.mCancelIcon = finder.castView(view, R.id.cancel_icon, "field 'mCancelIcon'");
    // The debouncing listener ignores a click that follows too soon after another, so a quick
    // double tap on the cancel icon runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClearTextFromEditText();
      }
    });
    view = finder.findRequiredView(source, R.id.max, "field 'mMax' and method 'onMaxClick'");
    target.mMax = finder.castView(view, R.id.max, "field 'mMax'");
    // The max icon and the notification icon below are stored as fields and also forward their
    // clicks, in the same way as the cancel icon.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMaxClick();
      }
    });
    view = finder.findRequiredView(source, R.id.notificationIcon, "field 'mChatIcon' and method 'onChatClick'");
    target.mChatIcon = finder.castView(view, R.id.notificationIcon, "field 'mChatIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChatClick();
      }
    });
    view = finder.findRequiredView(source, R.id.main_top_menu, "field 'mRelativeLayout'");
    target.mRelativeLayout = finder.castView(view, R.id.main_top_menu, "field 'mRelativeLayout'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the fragment's references to views that are being destroyed; the
    // click listeners stay attached to those views.
    target.mGlobalIcon = null;
    target.mSearch = null;
    target.mList = null;
    target.mCancelIcon = null;
    target.mMax = null;
    target.mChatIcon = null;
    target.mRelativeLayout = null;
  }
}
