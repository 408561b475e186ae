/*
 * Startup screen that checks for an app update, then logs in and sends the user on. checkUpdate
 * sends the installed versionCode to the update service. A status of 0, or a failed request,
 * registers the activity on the event bus and starts LogInUtil.loginAsync, whose LogInInfo result
 * reaches logInCallback. That callback opens the sign-in, main or messages screen in a cleared
 * task, or shows the retry view. A status of 1 shows an update dialog and the retry view instead
 * of logging in.
 */
package com.pelvovik.bearshunt.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.connection.UpdateAppService;
import com.pelvovik.bearshunt.fragments.UpdateCheckDialog;
import com.pelvovik.bearshunt.gcm.RegistrationIntentService;
import com.pelvovik.bearshunt.model.pojos.LogInInfo;
import com.pelvovik.bearshunt.model.response.BasicResponse;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;
import com.pelvovik.bearshunt.utils.BaseActivity;
import com.pelvovik.bearshunt.utils.EventsManager;
import com.pelvovik.bearshunt.utils.LogInUtil;
import com.squareup.otto.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashScreenActivity extends BaseActivity {

    /**
     * Spinner shown while the check or login runs; it is swapped with mRefresh whenever retry is
     * offered.
     */
    ProgressBar mProgressBar;
    /**
     * Retry control, looked up in onCreate; it is made visible only by the failure branches below.
     */
    TextView mRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        mRefresh = (TextView) this.findViewById(R.id.refresh);
        mProgressBar = (ProgressBar) this.findViewById(R.id.progressBar2);
        // Retry is only shown after a failed network login or an update prompt; it checks for an
        // update again, which goes on to the login, and shows the spinner again.
        mRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unregistering first pairs with the register call that the new check makes before
                // it logs in again.
                EventsManager.getInstance().unregister(SplashScreenActivity.this);
                checkUpdate();
                mProgressBar.setVisibility(View.VISIBLE);
                mRefresh.setVisibility(View.GONE);
            }
        });

        // Reports this screen to analytics before the first check starts.
        AnalyticsTracker.reportScreenName(this, "Splash screen");

        checkUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops login results from being delivered to a destroyed activity.
        EventsManager.getInstance().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_splash_screen, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The outcomes are tested in a fixed order: no stored user, then whether the network was
     * reached, then whether the login succeeded.
     */
    @Subscribe
    public void logInCallback(LogInInfo successfulLogin) {
        // With no stored user the network result is not consulted, and sign-in opens directly.
        if (successfulLogin.isNoUser()) {
            Intent intent = new Intent(this, SignInActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

        } else if(successfulLogin.wasInternetConnection()) {
            Intent intent;
            // A login that reached the server but failed goes to sign-in; only a success starts
            // the registration service and opens an app screen.
            if (successfulLogin.isLogInSuccessful()) {
                Intent i = new Intent(this, RegistrationIntentService.class);
                startService(i);

                // When the splash screen was started from a notification, that flag is passed on
                // so the messages screen opens instead of the main one.
                if (getIntent().getBooleanExtra("extra_from_notification", false)) {
                    intent = new Intent(this, MessageAndShoutsActivity.class);
                    intent.putExtra("extra_from_notification", true);
                } else {
                    intent = new Intent(this, MainActivity.class);
                }
            } else {
                intent = new Intent(this, SignInActivity.class);
            }

            // Clearing the task keeps back navigation from returning to this splash screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            // No connection: shows an error and offers retry instead of navigating.
            Toast.makeText(this, R.string.network_general_error, Toast.LENGTH_LONG).show();
            mRefresh.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The result arrives only as a LogInInfo event, so callers register the activity on the bus
     * before calling this.
     */
    private void runLoginTask() {
        LogInUtil logInUtil = new LogInUtil();
        logInUtil.loginAsync(this);
    }

    /**
     * Sends the update type and the installed versionCode, and chooses between logging in and
     * prompting for an update from the reply.
     */
    private void checkUpdate() {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Sent as is alongside the version code.
        Integer type = 2;
        // The version code of this app's own installed package; the lookup exception above is only
        // logged.
        Integer versionCode = pInfo.versionCode;
        RestAdapterManager.getInstance().getService(UpdateAppService.class).
                updateCheck(type, versionCode, new Callback<BasicResponse>() {
                    @Override
                    public void success(BasicResponse basicResponse, Response response) {
                        // Only statuses 0 and 1 are handled; any other status leaves the spinner
                        // showing and takes no further step.
                        if (basicResponse.getStatus() == 0) {
                            EventsManager.getInstance().register(SplashScreenActivity.this);
                            runLoginTask();

                        } else if (basicResponse.getStatus() == 1) {
                            // The update prompt replaces the login: no login runs on this path
                            // until retry is tapped.
                            UpdateCheckDialog dialog = UpdateCheckDialog.newInstance();
                            dialog.show(getSupportFragmentManager(), "update_check_dialog");
                            mRefresh.setVisibility(View.VISIBLE);
                            mProgressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        AnalyticsTracker.reportMethodFailed(SplashScreenActivity.this, "/updateCheck.php");
                        // A failed update check does not block startup: it is reported and then
                        // takes the same login path as status 0.
                        EventsManager.getInstance().register(SplashScreenActivity.this);
                        runLoginTask();
                    }
                });
    }
}
