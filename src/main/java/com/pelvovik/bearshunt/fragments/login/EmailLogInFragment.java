/*
 * Runs the email-and-password login screen. onCreateView inflates and binds the layout, then
 * restores the remember-email choice and the saved address from the default shared preferences.
 * onLoginWithEmailClick checks the input locally and sends the credentials with the current
 * location. On a status 0 reply it stores the session in the user singletons, clears saved search
 * preferences, asks for the unread message count, restarts the chat websocket and replaces the
 * task with MainActivity. The remember flag lives both in mRememberEmail and in preferences, while
 * the address itself is written only after a successful login.
 */
package com.pelvovik.bearshunt.fragments.login;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.activities.MainActivity;
import com.pelvovik.bearshunt.chat.ChatService;
import com.pelvovik.bearshunt.chat.UnreadedMsg;
import com.pelvovik.bearshunt.connection.LogInService;
import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.connection.UnreadMsgService;
import com.pelvovik.bearshunt.fragments.RemindPasswordDialog;
import com.pelvovik.bearshunt.gcm.RegistrationIntentService;
import com.pelvovik.bearshunt.location.LocationResolver;
import com.pelvovik.bearshunt.model.response.LogInResponse;
import com.pelvovik.bearshunt.model.response.UnreadMsgResponse;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;
import com.pelvovik.bearshunt.utils.CurrentUser;
import com.pelvovik.bearshunt.utils.TextViewPressed;
import com.pelvovik.bearshunt.utils.UserRegistrationInfo;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EmailLogInFragment extends Fragment {

    /**
     * Preference keys for the checkbox state (a boolean) and for the address placed in the email
     * field on the next visit (a string).
     */
    public static final String SHARED_REMEMBER_EMAIL = "remember_email";
    public static final String SHARED_EMAIL_TO_REMEMBER = "email_to_remember";

    /**
     * Mirrors the SHARED_REMEMBER_EMAIL preference. It is read on successful login to decide
     * whether the address is kept.
     */
    private boolean mRememberEmail;
    private InputMethodManager mInputMethodManager;

    /**
     * Same view as mLinearLayout, found by the same id. The frame's focus listener takes its
     * window token from this view.
     */
    private LinearLayout mRootLayout;

    @Bind(R.id.linearLayout)
    LinearLayout mLinearLayout;

    @Bind(R.id.email_et)
    EditText mEmailEditText;

    @Bind(R.id.password_et)
    EditText mPasswordEditText;

    @Bind(R.id.checkboxIv)
    ImageView mCheckboxImage;

    @Bind(R.id.checkboxTv)
    TextView mCheckboxTextView;

    @Bind(R.id.remind_tv)
    TextView mRemindButton;

    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    @Bind(R.id.frameLayout)
    FrameLayout frameLayout;

    @Bind(R.id.log_in_text_view)
    TextViewPressed logInTextView;

    public final static boolean isValidEmail(String target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_email_log_in, container, false);
        // Binding must happen before the lines below, because they use the bound fields.
        ButterKnife.bind(this, rootView);

        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mRootLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout);
        // Whenever the frame gains or loses focus, the soft keyboard is hidden; the 0 means no
        // extra hide flags.
        frameLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mInputMethodManager.hideSoftInputFromWindow(mRootLayout.getWindowToken(), 0);
            }
        });

        // Only the checked look is applied here. When the preference is false or absent, the
        // layout's own look stays and mRememberEmail keeps its default of false.
        if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(SHARED_REMEMBER_EMAIL, false)) {
            mCheckboxImage.setImageResource(R.drawable.checkbox_s);
            mCheckboxTextView.setTextColor(getResources().getColor(R.color.orange));
            mRememberEmail = true;
        }
        // The empty default leaves the field blank when no address is stored, including after a
        // login made with the checkbox off, which removes the key.
        mEmailEditText.setText(PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getString(SHARED_EMAIL_TO_REMEMBER, ""));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clears the bound view fields so the fragment no longer holds the old layout once its
        // view is destroyed.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @OnClick(R.id.linearLayout)
    void onLinearLayoutClick() {
        clearFocusAndHideKeyboard();
    }

    @OnClick(R.id.remind_tv)
    void onRemindButtonClick() {
        RemindPasswordDialog.newInstance().show(getFragmentManager(), "remind_password_dialog");
    }

    /**
     * Moving focus to the container takes it away from both text fields, so the keyboard stays
     * down after it is hidden.
     */
    private void clearFocusAndHideKeyboard() {
        mInputMethodManager.hideSoftInputFromWindow(mLinearLayout.getWindowToken(), 0);
        mLinearLayout.requestFocus();
    }

    private void progressBarSetVisible(){
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the bar's space in the layout, so nothing around it shifts when it hides.
     */
    private void progressBarSetInvisible(){
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Entry point for the login button. A validation failure shows a toast, deselects the button
     * and returns before the progress bar is shown or anything is sent. With valid input, the bar
     * stays visible until a reply arrives.
     */
    public void onLoginWithEmailClick() {
        if (isValidEmail(mEmailEditText.getText().toString()) == false) {
            Toast.makeText(getActivity(), R.string.register_form_invalid_email,
                    Toast.LENGTH_LONG).show();
            logInTextView.setDeselected();
            return;
        }
        // Only the length is checked: "12345" is rejected, and any six characters pass, spaces
        // included.
        if (mPasswordEditText.getText().toString().length() < 6) {
            Toast.makeText(getActivity(), R.string.register_form_invalid_password,
                    Toast.LENGTH_LONG).show();
            logInTextView.setDeselected();
            return;
        }
        progressBarSetVisible();
        LogInService logInService = RestAdapterManager.getInstance().getService(LogInService.class);
        // Latitude and longitude stay null when no location is known yet; otherwise the doubles
        // are narrowed to float.
        Location loc = LocationResolver.getInstance(getActivity()).getCurrentLocation();
        Float lat = null;
        Float lng = null;
        if(loc!=null){
            lat = (float)loc.getLatitude();
            lng = (float)loc.getLongitude();
        }
        // The type value 1 marks a mail login and is stored again with setType(1) on success. The
        // password goes in the auth code position.
        logInService.loginWithMail(mEmailEditText.getText().toString(), // Email
                1, // Mail type
                mPasswordEditText.getText().toString(), // Auth code == password
                lat,
                lng,
                new Callback<LogInResponse>() {
                    @Override
                    public void success(LogInResponse logInResponse, Response response) {
                        // A reply that arrives after the fragment has detached, when the user has
                        // left this screen, is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        // Status 0 is the only success; every other status shows the server's
                        // error text and re-enables the form.
                        switch (logInResponse.getStatus()) {
                            case 0:
                                { // success
                                    Intent tokenService = new Intent(getActivity(), RegistrationIntentService.class);
                                    getActivity().startService(tokenService);
                                    UserRegistrationInfo userRegistrationInfo = UserRegistrationInfo.getInstance(getActivity());
                                    userRegistrationInfo.setType(1);
                                    userRegistrationInfo.setAuthorizationCode(mPasswordEditText.getText().toString());
                                    userRegistrationInfo.setMail(mEmailEditText.getText().toString());
                                    // Removes the saved search location and search parameter so
                                    // the new session does not start with values left from an
                                    // earlier one.
                                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                                            .remove("shared_lat")
                                            .remove("shared_lng")
                                            .remove("shared_search_parameter")
                                            .commit();
                                    // With the checkbox off, email stays null, and putString with
                                    // null removes the key, so the next visit starts with an empty
                                    // field.
                                    String email = null;
                                    if (mRememberEmail) {
                                        email = mEmailEditText.getText().toString();
                                    }
                                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                                            .putString(SHARED_EMAIL_TO_REMEMBER, email)
                                            .commit();
                                    // The id and token must be set before the unread request
                                    // below, which reads the id and a hash token back from
                                    // CurrentUser.
                                    CurrentUser.getInstance().setUserId(logInResponse.getResult().getId());
                                    CurrentUser.getInstance().setToken(logInResponse.getResult().getToken());

                                    // The user counts as premium only when the flag equals 1. Any
                                    // exception while reading it, such as a null flag, leaves the
                                    // user non-premium.
                                    boolean isPremium = false;
                                    try {
                                        if(logInResponse.getResult().getIsPremium()==1)
                                            isPremium = true;
                                    } catch (Exception e){
                                        //do nothing
                                    }
                                    CurrentUser.getInstance().setPremium(isPremium);

                                    // getting unread messages
                                    UnreadMsgService unreadMsgService = RestAdapterManager.getInstance().getService(UnreadMsgService.class);
                                    // This request is not awaited, so MainActivity can start
                                    // before the count arrives. A non-zero status, a null result
                                    // or a network failure all set the count to 0 instead of
                                    // keeping an older value.
                                    unreadMsgService.getUnreadMessagesAmount(CurrentUser.getInstance().getUserId(),
                                            CurrentUser.getInstance().getHashToken(),
                                            new Callback<UnreadMsgResponse>() {
                                                @Override
                                                public void success(UnreadMsgResponse unreadMsgResponse, retrofit.client.Response response) {
                                                    if(unreadMsgResponse.getStatus()==0){
                                                        if(unreadMsgResponse.getResult()!=null)
                                                            UnreadedMsg.getInstance().setUnreadedMsgAmount(unreadMsgResponse.getResult());
                                                        else
                                                            UnreadedMsg.getInstance().setUnreadedMsgAmount(0);
                                                    }else {
                                                        UnreadedMsg.getInstance().setUnreadedMsgAmount(0);
                                                    }
                                                }

                                                @Override
                                                public void failure(RetrofitError error) {
                                                    UnreadedMsg.getInstance().setUnreadedMsgAmount(0);
                                                    AnalyticsTracker.reportMethodFailed(getActivity(), "/getUnreadMessages.php");
                                                }
                                            });

                                    // restart chat service connection
                                    final Context context = getActivity().getApplicationContext();
                                    Intent chatIntent = new Intent(context, ChatService.class);
                                    context.startService(chatIntent);
                                    // The bind exists only to restart the websocket under the new
                                    // session. The connection unbinds itself at once, through the
                                    // application, which is still there after this screen is
                                    // finished. startService comes first so the service outlives
                                    // this unbind.
                                    context.bindService(chatIntent, new ServiceConnection() {
                                        @Override
                                        public void onServiceConnected(ComponentName name, IBinder service) {
                                            ((ChatService.LocalBinder) service).stopWebsocket();
                                            ((ChatService.LocalBinder) service).startWebsocket();
                                            context.unbindService(this);
                                        }

                                        @Override
                                        public void onServiceDisconnected(ComponentName name) {

                                        }
                                    }, Context.BIND_AUTO_CREATE);

                                    // run main activity
                                    Intent mainIntent = new Intent(getActivity(), MainActivity.class);
                                    // NEW_TASK together with CLEAR_TASK empties the current task,
                                    // so MainActivity becomes its only activity and back cannot
                                    // return to the login screens. The finish call below also ends
                                    // the hosting activity at once.
                                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(mainIntent);

                                    getActivity().finish();
                                }
                                break;
                            default:
                                // A null activity check guards late replies that arrive after the
                                // fragment has detached.
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), logInResponse.getError(), Toast.LENGTH_SHORT).show();
                                    logInTextView.setDeselected();
                                }
                        }
                        // Reached after any status once the activity was present. On success the
                        // activity is already finishing, so this mainly resets the bar after a
                        // server-side error.
                        progressBarSetInvisible();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On a network failure nothing is stored. The message, button and progress
                        // bar are reset only while the fragment is still attached.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Error: Connection problem", Toast.LENGTH_SHORT).show();
                            AnalyticsTracker.reportMethodFailed(getActivity(), "/login2.php");
                            logInTextView.setDeselected();
                            progressBarSetInvisible();
                        }
                    }
                }
        );
    }

    /**
     * Flips the checkbox look and the flag together, then saves the flag at once, so the choice
     * persists even if no login succeeds. The address itself is not written here.
     */
    @OnClick(R.id.log_in_remember_email)
    public void onRememberEmailClick() {
        if (mRememberEmail == false) {
            mCheckboxImage.setImageResource(R.drawable.checkbox_s);
            mCheckboxTextView.setTextColor(getResources().getColor(R.color.orange));
        } else {
            mCheckboxImage.setImageResource(R.drawable.checkbox_a);
            mCheckboxTextView.setTextColor(getResources().getColor(R.color.grey));
        }
        mRememberEmail = !mRememberEmail;
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                .putBoolean(SHARED_REMEMBER_EMAIL, mRememberEmail)
                .commit();
    }
}
