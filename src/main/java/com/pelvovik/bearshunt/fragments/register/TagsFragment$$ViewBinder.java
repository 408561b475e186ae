/*
 * Connects a TagsFragment to its inflated layout. bind looks up each required view by resource ID
 * and casts it into the fragment's fields. It also attaches a click listener to each of the 29 tag
 * text views, then gathers the same 29 views into the fragment's tag list. Every tag listener
 * forwards to the single method onAccountTagCloudTextViewClicked, which tells tags apart by their
 * position in that list, so the order of IDs in the list is what gives each tag its index. bind
 * must run after the layout is inflated and before the fragment reads any bound field, and unbind
 * clears those fields again. The description strings passed with each lookup only appear in
 * ButterKnife's error messages when a view is missing or has the wrong type.
 */
package com.pelvovik.bearshunt.fragments.register;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.utils.TextViewSelected;

/**
 * Generic in T so that one binder serves TagsFragment and each subclass. It writes the fields
 * directly, so the fragment's bound fields cannot be private; mScreenNameTextView works
 * package-private only because this class shares its package.
 */
public class TagsFragment$$ViewBinder<T extends TagsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view the fragment inflated, and finder resolves every ID inside it. Lookups
   * run top to bottom, and the first missing or mistyped view throws, leaving every later field
   * and listener unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Scratch holder reused by each lookup below; it carries nothing from one step to the next.
    View view;
    // findRequiredView throws rather than returning null when the layout lacks the ID, so a
    // renamed or deleted view fails here at bind time with the field name in the message.
    view = finder.findRequiredView(source, R.id.next_text_view, "field 'mNextTextView'");
    // castView casts to the field's declared type (TextViewPressed for this field); a layout that
    // declares a different widget class fails here with a message naming the field.
    target.mNextTextView = finder.castView(view, R.id.next_text_view, "field 'mNextTextView'");
    // Both progress bars are required and cast to ProgressBar; the base fragment never reads them,
    // leaving them as public fields for subclasses.
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.progressBar2, "field 'mProgressBar2'");
    target.mProgressBar2 = finder.castView(view, R.id.progressBar2, "field 'mProgressBar2'");
    // Required like every other view here, even though only subclasses could make use of
    // mRootLayout through its public field.
    view = finder.findRequiredView(source, R.id.account_tag_cloud_linearLayout41, "field 'mRootLayout'");
    target.mRootLayout = finder.castView(view, R.id.account_tag_cloud_linearLayout41, "field 'mRootLayout'");
    // setUpViewState writes the subclass's getFragmentName result into this view on every resume.
    view = finder.findRequiredView(source, R.id.tag_name_tv, "field 'mScreenNameTextView'");
    target.mScreenNameTextView = finder.castView(view, R.id.tag_name_tv, "field 'mScreenNameTextView'");
    // First of 29 blocks, one per tag view from textView1 to textView29. Each finds its view by ID
    // on its own, separate from the list built at the end, so a tag missing from the layout fails
    // here before the list is reached.
    view = finder.findRequiredView(source, R.id.account_tag_cloud_textView1, "method 'onAccountTagCloudTextViewClicked'");
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances. A
    // click clears the flag, posts a task to the view's queue to set it again, and then calls
    // doClick. A second tap on any tag before that task runs is therefore dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // p0 is the clicked view itself, the same object later stored in mTagsTextViews.
      @Override public void doClick(
          View p0
      ) {
        // castParam narrows the view to TextView to match the handler's parameter, failing with a
        // message naming doClick and the handler if it is not one; the handler then looks the view
        // up in mTagsTextViews to get its index.
        target.onAccountTagCloudTextViewClicked(
          finder.<TextView>castParam(p0, "doClick", 0, "onAccountTagCloudTextViewClicked", 0)
        );
      }
    });
    // Each tag gets its own listener object, but all of them call the same fragment method, so
    // what a tag does is decided only by its index in tagClicked.
    view = finder.findRequiredView(source, R.id.account_tag_cloud_textView2, "method 'onAccountTagCloudTextViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onAccountTagCloudTextViewClicked(
          finder.<TextView>castParam(p0, "doClick", 0, "onAccountTagCloudTextViewClicked", 0)
        );
      }
    });
    // textView3 sits third in the list built below, so a tap here reaches tagClicked(2).
    view = finder.findRequiredView(source, R.id.account_tag_cloud_textView3, "method 'onAccountTagCloudTextViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onAccountTagCloudTextViewClicked(
          finder.<TextView>castParam(p0, "doClick", 0, "onAccountTagCloudTextViewClicked", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.account_tag_cloud_textView4, "method 'onAccountTagCloudTextViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onAccountTagCloudTextViewClicked(
          finder.<TextView>castParam(p0, "doClick", 0, "onAccountTagCloudTextViewClicked", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.account_tag_cloud_textView5, "method 'onAccountTagCloudTextViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onAccountTagCloudTextViewClicked(
          finder.<TextView>castParam(p0, "doClick", 0, "onAccountTagCloudTextViewClicked", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.account_tag_cloud_textView6, "method 'onAccountTagCloudTextViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onAccountTagCloudTextViewClicked(
          finder.<TextView>castParam(p0, "doClick", 0, "onAccountTagCloudTextViewClicked", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.account_tag_cloud_textView7, "method 'onAccountTagCloudTextViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onAccountTagCloudTextViewClicked(
          finder.<TextView>castParam(p0, "doClick", 0, "onAccountTagCloudTextViewClicked", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.account_tag_cloud_textView8, "method 'onAccountTagCloudTextViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onAccountTagCloudTextViewClicked(
          finder.<TextView>castParam(p0, "doClick", 0, "onAccountTagCloudTextViewClicked", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.account_tag_cloud_textView9, "method 'onAccountTagCloudTextViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onAccountTagCloudTextViewClicked(
          finder.<TextView>castParam(p0, "doClick", 0, "onAccountTagCloudTextViewClicked", 0)
        );
      }
    });
    // From textView10 on, the ID suffix has two digits, but the suffix minus one is still the list
    // index, so textView10 maps to index 9.
    view = finder.findRequiredView(source, R.id.account_tag_cloud_textView10, "method 'onAccountTagCloudTextViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onAccountTagCloudTextViewClicked(
          finder.<TextView>castParam(p0, "doClick", 0, "onAccountTagCloudTextViewClicked", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.account_tag_cloud_textView11, "method 'onAccountTagCloudTextViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onAccountTagCloudTextViewClicked(
          finder.<TextView>castParam(p0, "doClick", 0, "onAccountTagCloudTextViewClicked", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.account_tag_cloud_textView12, "method 'onAccountTagCloudTextViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onAccountTagCloudTextViewClicked(
          finder.<TextView>castParam(p0, "doClick", 0, "onAccountTagCloudTextViewClicked", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.account_tag_cloud_textView13, "method 'onAccountTagCloudTextViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onAccountTagCloudTextViewClicked(
          finder.<TextView>castParam(p0, "doClick", 0, "onAccountTagCloudTextViewClicked", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.account_tag_cloud_textView14, "method 'onAccountTagCloudTextViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onAccountTagCloudTextViewClicked(
          finder.<TextView>castParam(p0, "doClick", 0, "onAccountTagCloudTextViewClicked", 0)
        );
      }
    });
    // Adding a tag needs a block like this, its ID in both annotations of TagsFragment, and an
    // entry in the list below at the matching position. A view with a listener but no list entry
    // would make indexOf return -1, which would then be passed to tagClicked.
    view = finder.findRequiredView(source, R.id.account_tag_cloud_textView15, "method 'onAccountTagCloudTextViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onAccountTagCloudTextViewClicked(
          finder.<TextView>castParam(p0, "doClick", 0, "onAccountTagCloudTextViewClicked", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.account_tag_cloud_textView16, "method 'onAccountTagCloudTextViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onAccountTagCloudTextViewClicked(
          finder.<TextView>castParam(p0, "doClick", 0, "onAccountTagCloudTextViewClicked", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.account_tag_cloud_textView17, "method 'onAccountTagCloudTextViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onAccountTagCloudTextViewClicked(
          finder.<TextView>castParam(p0, "doClick", 0, "onAccountTagCloudTextViewClicked", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.account_tag_cloud_textView18, "method 'onAccountTagCloudTextViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onAccountTagCloudTextViewClicked(
          finder.<TextView>castParam(p0, "doClick", 0, "onAccountTagCloudTextViewClicked", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.account_tag_cloud_textView19, "method 'onAccountTagCloudTextViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onAccountTagCloudTextViewClicked(
          finder.<TextView>castParam(p0, "doClick", 0, "onAccountTagCloudTextViewClicked", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.account_tag_cloud_textView20, "method 'onAccountTagCloudTextViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onAccountTagCloudTextViewClicked(
          finder.<TextView>castParam(p0, "doClick", 0, "onAccountTagCloudTextViewClicked", 0)
        );
      }
    });
    // If this lookup throws because textView21 is missing, tags 1 to 20 already have listeners but
    // mTagsTextViews is never assigned.
    view = finder.findRequiredView(source, R.id.account_tag_cloud_textView21, "method 'onAccountTagCloudTextViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onAccountTagCloudTextViewClicked(
          finder.<TextView>castParam(p0, "doClick", 0, "onAccountTagCloudTextViewClicked", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.account_tag_cloud_textView22, "method 'onAccountTagCloudTextViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onAccountTagCloudTextViewClicked(
          finder.<TextView>castParam(p0, "doClick", 0, "onAccountTagCloudTextViewClicked", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.account_tag_cloud_textView23, "method 'onAccountTagCloudTextViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onAccountTagCloudTextViewClicked(
          finder.<TextView>castParam(p0, "doClick", 0, "onAccountTagCloudTextViewClicked", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.account_tag_cloud_textView24, "method 'onAccountTagCloudTextViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onAccountTagCloudTextViewClicked(
          finder.<TextView>castParam(p0, "doClick", 0, "onAccountTagCloudTextViewClicked", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.account_tag_cloud_textView25, "method 'onAccountTagCloudTextViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onAccountTagCloudTextViewClicked(
          finder.<TextView>castParam(p0, "doClick", 0, "onAccountTagCloudTextViewClicked", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.account_tag_cloud_textView26, "method 'onAccountTagCloudTextViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onAccountTagCloudTextViewClicked(
          finder.<TextView>castParam(p0, "doClick", 0, "onAccountTagCloudTextViewClicked", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.account_tag_cloud_textView27, "method 'onAccountTagCloudTextViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onAccountTagCloudTextViewClicked(
          finder.<TextView>castParam(p0, "doClick", 0, "onAccountTagCloudTextViewClicked", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.account_tag_cloud_textView28, "method 'onAccountTagCloudTextViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onAccountTagCloudTextViewClicked(
          finder.<TextView>castParam(p0, "doClick", 0, "onAccountTagCloudTextViewClicked", 0)
        );
      }
    });
    // Last tag listener: textView29 maps to index 28, the highest index, since the list holds 29
    // views.
    view = finder.findRequiredView(source, R.id.account_tag_cloud_textView29, "method 'onAccountTagCloudTextViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onAccountTagCloudTextViewClicked(
          finder.<TextView>castParam(p0, "doClick", 0, "onAccountTagCloudTextViewClicked", 0)
        );
      }
    });
    // Looks up all 29 tag views again, typed as TextViewSelected, and collects them in ID order.
    // That order defines the index each click reports: textView1 is 0 and textView29 is 28.
    // ButterKnife's listOf returns an unmodifiable list and skips nulls, though findRequiredView
    // never yields one, so the fragment cannot add or remove tags from it at run time.
    target.mTagsTextViews = ButterKnife.Finder.listOf(
        finder.<TextViewSelected>findRequiredView(source, R.id.account_tag_cloud_textView1, "field 'mTagsTextViews'"),
        finder.<TextViewSelected>findRequiredView(source, R.id.account_tag_cloud_textView2, "field 'mTagsTextViews'"),
        finder.<TextViewSelected>findRequiredView(source, R.id.account_tag_cloud_textView3, "field 'mTagsTextViews'"),
        finder.<TextViewSelected>findRequiredView(source, R.id.account_tag_cloud_textView4, "field 'mTagsTextViews'"),
        finder.<TextViewSelected>findRequiredView(source, R.id.account_tag_cloud_textView5, "field 'mTagsTextViews'"),
        finder.<TextViewSelected>findRequiredView(source, R.id.account_tag_cloud_textView6, "field 'mTagsTextViews'"),
        finder.<TextViewSelected>findRequiredView(source, R.id.account_tag_cloud_textView7, "field 'mTagsTextViews'"),
        finder.<TextViewSelected>findRequiredView(source, R.id.account_tag_cloud_textView8, "field 'mTagsTextViews'"),
        finder.<TextViewSelected>findRequiredView(source, R.id.account_tag_cloud_textView9, "field 'mTagsTextViews'"),
        finder.<TextViewSelected>findRequiredView(source, R.id.account_tag_cloud_textView10, "field 'mTagsTextViews'"),
        finder.<TextViewSelected>findRequiredView(source, R.id.account_tag_cloud_textView11, "field 'mTagsTextViews'"),
        finder.<TextViewSelected>findRequiredView(source, R.id.account_tag_cloud_textView12, "field 'mTagsTextViews'"),
        finder.<TextViewSelected>findRequiredView(source, R.id.account_tag_cloud_textView13, "field 'mTagsTextViews'"),
        finder.<TextViewSelected>findRequiredView(source, R.id.account_tag_cloud_textView14, "field 'mTagsTextViews'"),
        finder.<TextViewSelected>findRequiredView(source, R.id.account_tag_cloud_textView15, "field 'mTagsTextViews'"),
        finder.<TextViewSelected>findRequiredView(source, R.id.account_tag_cloud_textView16, "field 'mTagsTextViews'"),
        finder.<TextViewSelected>findRequiredView(source, R.id.account_tag_cloud_textView17, "field 'mTagsTextViews'"),
        finder.<TextViewSelected>findRequiredView(source, R.id.account_tag_cloud_textView18, "field 'mTagsTextViews'"),
        finder.<TextViewSelected>findRequiredView(source, R.id.account_tag_cloud_textView19, "field 'mTagsTextViews'"),
        finder.<TextViewSelected>findRequiredView(source, R.id.account_tag_cloud_textView20, "field 'mTagsTextViews'"),
        finder.<TextViewSelected>findRequiredView(source, R.id.account_tag_cloud_textView21, "field 'mTagsTextViews'"),
        finder.<TextViewSelected>findRequiredView(source, R.id.account_tag_cloud_textView22, "field 'mTagsTextViews'"),
        finder.<TextViewSelected>findRequiredView(source, R.id.account_tag_cloud_textView23, "field 'mTagsTextViews'"),
        finder.<TextViewSelected>findRequiredView(source, R.id.account_tag_cloud_textView24, "field 'mTagsTextViews'"),
        finder.<TextViewSelected>findRequiredView(source, R.id.account_tag_cloud_textView25, "field 'mTagsTextViews'"),
        finder.<TextViewSelected>findRequiredView(source, R.id.account_tag_cloud_textView26, "field 'mTagsTextViews'"),
        finder.<TextViewSelected>findRequiredView(source, R.id.account_tag_cloud_textView27, "field 'mTagsTextViews'"),
        finder.<TextViewSelected>findRequiredView(source, R.id.account_tag_cloud_textView28, "field 'mTagsTextViews'"),
        finder.<TextViewSelected>findRequiredView(source, R.id.account_tag_cloud_textView29, "field 'mTagsTextViews'")
    );
  }

  /**
   * Called from the fragment's onDestroyView; nulls every bound field so the fragment keeps no
   * references into a destroyed view hierarchy. The click listeners set in bind stay attached to
   * the views themselves.
   */
  @Override public void unbind(
      T target
  ) {
    target.mNextTextView = null;
    target.mProgressBar = null;
    target.mProgressBar2 = null;
    target.mRootLayout = null;
    target.mScreenNameTextView = null;
    // Once this is null, getSelectedAmount, markTagAsSelected and the tag click handler all throw
    // NullPointerException if called before the next onCreateView binds again.
    target.mTagsTextViews = null;
  }
}
