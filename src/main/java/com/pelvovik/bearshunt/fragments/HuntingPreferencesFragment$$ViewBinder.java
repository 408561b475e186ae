/*
 * Connects the views of the hunting-preferences layout to HuntingPreferencesFragment through
 * ButterKnife. bind looks up each required view under the given source and attaches a debouncing
 * click listener that forwards to the matching fragment method. It then fills the fragment's
 * mCheckbox list with all thirty-one option rows in id order. Rows radio1 to radio29 share one
 * handler, radio30 and radio31 each have their own, and notificationIcon leads to the exit
 * handler. unbind only clears the list reference, so bind must run again before the fragment uses
 * mCheckbox on a rebuilt view.
 */
package com.pelvovik.bearshunt.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvovik.bearshunt.R;

/**
 * Generic over T so the same binder also serves subclasses of the fragment. It writes mCheckbox
 * and calls the package-private handlers directly, which works only because it sits in the
 * fragment's package.
 */
public class HuntingPreferencesFragment$$ViewBinder<T extends HuntingPreferencesFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through finder.findRequiredView, so a layout missing any of these ids stops
   * binding with an error that names the description string passed in, such as the method or field
   * the view was meant for. source is the root view handed to ButterKnife.bind, and target is the
   * fragment that receives the listeners and the list.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same local variable is reused for each lookup; after reassignment, only the listener
    // attached to a row still refers to it.
    view = finder.findRequiredView(source, R.id.radio30, "method 'onAnyClick'");
    // DebouncingOnClickListener is ButterKnife's click wrapper that drops a second click arriving
    // before the first has been dispatched, so a fast double tap does not toggle a row twice.
    // Subclasses implement doClick instead of onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // castParam casts the clicked view to LinearLayout for the handler's first parameter. The
        // strings only feed the error message if the clicked view is not a LinearLayout.
        target.onAnyClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onAnyClick", 0));
      }
    });
    // The match-all row gets its own handler, paired with the match-any row above, so the fragment
    // can keep the two rows mutually exclusive.
    view = finder.findRequiredView(source, R.id.radio31, "method 'onAllClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAllClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onAllClick", 0));
      }
    });
    // From here through radio29, each tag row gets an identical listener that calls
    // onCheckboxClick with the clicked row. The fragment then tells the rows apart only by view
    // id, through getCheckboxId.
    view = finder.findRequiredView(source, R.id.radio1, "method 'onCheckboxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckboxClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
      }
    });
    // Each lookup can fail on its own. If any id is absent, bind throws before the list assignment
    // at the end, so mCheckbox keeps whatever value it had before.
    view = finder.findRequiredView(source, R.id.radio2, "method 'onCheckboxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckboxClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.radio3, "method 'onCheckboxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckboxClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.radio4, "method 'onCheckboxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckboxClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.radio5, "method 'onCheckboxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckboxClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.radio6, "method 'onCheckboxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckboxClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.radio7, "method 'onCheckboxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckboxClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.radio8, "method 'onCheckboxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckboxClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.radio9, "method 'onCheckboxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckboxClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.radio10, "method 'onCheckboxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckboxClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.radio11, "method 'onCheckboxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckboxClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.radio12, "method 'onCheckboxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckboxClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.radio13, "method 'onCheckboxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckboxClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.radio14, "method 'onCheckboxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckboxClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.radio15, "method 'onCheckboxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckboxClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.radio16, "method 'onCheckboxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckboxClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.radio17, "method 'onCheckboxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckboxClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.radio18, "method 'onCheckboxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckboxClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.radio19, "method 'onCheckboxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckboxClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.radio20, "method 'onCheckboxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckboxClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.radio21, "method 'onCheckboxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckboxClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.radio22, "method 'onCheckboxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckboxClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.radio23, "method 'onCheckboxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckboxClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.radio24, "method 'onCheckboxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckboxClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.radio25, "method 'onCheckboxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckboxClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.radio26, "method 'onCheckboxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckboxClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.radio27, "method 'onCheckboxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckboxClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.radio28, "method 'onCheckboxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckboxClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.radio29, "method 'onCheckboxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckboxClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
      }
    });
    // The exit icon is the only bound view that is not one of the option rows.
    view = finder.findRequiredView(source, R.id.notificationIcon, "method 'onExitClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is ignored here because onExitClick takes no parameters, so no
        // castParam is needed.
        target.onExitClick();
      }
    });
    // Builds the list in the fixed order radio1 to radio31, so list index N holds row radioN+1.
    // The fragment relies on this order when it reads indexes 29 and 30 for the match-any and
    // match-all rows, when it replays saved tags, and when setupCheckboxNames labels rows by
    // position. Each row is looked up a second time here, and listOf wraps the thirty-one results
    // into the List the field expects.
    target.mCheckbox = ButterKnife.Finder.listOf(finder.<LinearLayout>findRequiredView(source, R.id.radio1, "field 'mCheckbox'"), finder.<LinearLayout>findRequiredView(source, R.id.radio2, "field 'mCheckbox'"), finder.<LinearLayout>findRequiredView(source, R.id.radio3, "field 'mCheckbox'"), finder.<LinearLayout>findRequiredView(source, R.id.radio4, "field 'mCheckbox'"), finder.<LinearLayout>findRequiredView(source, R.id.radio5, "field 'mCheckbox'"), finder.<LinearLayout>findRequiredView(source, R.id.radio6, "field 'mCheckbox'"), finder.<LinearLayout>findRequiredView(source, R.id.radio7, "field 'mCheckbox'"), finder.<LinearLayout>findRequiredView(source, R.id.radio8, "field 'mCheckbox'"), finder.<LinearLayout>findRequiredView(source, R.id.radio9, "field 'mCheckbox'"), finder.<LinearLayout>findRequiredView(source, R.id.radio10, "field 'mCheckbox'"), finder.<LinearLayout>findRequiredView(source, R.id.radio11, "field 'mCheckbox'"), finder.<LinearLayout>findRequiredView(source, R.id.radio12, "field 'mCheckbox'"), finder.<LinearLayout>findRequiredView(source, R.id.radio13, "field 'mCheckbox'"), finder.<LinearLayout>findRequiredView(source, R.id.radio14, "field 'mCheckbox'"), finder.<LinearLayout>findRequiredView(source, R.id.radio15, "field 'mCheckbox'"), finder.<LinearLayout>findRequiredView(source, R.id.radio16, "field 'mCheckbox'"), finder.<LinearLayout>findRequiredView(source, R.id.radio17, "field 'mCheckbox'"), finder.<LinearLayout>findRequiredView(source, R.id.radio18, "field 'mCheckbox'"), finder.<LinearLayout>findRequiredView(source, R.id.radio19, "field 'mCheckbox'"), finder.<LinearLayout>findRequiredView(source, R.id.radio20, "field 'mCheckbox'"), finder.<LinearLayout>findRequiredView(source, R.id.radio21, "field 'mCheckbox'"), finder.<LinearLayout>findRequiredView(source, R.id.radio22, "field 'mCheckbox'"), finder.<LinearLayout>findRequiredView(source, R.id.radio23, "field 'mCheckbox'"), finder.<LinearLayout>findRequiredView(source, R.id.radio24, "field 'mCheckbox'"), finder.<LinearLayout>findRequiredView(source, R.id.radio25, "field 'mCheckbox'"), finder.<LinearLayout>findRequiredView(source, R.id.radio26, "field 'mCheckbox'"), finder.<LinearLayout>findRequiredView(source, R.id.radio27, "field 'mCheckbox'"), finder.<LinearLayout>findRequiredView(source, R.id.radio28, "field 'mCheckbox'"), finder.<LinearLayout>findRequiredView(source, R.id.radio29, "field 'mCheckbox'"), finder.<LinearLayout>findRequiredView(source, R.id.radio30, "field 'mCheckbox'"), finder.<LinearLayout>findRequiredView(source, R.id.radio31, "field 'mCheckbox'"));
  }

  /**
   * Reached through ButterKnife.unbind, which the fragment calls from onDestroyView.
   */
  @Override public void unbind(T target) {
    // Only the list field is cleared; the click listeners set in bind are not removed. The
    // fragment must not use mCheckbox between onDestroyView and the next bind.
    target.mCheckbox = null;
  }
}
