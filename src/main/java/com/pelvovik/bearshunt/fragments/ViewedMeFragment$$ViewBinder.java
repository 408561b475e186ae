/*
 * Fills the three view fields of a ViewedMeFragment from a source. For each view, bind looks it up
 * by id as a required view, casts it and assigns it to its field. Unbind sets the same three
 * fields back to null.
 */
package com.pelvovik.bearshunt.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.pelvovik.bearshunt.R;

public class ViewedMeFragment$$ViewBinder<T extends ViewedMeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes a field description along with the id, so a missing or wrongly typed view
    // can be reported by its field name.
    view = finder.findRequiredView(source, R.id.list_view, "field 'mList'");
    target.mList = finder.castView(view, R.id.list_view, "field 'mList'");
    view = finder.findRequiredView(source, R.id.viewed_me_no_visitors, "field 'mInformation'");
    target.mInformation = finder.castView(view, R.id.viewed_me_no_visitors, "field 'mInformation'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    target.mList = null;
    target.mInformation = null;
    target.mProgressBar = null;
  }
}
