/*
 * Connects the views of the personal preferences layout to a PersonalPreferencesFragment and
 * routes their clicks back to it. bind looks up each view by id in source, casts it and stores it
 * in one of the target's fields. It then attaches a click listener to each of the nineteen radio
 * rows and to notificationIcon, and builds the mCheckbox list last. Every listener only forwards
 * to a method on target, so all click logic stays in the fragment. unbind clears only the stored
 * field references; the listeners stay attached to the views.
 */
package com.pelvovik.bearshunt.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pelvovik.bearshunt.R;

/**
 * T is bounded by the fragment so the binder can write its package-private fields and call
 * onCheckboxClick and onExitClick directly.
 */
public class PersonalPreferencesFragment$$ViewBinder<T extends com.pelvovik.bearshunt.fragments.PersonalPreferencesFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated root view passed with target to ButterKnife.bind. findRequiredView
   * throws if an id is absent, and its last argument only names the field or method for that error
   * message. A layout lacking any of these ids therefore fails here, at bind time, rather than
   * later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookup and cast are separate steps: castView checks that the found view fits the field's
    // declared type and reports a mismatch using the same description.
    view = finder.findRequiredView(source, R.id.ageMin, "field 'mAgeMin'");
    target.mAgeMin = finder.castView(view, R.id.ageMin, "field 'mAgeMin'");
    view = finder.findRequiredView(source, R.id.ageMax, "field 'mAgeMax'");
    target.mAgeMax = finder.castView(view, R.id.ageMax, "field 'mAgeMax'");
    // mLinearLayout is the view the fragment moves focus to when it pulls focus away from the age
    // fields.
    view = finder.findRequiredView(source, R.id.linearLayout, "field 'mLinearLayout'");
    target.mLinearLayout = finder.castView(view, R.id.linearLayout, "field 'mLinearLayout'");
    view = finder.findRequiredView(source, R.id.textView, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.textView, "field 'mTextView'");
    // The nineteen rows, radio1 through radio19, each get an identical listener that calls the one
    // onCheckboxClick, which tells the rows apart by the clicked view's id.
    view = finder.findRequiredView(source, R.id.radio1, "method 'onCheckboxClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          // castParam casts the clicked view to LinearLayout for parameter 0 of onCheckboxClick.
          // The strings only label a cast failure, which would arise if a radio id sat on a view
          // that is not a LinearLayout.
          target.onCheckboxClick(
            finder.<LinearLayout>castParam(view, "doClick", 0, "onCheckboxClick", 0)
          );
        }
      });
    // Reusing the single local view variable is sound because each listener gets its clicked view
    // as the doClick parameter instead of capturing this variable.
    view = finder.findRequiredView(source, R.id.radio2, "method 'onCheckboxClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onCheckboxClick(
            finder.<LinearLayout>castParam(view, "doClick", 0, "onCheckboxClick", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.radio3, "method 'onCheckboxClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onCheckboxClick(
            finder.<LinearLayout>castParam(view, "doClick", 0, "onCheckboxClick", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.radio4, "method 'onCheckboxClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onCheckboxClick(
            finder.<LinearLayout>castParam(view, "doClick", 0, "onCheckboxClick", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.radio5, "method 'onCheckboxClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onCheckboxClick(
            finder.<LinearLayout>castParam(view, "doClick", 0, "onCheckboxClick", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.radio6, "method 'onCheckboxClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onCheckboxClick(
            finder.<LinearLayout>castParam(view, "doClick", 0, "onCheckboxClick", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.radio7, "method 'onCheckboxClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onCheckboxClick(
            finder.<LinearLayout>castParam(view, "doClick", 0, "onCheckboxClick", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.radio8, "method 'onCheckboxClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onCheckboxClick(
            finder.<LinearLayout>castParam(view, "doClick", 0, "onCheckboxClick", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.radio9, "method 'onCheckboxClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onCheckboxClick(
            finder.<LinearLayout>castParam(view, "doClick", 0, "onCheckboxClick", 0)
          );
        }
      });
    // From radio11 on, the rows hold the drinking and education choices in the fragment's
    // grouping, but the binding is the same and only the id changes.
    view = finder.findRequiredView(source, R.id.radio10, "method 'onCheckboxClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onCheckboxClick(
            finder.<LinearLayout>castParam(view, "doClick", 0, "onCheckboxClick", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.radio11, "method 'onCheckboxClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onCheckboxClick(
            finder.<LinearLayout>castParam(view, "doClick", 0, "onCheckboxClick", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.radio12, "method 'onCheckboxClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onCheckboxClick(
            finder.<LinearLayout>castParam(view, "doClick", 0, "onCheckboxClick", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.radio13, "method 'onCheckboxClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onCheckboxClick(
            finder.<LinearLayout>castParam(view, "doClick", 0, "onCheckboxClick", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.radio14, "method 'onCheckboxClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onCheckboxClick(
            finder.<LinearLayout>castParam(view, "doClick", 0, "onCheckboxClick", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.radio15, "method 'onCheckboxClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onCheckboxClick(
            finder.<LinearLayout>castParam(view, "doClick", 0, "onCheckboxClick", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.radio16, "method 'onCheckboxClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onCheckboxClick(
            finder.<LinearLayout>castParam(view, "doClick", 0, "onCheckboxClick", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.radio17, "method 'onCheckboxClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onCheckboxClick(
            finder.<LinearLayout>castParam(view, "doClick", 0, "onCheckboxClick", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.radio18, "method 'onCheckboxClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onCheckboxClick(
            finder.<LinearLayout>castParam(view, "doClick", 0, "onCheckboxClick", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.radio19, "method 'onCheckboxClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onCheckboxClick(
            finder.<LinearLayout>castParam(view, "doClick", 0, "onCheckboxClick", 0)
          );
        }
      });
    // notificationIcon is bound only for its click. Its view is not kept in a field, and
    // onExitClick takes no parameter, so no cast is made.
    view = finder.findRequiredView(source, R.id.notificationIcon, "method 'onExitClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onExitClick(
          );
        }
      });
    // The list is filled in radio1 to radio19 order, so index i is the row with id radio(i+1),
    // matching the fragment's getCheckboxId and its mCheckboxState slots. Reordering these entries
    // would change which state slot each row reads and which label setupCheckboxNames gives it.
    // The radio views are looked up a second time here, after their listeners are set.
    target.mCheckbox = ButterKnife.Finder.listOf(
        finder.<LinearLayout>findRequiredView(source, R.id.radio1, "field 'mCheckbox'"), 
        finder.<LinearLayout>findRequiredView(source, R.id.radio2, "field 'mCheckbox'"), 
        finder.<LinearLayout>findRequiredView(source, R.id.radio3, "field 'mCheckbox'"), 
        finder.<LinearLayout>findRequiredView(source, R.id.radio4, "field 'mCheckbox'"), 
        finder.<LinearLayout>findRequiredView(source, R.id.radio5, "field 'mCheckbox'"), 
        finder.<LinearLayout>findRequiredView(source, R.id.radio6, "field 'mCheckbox'"), 
        finder.<LinearLayout>findRequiredView(source, R.id.radio7, "field 'mCheckbox'"), 
        finder.<LinearLayout>findRequiredView(source, R.id.radio8, "field 'mCheckbox'"), 
        finder.<LinearLayout>findRequiredView(source, R.id.radio9, "field 'mCheckbox'"), 
        finder.<LinearLayout>findRequiredView(source, R.id.radio10, "field 'mCheckbox'"), 
        finder.<LinearLayout>findRequiredView(source, R.id.radio11, "field 'mCheckbox'"), 
        finder.<LinearLayout>findRequiredView(source, R.id.radio12, "field 'mCheckbox'"), 
        finder.<LinearLayout>findRequiredView(source, R.id.radio13, "field 'mCheckbox'"), 
        finder.<LinearLayout>findRequiredView(source, R.id.radio14, "field 'mCheckbox'"), 
        finder.<LinearLayout>findRequiredView(source, R.id.radio15, "field 'mCheckbox'"), 
        finder.<LinearLayout>findRequiredView(source, R.id.radio16, "field 'mCheckbox'"), 
        finder.<LinearLayout>findRequiredView(source, R.id.radio17, "field 'mCheckbox'"), 
        finder.<LinearLayout>findRequiredView(source, R.id.radio18, "field 'mCheckbox'"), 
        finder.<LinearLayout>findRequiredView(source, R.id.radio19, "field 'mCheckbox'"));
  }

  /**
   * Sets each bound field to null so the fragment stops holding the view tree once its view is
   * destroyed. The fragment reaches this through ButterKnife.unbind in onDestroyView, and the null
   * checks in validateAgeFields allow for this state. Listeners set in bind are not removed.
   */
  @Override public void unbind(T target) {
    target.mAgeMin = null;
    target.mAgeMax = null;
    target.mLinearLayout = null;
    target.mTextView = null;
    target.mCheckbox = null;
  }
}
