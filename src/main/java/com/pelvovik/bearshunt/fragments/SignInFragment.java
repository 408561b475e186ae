/*
 * Shows the sign-in choices and turns the user's pick into sign-in data for the host activity. A
 * tap on email, Google or Facebook maps the view id to an account type and hands it to the
 * activity as a terms-of-use accept listener. The connection hooks inherited from SocialFragment
 * receive the Google or Facebook result. On success they record a type code and the provider id in
 * UserRegistrationInfo, build a SignInBaseData with email, type and id, and pass it on through
 * SignInDataProvidedListener. On failure they hide the progress bar and show a toast.
 */
package com.pelvovik.bearshunt.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.fragments.edit.TermsOfUseDialogFragment;
import com.pelvovik.bearshunt.fragments.login.LogInFragment;
import com.pelvovik.bearshunt.model.pojos.AccountTypes;
import com.pelvovik.bearshunt.model.pojos.SignInBaseData;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;
import com.pelvovik.bearshunt.utils.TextViewPressed;
import com.pelvovik.bearshunt.utils.UserRegistrationInfo;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnProfileListener;

public class SignInFragment extends SocialFragment {

    /**
     * The host activity, set in onAttach; a host that does not implement
     * SignInDataProvidedListener fails at attach time.
     */
    private SignInDataProvidedListener mCallback;

    @Bind(R.id.progressBar) ProgressBar progressBar;
    @Bind(R.id.log_in_text_view) TextViewPressed logInTextView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (SignInDataProvidedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsTracker.reportScreenName(getActivity(), "Register/login screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_sign_in, container, false);
        ButterKnife.bind(this, view);
        // The progress bar starts hidden; progressBarSetVisible shows it and the failure hooks
        // hide it again.
        progressBarSetInvisible();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the log-in text view's selection each time the fragment resumes.
        logInTextView.setDeselected();
    }

    @OnClick({R.id.sign_in_email_text_view, R.id.sign_in_google_text_view, R.id.sign_in_facebook_text_view})
    void onSignInClicked(View view) {
        // Stays null for any other view id, and null is then passed on to the listener.
        AccountTypes type = null;

        switch (view.getId()) {
            case R.id.sign_in_email_text_view:
                type = AccountTypes.MANUAL;
                break;
            case R.id.sign_in_google_text_view:
                type = AccountTypes.GOOGLE;
                break;
            case R.id.sign_in_facebook_text_view:
                type = AccountTypes.FACEBOOK;
                break;
        }

        // Sign-in does not start here: the host activity, which must implement the terms-of-use
        // listener, receives the chosen type.
        TermsOfUseDialogFragment.TermsOfUseDialogFragmentAcceptListener listener =
                (TermsOfUseDialogFragment.TermsOfUseDialogFragmentAcceptListener)getActivity();
        listener.onTermsOfUseDialogFragmentAcceptPressed(type);
    }

    @Override
    protected void failToConnectToGoogle() {
        progressBarSetInvisible();
        Toast.makeText(getActivity(), "Error: Can't register with Google", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void failToConnectToFacebook() {
        progressBarSetInvisible();
        Toast.makeText(getActivity(), "Error: Can't register with Facebook", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void connectedToGooglePlus(GoogleApiClient googleApiClient) {
        // With no current person nothing happens: no callback fires and the progress bar stays as
        // it was.
        if (Plus.PeopleApi.getCurrentPerson(googleApiClient) != null) {
            Person person = Plus.PeopleApi.getCurrentPerson(googleApiClient);
            String email = Plus.AccountApi.getAccountName(googleApiClient);
            final String id = person.getId();

            // The person, account name and id are all read before the client is disconnected.
            googleApiClient.disconnect();

            UserRegistrationInfo userRegistrationInfo = UserRegistrationInfo.getInstance(getActivity());
            // The Google path sets type code 3 here while the Facebook path sets 2; SignInBaseData
            // carries the enum type instead.
            userRegistrationInfo.setType(3);
            userRegistrationInfo.setAuthorizationCode(id);

            SignInBaseData signInBaseData = new SignInBaseData();
            signInBaseData.setEmail(email);
            signInBaseData.setType(AccountTypes.GOOGLE);
            signInBaseData.setAuthorizationCode(id);

            mCallback.onSignInMethodChosen(signInBaseData);
        }
    }

    @Override
    protected void connectedToFacebook() {
        // The profile is fetched asynchronously, and the host is called only from onComplete.
        SimpleFacebook.getInstance(getActivity()).getProfile(new OnProfileListener() {
            @Override
            public void onComplete(Profile response) {

                UserRegistrationInfo userRegistrationInfo = UserRegistrationInfo.getInstance(getActivity());
                userRegistrationInfo.setType(2);
                userRegistrationInfo.setAuthorizationCode(response.getId());

                SignInBaseData signInBaseData = new SignInBaseData();
                signInBaseData.setEmail(response.getEmail());
                signInBaseData.setType(AccountTypes.FACEBOOK);
                signInBaseData.setAuthorizationCode(response.getId());

                mCallback.onSignInMethodChosen(signInBaseData);
            }
        });
    }

    public void goToLogInActivity() {
        // Added to the back stack so Back returns to this screen.
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, new LogInFragment())
                .addToBackStack(null).commit();
    }

    public void progressBarSetVisible() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void progressBarSetInvisible() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    public interface SignInDataProvidedListener {
        void onSignInMethodChosen(SignInBaseData signInData);
    }
}
