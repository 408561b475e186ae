/*
 * Login screen offering email, Google and Facebook sign-in. Email opens a separate activity. The
 * social buttons show the progress bar and start the inherited social login, and the connected and
 * failToConnect overrides below handle the outcome. On connection, the provider's user ID and a
 * provider type (2 for Facebook, 3 for Google) go into UserRegistrationInfo, and a login request
 * is sent with the current location if there is one. resolveResponse then acts on the server
 * status. On success it stores the user's ID and token, starts GCM registration, the unread-count
 * fetch and the chat service, and replaces the task with the main screen.
 */
package com.pelvovik.bearshunt.fragments.login;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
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
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.activities.EmailLogInActivity;
import com.pelvovik.bearshunt.activities.MainActivity;
import com.pelvovik.bearshunt.chat.ChatService;
import com.pelvovik.bearshunt.chat.UnreadedMsg;
import com.pelvovik.bearshunt.connection.LogInService;
import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.connection.UnreadMsgService;
import com.pelvovik.bearshunt.fragments.SocialFragment;
import com.pelvovik.bearshunt.gcm.RegistrationIntentService;
import com.pelvovik.bearshunt.location.LocationResolver;
import com.pelvovik.bearshunt.model.response.LogInResponse;
import com.pelvovik.bearshunt.model.response.UnreadMsgResponse;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;
import com.pelvovik.bearshunt.utils.CurrentUser;
import com.pelvovik.bearshunt.utils.UserRegistrationInfo;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnProfileListener;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LogInFragment extends SocialFragment {

    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_log_in, container, false);
        // Binding right after inflation makes progressBar usable here; it starts hidden until a
        // social login begins.
        ButterKnife.bind(this, view);

        progressBarSetInvisible();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding nulls progressBar; the next onCreateView binds it again.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.sign_in_email_text_view)
    void onEmailSignInClicked() {
        goToEmailLogInActivity();
    }

    @OnClick(R.id.sign_in_google_text_view)
    void onGoogleSignInClicked() {
        // Shown here and hidden again by the failure and completion paths below.
        progressBarSetVisible();

        loginGooglePlus();
    }

    @OnClick(R.id.sign_in_facebook_text_view)
    void onFacebookSignInClicked() {
        progressBarSetVisible();

        loginFacebook();
    }

    private void goToEmailLogInActivity() {
        Intent intent = new Intent(getActivity(), EmailLogInActivity.class);
        startActivity(intent);
    }

    /**
     * Hides the progress bar shown by the button click, then reports the failure.
     */
    @Override
    protected void failToConnectToFacebook() {
        progressBarSetInvisible();

        Toast.makeText(getActivity(),
                "Error: Can\'t log in with Facebook",
                Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void failToConnectToGoogle() {
        progressBarSetInvisible();

        Toast.makeText(getActivity(),
                "Error: Can\'t log in with Google",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void connectedToFacebook() {
        // Fetches the Facebook profile asynchronously and handles only onComplete. There the
        // profile ID becomes both the stored authorization code and the login identifier.
        SimpleFacebook.getInstance(getActivity()).getProfile(new OnProfileListener() {
            @Override
            public void onComplete(Profile response) {
                // Type 2 matches the type passed to loginWithFacebook.
                UserRegistrationInfo.getInstance(getActivity()).setType(2);
                UserRegistrationInfo.getInstance(getActivity()).setAuthorizationCode(response.getId());

                loginFacebook(response.getId());
            }
        });
    }

    @Override
    protected void connectedToGooglePlus(GoogleApiClient mGoogleApiClient) {

        // connected
        if(Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
            final String googleID = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient).getId();

            UserRegistrationInfo.getInstance(getActivity()).setType(3);
            UserRegistrationInfo.getInstance(getActivity()).setAuthorizationCode(googleID);

            loginGoogle(googleID);
        } else {
            Toast.makeText(getActivity(),
                    "No such user, sign in first",
                    Toast.LENGTH_SHORT).show();
        }

        // Runs in both branches, right after the request is queued; loginGoogle's callbacks hide
        // the bar again when the reply arrives.
        progressBarSetInvisible();

    }

    private void loginFacebook(String facebookID) {
        LogInService logInService = RestAdapterManager.getInstance().getService(LogInService.class);
        // The location may be null. lat and lng are boxed Floats, so that case is sent as null
        // rather than as 0.
        Location loc = LocationResolver.getInstance(getActivity()).
                getCurrentLocation();

        Float lat = null, lng = null;
        if(loc != null) {
            // Narrowing to float keeps about seven significant digits, so 51.123456789 becomes
            // roughly 51.12346.
            lat = (float) loc.getLatitude();
            lng = (float) loc.getLongitude();
        }

        // Asynchronous. Both callbacks hide the progress bar, and a failure also reports the login
        // endpoint to analytics.
        logInService.loginWithFacebook(facebookID, 2, lat, lng, new Callback<LogInResponse>() {
            @Override
            public void success(LogInResponse logInResponse, Response response) {
                resolveResponse(logInResponse);

                progressBarSetInvisible();
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(getActivity(),
                        "Error: Connection problem",
                        Toast.LENGTH_SHORT).show();

                AnalyticsTracker.reportMethodFailed(getActivity(), "/login2.php");

                progressBarSetInvisible();
            }
        });
    }

    private void loginGoogle(String googleID) {
        LogInService logInService = RestAdapterManager.getInstance().getService(LogInService.class);
        Location loc = LocationResolver.getInstance(getActivity()).
                getCurrentLocation();

        Float lat = null, lng = null;
        if(loc != null) {
            lat = (float) loc.getLatitude();
            lng = (float) loc.getLongitude();
        }

        // Same flow as loginFacebook but with type 3; the failure report uses the same endpoint
        // name.
        logInService.loginWithGoogle(googleID, 3, lat, lng, new Callback<LogInResponse>() {
            @Override
            public void success(LogInResponse logInResponse, Response response) {
                resolveResponse(logInResponse);

                progressBarSetInvisible();
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(getActivity(),
                        "Error: Connection problem",
                        Toast.LENGTH_SHORT).show();

                AnalyticsTracker.reportMethodFailed(getActivity(), "/login2.php");

                progressBarSetInvisible();
            }
        });
    }

    /**
     * Status 0 is success and -4 means the account is unknown. Every other value is shown as
     * invalid parameters.
     */
    private void resolveResponse(LogInResponse logInResponse) {
        // login succeeded
        if(logInResponse.getStatus() == 0) {
            // turn on GCM service
            Intent intent = new Intent(getActivity(), RegistrationIntentService.class);
            getActivity().startService(intent);

            // assign current user id and token
            CurrentUser.getInstance().setUserId(
                    logInResponse.getResult().getId());
            CurrentUser.getInstance().setToken(
                    logInResponse.getResult().getToken());

            // get unread msg from server
            RestAdapterManager.getInstance().getService(UnreadMsgService.class)
                    .getUnreadMessagesAmount(
                            CurrentUser.getInstance().getUserId(),
                            CurrentUser.getInstance().getHashToken(), new Callback<UnreadMsgResponse>() {
                        @Override
                        public void success(UnreadMsgResponse unreadMsgResponse, Response response) {
                            // A non-zero status, a null result or a failed call all set the count
                            // to 0, so UnreadedMsg gets a value however the call ends.
                            if (unreadMsgResponse.getStatus() == 0) {
                                if (unreadMsgResponse.getResult() != null) {
                                    UnreadedMsg.getInstance().setUnreadedMsgAmount(unreadMsgResponse.getResult());
                                } else
                                    UnreadedMsg.getInstance().setUnreadedMsgAmount(0);
                            } else
                                UnreadedMsg.getInstance().setUnreadedMsgAmount(0);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            UnreadedMsg.getInstance().setUnreadedMsgAmount(0);
                            AnalyticsTracker.reportMethodFailed(getActivity(), "/getUnreadMessages.php");
                        }
                    });

            // turn on chat; bound through the application, which is still there when the
            // connection comes after the main screen has cleared this one away
            final Context context = getActivity().getApplicationContext();
            Intent chatServiceIntent = new Intent(context, ChatService.class);
            context.startService(chatServiceIntent);
            // BIND_AUTO_CREATE creates the service if it is not yet running. The anonymous
            // connection is the same object later passed to unbindService as this.
            context.bindService(chatServiceIntent, new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    ((ChatService.LocalBinder) service).stopWebsocket();
                    ((ChatService.LocalBinder) service).startWebsocket();

                    // The binding serves only this one call; startService above keeps the service
                    // running after the unbind.
                    context.unbindService(this);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            }, Context.BIND_AUTO_CREATE);

            Intent nextActivityIntent = new Intent(getActivity(), MainActivity.class);
            // CLEAR_TASK together with NEW_TASK removes the login screens from the task, so Back
            // from the main screen does not return here.
            nextActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(nextActivityIntent);
        }
        // user doesn't exist in database
        else if(logInResponse.getStatus() == -4) {
            // Same message as the Google branch that finds no current person.
            Toast.makeText(getActivity(),
                    "No such user, sign in first",
                    Toast.LENGTH_SHORT).show();
        }
        // wrong parameters
        else {
            Toast.makeText(getActivity(),
                    "Error: Invalid parameters",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void progressBarSetVisible() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void progressBarSetInvisible() {
        progressBar.setVisibility(View.INVISIBLE);
    }
}
