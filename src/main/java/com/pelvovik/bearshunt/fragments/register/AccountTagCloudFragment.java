/*
 * Registration step where users pick tags that describe themselves. Each tap toggles a tag in the
 * shared registration form held by the hosting activity, and Next moves on to the self-look
 * screen. The checkboxes are hidden and their hooks do nothing.
 */
package com.pelvovik.bearshunt.fragments.register;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.pelvovik.bearshunt.model.pojos.RegisterUserData;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;

public class AccountTagCloudFragment extends TagsFragment {

    // Container Activity must implement this interface
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // mCallback comes from TagsFragment. A host that is not a RegisterFormDelegate fails
            // here with a message naming it.
            mCallback = (RegisterFormDelegate) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement RegisterFormDelegate");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsTracker.reportScreenName(getActivity(), "Register user about me screen");
    }

    @Override
    protected void onCheckBox1ClickAbstract() {
        return;
    }

    @Override
    protected void onCheckBox2ClickAbstract() {
        return;
    }

    @Override
    protected void tagClicked(int tagIndex) {
        RegisterUserData registerUserData = mCallback.getRegisterForm();
        // Tags are stored 1-based, so tapping index 4 toggles 5. Boxing makes remove use the
        // object overload rather than remove(int) by position, which would drop the wrong element
        // or throw.
        if (registerUserData.getAccountTags().contains(new Integer(tagIndex + 1))) {
            registerUserData.getAccountTags().remove(new Integer(tagIndex + 1));
        } else {
            registerUserData.getAccountTags().add(new Integer(tagIndex + 1));
        }
    }

    @Override
    protected void onNextClick() {
        mCallback.moveToSelfLookScreen();
    }


    @Override
    protected String getFragmentName() {
        return "ABOUT ME";
    }

    @Override
    protected String getNextButtonName() {
        return "Next";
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
        for(Integer id : mCallback.getRegisterForm().getAccountTags()) {
            // Subtracts 1 to turn stored IDs back into view indices, so stored 5 selects tag 4.
            markTagAsSelected(id - 1);
        }
    }

}
