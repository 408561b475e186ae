/*
 * Loads the signed-in user's profile from the server, fills an edit form with it, and sends the
 * edited values back. onCreateView binds the views and calls getData. Only a successful response
 * (status 0 or 1) fills the fields and then runs init, which reveals the form, connects a Google
 * API client for Places and wires the place autocomplete list. The four status pickers keep the
 * chosen position in nullable fields. The birthday lives in the static birthdayTextView, which the
 * nested DatePickerFragment reads to seed its dialog and which onDateChanged updates.
 * onNextClicked checks name, birthday and place, then posts every field in one update call; the
 * screen can also open tag editing or delete the account.
 */
package com.pelvovik.bearshunt.fragments.edit;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.activities.SignInActivity;
import com.pelvovik.bearshunt.adapters.AutoCompleteListAdapter;
import com.pelvovik.bearshunt.adapters.PlaceArrayAdapter;
import com.pelvovik.bearshunt.connection.DeleteProfileService;
import com.pelvovik.bearshunt.connection.PersonDataService;
import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.events.DateChangedListener;
import com.pelvovik.bearshunt.fragments.AccountTagCloudAdjustmentFragment;
import com.pelvovik.bearshunt.fragments.CustomDialogFragment;
import com.pelvovik.bearshunt.model.pojos.PersonalData;
import com.pelvovik.bearshunt.model.response.BasicResponse;
import com.pelvovik.bearshunt.model.response.PersonalDataResponse;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;
import com.pelvovik.bearshunt.utils.ApiMapper;
import com.pelvovik.bearshunt.utils.BasicUtils;
import com.pelvovik.bearshunt.utils.CurrentUser;
import com.pelvovik.bearshunt.utils.TextViewPressed;
import com.pelvovik.bearshunt.utils.UserInterfaceUtils;
import com.pelvovik.bearshunt.utils.UserRegistrationInfo;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Serves as the Places connection listener, as the receiver of autocomplete results from
 * PlaceArrayAdapter, and as the DateChangedListener for the birthday picker.
 */
public class EditUserDataFragment extends Fragment implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        PlaceArrayAdapter.UpdateAutoCompleteListListener, DateChangedListener {

    @Bind(R.id.table)
    View mTable;
    @Bind(R.id.next_text_view)
    TextViewPressed mNextButton;
    @Bind(R.id.autocompleteTextView)
    AutoCompleteTextView mWhereILiveAutoCompleteTV;
    @Bind(R.id.list)
    ListView mList;
    @Bind(R.id.self_description_et)
    EditText mSelfDescription;
    @Bind(R.id.self_description_label)
    TextView mSelfDescriptionLabel;
    @Bind(R.id.profile_name_et)
    EditText mNameEditText;
    @Bind(R.id.register_work_et)
    EditText mWorkEditText;
    @Bind(R.id.real_name_et)
    EditText mRealNameEditText;
    /**
     * Static so that the static nested DatePickerFragment can read the current birthday text; it
     * is assigned again in each onCreateView.
     */
    static TextView birthdayTextView;
    @Bind(R.id.relationship_status_tv)
    TextView mRelationshipStatus;
    @Bind(R.id.smoker_status_tv)
    TextView mSmokerStatus;
    @Bind(R.id.drinking_status_tv)
    TextView mDrinkingStatus;
    @Bind(R.id.education_status_tv)
    TextView mEducationStatus;
    @Bind(R.id.linearLayout)
    LinearLayout mLinearLayout;
    @Bind(R.id.edit_about_me)
    TextView mEditAboutMe;
    @Bind(R.id.delete_account)
    TextView mDeleteAccountButton;
    @Bind(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * Built in init, so these three stay null until profile data has loaded successfully.
     */
    private PlaceArrayAdapter mPlaceArrayAdapter;
    private GoogleApiClient mGoogleApiClient;
    private AutoCompleteListAdapter mListAdapter;

    /**
     * Set while an update request is in flight, so further onNextClicked calls send nothing. Every
     * validation exit and both response callbacks reset it.
     */
    private boolean isOperationPending = false;

    private PersonalData mPersonalData;
    /**
     * Picker positions for the four statuses, filled from the loaded profile or from the dialogs.
     * Null means nothing is chosen or the choice was cleared, and the update call sends these
     * values exactly as they are.
     */
    private Integer relationship = null;
    private Integer smoker = null;
    private Integer drinking = null;
    private Integer education = null;

    public EditUserDataFragment() {
    }

    public static EditUserDataFragment newInstance() {
        EditUserDataFragment fragment = new EditUserDataFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports the screen to analytics once for each creation of the fragment.
        AnalyticsTracker.reportScreenName(getActivity(), "Edit user general information screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_edit_user_data, container, false);
        // birthday_tv has only a click binding and no field binding, so its TextView is looked up
        // by hand on the next line.
        ButterKnife.bind(this, rootView);
        birthdayTextView = (TextView) rootView.findViewById(R.id.birthday_tv);
        // Starts the asynchronous profile load; the form keeps the visibility from its layout
        // until init runs after a successful response.
        prepareView();
        return rootView;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // The client exists only if init ran, and init needs a successful load, hence the null
        // check.
        if (mGoogleApiClient != null)
            mGoogleApiClient.disconnect();
        // Runs the generated unbind, which nulls every bound view field.
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard and moves focus off the text fields when the fragment is paused.
        clearFocusAndHideKeyboard();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // The adapter can query places only once it holds a connected client;
        // onConnectionSuspended takes the client away again.
        mPlaceArrayAdapter.setGoogleApiClient(mGoogleApiClient);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        new StringBuilder("Google Places API connection failed with error code: ")
                .append(connectionResult.getErrorCode());
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Passing null withdraws the client from the adapter until the next onConnected.
        mPlaceArrayAdapter.setGoogleApiClient(null);
    }

    @Override
    public void updateAutoCompleteList(ArrayList<PlaceArrayAdapter.PlaceAutocomplete> copyValues) {
        // The list content is replaced first. Showing the list and refreshing it are posted to
        // mList, so they run on its UI thread whichever thread delivered the predictions.
        mListAdapter.updateList(copyValues);
        mList.post(new Runnable() {
            @Override
            public void run() {
                mList.setVisibility(View.VISIBLE);
                mListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDateChanged(Calendar mCalendar) {
        // Called by DatePickerFragment after a date is picked, and writes that date into the
        // shared birthday view.
        showDate(birthdayTextView, mCalendar);
    }

    /**
     * Formats the date as year-month-day. The zero-based Calendar month is shifted up by one and
     * only the day is padded: year 1985, MONTH 2, DATE 7 gives "1985-3-07".
     * DatePickerFragment.onCreateDialog parses this same shape back, so the two must change
     * together.
     */
    static void showDate(TextView birthdayTextView, Calendar mCalendar) {
        int day = mCalendar.get(Calendar.DATE);
        int month = mCalendar.get(Calendar.MONTH);
        int year = mCalendar.get(Calendar.YEAR);
        String date = String.format("%d-%d-%02d", year, month + 1, day);
        birthdayTextView.setText(date);
    }

    /**
     * Opens a choice dialog over the relationship array. Picking an item shows its text and stores
     * its dialog position; clearing blanks the text and stores null. The smoker, drinking and
     * education handlers below follow the same pattern with their own arrays and fields.
     */
    @OnClick(R.id.relationship_status_tv)
    public void relationshipClicked(View v) {
        // Hides the place list and the keyboard first, so the dialog opens over a settled form.
        hideListView();
        clearFocusAndHideKeyboard();
        createAndShowDialog(new CustomDialogFragment.OnItemInDialogClick() {
            @Override
            public void onItemClick(String selectedItem, int position) {
                mRelationshipStatus.setText(selectedItem);
                relationship = position;

            }

            @Override
            public void onClearClick() {
                mRelationshipStatus.setText("");
                relationship = null;
            }

            @Override
            public void onDismiss() {

            }
        }, R.array.register_form_relationship_status, getString(R.string.register_relationship_status));
    }

    @OnClick(R.id.smoker_status_tv)
    public void smokerClicked(View v) {
        hideListView();
        clearFocusAndHideKeyboard();
        createAndShowDialog(new CustomDialogFragment.OnItemInDialogClick() {
            @Override
            public void onItemClick(String selectedItem, int position) {
                mSmokerStatus.setText(selectedItem);
                smoker = position;
            }

            @Override
            public void onClearClick() {
                mSmokerStatus.setText("");
                smoker = null;
            }

            @Override
            public void onDismiss() {

            }
        }, R.array.register_form_smoker_status, getString(R.string.register_smoker));
    }

    @OnClick(R.id.drinking_status_tv)
    public void drinkClicked(View v) {
        hideListView();
        clearFocusAndHideKeyboard();
        createAndShowDialog(new CustomDialogFragment.OnItemInDialogClick() {
            @Override
            public void onItemClick(String selectedItem, int position) {
                mDrinkingStatus.setText(selectedItem);
                drinking = position;

            }

            @Override
            public void onClearClick() {
                mDrinkingStatus.setText("");
                drinking = null;
            }

            @Override
            public void onDismiss() {

            }
        }, R.array.register_form_drinking_status, getString(R.string.register_drinking));

    }

    @OnClick(R.id.education_status_tv)
    public void educationClicked(View v) {
        hideListView();
        clearFocusAndHideKeyboard();
        createAndShowDialog(new CustomDialogFragment.OnItemInDialogClick() {
            @Override
            public void onItemClick(String selectedItem, int position) {
                mEducationStatus.setText(selectedItem);
                education = position;
            }

            @Override
            public void onClearClick() {
                mEducationStatus.setText("");
                education = null;
            }

            @Override
            public void onDismiss() {

            }
        }, R.array.register_form_education_status, getString(R.string.register_education));
    }


    /**
     * Opens the date picker with this fragment as its callback. The picker reads its starting date
     * from birthdayTextView, not from any field of this class.
     */
    @OnClick(R.id.birthday_tv)
    public void birthdayClicked(View v) {
        hideListView();
        clearFocusAndHideKeyboard();
        DialogFragment newFragment = new DatePickerFragment(this);
        newFragment.show(getActivity().getSupportFragmentManager(), "date_picker");
    }

    @OnClick(R.id.edit_about_me)
    public void onEditAboutMeClicked(View v) {
        // Replaces the content of fragment_container with the tag editing screen; addToBackStack
        // lets Back return to this form.
        getFragmentManager().beginTransaction().replace(R.id.fragment_container,
                new AccountTagCloudAdjustmentFragment()).addToBackStack(null).commit();
    }

    @OnClick(R.id.delete_account)
    public void onDeleteAccountClicked(View v) {
        // Asks for confirmation first. The negative button has no listener, so it only closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.general_settings_delete_account_info)
                .setNegativeButton(R.string.general_settings_delete_account_no, null)
                .setPositiveButton(R.string.general_settings_delete_account_yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                DeleteProfileService mService = RestAdapterManager
                                        .getInstance().getService(DeleteProfileService.class);
                                // The GCM-related preference keys are removed and the registered
                                // flag is set to false before the request is sent, so they stay
                                // reset even if the deletion fails.
                                SharedPreferences sharedPref = PreferenceManager.
                                        getDefaultSharedPreferences(getActivity());
                                sharedPref.edit().remove("sent_token_to_server").remove("shared_gcm")
                                        .putBoolean("gcm_registered", false).commit();
                                mService.deleteUserProfile(CurrentUser.getInstance().getUserId(),
                                        CurrentUser.getInstance().getHashToken(), new Callback<BasicResponse>() {
                                            @Override
                                            public void success(BasicResponse basicResponse, Response response) {
                                                // Only status 0 counts as deleted. Stored user data
                                                // is then wiped and sign-in starts in a fresh task,
                                                // where CLEAR_TASK removes the task's existing
                                                // activities.
                                                if (basicResponse != null &&
                                                        basicResponse.getStatus() == 0) {
                                                    UserRegistrationInfo.getInstance(getActivity())
                                                            .clearUserData();
                                                    Intent intent = new Intent(getActivity(), SignInActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    startActivity(intent);
                                                } else
                                                    Toast.makeText(getActivity(), R.string.network_general_error,
                                                            Toast.LENGTH_LONG).show();
                                            }

                                            @Override
                                            public void failure(RetrofitError error) {
                                                Toast.makeText(getActivity(), R.string.network_general_error,
                                                        Toast.LENGTH_LONG).show();
                                                AnalyticsTracker.reportMethodFailed(getActivity(), "/deleteUserProfile.php");
                                            }
                                        });
                            }
                        });
        builder.show();
    }

    /**
     * Only starts the load; the form setup waits for the result and runs in init.
     */
    private void prepareView() {
        getData();
    }

    /**
     * Runs from the load callback after fillFieldsWithData. It reveals the form controls, hides
     * the progress bar, then builds the Places client, the adapter and the list handling.
     */
    private void init() {
        mEditAboutMe.setVisibility(View.VISIBLE);
        mDeleteAccountButton.setVisibility(View.VISIBLE);
        mNextButton.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mTable.setVisibility(View.VISIBLE);
        mSelfDescriptionLabel.setVisibility(View.VISIBLE);
        mSelfDescription.setVisibility(View.VISIBLE);

        // connect is asynchronous; onConnected later hands the client to mPlaceArrayAdapter.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .addConnectionCallbacks(this)
                .build();
        mGoogleApiClient.connect();

        LatLngBounds BOUNDS_MOUNTAIN_VIEW = new LatLngBounds(
                new LatLng(37.398160, -122.180831), new LatLng(37.430610, -121.972090));
        // setFragment lets the adapter send its results back through updateAutoCompleteList.
        mPlaceArrayAdapter = new PlaceArrayAdapter(getActivity(), R.layout.dropdown_item,
                BOUNDS_MOUNTAIN_VIEW);
        mPlaceArrayAdapter.setFragment(this);
        mWhereILiveAutoCompleteTV.setAdapter(mPlaceArrayAdapter);

        mWhereILiveAutoCompleteTV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Below three characters the adapter is detached and the list hidden, so no place
                // queries run. The adapter is attached again when the text reaches exactly three
                // characters, for example when the third letter of "Lon" is typed.
                if (s.length() <= 2) {
                    mWhereILiveAutoCompleteTV.setAdapter(null);
                    hideListView();
                } else if (s.length() == 3) {
                    mWhereILiveAutoCompleteTV.setAdapter(mPlaceArrayAdapter);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Predictions appear in this separate list rather than in the AutoCompleteTextView's own
        // dropdown; updateAutoCompleteList fills it.
        mListAdapter = new AutoCompleteListAdapter(getActivity(), R.layout.register_form_list_item, new ArrayList<>());
        mList.setAdapter(mListAdapter);
        // Focus changes on the name, work or description fields hide the list.
        setListHide();
        mList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops ancestor views from taking over the gesture, so the list can scroll by
                // itself. Returning false leaves the list's normal touch handling in place.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        hideListView();
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mWhereILiveAutoCompleteTV.getWindowToken(), 0);
                // Filtering is paused and the adapter detached while the text is set, so placing
                // the chosen text does not start a new place query. Both are restored afterwards.
                mPlaceArrayAdapter.disableFiltering();
                mWhereILiveAutoCompleteTV.setAdapter(null);
                String s = mListAdapter.getItem(position).toString();
                // Keeps only the part before the first comma, so "Paris, France" becomes "Paris".
                if (s.contains(","))
                    s = s.split(",")[0];
                mWhereILiveAutoCompleteTV.setText(s);
                mWhereILiveAutoCompleteTV.setAdapter(mPlaceArrayAdapter);
                hideListView();
                mPlaceArrayAdapter.enableFiltering();
            }
        });

        // Scroll handling for the description field is left to a shared helper.
        UserInterfaceUtils.handleEditTextScrollable(mSelfDescription, R.id.self_description_et);
    }

    public void getData() {
        Callback<PersonalDataResponse> restWebServiceCallback = new Callback<PersonalDataResponse>() {
            @Override
            public void success(PersonalDataResponse userDataResponse, Response response) {
                // A response that arrives after the fragment has detached is dropped.
                if (getActivity() != null) {
                    if (userDataResponse != null && (userDataResponse.getStatus() == 0 ||
                            userDataResponse.getStatus() == 1)) {
                        // Fields are filled before init. The text watcher and adapter therefore do
                        // not exist yet when the loaded place is written, so that write starts no
                        // query.
                        mPersonalData = userDataResponse.getResult().getPersonalData();
                        fillFieldsWithData();
                        init();
                    } else
                        connectionError();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The failure is reported before the detach check, so it is logged even when
                // nothing is shown.
                AnalyticsTracker.reportMethodFailed(getActivity(), "/getPersonData.php");
                // As above, nothing is shown once the fragment is detached.
                if (getActivity() != null) {
                    connectionError();
                }
            }
        };
        PersonDataService mService = RestAdapterManager.getInstance().getService(PersonDataService.class);
        Integer currentUserId = CurrentUser.getInstance().getUserId();
        String currentUserHashToken = CurrentUser.getInstance().getHashToken();
        // The id and hash token from CurrentUser select whose data is fetched.
        mService.getPersonData(currentUserId, currentUserHashToken, restWebServiceCallback);
    }

    private void connectionError() {
        Toast.makeText(getActivity(), R.string.connection_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Text fields are set only when the loaded value is non-empty; otherwise the layout's content
     * stays. A status is shown and stored only if ApiMapper.isCorrectValue accepts the value for
     * its array; otherwise its field stays null and is sent as null later.
     */
    private void fillFieldsWithData() {
        if (mPersonalData != null) {
            if (!BasicUtils.isEmptyOrNull(mPersonalData.getName()))
                mNameEditText.setText(mPersonalData.getName());

            if (!BasicUtils.isEmptyOrNull(mPersonalData.getBirthday()))
                birthdayTextView.setText(mPersonalData.getBirthday());

            if (!BasicUtils.isEmptyOrNull(mPersonalData.getWhereILive()))
                mWhereILiveAutoCompleteTV.setText(mPersonalData.getWhereILive());

            if (!BasicUtils.isEmptyOrNull(mPersonalData.getWork()))
                mWorkEditText.setText(mPersonalData.getWork());

            if (!BasicUtils.isEmptyOrNull(mPersonalData.getFullName()))
                mRealNameEditText.setText(mPersonalData.getFullName());

            if (!BasicUtils.isEmptyOrNull(mPersonalData.getDescription()))
                mSelfDescription.setText(mPersonalData.getDescription());

            if (ApiMapper.isCorrectValue(getResources().getStringArray(R.array.register_form_drinking_status), mPersonalData.getDrinking())) {
                mDrinkingStatus.setText(getItemFromArray(mPersonalData.getDrinking(), R.array.register_form_drinking_status));
                drinking = mPersonalData.getDrinking();
            }
            if (ApiMapper.isCorrectValue(getResources().getStringArray(R.array.register_form_relationship_status), mPersonalData.getRelationshipStatus())) {
                mRelationshipStatus.setText(getItemFromArray(mPersonalData.getRelationshipStatus(), R.array.register_form_relationship_status));
                relationship = mPersonalData.getRelationshipStatus();
            }
            if (ApiMapper.isCorrectValue(getResources().getStringArray(R.array.register_form_smoker_status), mPersonalData.getSmoker())) {
                smoker = mPersonalData.getSmoker();
                mSmokerStatus.setText(getItemFromArray(mPersonalData.getSmoker(), R.array.register_form_smoker_status));
            }
            if (ApiMapper.isCorrectValue(getResources().getStringArray(R.array.register_form_education_status), mPersonalData.getEducation())) {
                education = mPersonalData.getEducation();
                mEducationStatus.setText(getItemFromArray(mPersonalData.getEducation(), R.array.register_form_education_status));
            }
        }
    }

    private void hideListView() {
        // GONE removes the list from the layout, so it takes no space.
        mList.setVisibility(View.GONE);
    }

    void setListHide() {
        // One listener is shared by the three fields. It fires on both gaining and losing focus,
        // and hides the list either way.
        View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hideListView();
            }
        };
        mNameEditText.setOnFocusChangeListener(listener);
        mWorkEditText.setOnFocusChangeListener(listener);
        mSelfDescription.setOnFocusChangeListener(listener);
    }

    private void clearFocusAndHideKeyboard() {
        //hide keyboard
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Moves focus to the container layout, so no text field keeps it.
        imm.hideSoftInputFromWindow(mLinearLayout.getWindowToken(), 0);
        mLinearLayout.requestFocus();
    }

    private void createAndShowDialog(CustomDialogFragment.OnItemInDialogClick itemClick,
                                     int arrayId, String title) {
        CustomDialogFragment relationshipDialog = CustomDialogFragment.getInstance(itemClick,
                arrayId, title, getActivity());
        // All four pickers share this fragment tag.
        relationshipDialog.show(getActivity().getSupportFragmentManager(), "self_look_dialog");
    }

    private void validateFields() {
        if (mNameEditText.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.register_form_invalid_name),
                    Toast.LENGTH_LONG).show();
        } else if (birthdayTextView.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.register_form_invalid_birthday),
                    Toast.LENGTH_LONG).show();
        } else if (mWhereILiveAutoCompleteTV.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.register_form_invalid_where_i_live),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loaded codes count from one against the array: code 2 with the array {A, B, C} gives "B".
     * Null, zero or negative codes give an empty string.
     */
    private String getItemFromArray(Integer index, int arrayResource) {
        return (index != null && index > 0) ? getResources().getStringArray(arrayResource)[index - 1] : "";
    }


    /**
     * Date dialog that starts at the current birthday, limits choices to a range from a fixed
     * earliest year up to the date 18 years before today, and passes the picked date to its
     * DateChangedListener.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        private Calendar mCalendar = Calendar.getInstance();
        private final DateChangedListener mCallback;
        private DatePickerDialog datePickerDialog;

        /**
         * An instance made through this constructor has no callback, so picking a date only
         * dismisses the dialog.
         */
        public DatePickerFragment() {//empty constructor needed for android platform
            mCallback = null;
        }

        public DatePickerFragment(DateChangedListener mCallback) {
            this.mCallback = mCallback;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Parses the year-month-day text written by showDate. An empty view splits into one
            // empty part and selects the fixed default start. "1985-3-07" gives year 1985, month
            // index 2 and day 7.
            String date = birthdayTextView.getText().toString();
            String[] parts = date.split("-");
            Calendar now = Calendar.getInstance();
            Calendar defaultDate = Calendar.getInstance();
            Calendar minDate = Calendar.getInstance();
            Calendar maxDate = Calendar.getInstance();
            if (parts[0].isEmpty()) {
                defaultDate.set(1980, 0, 1);
            } else {
                int year = Integer.parseInt(parts[0]);
                int month = Integer.parseInt(parts[1]) - 1;
                int day = Integer.parseInt(parts[2]);
                defaultDate.set(year, month, day);
            }
            minDate.set(1930, 0, 1);
            // The latest allowed date is today's month and day 18 years back, at 23:59:59, so that
            // whole day can still be picked.
            maxDate.set(now.get(Calendar.YEAR) - 18, now.get(Calendar.MONTH),
                    now.get(Calendar.DATE), 23, 59, 59);
            datePickerDialog = new DatePickerDialog(getActivity(), this,
                    defaultDate.get(Calendar.YEAR), defaultDate.get(Calendar.MONTH),
                    defaultDate.get(Calendar.DATE));
            DatePicker datePicker = datePickerDialog.getDatePicker();
            datePicker.setMinDate(minDate.getTimeInMillis());
            datePicker.setMaxDate(maxDate.getTimeInMillis());
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months are zero-based like Calendar's, so no shift is needed here;
            // showDate adds the one.
            mCalendar.set(year, month, day);
            if (mCallback != null)
                mCallback.onDateChanged(mCalendar);
            dismiss();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            dismiss();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {

        }

        /**
         * Returns the calendar set by the last onDateSet, or the time of creation if no date was
         * picked.
         */
        public Calendar getDate() {
            return mCalendar;
        }
    }

    /**
     * Checks name, birthday and place in that order and stops at the first failure with a toast.
     * Otherwise it sends every field in one update.
     */
    public void onNextClicked() {
        if (!isOperationPending) {
            isOperationPending = true;
            PersonDataService mService = RestAdapterManager.getInstance().getService(PersonDataService.class);
            Integer userId = CurrentUser.getInstance().getUserId();
            String hashToken = CurrentUser.getInstance().getHashToken();
            String name = mNameEditText.getText().toString();
            // Only spaces are removed before counting, so " A l " counts as 2 and is rejected,
            // while "Al ex" counts as 4 and passes.
            if (BasicUtils.isEmptyOrNull(name) || name.trim().replaceAll(" ", "").length() < 3) {
                Toast.makeText(getActivity(), getString(R.string.register_form_invalid_name),
                        Toast.LENGTH_LONG).show();
                mNextButton.setDeselected();
                isOperationPending = false;
                return;
            }
            String birthday = birthdayTextView.getText().toString();
            if (birthday.trim().isEmpty()) {
                Toast.makeText(getActivity(), getString(R.string.register_form_invalid_birthday),
                        Toast.LENGTH_LONG).show();
                mNextButton.setDeselected();
                isOperationPending = false;
                return;
            }
            String whereILive = mWhereILiveAutoCompleteTV.getText().toString();
            if (BasicUtils.isEmptyOrNull(whereILive)) {
                Toast.makeText(getActivity(), getString(R.string.register_error_invalid_params),
                        Toast.LENGTH_LONG).show();
                mNextButton.setDeselected();
                isOperationPending = false;
                return;
            }
            String work = mWorkEditText.getText().toString();
            String description = mSelfDescription.getText().toString();
            String realName = mRealNameEditText.getText().toString();
            // Statuses that are null are sent as null.
            mService.updatePersonData(userId, hashToken, name, realName, birthday, whereILive,
                    relationship, smoker, drinking,
                    education, work, description,
                    new Callback<BasicResponse>() {
                        @Override
                        public void success(BasicResponse baseResponse, Response response) {
                            if (getActivity() != null) {
                                // Status 0 closes the host activity. Any other status, or a null
                                // body, shows the connection toast and deselects the next button.
                                if (baseResponse != null && baseResponse.getStatus() == 0) {
                                    getActivity().finish();
                                } else {
                                    connectionError();
                                    mNextButton.setDeselected();
                                }
                            }

                            // Reset outside the activity check, so a response that arrives late
                            // still unlocks the next attempt.
                            isOperationPending = false;
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            AnalyticsTracker.reportMethodFailed(getActivity(), "/updatePersonData.php ");
                            isOperationPending = false;
                            if (getActivity() != null) {
                                connectionError();
                                mNextButton.setDeselected();
                            }
                        }
                    });
        }
    }

}
