/*
 * Runs the first registration form screen. It binds the form, restores the fields from the
 * RegisterUserData the host activity holds, validates input on next, writes it back, and asks the
 * server whether the email is taken before the activity moves on. The host must implement
 * RegisterFormDelegate, which supplies the shared form object and the next-screen step. Place
 * suggestions flow from a Google API client through PlaceArrayAdapter back into
 * updateAutoCompleteList, which fills a separate ListView. Choice fields open a
 * CustomDialogFragment or the nested DatePickerFragment on focus, and static views plus the
 * keyboard manager let that nested class reach the current screen.
 */
package com.pelvovik.bearshunt.fragments.register;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableRow;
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
import com.pelvovik.bearshunt.adapters.AutoCompleteListAdapter;
import com.pelvovik.bearshunt.adapters.PlaceArrayAdapter;
import com.pelvovik.bearshunt.connection.LogInService;
import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.events.DateChangedListener;
import com.pelvovik.bearshunt.fragments.CustomDialogFragment;
import com.pelvovik.bearshunt.model.pojos.RegisterUserData;
import com.pelvovik.bearshunt.model.response.LogInResponse;
import com.pelvovik.bearshunt.security.EmailValidator;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;
import com.pelvovik.bearshunt.utils.CustomEditText;
import com.pelvovik.bearshunt.utils.TextViewPressed;
import com.pelvovik.bearshunt.utils.UserInterfaceUtils;
import com.pelvovik.bearshunt.utils.UserRegistrationInfo;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Takes three listener roles: connection callbacks for the Places client, the list update hook for
 * the place adapter, and the date hook for the birthday picker.
 */
public class RegisterFormFragment extends Fragment implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        PlaceArrayAdapter.UpdateAutoCompleteListListener,
        DateChangedListener {

    /**
     * Host activity, cast in onAttach; every read and write of the form data and the move to the
     * next screen go through it.
     */
    private RegisterFormDelegate mCallback;

    /**
     * Static so the static helper and the nested DatePickerFragment can hide the keyboard; it is
     * assigned in onCreate, so those helpers need onCreate to have run first.
     */
    private static InputMethodManager sInputMethodManager;

    /**
     * Static so DatePickerFragment can read the current birthday text to seed the picker; it is
     * found by id in onCreateView, not bound.
     */
    private static TextView
            sBirthdayTextView;

    /**
     * frameLayout2 is made visible whenever the helpers hide the keyboard, and gone once tapped,
     * when the description takes focus; frameLayout only hides the keyboard on focus changes.
     */
    public static FrameLayout
            sFrameLayout,
            sFrameLayout2;

    /**
     * Supplies the window token for hiding the keyboard and takes focus away from the choice
     * fields, so focusing one of them again reopens its dialog.
     */
    private static LinearLayout
            sRootLayout;

    /**
     * Created and connected in onCreateView and disconnected in onDestroyView; it reaches the
     * place adapter only through onConnected.
     */
    private GoogleApiClient
            mGoogleApiClient;

    @Bind(R.id.relationship_status_tv)
    TextView
            mRelationshipStatus;

    @Bind(R.id.smoker_status_tv)
    TextView
            mSmokerStatus;

    @Bind(R.id.drinking_status_tv)
    TextView
            mDrinkingStatus;

    @Bind(R.id.education_status_tv)
    TextView
            mEducationStatus;

    @Bind(R.id.self_description_et)
    CustomEditText
            mSelfDescription;

    @Bind(R.id.profile_name_et)
    EditText
            mProfileNameEditText;

    @Bind(R.id.real_name_et)
    EditText
            mRealNameEditText;

    @Bind(R.id.register_email_et)
    EditText
            mEmailEditText;

    @Bind(R.id.register_password_et)
    EditText
            mPasswordEditText;

    @Bind(R.id.register_password_row)
    TableRow
            mPasswordRow;

    @Bind(R.id.autocompleteTextView)
    AutoCompleteTextView
            mWhereILiveAutoCompleteTV;

    @Bind(R.id.register_work_et)
    EditText
            mWorkEditText;

    @Bind(R.id.next_text_view)
    TextViewPressed
            mNextTextView;

    @Bind(R.id.progressBar)
    ProgressBar
            mProgressBar;

    /**
     * Produces place suggestions that return through updateAutoCompleteList; mListAdapter holds
     * those results for the ListView mList.
     */
    private PlaceArrayAdapter mPlaceArrayAdapter;
    private AutoCompleteListAdapter
            mListAdapter;

    /**
     * While true, updateAutoCompleteList ignores incoming suggestions; onCreate resets it to
     * false, and other code may set it because it is public.
     */
    public static boolean sIsItComeBack;

    /**
     * Turns Calendar's zero-based month into one-based and zero-pads only the day: year 1980,
     * MONTH 0, day 1 gives 1980-1-01. DatePickerFragment parses this same shape back.
     */
    private static void showDate(TextView view, Calendar c) {
        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);
        String date = (String.format("%d-%d-%02d", year, month + 1, day));
        view.setText(date);
    }

    /**
     * Hides the keyboard, parks focus on the root layout so a focused choice field loses it, and
     * shows frameLayout2 again. It uses only static fields, which is what lets DatePickerFragment
     * call it.
     */
    private static void clearFocusAndHideKeyboard() {
        sInputMethodManager.hideSoftInputFromWindow(sRootLayout.getWindowToken(), 0);
        sRootLayout.requestFocus();
        sFrameLayout2.setVisibility(View.VISIBLE);
    }

    public RegisterFormFragment() {

    }

    /**
     * Fails at attach time with a ClassCastException naming the activity when it lacks
     * RegisterFormDelegate, rather than at the first use of mCallback.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (RegisterFormDelegate) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement RegisterFormDelegate");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Suggestions are accepted again each time the fragment is created.
        sIsItComeBack = false;
        AnalyticsTracker.reportScreenName(getActivity(), "Register user general information screen");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register_form, container, false);
        // Binding must come first, because everything below reads bound fields.
        ButterKnife.bind(this, rootView);

        // Only connection callbacks are registered, so onConnected hands the client to the adapter
        // and onConnectionSuspended withdraws it.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .addConnectionCallbacks(this)
                .build();

        mGoogleApiClient.connect();

        LatLngBounds BOUNDS_MOUNTAIN_VIEW = new LatLngBounds(
                new LatLng(37.398160, -122.180831), new LatLng(37.430610, -121.972090));

        // The adapter is given the item layout and a fixed latitude and longitude box built from
        // the two corner points above.
        mPlaceArrayAdapter = new PlaceArrayAdapter(getActivity(), R.layout.dropdown_item,
                BOUNDS_MOUNTAIN_VIEW);
        // Lets the adapter call updateAutoCompleteList on this fragment.
        mPlaceArrayAdapter.setFragment(this);

        mWhereILiveAutoCompleteTV.setAdapter(mPlaceArrayAdapter);

        mWhereILiveAutoCompleteTV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Suggestions start at three characters. At two or fewer the adapter is detached
                // and the list hidden, and reaching exactly three reattaches it. A change that
                // jumps from below three straight past it, such as a paste, leaves the adapter
                // detached.
                if (s.length() <= 2) {
                    mWhereILiveAutoCompleteTV.setAdapter(null);
                    hideListView();
                } else if (s.length() == 3) {
                    mWhereILiveAutoCompleteTV.setAdapter(mPlaceArrayAdapter);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // mList must exist before setListHide and hideListView below, which both use it.
        mList = (ListView) rootView.findViewById(R.id.list);
        mListAdapter = new AutoCompleteListAdapter(getActivity(), R.layout.register_form_list_item, new ArrayList<>());
        mList.setAdapter(mListAdapter);

        setListHide();
        // Asks the parent not to intercept the gesture so the list can scroll inside the form;
        // returning false leaves the touch to the list's own handling.
        mList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        hideListView();

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mWhereILiveAutoCompleteTV.getWindowToken(), 0);
                // Filtering is turned off and the adapter detached while the chosen text is set,
                // so setText starts no new lookup; both are restored afterwards.
                mPlaceArrayAdapter.disableFiltering();
                mWhereILiveAutoCompleteTV.setAdapter(null);
                // Keeps only the part before the first comma, so "A, B, C" becomes "A"; text
                // without a comma is used whole.
                String selectedValue = mListAdapter.getItem(position).toString();
                if (selectedValue.contains(",")) {
                    selectedValue = selectedValue.split(",")[0];
                }
                mWhereILiveAutoCompleteTV.setText(selectedValue);
                mWhereILiveAutoCompleteTV.setAdapter(mPlaceArrayAdapter);
                hideListView();
                mPlaceArrayAdapter.enableFiltering();
            }
        });

        UserInterfaceUtils.handleEditTextScrollable(mSelfDescription, R.id.self_description_et);

        // Reads the bound password row and the delegate's form, so it must run after binding and
        // onAttach.
        presetFields();

        sBirthdayTextView = (TextView) rootView.findViewById(R.id.birthday_tv);

        sRootLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout);

        sFrameLayout = (FrameLayout) rootView.findViewById(R.id.frameLayout);
        sFrameLayout2 = (FrameLayout) rootView.findViewById(R.id.frameLayout2);

        // Any focus change on frameLayout, gained or lost, hides the keyboard.
        sFrameLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                sInputMethodManager.hideSoftInputFromWindow(sRootLayout.getWindowToken(), 0);
            }
        });

        mSelfDescription.addTextChangedListener(new TextWatcher() {
            String currentText;
            String previousText = "";
            int charactersShortened;
            int cursorPosition;
            boolean wasTextProcessed;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                wasTextProcessed = false;
                currentText = s.toString();
                // The setText below fires afterTextChanged again, but previousText is updated
                // first, so that second call sees equal text and stops.
                if (!previousText.equals(currentText)) {
                    if (currentText.contains("\n")) {
                        // Growth of more than one character is treated as pasted text, whose
                        // newlines become spaces. A single typed Enter is removed and ends editing
                        // by hiding the keyboard and showing frameLayout2: "ab" to "ab\n" grows by
                        // one, so the newline is dropped.
                        if (currentText.length() - previousText.length() > 1) {
                            currentText = currentText.replace("\n", " ");
                            wasTextProcessed = true;
                        } else {
                            currentText = currentText.replace("\n", "");
                            wasTextProcessed = true;
                            sInputMethodManager.hideSoftInputFromWindow(sRootLayout.getWindowToken(), 0);
                            sFrameLayout2.setVisibility(View.VISIBLE);
                        }
                    }
                    // Each pass halves space runs, so "a    b" needs two passes.
                    while (currentText.contains("  ")) {
                        currentText = currentText.replace("  ", " ");
                        wasTextProcessed = true;
                    }
                    previousText = currentText;
                    if (wasTextProcessed) {
                        // The cursor is read before setText replaces the content.
                        cursorPosition = mSelfDescription.getSelectionStart();
                        // Every character removed above: a typed newline and the spaces of all
                        // passes.
                        charactersShortened = s.length() - previousText.length();
                        // Example: typing a second space in "a |b" gives "a  b" with the cursor at
                        // 3; one space is removed, so the cursor moves to 2, just before b in "a
                        // b".
                        mSelfDescription.setText(previousText);
                        if (previousText.length() > 0) {
                            // Moves the cursor back by the characters removed.
                            // Skipped for empty text, where the only valid position is 0.
                            mSelfDescription.setSelection(cursorPosition - charactersShortened);
                        }
                    }
                }
            }
        });

        // Each choice field opens its picker when it gains focus rather than on click;
        // clearFocusAndHideKeyboard later moves focus away so the next focus opens it again.
        sBirthdayTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    birthdayClicked();
                }
            }
        });

        mRelationshipStatus.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    relationshipClicked();
                }
            }
        });

        mSmokerStatus.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    smokerClicked();
                }
            }
        });

        mDrinkingStatus.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    drinkClicked();
                }
            }
        });

        mEducationStatus.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    educationClicked();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, and restoreAllViewFields refills the views from the
        // shared form, so values saved earlier reappear.
        clearFocusAndHideKeyboard();
        restoreAllViewFields();
    }

    @Override
    public void onPause() {
        super.onPause();
        clearFocusAndHideKeyboard();
    }

    @Override
    public void onDateChanged(Calendar calendar) {
        // Called by DatePickerFragment after a date is set; it writes the text that validateFields
        // and fillRegistrationFormWithData later read as the birthday.
        showDate(sBirthdayTextView, calendar);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mGoogleApiClient.disconnect();
        // unbind nulls the bound fields, and the server callbacks test mProgressBar for null to
        // notice this.
        ButterKnife.unbind(this);
    }

    @Override
    public void onConnected(Bundle bundle) {
        mPlaceArrayAdapter.setGoogleApiClient(mGoogleApiClient);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        String logTag = "Google Places API connection failed with error code: " + connectionResult.getErrorCode();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Withdrawing the client on suspension means the adapter has one only while connected.
        mPlaceArrayAdapter.setGoogleApiClient(null);
    }

    @Override
    public void updateAutoCompleteList(ArrayList<PlaceArrayAdapter.PlaceAutocomplete> filterResults) {
        // Results are dropped while sIsItComeBack is true. Otherwise the adapter data is replaced,
        // and post queues showing and refreshing the list onto the list's UI thread.
        if (!sIsItComeBack) {
            mListAdapter.updateList(filterResults);
            mList.post(new Runnable() {
                @Override
                public void run() {
                    mList.setVisibility(View.VISIBLE);
                    mListAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @OnClick(R.id.linearLayout)
    public void linearLayoutClicked() {
        // A tap on the root layout closes suggestions and the keyboard.
        hideListView();
        clearFocusAndHideKeyboard();
    }

    @OnClick(R.id.frameLayout2)
    public void framelayout2Clicked() {
        // Moves focus into the description, asks for the keyboard and hides frameLayout2 until a
        // helper shows it again.
        mSelfDescription.requestFocus();
        sInputMethodManager.showSoftInput(mSelfDescription, InputMethodManager.SHOW_IMPLICIT);
        sFrameLayout2.setVisibility(View.GONE);
    }

    private ListView mList;

    private void setListHide() {

        // One shared listener hides suggestions whenever any text field other than the place field
        // gains or loses focus.
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                hideListView();
            }
        };
        mProfileNameEditText.setOnFocusChangeListener(onFocusChangeListener);
        mRealNameEditText.setOnFocusChangeListener(onFocusChangeListener);
        mWorkEditText.setOnFocusChangeListener(onFocusChangeListener);
        mEmailEditText.setOnFocusChangeListener(onFocusChangeListener);
        mPasswordEditText.setOnFocusChangeListener(onFocusChangeListener);
        mSelfDescription.setOnFocusChangeListener(onFocusChangeListener);
    }

    private boolean isListViewHidden() {
        // True for GONE and INVISIBLE alike.
        return (mList.getVisibility() != View.VISIBLE);

    }

    private void hideListView() {
        mList.setVisibility(View.GONE);
    }

    private void hideDialog() {
        // Dismisses a date picker still showing under the date_picker tag; restoreAllViewFields
        // calls it on resume.
        DatePickerFragment f = (DatePickerFragment) getFragmentManager().findFragmentByTag("date_picker");
        if (f != null) {
            f.dismiss();
        }
    }

    private void createAndShowDialog(CustomDialogFragment.OnItemInDialogClick listener,
                                     int valuesToDisplayIdRes, String title) {
        // Every choice dialog uses the self_look_dialog tag; its values come from the given string
        // array resource.
        CustomDialogFragment.getInstance(listener, valuesToDisplayIdRes, title, getActivity()).show(getActivity().getSupportFragmentManager(), "self_look_dialog");
    }

    /**
     * Validate user input.
     */
    private void validateFields() {
        String name = mProfileNameEditText.getText().toString().trim();
        // The name must have at least three non-space characters after trimming: "a b" has two and
        // fails, "abc" passes. The remaining checks run in order birthday, place, email, password,
        // and only the first failure is shown, each deselecting the next button.
        if (!name.isEmpty() && name.replaceAll(" ", "").length() >= 3) {
            if (sBirthdayTextView.getText().toString().trim().isEmpty()) {
                Toast.makeText(getActivity(), getString(R.string.register_form_invalid_birthday), Toast.LENGTH_LONG).show();
                mNextTextView.setDeselected();
            } else if (mWhereILiveAutoCompleteTV.getText().toString().trim().isEmpty()) {
                Toast.makeText(getActivity(), getString(R.string.register_form_invalid_where_i_live), Toast.LENGTH_LONG).show();
                mNextTextView.setDeselected();
            } else if (!EmailValidator.validateEmail(mEmailEditText.getText().toString())) {
                Toast.makeText(getActivity(), getString(R.string.register_form_invalid_email), Toast.LENGTH_LONG).show();
                mNextTextView.setDeselected();
            } else if (
                    mPasswordRow.getVisibility() != View.GONE
                            && (mPasswordEditText.getText().toString().length() < 6
                            || mPasswordEditText.getText().toString().trim().isEmpty())
                    ) {
                // Reached only when the password row is visible and the password is under six
                // characters or only whitespace.
                Toast.makeText(getActivity(), getString(R.string.register_form_invalid_password), Toast.LENGTH_LONG).show();
                mNextTextView.setDeselected();
            } else {
                // Data is written before the server check, so it stays stored even when the email
                // turns out to be taken.
                fillRegistrationFormWithData();
                checkUserExistence();
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.register_form_invalid_name), Toast.LENGTH_LONG).show();
            mNextTextView.setDeselected();
        }
    }

    /**
     * Once validation is performed and all
     * criteria are met, user information is saved
     * inside RegisterUserData instance.
     */
    private void fillRegistrationFormWithData() {
        // Writes into the delegate's shared instance, which restoreAllViewFields reads back on
        // resume.
        RegisterUserData registerForm = mCallback.getRegisterForm();
        registerForm.setProfileName(mProfileNameEditText.getText().toString());
        registerForm.setRealName(mRealNameEditText.getText().toString());
        registerForm.setBirthday(sBirthdayTextView.getText().toString());
        registerForm.setWhereILive(mWhereILiveAutoCompleteTV.getText().toString());
        registerForm.setWork(mWorkEditText.getText().toString());
        registerForm.setEmail(mEmailEditText.getText().toString());

        // The password and its copy in UserRegistrationInfo are set only while the row is visible;
        // otherwise any earlier stored value is left as it was.
        if (mPasswordRow.getVisibility() != View.GONE) {
            registerForm.setPassword(mPasswordEditText.getText().toString());
            UserRegistrationInfo.getInstance(getActivity()).setAuthorizationCode(mPasswordEditText.getText().toString());
        }

        registerForm.setDescription(mSelfDescription.getText().toString());
        UserRegistrationInfo.getInstance(getActivity()).setMail(mEmailEditText.getText().toString());
    }


    /**
     * Each time fragment is resumed, view fields
     * are restored from the data already stored
     * in the registration form.
     */
    private void restoreAllViewFields() {
        RegisterUserData
                registrationForm = mCallback.getRegisterForm();
        // A null value leaves the view's current text alone, so a field never filled is not
        // blanked.
        if (registrationForm.getEmail() != null) {
            mEmailEditText.setText(registrationForm.getEmail());
        }
        if (registrationForm.getProfileName() != null) {
            mProfileNameEditText.setText(registrationForm.getProfileName());
        }
        if (registrationForm.getRealName() != null) {
            mRealNameEditText.setText(registrationForm.getRealName());
        }
        setInTextViewIfExists(sBirthdayTextView, registrationForm.getBirthday());
        if (registrationForm.getWhereILive() != null) {
            mWhereILiveAutoCompleteTV.setText(registrationForm.getWhereILive());
        }
        if (registrationForm.getWork() != null) {
            mWorkEditText.setText(registrationForm.getWork());
        }
        if (registrationForm.getPassword() != null) {
            mPasswordEditText.setText(registrationForm.getPassword());
        }
        if (registrationForm.getDescription() != null) {
            mSelfDescription.setText(registrationForm.getDescription());
        }

        // The four choice fields are always overwritten, with an empty string when no index is
        // stored.
        mEducationStatus.setText(getItemFromArray(registrationForm.getEducation(), R.array.register_form_education_status));
        mSmokerStatus.setText(getItemFromArray(registrationForm.getSmoker(), R.array.register_form_smoker_status));
        mDrinkingStatus.setText(getItemFromArray(registrationForm.getDrinking(), R.array.register_form_drinking_status));
        mRelationshipStatus.setText(getItemFromArray(registrationForm.getRelationshipStatus(), R.array.register_form_relationship_status));

        // Closes suggestions and any picker still showing after the return.
        hideListView();
        hideDialog();
    }

    private void setInTextViewIfExists(TextView tv, String text) {
        if (text != null) {
            tv.setText(text);
        }
    }

    private String getItemFromArray(Integer index, int arrayID) {
        // The stored index is treated as one-based with 0 or null meaning none: index 2 gives
        // array element 1, while 0 or null give empty text.
        return (index != null && index > 0) ? (getResources().getStringArray(arrayID))[index - 1] : "";
    }

    /**
     * Hide password row unless the
     * registration type is 1.
     */
    private void presetFields() {
        // Any type other than 1 hides the row; validation and saving then test the row's
        // visibility, not the type.
        if (mCallback.getRegisterForm().getType() != 1) {
            mPasswordRow.setVisibility(View.GONE);
        }
    }

    private void birthdayClicked() {
        hideListView();
        DatePickerFragment f = new DatePickerFragment();
        // The callback is set before showing so the chosen date comes back to onDateChanged.
        f.setCallback(this);
        f.show(getActivity().getSupportFragmentManager(), "date_picker");
    }

    private void relationshipClicked() {
        hideListView();
        // Hides the keyboard the focus change may have raised, then opens the dialog; pick, clear
        // and dismiss each end in clearFocusAndHideKeyboard.
        sInputMethodManager.hideSoftInputFromWindow(sRootLayout.getWindowToken(), 0);
        createAndShowDialog(new CustomDialogFragment.OnItemInDialogClick() {
            @Override
            public void onItemClick(String value, int index) {
                mRelationshipStatus.setText(value);
                // The dialog's index is stored as given and later turned back into text through
                // getItemFromArray.
                mCallback.getRegisterForm().setRelationshipStatus(index);
                clearFocusAndHideKeyboard();
            }

            @Override
            public void onClearClick() {
                mRelationshipStatus.setText("");
                // Clearing stores null, which getItemFromArray shows as empty text.
                mCallback.getRegisterForm().setRelationshipStatus(null);
                clearFocusAndHideKeyboard();
            }

            @Override
            public void onDismiss() {
                clearFocusAndHideKeyboard();
            }
        }, R.array.register_form_relationship_status, getString(R.string.register_relationship_status));
    }

    /**
     * Same flow as relationshipClicked, storing the smoker index, or null on clear.
     */
    private void smokerClicked() {
        hideListView();
        sInputMethodManager.hideSoftInputFromWindow(sRootLayout.getWindowToken(), 0);
        createAndShowDialog(new CustomDialogFragment.OnItemInDialogClick() {
            @Override
            public void onItemClick(String value, int index) {
                mSmokerStatus.setText(value);
                mCallback.getRegisterForm().setSmoker(index);
                clearFocusAndHideKeyboard();
            }

            @Override
            public void onClearClick() {
                mSmokerStatus.setText("");
                mCallback.getRegisterForm().setSmoker(null);
                clearFocusAndHideKeyboard();
            }

            @Override
            public void onDismiss() {
                clearFocusAndHideKeyboard();
            }
        }, R.array.register_form_smoker_status, getString(R.string.register_smoker));
    }

    /**
     * Same flow as relationshipClicked, storing the drinking index, or null on clear.
     */
    private void drinkClicked() {
        hideListView();
        sInputMethodManager.hideSoftInputFromWindow(sRootLayout.getWindowToken(), 0);
        createAndShowDialog(new CustomDialogFragment.OnItemInDialogClick() {
            @Override
            public void onItemClick(String value, int index) {
                mDrinkingStatus.setText(value);
                mCallback.getRegisterForm().setDrinking(index);
                clearFocusAndHideKeyboard();
            }

            @Override
            public void onClearClick() {
                mDrinkingStatus.setText("");
                mCallback.getRegisterForm().setDrinking(null);
                clearFocusAndHideKeyboard();
            }

            @Override
            public void onDismiss() {
                clearFocusAndHideKeyboard();
            }
        }, R.array.register_form_drinking_status, getString(R.string.register_drinking));
    }

    /**
     * Same flow as relationshipClicked, storing the education index, or null on clear.
     */
    private void educationClicked() {
        hideListView();
        sInputMethodManager.hideSoftInputFromWindow(sRootLayout.getWindowToken(), 0);
        createAndShowDialog(new CustomDialogFragment.OnItemInDialogClick() {
            @Override
            public void onItemClick(String value, int index) {
                mEducationStatus.setText(value);
                mCallback.getRegisterForm().setEducation(index);
                clearFocusAndHideKeyboard();
            }

            @Override
            public void onClearClick() {
                mEducationStatus.setText("");
                mCallback.getRegisterForm().setEducation(null);
                clearFocusAndHideKeyboard();
            }

            @Override
            public void onDismiss() {
                clearFocusAndHideKeyboard();
            }
        }, R.array.register_form_education_status, getString(R.string.register_education));
    }

    /**
     * Check with server backend if there already is user with specified
     * email registered. If there is none, we move to next screen.
     */
    private void checkUserExistence() {
        // The progress bar stays visible until deselectAndHide runs; the request sends the typed
        // email untrimmed along with fixed other arguments.
        mProgressBar.setVisibility(View.VISIBLE);
        RestAdapterManager.getInstance().getService(LogInService.class).loginWithMail(
                mEmailEditText.getText().toString(),
                1,
                "",
                0f,
                0f,
                new Callback<LogInResponse>() {
                    @Override
                    public void success(LogInResponse logInResponse, Response response) {
                        // An answer after the user has left the form finds its views gone and
                        // is dropped.
                        if (mProgressBar == null) {
                            return;
                        }
                        // Status -98 continues to the next screen and -1 shows the already-exists
                        // message; any other status returns without hiding the progress bar or
                        // deselecting the button.
                        switch (logInResponse.getStatus()) {
                            case -98:
                                deselectAndHide();
                                mCallback.moveToAboutMeScreen();
                                break;
                            case -1:
                                deselectAndHide();
                                Toast.makeText(getActivity(), getString(R.string.register_form_user_already_exists), Toast.LENGTH_LONG).show();
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (mProgressBar == null) {
                            return;
                        }
                        // On failure the user sees a short toast, the call is reported to
                        // analytics by its path, and the form becomes usable again.
                        Toast.makeText(getActivity(), "Error: Connection problem", Toast.LENGTH_SHORT).show();
                        AnalyticsTracker.reportMethodFailed(getActivity(), "/login2.php");
                        deselectAndHide();
                    }
                }
        );
    }


    public void nextButtonClicked() {
        // Hides suggestions, then validates, which may start the server check.
        hideListView();
        validateFields();
    }

    private void deselectAndHide() {
        // INVISIBLE keeps the progress bar's space in the layout.
        mProgressBar.setVisibility(View.INVISIBLE);
        mNextTextView.setDeselected();
    }


    /**
     * A static nested dialog, so it reaches the screen only through the static fields and its
     * callback.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        private DatePickerDialog datePickerDialog;
        private Calendar mCalendar = Calendar.getInstance();
        /**
         * Set only through setCallback, which birthdayClicked calls; without it onDateSet still
         * dismisses but reports nothing.
         */
        private DateChangedListener mCallback = null;

        public void setCallback(DateChangedListener callb) {
            this.mCallback = callb;
        }

        public DatePickerFragment() {
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Parses the shape showDate writes: "1980-1-01" splits into 1980, 1 and 01, giving
            // year 1980, month index 0, day 1. Empty text splits into one empty part, which
            // selects the default 1980-01-01.
            String[] partsOfTheDate = sBirthdayTextView.getText().toString().split("-");
            Calendar nowDate = Calendar.getInstance();
            Calendar defaultDate = Calendar.getInstance();
            Calendar minDate = Calendar.getInstance();
            Calendar maxDate = Calendar.getInstance();

            if (partsOfTheDate[0].isEmpty()) {
                defaultDate.set(1980, 0, 1);
            } else {
                defaultDate.set(Integer.parseInt(partsOfTheDate[0]),
                        Integer.parseInt(partsOfTheDate[1]) - 1,
                        Integer.parseInt(partsOfTheDate[2]));
            }
            // The selectable range runs from 1930-01-01 to the end of the day eighteen years
            // before today.
            minDate.set(1930, 0, 1);
            maxDate.set(nowDate.get(Calendar.YEAR) - 18, nowDate.get(Calendar.MONTH), nowDate.get(Calendar.DAY_OF_MONTH), 23, 59, 59);

            datePickerDialog = new DatePickerDialog(getActivity(), this, defaultDate.get(Calendar.YEAR), defaultDate.get(Calendar.MONTH), defaultDate.get(Calendar.DATE));
            DatePicker datePicker = datePickerDialog.getDatePicker();
            datePicker.setMinDate(minDate.getTimeInMillis());
            datePicker.setMaxDate(maxDate.getTimeInMillis());

            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // mCalendar keeps its own time of day; only year, month and day change.
            mCalendar.set(year, month, day);
            if (this.mCallback != null) {
                mCallback.onDateChanged(mCalendar);
            }
            dismiss();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Dismisses and restores focus; onDismiss also clears focus, so the birthday view
            // loses focus however the dialog closes, and the next focus opens it again.
            dismiss();
            clearFocusAndHideKeyboard();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            clearFocusAndHideKeyboard();
        }

        /**
         * Holds the current time from creation until a date is set.
         */
        public Calendar getDate() {
            return mCalendar;
        }
    }
}
