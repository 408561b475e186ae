/*
 * Drives sign-in and multi-step registration inside one fragment container. SignInFragment reports
 * the chosen account type, which creates a fresh RegisterUserData form. Each later step is swapped
 * in with replace plus addToBackStack when a step fragment calls a RegisterFormDelegate method, so
 * Back returns to the previous step while all steps keep filling the same form. register then
 * sends the whole form to the server; on success it stores the session in CurrentUser and starts
 * the push-registration and chat services. Button presses and tag-width requests from the shared
 * text views are routed to whichever step is visible.
 */
package com.pelvovik.bearshunt.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.chat.ChatService;
import com.pelvovik.bearshunt.connection.RegisterService;
import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.fragments.FirstPhotoDialogFragment;
import com.pelvovik.bearshunt.fragments.SignInFragment;
import com.pelvovik.bearshunt.fragments.edit.TermsOfUseDialogFragment;
import com.pelvovik.bearshunt.fragments.register.AccountTagCloudFragment;
import com.pelvovik.bearshunt.fragments.register.PreferencesTagCloudFragment;
import com.pelvovik.bearshunt.fragments.register.RegisterFormDelegate;
import com.pelvovik.bearshunt.fragments.register.RegisterFormFragment;
import com.pelvovik.bearshunt.fragments.register.SelfLookDescriptionFragment;
import com.pelvovik.bearshunt.gcm.RegistrationIntentService;
import com.pelvovik.bearshunt.location.LocationResolver;
import com.pelvovik.bearshunt.model.pojos.AccountTypes;
import com.pelvovik.bearshunt.model.pojos.RegisterUserData;
import com.pelvovik.bearshunt.model.pojos.SignInBaseData;
import com.pelvovik.bearshunt.model.response.RegisterResponse;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;
import com.pelvovik.bearshunt.utils.BaseActivity;
import com.pelvovik.bearshunt.utils.CurrentUser;
import com.pelvovik.bearshunt.utils.TextViewPressed;
import com.pelvovik.bearshunt.utils.TextViewSelected;
import com.pelvovik.bearshunt.utils.TextViewWidths;
import com.pelvovik.bearshunt.utils.UserRegistrationInfo;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SignInActivity extends BaseActivity
        implements SignInFragment.SignInDataProvidedListener,
        TermsOfUseDialogFragment.TermsOfUseDialogFragmentAcceptListener,
        RegisterFormDelegate, TextViewPressed.OnButtonClickListener,
        TextViewSelected.GetTagsWidths {

    /**
     * When user signed in manually this flag is required by fragment {@link RegisterFormFragment}
     */
    public static final String FLAG_EMAIL_AND_PASS_PROVIDED = "flag_email_pass_provided";
    /**
     * Needed by the terms-of-use accept handler to start Google or Facebook login. It is set when
     * the fragment is first added and looked up by its "sign_in" tag after recreation.
     */
    private SignInFragment mSignInFragment;
    /**
     * Each registration step and fragment makes updates for form.
     * After last step, this form is used to send register request to server
     */
    public RegisterUserData mRegisterUserData;

    @Override
    public RegisterUserData getRegisterForm() {
        return mRegisterUserData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        // A recreated activity gets its fragments, dialog and form back from the saved state.
        if (savedInstanceState != null) {
            mSignInFragment = (SignInFragment) getSupportFragmentManager().findFragmentByTag("sign_in");
            mRegisterUserData = (RegisterUserData) savedInstanceState.getSerializable("register_form");
            // Returning early also stops the terms-of-use dialog from being shown a second time
            // after recreation.
            return;
        }

        // Without the container the sign-in fragment is not added and mSignInFragment stays null.
        if (findViewById(R.id.fragment_container) != null) {
            mSignInFragment = new SignInFragment();
            getSupportFragmentManager().beginTransaction().
                    add(R.id.fragment_container, mSignInFragment, "sign_in").commit();
        }

        // The terms dialog is shown only when the stored licence status is exactly 1, and
        // accepting it comes back through onTermsOfUseDialogFragmentAcceptPressed. It is shown
        // with the platform fragment manager from getFragmentManager, not the support one.
        if (1 == (UserRegistrationInfo.getInstance(this).getUserLicenceStatus())) {
            TermsOfUseDialogFragment.newInstance().show(getFragmentManager(), "terms_of_use");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The form may still be null if no sign-in method was chosen yet, and in that case the
        // restore in onCreate gets null back.
        outState.putSerializable("register_form", mRegisterUserData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to whatever fragment currently sits in the container, so a step that
        // started another activity receives it.
        getSupportFragmentManager().findFragmentById(R.id.fragment_container).
                onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSignInMethodChosen(SignInBaseData signInBaseData) {
        // Every choice starts a new form, dropping anything entered in an earlier attempt. Type
        // codes 1, 3 and 2 match the manual, Google+ and Facebook cases in register's success
        // handler. Google and Facebook also copy the email and store the authorization code as
        // that provider's id.
        mRegisterUserData = new RegisterUserData();
        switch (signInBaseData.getType()) {
            case MANUAL:
                mRegisterUserData.setType(1);
                startRegistrationWithPassword(true);
                break;
            case GOOGLE:
                mRegisterUserData.setEmail(signInBaseData.getEmail());
                mRegisterUserData.setGoogleId(signInBaseData.getAuthorizationCode());
                mRegisterUserData.setType(3);
                startRegistrationWithPassword(false);
                break;
            case FACEBOOK:
                mRegisterUserData.setEmail(signInBaseData.getEmail());
                mRegisterUserData.setFacebookId(signInBaseData.getAuthorizationCode());
                mRegisterUserData.setType(2);
                startRegistrationWithPassword(false);
                break;
        }
    }

    /**
     * The flag is true only for manual sign-in and is passed to RegisterFormFragment as
     * FLAG_EMAIL_AND_PASS_PROVIDED. Replace plus the back stack means Back returns to the sign-in
     * screen.
     */
    private void startRegistrationWithPassword(boolean requedPassword) {
        RegisterFormFragment newFragment = new RegisterFormFragment();
        newFragment.setArguments(createBundle(mRegisterUserData.getEmail(), requedPassword));

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, newFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Puts the email under "email" and the flag under FLAG_EMAIL_AND_PASS_PROVIDED, the keys under
     * which RegisterFormFragment receives its arguments.
     */
    private Bundle createBundle(String firstArgument, boolean secondArgument) {
        Bundle args = new Bundle();
        args.putString("email", firstArgument);
        args.putBoolean(FLAG_EMAIL_AND_PASS_PROVIDED, secondArgument);
        return args;
    }

    @Override
    public void moveToAboutMeScreen() {
        // Like the other step moves, this replaces the container content and pushes the
        // transaction on the back stack, so Back restores the previous step.
        AccountTagCloudFragment newFragment = new AccountTagCloudFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, newFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void moveToHuntingPreferencesScreen() {
        PreferencesTagCloudFragment newFragment = new PreferencesTagCloudFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, newFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void moveToSelfLookScreen() {
        SelfLookDescriptionFragment newFragment = new SelfLookDescriptionFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, newFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void register(final PreferencesTagCloudFragment callback) {
        // Both tag lists are flattened to bracketed strings, and the current location is stored in
        // the form just before the request is built.
        RegisterService mRegisterService = RestAdapterManager.getInstance().getService(RegisterService.class);
        String searchTags = stringFromTagsArray(mRegisterUserData.getSearchTags());
        String accountTags = stringFromTagsArray(mRegisterUserData.getAccountTags());
        mRegisterUserData.setLocation(LocationResolver.getInstance(this).getCurrentLocation());
        // Arguments are positional, so their order must follow the parameter list of
        // RegisterService.register.
        mRegisterService.register(mRegisterUserData.getEmail(),
                mRegisterUserData.getType(),
                mRegisterUserData.getPassword(),
                mRegisterUserData.getFacebookId(),
                mRegisterUserData.getGoogleId(),
                accountTags,
                mRegisterUserData.getLat(),
                mRegisterUserData.getLng(),
                mRegisterUserData.getHeight(),
                mRegisterUserData.getWeight(),
                mRegisterUserData.getBodyType(),
                mRegisterUserData.getEyeColor(),
                mRegisterUserData.getHairColor(),
                mRegisterUserData.getBodyHair(),
                mRegisterUserData.getEthnicity(),
                mRegisterUserData.getProfileName(),
                mRegisterUserData.getRealName(),
                mRegisterUserData.getBirthday(),
                mRegisterUserData.getWhereILive(),
                mRegisterUserData.getRelationshipStatus(),
                mRegisterUserData.getSmoker(),
                mRegisterUserData.getDrinking(),
                mRegisterUserData.getEducation(),
                mRegisterUserData.getWork(),
                mRegisterUserData.getDescription(),
                searchTags,
                mRegisterUserData.getFacialHair(),
                mRegisterUserData.getSearchAll(),
                new retrofit.Callback<RegisterResponse>() {
                    @Override
                    public void success(RegisterResponse adapterServerResponse, Response response) {
                        // Status 0 means the account was created, while -4 and every other status
                        // only show an error message. In all cases the step's view is reset after
                        // the switch whenever mNextTextView exists.
                        switch (adapterServerResponse.getStatus()) {
                            case 0:
                                Intent i = new Intent(SignInActivity.this, RegistrationIntentService.class);
                                startService(i);
                                // The returned id, token and premium flag become the session in
                                // the shared CurrentUser; premium is set only when the server
                                // sends 1.
                                CurrentUser user = CurrentUser.getInstance();
                                user.setUserId(adapterServerResponse.getResult().getId());
                                user.setToken(adapterServerResponse.getResult().getToken());
                                user.setPremium(adapterServerResponse.getResult().getIsPremium() == 1);
                                // Records the sign-in kind in UserRegistrationInfo; a type outside
                                // 1 to 3 records nothing.
                                switch (mRegisterUserData.getType()) {
                                    case 1: // Manual
                                        UserRegistrationInfo.getInstance(getApplication().getApplicationContext()).setType(1);
                                        break;
                                    case 2: // Issued by Facebook
                                        UserRegistrationInfo.getInstance(getApplication().getApplicationContext()).setType(2);
                                        break;
                                    case 3: // Issued by Google+
                                        UserRegistrationInfo.getInstance(getApplication().getApplicationContext()).setType(3);
                                        break;
                                }

                                FirstPhotoDialogFragment.newInstance(getSupportFragmentManager()).show(getFragmentManager(), "add_first_photo_dialog");

                                // Start Chat Service:
                                final Intent intent = new Intent(SignInActivity.this, ChatService.class);
                                // The service is started before binding, so it keeps running after
                                // the one-shot binding below is released.
                                startService(intent);
                                bindService(intent, new ServiceConnection() {
                                    @Override
                                    public void onServiceConnected(ComponentName name, IBinder service) {
                                        // The binding exists only to tell the service to open its
                                        // websocket, and it is dropped at once.
                                        ChatService.LocalBinder binder = (ChatService.LocalBinder) service;
                                        binder.startWebsocket();
                                        unbindService(this);
                                    }

                                    @Override
                                    public void onServiceDisconnected(ComponentName name) {
                                    }
                                }, Context.BIND_AUTO_CREATE);

                                break;
                            case -4:
                                Toast.makeText(SignInActivity.this, getString(R.string.register_error_cant_add_user_change_data), Toast.LENGTH_LONG).show();
                                if (callback.mNextTextView != null) {
                                    callback.resetViewToStartState();
                                }
                                break;
                            default:
                                Toast.makeText(SignInActivity.this, getString(R.string.register_error_invalid_params), Toast.LENGTH_LONG).show();
                                if (callback.mNextTextView != null) {
                                    callback.resetViewToStartState();
                                }
                                break;
                        }
                        if (callback.mNextTextView != null) {
                            callback.resetViewToStartState();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A network or HTTP failure shows a general error, reports the
                        // "/register2.php" call to analytics and resets the step's view.
                        Toast.makeText(SignInActivity.this, getString(R.string.network_general_error), Toast.LENGTH_LONG).show();
                        AnalyticsTracker.reportMethodFailed(SignInActivity.this, "/register2.php");
                        if (callback.mNextTextView != null) {
                            callback.resetViewToStartState();
                        }
                    }
                });
    }

    @Override
    public void onTermsOfUseDialogFragmentAcceptPressed(AccountTypes type) {
        // Manual accept goes straight to the registration form with a SignInBaseData that holds
        // only the type. Google and Facebook first show the sign-in fragment's progress bar and
        // then start that provider's login there. Both of these paths need mSignInFragment to be
        // set, which happens only when the container existed or the fragment was restored.
        switch (type) {
            case MANUAL:
                SignInBaseData signInBaseData = new SignInBaseData();
                signInBaseData.setType(type);
                onSignInMethodChosen(signInBaseData);
                break;
            case GOOGLE:
            case FACEBOOK:
                mSignInFragment.progressBarSetVisible();

                switch (type) {
                    case GOOGLE:
                        mSignInFragment.loginGooglePlus();
                        break;
                    case FACEBOOK:
                        mSignInFragment.loginFacebook();
                        break;
                }
                break;
        }
    }

    @Override
    public void getTagsWidths() {
        // Each width is right minus left of the tag view at positions 0, 2, 24, 1 and 14 of the
        // newest fragment, so edges at 30 and 210 px store 180. It is only meaningful once those
        // views are laid out, and the list must hold at least 25 of them.
        TextViewWidths textViewWidths = TextViewWidths.getInstance();
        textViewWidths.setmTagA250Width(getAccountTagCloudFragment().mTagsTextViews.get(0).getRight() -
                getAccountTagCloudFragment().mTagsTextViews.get(0).getLeft());
        textViewWidths.setmTagA280Width(getAccountTagCloudFragment().mTagsTextViews.get(2).getRight() -
                getAccountTagCloudFragment().mTagsTextViews.get(2).getLeft());
        textViewWidths.setmTagA300Width(getAccountTagCloudFragment().mTagsTextViews.get(24).getRight() -
                getAccountTagCloudFragment().mTagsTextViews.get(24).getLeft());
        textViewWidths.setmTagA315Width(getAccountTagCloudFragment().mTagsTextViews.get(1).getRight() -
                getAccountTagCloudFragment().mTagsTextViews.get(1).getLeft());
        textViewWidths.setmTagA355Width(getAccountTagCloudFragment().mTagsTextViews.get(14).getRight() -
                getAccountTagCloudFragment().mTagsTextViews.get(14).getLeft());
    }

    @Override
    public void buttonClicked(int id) {
        // Picks the last visible non-null fragment. When none is visible, every instanceof test
        // fails and the press does nothing.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        Fragment fragment = null;
        for (Fragment f : fragmentList) {
            if (f != null && f.isVisible()) {
                fragment = f;
            }
        }

        if (fragment instanceof SignInFragment)
            ((SignInFragment) fragment).goToLogInActivity();
        if (fragment instanceof RegisterFormFragment)
            ((RegisterFormFragment) fragment).nextButtonClicked();
        if (fragment instanceof AccountTagCloudFragment)
            ((AccountTagCloudFragment) fragment).onNextClicked();
        if (fragment instanceof SelfLookDescriptionFragment)
            ((SelfLookDescriptionFragment) fragment).onNextClick();
        if (fragment instanceof PreferencesTagCloudFragment)
            ((PreferencesTagCloudFragment) fragment).onNextClicked();
    }

    private String stringFromTagsArray(List<Integer> tagsArray) {
        // Joins the tag ids with commas inside brackets, so [4, 9, 17] becomes "[4,9,17]" and an
        // empty list gives "[]". The counter i only suppresses the comma before the first item.
        StringBuffer builder = new StringBuffer();
        builder.append("[");
        int i = 0;
        for (Integer tagIndex : tagsArray) {
            if (i > 0)
                builder.append(",");
            builder.append(tagIndex);
            i++;
        }
        builder.append("]");
        return builder.toString();
    }

    private AccountTagCloudFragment getAccountTagCloudFragment() {
        // Takes the newest entry in the fragment manager's list as the AccountTagCloudFragment
        // whose tags are measured, so that step must be the last one added when widths are
        // requested.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        return (AccountTagCloudFragment) fragments.get(fragments.size() - 1);
    }
}
