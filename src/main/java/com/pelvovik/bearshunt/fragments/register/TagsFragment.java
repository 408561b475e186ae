/*
 * Base for the registration tag-cloud screens. It inflates a layout with 29 tag views and an
 * any/all choice, and subclasses supply the title, the next-button label, the visibility of the
 * choice rows, and what each tag tap or choice tap means. Tag taps arrive through the bound click
 * handler, which turns the tapped view into its list index and hands it to tagClicked. Labels are
 * reapplied on every resume, before the subclass restores its selections. The next action reaches
 * the subclass only when at least one tag view is in the selected state.
 */
package com.pelvovik.bearshunt.fragments.register;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.utils.TextViewPressed;
import com.pelvovik.bearshunt.utils.TextViewSelected;

import java.util.List;

public abstract class TagsFragment extends Fragment {

    @Bind(R.id.next_text_view)
    public TextViewPressed mNextTextView;

    @Bind(R.id.progressBar)
    public ProgressBar mProgressBar;
    @Bind(R.id.progressBar2)
    public ProgressBar mProgressBar2;

    @Bind(R.id.account_tag_cloud_linearLayout41)
    public LinearLayout mRootLayout;

    @Bind(R.id.tag_name_tv)
    TextView mScreenNameTextView;

    @Bind({R.id.account_tag_cloud_textView1, R.id.account_tag_cloud_textView2, R.id.account_tag_cloud_textView3, R.id.account_tag_cloud_textView4, R.id.account_tag_cloud_textView5,
            R.id.account_tag_cloud_textView6, R.id.account_tag_cloud_textView7, R.id.account_tag_cloud_textView8, R.id.account_tag_cloud_textView9, R.id.account_tag_cloud_textView10,
            R.id.account_tag_cloud_textView11, R.id.account_tag_cloud_textView12, R.id.account_tag_cloud_textView13, R.id.account_tag_cloud_textView14, R.id.account_tag_cloud_textView15,
            R.id.account_tag_cloud_textView16, R.id.account_tag_cloud_textView17, R.id.account_tag_cloud_textView18, R.id.account_tag_cloud_textView19, R.id.account_tag_cloud_textView20,
            R.id.account_tag_cloud_textView21, R.id.account_tag_cloud_textView22, R.id.account_tag_cloud_textView23, R.id.account_tag_cloud_textView24, R.id.account_tag_cloud_textView25,
            R.id.account_tag_cloud_textView26, R.id.account_tag_cloud_textView27, R.id.account_tag_cloud_textView28, R.id.account_tag_cloud_textView29})
    public List<TextViewSelected> mTagsTextViews;

    /**
     * The rows choosing whether a match needs any (1) or all (2) of the tags; shown when the subclass
     * asks for them, with any chosen at first.
     */
    protected LinearLayout mCheckBoxAny;
    protected LinearLayout mCheckBoxAll;

    /**
     * Never assigned in this class; a subclass that reads it has to set it first.
     */
    protected RegisterFormDelegate mCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a static flag on RegisterFormFragment each time one of these fragments is created;
        // nothing in this class resets it.
        RegisterFormFragment.sIsItComeBack = true;
    }

    protected abstract void onCheckBox1ClickAbstract();

    protected abstract void onCheckBox2ClickAbstract();

    protected abstract void tagClicked(int index);

    protected abstract String getFragmentName();

    protected abstract String getNextButtonName();

    protected abstract int getCheckBoxesVisibility();

    protected abstract void restoreViewState();

    protected abstract void onNextClick();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View v = inflater.inflate(R.layout.fragment_tags_cloud, container, false);
        // Fills the @Bind fields and attaches the tag click listeners; this must happen before
        // onResume, which writes to the bound text views.
        ButterKnife.bind(this, v);
        // The two choice rows are looked up by hand rather than bound, so unbind leaves them set.
        // Each row must have an ImageView as child 0 and a TextView as child 1 for the select and
        // deselect helpers.
        mCheckBoxAny = (LinearLayout) v.findViewById(R.id.tags_checkbox_any);
        mCheckBoxAll = (LinearLayout) v.findViewById(R.id.tags_checkbox_all);
        ((View) mCheckBoxAny.getParent()).setVisibility(getCheckBoxesVisibility());
        setCheckBoxSelected(mCheckBoxAny);
        mCheckBoxAny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap sets both rows so that only one looks chosen, then informs the
                // subclass; tapping the row that is already chosen still repeats the callback.
                setCheckBoxSelected(mCheckBoxAny);
                setCheckBoxDeselected(mCheckBoxAll);
                onCheckBox1ClickAbstract();
            }
        });
        mCheckBoxAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCheckBoxSelected(mCheckBoxAll);
                setCheckBoxDeselected(mCheckBoxAny);
                onCheckBox2ClickAbstract();
            }
        });
        return v;
    }

    @Override public void onResume() {
        super.onResume();
        // Runs on every resume, so the labels follow the subclass's current names;
        // restoreViewState runs second, so a subclass can override anything set here.
        setUpViewState();
        restoreViewState();
    }

    @Override
    public void onDestroyView() {
        // Clears the bound fields before the view is destroyed; mCheckBoxAny and mCheckBoxAll are
        // left as they are.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @OnClick({R.id.account_tag_cloud_textView1, R.id.account_tag_cloud_textView2, R.id.account_tag_cloud_textView3, R.id.account_tag_cloud_textView4, R.id.account_tag_cloud_textView5,
            R.id.account_tag_cloud_textView6, R.id.account_tag_cloud_textView7, R.id.account_tag_cloud_textView8, R.id.account_tag_cloud_textView9, R.id.account_tag_cloud_textView10,
            R.id.account_tag_cloud_textView11, R.id.account_tag_cloud_textView12, R.id.account_tag_cloud_textView13, R.id.account_tag_cloud_textView14, R.id.account_tag_cloud_textView15,
            R.id.account_tag_cloud_textView16, R.id.account_tag_cloud_textView17, R.id.account_tag_cloud_textView18, R.id.account_tag_cloud_textView19, R.id.account_tag_cloud_textView20,
            R.id.account_tag_cloud_textView21, R.id.account_tag_cloud_textView22, R.id.account_tag_cloud_textView23, R.id.account_tag_cloud_textView24, R.id.account_tag_cloud_textView25,
            R.id.account_tag_cloud_textView26, R.id.account_tag_cloud_textView27, R.id.account_tag_cloud_textView28, R.id.account_tag_cloud_textView29})
    protected void onAccountTagCloudTextViewClicked(TextView textView) {
        // indexOf gives the position in mTagsTextViews, from 0 for textView1 up to 28 for
        // textView29; a view missing from the list would give -1, which tagClicked receives
        // unchanged.
        int index = mTagsTextViews.indexOf(textView);
        tagClicked(index);
    }

    private void setUpViewState() {
        mScreenNameTextView.setText(getFragmentName());
        mNextTextView.setText(getNextButtonName());
    }

    /**
     * tagIndex must be 0 to 28, or get throws IndexOutOfBoundsException. This sets the standard
     * View selected flag, which getSelectedAmount counts, and then passes the index to
     * TextViewSelected's own setSelected(int).
     */
    public void markTagAsSelected(int tagIndex) {
        mTagsTextViews.get(tagIndex).setSelected(true);
        mTagsTextViews.get(tagIndex).setSelected(tagIndex);
    }

    /**
     * Marks a row as chosen by swapping the icon of child 0 and the text colour of child 1;
     * getResources requires the fragment to be attached to an activity.
     */
    protected void setCheckBoxSelected(LinearLayout selectedCheckBox) {
        ((ImageView) selectedCheckBox.getChildAt(0)).setImageResource(R.drawable.checkbox_s);
        ((TextView) selectedCheckBox.getChildAt(1)).setTextColor(getResources().getColor(R.color.orange));
    }

    /**
     * Reverses setCheckBoxSelected with the unchecked icon and grey text, and needs the same child
     * layout.
     */
    protected void setCheckBoxDeselected(LinearLayout checkBoxDeselected) {
        ((ImageView) checkBoxDeselected.getChildAt(0)).setImageResource(R.drawable.checkbox_a);
        ((TextView) checkBoxDeselected.getChildAt(1)).setTextColor(getResources().getColor(R.color.grey));
    }

    /**
     * Counts tag views whose View selected flag is set; for example, three selected tags give 3,
     * and none gives 0.
     */
    protected int getSelectedAmount() {
        int amount = 0;
        for (int i = 0; i < mTagsTextViews.size(); i++) {
            if (mTagsTextViews.get(i).isSelected()) {
                amount++;
            }
        }
        return amount;
    }

    public void onNextClicked() {
        // Only the count matters here, not which tags are selected; with zero selected, the
        // subclass's onNextClick is not called.
        if (getSelectedAmount() > 0) {
            onNextClick();
        } else {
            Toast.makeText(getActivity(), R.string.select_at_least_one_tag, Toast.LENGTH_LONG).show();
            // Resets the next button through TextViewPressed.setDeselected on this path only; the
            // success path leaves the button to the subclass.
            mNextTextView.setDeselected();
        }
    }
}
