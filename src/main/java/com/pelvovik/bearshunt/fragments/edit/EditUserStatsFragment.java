/*
 * Lets the signed-in user edit their height, weight and six appearance choices and send them to
 * the server. onCreateView inflates and binds the layout, then init wires the height picker and
 * starts getUserLook, whose answer fills the form through populateViews or closes the activity on
 * failure. Choice rows open CustomDialogFragment lists whose callbacks write both the label and
 * the matching Integer field. Those Integers plus the parsed height and weight go to
 * updateUserLook in onNextClick, where isOperationPendig lets only one update run at a time and a
 * successful update finishes the activity.
 */
package com.pelvovik.bearshunt.fragments.edit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.connection.UserDataService;
import com.pelvovik.bearshunt.fragments.CustomDialogFragment;
import com.pelvovik.bearshunt.model.pojos.UserLook;
import com.pelvovik.bearshunt.model.response.BaseResponse;
import com.pelvovik.bearshunt.model.response.UserLookResponse;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;
import com.pelvovik.bearshunt.utils.ApiMapper;
import com.pelvovik.bearshunt.utils.Conversion;
import com.pelvovik.bearshunt.utils.CurrentUser;
import com.pelvovik.bearshunt.utils.TextViewPressed;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EditUserStatsFragment extends Fragment {
    /**
     * Fields below are assigned by ButterKnife.bind in onCreateView and nulled by unbind in
     * onDestroyView, so they are usable only while the view exists.
     */
    @Bind(R.id.linearLayout)
    LinearLayout rootLayout;
    @Bind(R.id.next_text_view)
    TextViewPressed mNextButton;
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
    @Bind(R.id.table)
    View mTable;
    @Bind(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * True from the moment an update request is sent until either of its callbacks runs;
     * onNextClick checks it to drop repeated submissions.
     */
    private boolean isOperationPendig = false;

    /**
     * Set in onCreateView; clearFocusAndHideKeyboard dereferences it, so that method must not run
     * before the view is created.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Selected choices as sent to the server, with null meaning unset and sent as null. Dialog
     * callbacks store the list position, while populateViews stores the server value it used as a
     * one-based array index.
     */
    private Integer bodyType, eyeColor, hairColor, bodyHair, facialHair, ethnicity;

    public static EditUserStatsFragment newInstance() {
        return new EditUserStatsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reported once per fragment creation, not on each resume or view recreation.
        AnalyticsTracker.reportScreenName(getActivity(), "Edit user my stats screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_self_look_edit, container, false);
        // Binding must come before init, because init and the fetch callbacks touch the bound
        // views.
        ButterKnife.bind(this, rootView);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        init();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unbinding before the superclass call releases the view fields while the view is still
        // being torn down.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard when the screen leaves the foreground so it does not stay up over
        // whatever comes next.
        clearFocusAndHideKeyboard();
    }

    @OnClick(R.id.linearLayout)
    protected void clearFocus() {
        clearFocusAndHideKeyboard();
    }

    /**
     * Each choice handler first hides the keyboard, then opens a list dialog built from a string
     * array. Picking an item shows its text and stores its position, clear empties both label and
     * value, and dismissing changes nothing.
     */
    @OnClick(R.id.body_type_tv)
    protected void bodyTypeClicked(View v) {
        clearFocusAndHideKeyboard();
        createAndShowDialog(new CustomDialogFragment.OnItemInDialogClick() {
                                @Override
                                public void onItemClick(String text, int position) {
                                    mBodyType.setText(text);
                                    // Stores the dialog's list position as reported, with no
                                    // offset applied.
                                    bodyType = position;
                                }

                                @Override
                                public void onClearClick() {
                                    mBodyType.setText("");
                                    // null marks the choice as unset so the next update sends null
                                    // for it.
                                    bodyType = null;
                                }

                                @Override
                                public void onDismiss() {

                                }
                            }, R.array.self_look_body_type,
                getString(R.string.description_body_type)
        );
    }

    @OnClick(R.id.eye_color_tv)
    protected void eyeColorClicked(View v) {
        clearFocusAndHideKeyboard();
        createAndShowDialog(new CustomDialogFragment.OnItemInDialogClick() {
                                @Override
                                public void onItemClick(String text, int position) {
                                    mEyeColor.setText(text);
                                    eyeColor = position;
                                }

                                @Override
                                public void onClearClick() {
                                    mEyeColor.setText("");
                                    eyeColor = null;
                                }

                                @Override
                                public void onDismiss() {

                                }
                            }, R.array.self_look_eye_color,
                getString(R.string.description_eye_color)
        );
    }

    @OnClick(R.id.hair_color_tv)
    protected void hairColorClicked(View v) {
        clearFocusAndHideKeyboard();
        createAndShowDialog(new CustomDialogFragment.OnItemInDialogClick() {
                                @Override
                                public void onItemClick(String text, int position) {
                                    mHairColor.setText(text);
                                    hairColor = position;
                                }

                                @Override
                                public void onClearClick() {
                                    mHairColor.setText("");
                                    hairColor = null;
                                }

                                @Override
                                public void onDismiss() {

                                }
                            }, R.array.self_look_hair_color,
                getString(R.string.description_hair_color)
        );
    }

    @OnClick(R.id.body_hair_tv)
    protected void bodyHairClicked(View v) {
        clearFocusAndHideKeyboard();
        createAndShowDialog(new CustomDialogFragment.OnItemInDialogClick() {
                                @Override
                                public void onItemClick(String text, int position) {
                                    mBodyHair.setText(text);
                                    bodyHair = position;
                                }

                                @Override
                                public void onClearClick() {
                                    mBodyHair.setText("");
                                    bodyHair = null;
                                }

                                @Override
                                public void onDismiss() {

                                }
                            }, R.array.self_look_body_hair,
                getString(R.string.description_body_hair)
        );
    }

    @OnClick(R.id.facial_hair_tv)
    protected void facialHairClicked(View v) {
        clearFocusAndHideKeyboard();
        createAndShowDialog(new CustomDialogFragment.OnItemInDialogClick() {
                                @Override
                                public void onItemClick(String text, int position) {
                                    mFacialHair.setText(text);
                                    facialHair = position;
                                }

                                @Override
                                public void onClearClick() {
                                    mFacialHair.setText("");
                                    facialHair = null;
                                }

                                @Override
                                public void onDismiss() {

                                }
                            }, R.array.self_look_facial_hair,
                getString(R.string.description_facial_hair)
        );
    }

    @OnClick(R.id.ethnicity_tv)
    protected void ethnicityClicked(View v) {
        clearFocusAndHideKeyboard();
        // Uses the self_look_ethinity array, the same one populateViews indexes for ethnicity.
        createAndShowDialog(new CustomDialogFragment.OnItemInDialogClick() {
                                @Override
                                public void onItemClick(String text, int position) {
                                    mEthnicity.setText(text);
                                    ethnicity = position;
                                }

                                @Override
                                public void onClearClick() {
                                    mEthnicity.setText("");
                                    ethnicity = null;
                                }

                                @Override
                                public void onDismiss() {

                                }
                            }, R.array.self_look_ethinity,
                getString(R.string.description_ethnicity)
        );
    }

    /**
     * Sends the edited stats only when the weight passes validation and no update is in flight;
     * otherwise it does nothing beyond any toast validateWeight shows.
     */
    public void onNextClick() {
        if(validateWeight() && !isOperationPendig) {
            // Set before the request so a second call ignores the tap until a response arrives;
            // both callbacks reset it.
            isOperationPendig = true;
            UserDataService service = RestAdapterManager.getInstance().getService(UserDataService.class);
            Integer weight = null;
            // Empty weight is sent as null; any non-empty text has already parsed in
            // validateWeight, so this parse succeeds.
            if (!mWeightEditText.getText().toString().isEmpty()) {
                weight = Integer.parseInt(mWeightEditText.getText().toString());
            }
            Integer height = null;
            if (!mHeightEditText.getText().toString().isEmpty()) {
                // Height text is feet and inches: "6'2\"" splits into "6" and "2\"", giving 6 * 12
                // = 72 plus 2 = 74 inches. "6'" splits to just "6" because split drops trailing
                // empty strings, giving 72.
                String[] partsOfHeight = mHeightEditText.getText().toString().split("'");
                height = Integer.parseInt(partsOfHeight[0]) * 12;
                if (partsOfHeight.length > 1)
                    height += Integer.parseInt(partsOfHeight[1].replace("\"", ""));
            }
            // Arguments follow the service's order, with ethnicity before facialHair, unlike the
            // field declaration order.
            service.updateUserLook(CurrentUser.getInstance().getUserId(), CurrentUser.getInstance().getHashToken(),
                    height, weight,
                    bodyType, eyeColor, hairColor, bodyHair,
                    ethnicity, facialHair, new Callback<BaseResponse>() {
                        @Override
                        public void success(BaseResponse baseResponse, Response response) {
                            isOperationPendig = false;
                            // The activity may be gone when the response arrives, so nothing is
                            // shown then; the flag is reset first in either case.
                            if (getActivity() != null) {
                                // Status 0 is the only success. A null body or any other status
                                // shows a connection error and keeps the screen open for another
                                // try.
                                if (baseResponse != null && baseResponse.getStatus() == 0) {
                                    getActivity().finish();
                                } else {
                                    Toast.makeText(getActivity(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            isOperationPendig = false;
                            if (getActivity() == null)
                                return;
                            Toast.makeText(getActivity(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                            // The failure is reported with the endpoint path, and only when the
                            // activity is still attached.
                            AnalyticsTracker.reportMethodFailed(getActivity(), "/updateUserLook.php");
                        }
                    }
            );
        }
    }

    /**
     * Runs on every view creation, so each recreated view wires the picker again and starts a new
     * fetch.
     */
    private void init() {
        prepareViewsForEdit();
        getData();
    }

    private void prepareViewsForEdit() {
        // Height is picked from R.array.standard_heights instead of typed; onNextClick later
        // splits the chosen text on the ' and " marks, so the entries must use that feet and
        // inches form.
        mHeightEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialogFragment.getInstance(new CustomDialogFragment.OnItemInDialogClick() {
                    @Override
                    public void onItemClick(String text, int position) {
                        mHeightEditText.setText(text);
                    }

                    @Override
                    public void onClearClick() {
                        mHeightEditText.setText("");
                    }

                    @Override
                    public void onDismiss() {

                    }
                }, R.array.standard_heights, getString(R.string.height).toUpperCase(), getActivity())
                        .show(getActivity().getSupportFragmentManager(), "self_look_dialog_heights");
            }
        });
    }

    /**
     * Fills the form from the server's record; a null record leaves every view as it was, progress
     * bar included.
     */
    private void populateViews(UserLook userLook) {
        if(userLook != null) {
            // The table and next button are shown, and the progress bar hidden, only here, once
            // data is in hand.
            mTable.setVisibility(View.VISIBLE);
            mNextButton.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            if (userLook.getHeight() != null)
                mHeightEditText.setText(Conversion.getFormattedHeight(userLook.getHeight()));

            if (userLook.getWeight() != null)
                mWeightEditText.setText(userLook.getWeight().toString());

            // Each choice is applied only when ApiMapper.isCorrectValue accepts it for that array.
            // The value is then used as a one-based index, so 1 shows the array's first entry, and
            // the raw value is kept for the next update.
            if (ApiMapper.isCorrectValue(getResources().getStringArray(R.array.self_look_body_type), userLook.getBodyType())) {
                mBodyType.setText(getResources().getStringArray(R.array.self_look_body_type)[userLook.getBodyType() - 1]);
                bodyType = userLook.getBodyType();
            }

            if (ApiMapper.isCorrectValue(getResources().getStringArray(R.array.self_look_eye_color), userLook.getEyeColor())) {
                mEyeColor.setText(getResources().getStringArray(R.array.self_look_eye_color)[userLook.getEyeColor() - 1]);
                eyeColor = userLook.getEyeColor();
            }

            if (ApiMapper.isCorrectValue(getResources().getStringArray(R.array.self_look_hair_color), userLook.getHairColor())) {
                mHairColor.setText(getResources().getStringArray(R.array.self_look_hair_color)[userLook.getHairColor() - 1]);
                hairColor = userLook.getHairColor();
            }

            if (ApiMapper.isCorrectValue(getResources().getStringArray(R.array.self_look_body_hair), userLook.getBodyHair())) {
                mBodyHair.setText(getResources().getStringArray(R.array.self_look_body_hair)[userLook.getBodyHair() - 1]);
                bodyHair = userLook.getBodyHair();
            }

            if (ApiMapper.isCorrectValue(getResources().getStringArray(R.array.self_look_facial_hair), userLook.getFacialHair())) {
                mFacialHair.setText(getResources().getStringArray(R.array.self_look_facial_hair)[userLook.getFacialHair() - 1]);
                facialHair = userLook.getFacialHair();
            }

            if (ApiMapper.isCorrectValue(getResources().getStringArray(R.array.self_look_ethinity), userLook.getEthnicity())) {
                mEthnicity.setText(getResources().getStringArray(R.array.self_look_ethinity)[userLook.getEthnicity() - 1]);
                ethnicity = userLook.getEthnicity();
            }
        }
    }

    /**
     * Loads the current look for the signed-in user, identified by the user id and hash token from
     * CurrentUser.
     */
    private void getData() {
        RestAdapterManager.getInstance().getService(UserDataService.class).getUserLook(
                CurrentUser.getInstance().getUserId(), CurrentUser.getInstance().getHashToken(), new Callback<UserLookResponse>() {
                    @Override
                    public void success(UserLookResponse userLookResponse, Response response) {
                        // the screen may have been left while the request was running
                        if (getActivity() == null)
                            return;
                        // Only status 0 counts as success; any other status closes the screen
                        // after a toast, since there is no data to edit.
                        if (userLookResponse.getStatus() == 0)
                            populateViews(userLookResponse.getResult().getUserLook());
                        else {
                            Toast.makeText(getActivity(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity() == null)
                            return;
                        Toast.makeText(getActivity(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                        AnalyticsTracker.reportMethodFailed(getActivity(), "/getUserLook.php");
                        // Closing the activity on failure keeps the form from being shown without
                        // loaded data.
                        getActivity().finish();
                    }
                }
        );
    }

    /**
     * Focus moves to the root layout so no text field keeps the cursor once the keyboard is
     * hidden.
     */
    private void clearFocusAndHideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
        rootLayout.requestFocus();
    }

    /**
     * All six choice dialogs share one fragment tag. getActivity must be non-null because it
     * supplies both the dialog's context and the fragment manager.
     */
    private void createAndShowDialog(CustomDialogFragment.OnItemInDialogClick listener, int id, String title) {
        CustomDialogFragment.getInstance(listener, id, title, getActivity())
                .show(getActivity().getSupportFragmentManager(), "self_look_dialog");
    }

    /**
     * Empty weight is valid and later sent as null. Otherwise the text must parse as an int no
     * larger than Short.MAX_VALUE (32767): "40000" and "12a" both fail, show a toast and deselect
     * the next button, while negative numbers pass.
     */
    private boolean validateWeight() {
        boolean isValid = true;
        if(mWeightEditText.getText().toString().length() > 0) {
            try {
                Integer.parseInt(mWeightEditText.getText().toString());
                // Exceeding the limit goes through the same catch as a parse error, so both cases
                // give the same message and result.
                if(Integer.parseInt(mWeightEditText.getText().toString()) > Short.MAX_VALUE) {
                    throw new NumberFormatException();
                }
            } catch (NumberFormatException e) {
                isValid = false;
                Toast.makeText(getActivity(), getString(R.string.description_invalid_weight), Toast.LENGTH_SHORT).show();
                mNextButton.setDeselected();
            }
        }
        return isValid;
    }
}
