/*
 * Gives subclasses Facebook and Google+ sign-in and reports each outcome through four abstract
 * callbacks. onCreate configures the SimpleFacebook singleton and builds a GoogleApiClient, so
 * both need the fragment attached to its activity. loginGooglePlus arms mShouldResolve and
 * connects, and a failed connection that has a resolution starts it with RC_SIGN_IN. That result
 * comes back through onActivityResult, which reconnects. Every activity result is also forwarded
 * to SimpleFacebook so a login started by loginFacebook can finish.
 */
package com.pelvovik.bearshunt.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.pelvovik.bearshunt.R;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.listeners.OnLoginListener;

import java.util.List;

public abstract class SocialFragment extends Fragment {

    /**
     * True while a resolution started by the failure listener is pending, which blocks a second
     * one; onActivityResult clears it for any request code.
     */
    protected boolean mIsResolving;
    /**
     * Set by loginGooglePlus and by an OK sign-in result; while false, connection failures are
     * passed over without any callback.
     */
    protected boolean mShouldResolve;

    protected GoogleApiClient mGoogleApiClient;
    /**
     * Request code that tags the Google resolution so onActivityResult can tell it apart.
     */
    protected static final int RC_SIGN_IN = 0;
    /**
     * Permissions handed to the Facebook configuration; set by the field initializer, so they are
     * ready before onCreate runs.
     */
    protected Permission[] mPermissions = {Permission.EMAIL, Permission.PUBLIC_PROFILE};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeFacebook();
        initializeGooglePlus();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // The client is built in onCreate, so it exists here; disconnect is skipped if it never
        // connected.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a non-OK result mShouldResolve is cleared and the subclass is told; connect() still
        // runs in both cases, but with mShouldResolve false a further failure is not resolved
        // again.
        if (requestCode == RC_SIGN_IN) {
            mShouldResolve = true;
            if (resultCode != Activity.RESULT_OK) {
                mShouldResolve = false;
                failToConnectToGoogle();
            }
            mGoogleApiClient.connect();
        }
        mIsResolving = false;
        // Passed on for every request code, Google's included.
        SimpleFacebook.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    // GOOGLE PLUS //
    private void initializeGooglePlus() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_PROFILE)
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        // Acts only on a user-requested sign-in with no resolution pending; a
                        // failure without a resolution produces no callback at all.
                        if (!mIsResolving && mShouldResolve) {
                            if (connectionResult.hasResolution()) {
                                try {
                                    // The result of this resolution returns through
                                    // onActivityResult with RC_SIGN_IN.
                                    connectionResult.startResolutionForResult(getActivity(), RC_SIGN_IN);
                                    mIsResolving = true;
                                } catch (IntentSender.SendIntentException e) {
                                    // If the intent cannot be sent, connect is retried;
                                    // mShouldResolve stays true, so the next failure tries again.
                                    mIsResolving = false;
                                    mGoogleApiClient.connect();
                                }
                            }
                        }
                    }
                })
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        // The subclass gets the connected client, then initializeGooglePlus() puts
                        // a new unconnected client in mGoogleApiClient.
                        SocialFragment.this.connectedToGooglePlus(mGoogleApiClient);
                        initializeGooglePlus();
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        SocialFragment.this.failToConnectToGoogle();
                    }
                })
                .build();
    }

    // FACEBOOK //
    private void initializeFacebook() {
        // The library is initialized before its configuration is set; the app id is read from
        // resources.
        SimpleFacebook.initialize(getActivity());
        SimpleFacebookConfiguration mConfiguration = new SimpleFacebookConfiguration
                .Builder()
                .setPermissions(mPermissions)
                .setAppId(getString(R.string.facebook_app_id))
                .setNamespace("bearshunt")
                .build();
        SimpleFacebook.setConfiguration(mConfiguration);
    }

    public void loginFacebook() {
        // Cancel, exception and fail all map to failToConnectToFacebook; the permission lists are
        // not inspected.
        SimpleFacebook.getInstance(getActivity()).login(new OnLoginListener() {
            @Override
            public void onLogin(String accessToken, List<Permission> acceptedPermissions, List<Permission> declinedPermissions) {
                SocialFragment.this.connectedToFacebook();
            }

            @Override
            public void onCancel() {
                SocialFragment.this.failToConnectToFacebook();
            }

            @Override
            public void onException(Throwable throwable) {
                SocialFragment.this.failToConnectToFacebook();
                throwable.printStackTrace();

            }

            @Override
            public void onFail(String s) {
                SocialFragment.this.failToConnectToFacebook();

            }
        });
    }

    public void loginGooglePlus() {
        // Must be set before connect() so a failure can start a resolution.
        mShouldResolve = true;
        mGoogleApiClient.connect();
    }

    protected abstract void connectedToFacebook();

    protected abstract void failToConnectToFacebook();

    protected abstract void connectedToGooglePlus(GoogleApiClient googleApiClient);

    protected abstract void failToConnectToGoogle();
}
