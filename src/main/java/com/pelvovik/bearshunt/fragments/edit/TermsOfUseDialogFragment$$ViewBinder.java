/*
 * Connects TermsOfUseDialogFragment's annotated fields and click methods to the views in its
 * layout, for ButterKnife.bind and unbind.
 */
package com.pelvovik.bearshunt.fragments.edit;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvovik.bearshunt.R;

public class TermsOfUseDialogFragment$$ViewBinder<T extends com.pelvovik.bearshunt.fragments.edit.TermsOfUseDialogFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mList'");
    target.mList = finder.castView(view, R.id.listView, "field 'mList'");
    view = finder.findRequiredView(source, R.id.relativeLayout, "field 'mRelativeLayout'");
    target.mRelativeLayout = finder.castView(view, R.id.relativeLayout, "field 'mRelativeLayout'");
    view = finder.findRequiredView(source, R.id.decline, "field 'mDecline' and method 'declineClicked'");
    target.mDecline = finder.castView(view, R.id.decline, "field 'mDecline'");
    // Debounced listeners forward taps to declineClicked and acceptClicked, which filters out
    // rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.declineClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.accept, "field 'mAccept' and method 'acceptClicked'");
    target.mAccept = finder.castView(view, R.id.accept, "field 'mAccept'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.acceptClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mList = null;
    target.mRelativeLayout = null;
    target.mDecline = null;
    target.mAccept = null;
  }
}
