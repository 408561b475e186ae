/*
 * Final registration step where users pick the tags they are interested in. Taps toggle IDs in the
 * form's searchTags list. Done shows the progress bar and asks the host activity to register,
 * passing this fragment so the host can hide the bar or reset the view afterwards.
 */
package com.pelvovik.bearshunt.fragments.register;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.pelvovik.bearshunt.utils.AnalyticsTracker;

public class PreferencesTagCloudFragment extends TagsFragment {

    // Container Activity must implement this interface
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mCallback = (RegisterFormDelegate) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement RegisterFormDelegate");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsTracker.reportScreenName(getActivity(), "Register user intrested in screen");
    }

    @Override
    protected void onCheckBox1ClickAbstract() {
        // Checkbox 1 stores 1 and checkbox 2 stores 2 as the form's searchAll value.
        mCallback.getRegisterForm().setSearchAll(1);
    }

    @Override
    protected void onCheckBox2ClickAbstract() {
        mCallback.getRegisterForm().setSearchAll(2);
    }

    @Override
    protected void tagClicked(int tagIndex) {
        // Same 1-based, boxed toggling as the about-me screen, applied to searchTags instead of
        // accountTags.
        if (mCallback.getRegisterForm().getSearchTags().contains(new Integer(tagIndex + 1))) {
            mCallback.getRegisterForm().getSearchTags().remove(new Integer(tagIndex + 1));
        } else {
            mCallback.getRegisterForm().getSearchTags().add(new Integer(tagIndex + 1));
        }
    }

    @Override
    protected void onNextClick() {
        mProgressBar.setVisibility(View.VISIBLE);
        // Within this class, only hideProgressBar and resetViewToStartState hide the bar again.
        mCallback.register(this);
    }

    @Override
    protected String getFragmentName() {
        return "INTERESTED IN";
    }

    @Override
    protected String getNextButtonName() {
        return "Done";
    }

    @Override
    protected int getCheckBoxesVisibility() {
        return View.GONE;
    }

    @Override
    protected void restoreViewState() {
        restoreTagsState();
    }

    private void restoreTagsState() {
        for(Integer id : mCallback.getRegisterForm().getSearchTags()) {
            markTagAsSelected(id - 1);
        }
    }

    public void hideProgressBar() {
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the screen to its look before submission: bar hidden and the Done button deselected.
     */
    public void resetViewToStartState() {
        hideProgressBar();
        mNextTextView.setDeselected();
    }

}
