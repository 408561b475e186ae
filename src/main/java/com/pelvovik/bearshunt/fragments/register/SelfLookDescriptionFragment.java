/*
 * Collects the user's physical description during registration and mirrors it into the
 * RegisterUserData that the host activity exposes through RegisterFormDelegate. Height and each
 * attribute selector open a CustomDialogFragment list: a picked item sets the view text and stores
 * a value in the form, and a clear empties both. Weight is typed and reaches the form when its
 * field loses focus, which clearFocusAndHideKeyboard can trigger by moving focus to the root
 * layout. onResume rebuilds the view texts from the form, and onNextClick checks the weight text
 * before asking the activity for the next screen.
 */
package com.pelvovik.bearshunt.fragments.register;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.fragments.CustomDialogFragment;
import com.pelvovik.bearshunt.fragments.StatsPreferencesFragment;
import com.pelvovik.bearshunt.model.pojos.RegisterUserData;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;
import com.pelvovik.bearshunt.utils.TextViewPressed;

/**
 * The view fields are filled by the generated binder in onCreateView and nulled in onDestroyView,
 * so they are only usable between those calls.
 */
public class SelfLookDescriptionFragment extends Fragment {

    @Bind(R.id.height_et)
    TextView mHeightEditText;
    @Bind(R.id.weight_et)
    TextView mWeightEditText;
    @Bind(R.id.body_type_tv)
    TextView mBodyType;
    @Bind(R.id.eye_color_tv)
    TextView mEyeColor;
    @Bind(R.id.hair_color_tv)
    TextView mHairColor;
    @Bind(R.id.body_hair_tv)
    TextView mBodyHair;
    @Bind(R.id.facial_hair_tv)
    TextView mFacialHair;
    @Bind(R.id.ethnicity_tv)
    TextView mEthnicity;
    @Bind(R.id.frameLayout)
    FrameLayout frameLayout;
    @Bind(R.id.next_text_view)
    TextViewPressed mNextTextView;
    /**
     * Set in onAttach; every store and restore goes through its getRegisterForm, so the values
     * live in the activity's form rather than in the views.
     */
    private RegisterFormDelegate mCallback;
    private InputMethodManager inputMethodManager;
    /**
     * Found by hand in onCreateView; its window token is used to hide the keyboard, and it
     * receives focus to pull focus off the weight field.
     */
    private LinearLayout rootLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Fails fast with a readable message when the host activity does not implement
     * RegisterFormDelegate, instead of a bare cast error.
     */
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
        // getActivity() is available here because onAttach has already run.
        inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        AnalyticsTracker.reportScreenName(getActivity(), "Register user my stats screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_self_look_description, container, false);
        ButterKnife.bind(this, rootView);
        // Height is chosen from a list rather than typed; the chosen text is converted to a number
        // for the form, and onResume converts it back for display.
        mHeightEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialogFragment
                        .getInstance(new CustomDialogFragment.OnItemInDialogClick() {
                            @Override
                            public void onItemClick(String text, int position) {
                                mHeightEditText.setText(text);
                                // The int is derived from the text just set on the view, so the
                                // view and the form hold the same choice in two formats.
                                mCallback.getRegisterForm().setHeight(StatsPreferencesFragment
                                        .convertHeightToInt(mHeightEditText
                                                .getText().toString()));
                            }

                            @Override
                            public void onClearClick() {
                                // Clearing empties the view and the stored height alike, so
                                // onResume does not write it back from the form.
                                mHeightEditText.setText("");
                                mCallback.getRegisterForm().setHeight(null);
                            }

                            @Override
                            public void onDismiss() {

                            }
                        }, R.array.standard_heights, getString(R.string.height).toUpperCase(),
                                getActivity()).show(getActivity().getSupportFragmentManager(),
                                "self_look_dialog_heights");
            }
        });
        // Weight reaches the form only when the field loses focus: non-empty text is parsed, and
        // empty text stores null. Text that does not parse, such as "abc" or a number beyond int
        // range, is stored as Integer.MAX_VALUE; validateWeight rejects that same text before
        // moving on.
        mWeightEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (mWeightEditText.getText().toString().length() > 0) {
                        int weight = Integer.MAX_VALUE;
                        try {
                              weight = Integer.parseInt(mWeightEditText.getText().toString());
                        }catch (NumberFormatException e){}
                        mCallback.getRegisterForm().setWeight(weight);
                    } else {
                        mCallback.getRegisterForm().setWeight(null);
                    }
                }
            }
        });
        rootLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout);
        // Hides the keyboard on both gaining and losing focus, since hasFocus is ignored.
        frameLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                inputMethodManager.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Drops the bound view references; the fragment itself can outlive its view and bind again
        // in the next onCreateView.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        restoreAllViewFields();
    }

    @Override
    public void onPause() {
        super.onPause();
        // When the weight field has focus, moving focus away here fires its focus listener, so a
        // typed but uncommitted weight is stored before the screen is left.
        clearFocusAndHideKeyboard();
    }

    /**
     * Tapping empty space in the layout closes the keyboard and commits the weight the same way.
     */
    @OnClick(R.id.linearLayout)
    protected void onLinearLayoutClick() {
        clearFocusAndHideKeyboard();
    }

    /**
     * Each selector first clears focus so a weight being typed is committed, then stores the
     * picked position as-is; restoreAllViewFields reads it back as a 1-based index.
     */
    @OnClick(R.id.body_type_tv)
    protected void bodyTypeClicked(View v) {
        clearFocusAndHideKeyboard();
        createAndShowDialog(new CustomDialogFragment.OnItemInDialogClick() {
            @Override
            public void onItemClick(String text, int position) {
                mBodyType.setText(text);
                mCallback.getRegisterForm().setBodyType(position);
            }

            // Clearing stores null, which restoreAllViewFields turns back into empty text.
            @Override
            public void onClearClick() {
                mBodyType.setText("");
                mCallback.getRegisterForm().setBodyType(null);
            }

            @Override
            public void onDismiss() {

            }
        }, R.array.self_look_body_type, getString(R.string.description_body_type));
    }

    @OnClick(R.id.eye_color_tv)
    protected void eyeColorClicked(View v) {
        clearFocusAndHideKeyboard();
        createAndShowDialog(new CustomDialogFragment.OnItemInDialogClick() {
            @Override
            public void onItemClick(String text, int position) {
                mEyeColor.setText(text);
                mCallback.getRegisterForm().setEyeColor(position);
            }

            @Override
            public void onClearClick() {
                mEyeColor.setText("");
                mCallback.getRegisterForm().setEyeColor(null);
            }

            @Override
            public void onDismiss() {

            }
        }, R.array.self_look_eye_color, getString(R.string.description_eye_color));
    }

    @OnClick(R.id.hair_color_tv)
    protected void hairColorClicked(View v) {
        clearFocusAndHideKeyboard();
        createAndShowDialog(new CustomDialogFragment.OnItemInDialogClick() {
            @Override
            public void onItemClick(String text, int position) {
                mHairColor.setText(text);
                mCallback.getRegisterForm().setHairColor(position);
            }

            @Override
            public void onClearClick() {
                mHairColor.setText("");
                mCallback.getRegisterForm().setHairColor(null);
            }

            @Override
            public void onDismiss() {

            }
        }, R.array.self_look_hair_color, getString(R.string.description_hair_color));
    }

    @OnClick(R.id.body_hair_tv)
    protected void bodyHairClicked(View v) {
        clearFocusAndHideKeyboard();
        createAndShowDialog(new CustomDialogFragment.OnItemInDialogClick() {
            @Override
            public void onItemClick(String text, int position) {
                mBodyHair.setText(text);
                mCallback.getRegisterForm().setBodyHair(position);
            }

            @Override
            public void onClearClick() {
                mBodyHair.setText("");
                mCallback.getRegisterForm().setBodyHair(null);
            }

            @Override
            public void onDismiss() {

            }
        }, R.array.self_look_body_hair, getString(R.string.description_body_hair));
    }

    @OnClick(R.id.facial_hair_tv)
    protected void facialHairClicked(View v) {
        clearFocusAndHideKeyboard();
        createAndShowDialog(new CustomDialogFragment.OnItemInDialogClick() {
            @Override
            public void onItemClick(String text, int position) {
                mFacialHair.setText(text);
                mCallback.getRegisterForm().setFacialHair(position);
            }

            @Override
            public void onClearClick() {
                mFacialHair.setText("");
                mCallback.getRegisterForm().setFacialHair(null);
            }

            @Override
            public void onDismiss() {

            }
        }, R.array.self_look_facial_hair, getString(R.string.description_facial_hair));
    }

    /**
     * Uses R.array.self_look_ethinity, the same array restoreAllViewFields reads, so a stored
     * position maps back to the same text.
     */
    @OnClick(R.id.ethnicity_tv)
    protected void ethnicityClicked(View v) {
        clearFocusAndHideKeyboard();
        createAndShowDialog(new CustomDialogFragment.OnItemInDialogClick() {
            @Override
            public void onItemClick(String text, int position) {
                mEthnicity.setText(text);
                mCallback.getRegisterForm().setEthnicity(position);
            }

            @Override
            public void onClearClick() {
                mEthnicity.setText("");
                mCallback.getRegisterForm().setEthnicity(null);
            }

            @Override
            public void onDismiss() {

            }
        }, R.array.self_look_ethinity, getString(R.string.description_ethnicity));
    }

    /**
     * Hides the keyboard for the root layout's window, then gives that layout focus; whichever
     * field held focus loses it, which is what commits the weight.
     */
    private void clearFocusAndHideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
        rootLayout.requestFocus();
    }

    /**
     * All six selector dialogs share one fragment tag; the height dialog uses its own.
     */
    private void createAndShowDialog(CustomDialogFragment.OnItemInDialogClick listener, int id, String title) {
        CustomDialogFragment.getInstance(listener, id, title, getActivity()).show(getActivity().
                getSupportFragmentManager(), "self_look_dialog");
    }

    /**
     * Weight and height are written only when stored, so a null leaves the current text; the six
     * selectors are always overwritten, with empty text for null.
     */
    private void restoreAllViewFields() {
        RegisterUserData registerForm = mCallback.getRegisterForm();
        if (registerForm.getWeight() != null) {
            // Concatenation with an empty string turns the Integer into its decimal text, e.g. 70
            // becomes "70".
            mWeightEditText.setText("" + registerForm.getWeight());
        }
        if (registerForm.getHeight() != null) {
            mHeightEditText.setText(StatsPreferencesFragment.convertHeightToString(registerForm.getHeight()));
        }
        mEthnicity.setText(getItemFromArray(registerForm.getEthnicity(), R.array.self_look_ethinity));
        mEyeColor.setText(getItemFromArray(registerForm.getEyeColor(), R.array.self_look_eye_color));
        mBodyHair.setText(getItemFromArray(registerForm.getBodyHair(), R.array.self_look_body_hair));
        mBodyType.setText(getItemFromArray(registerForm.getBodyType(), R.array.self_look_body_type));
        mFacialHair.setText(getItemFromArray(registerForm.getFacialHair(), R.array.self_look_facial_hair));
        mHairColor.setText(getItemFromArray(registerForm.getHairColor(), R.array.self_look_hair_color));
    }

    /**
     * Stored values are read as 1-based: 3 yields the array element at index 2, while null or 0
     * yield empty text. A non-null value must not exceed the array's length.
     */
    private String getItemFromArray(Integer index, int arrayID) {
        return index != null && index > 0 ? getResources()
                .getStringArray(arrayID)[index - 1] : "";
    }

    private void goToNextScreen() {
        mCallback.moveToHuntingPreferencesScreen();
    }

    /**
     * Empty weight passes; text that is not an int or exceeds Short.MAX_VALUE fails. For example
     * "70" passes, while "40000" (above 32767) and "7o" show a toast, reset the next button with
     * setDeselected and return false.
     */
    private boolean validateWeight() {
        boolean result = false;
        if (mWeightEditText.getText().toString().length() > 0) {
            try {
                Integer.parseInt(mWeightEditText.getText().toString());
                // Exceeding the limit is routed through the same catch so it gets the same toast
                // and reset.
                if(Integer.parseInt(mWeightEditText.getText().toString()) > Short.MAX_VALUE)
                    throw new NumberFormatException();
                } catch (NumberFormatException e) {
                    Toast.makeText(getActivity(), getString(R.string.description_invalid_weight), Toast.LENGTH_SHORT).show();
                    mNextTextView.setDeselected();
                    return result;
                }
            }
        result = true;
        return result;
    }

    /**
     * Reads the view text, not the form, so a weight typed but not yet committed by focus loss is
     * still checked.
     */
    public void onNextClick() {
        if (validateWeight()) {
            goToNextScreen();
        }
    }
}
