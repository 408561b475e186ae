/*
 * Reads the stored sign-in type and secret and returns early with a no-user result when they are
 * unusable. Otherwise it sends them, with the device's last known location, to the login service.
 * On a success status it fills the CurrentUser session, saves it, refreshes unread messages and
 * starts the chat websocket before posting. Each path posts one LogInInfo on the event bus. On the
 * main thread the early no-user post is delivered before loginAsync returns, so listeners should
 * be registered before the call.
 */
package com.pelvovik.bearshunt.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.IBinder;

import com.pelvovik.bearshunt.chat.ChatService;
import com.pelvovik.bearshunt.chat.UnreadedMsg;
import com.pelvovik.bearshunt.connection.LogInService;
import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.location.LocationResolver;
import com.pelvovik.bearshunt.model.pojos.LogInInfo;
import com.pelvovik.bearshunt.model.response.LogInResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Logs in again with the credentials stored at the last sign-in (e-mail and password, or the Facebook
 * or Google id), and posts the outcome as a LogInInfo on the event bus.
 */
public class LogInUtil {

    public void loginAsync(final Activity activity) {
        final LogInInfo info = new LogInInfo();
        final UserRegistrationInfo registrationInfo = UserRegistrationInfo.getInstance(activity);
        int type = registrationInfo.getType();
        String code = registrationInfo.getAuthorizationCode();
        // Only types 1 to 3 are sent. Any other type, or a missing code, means nothing usable is
        // stored, and no request is made.
        if (type < 1 || type > 3 || code == null) {
            info.setNoUser(true);
            EventsManager.getInstance().postEvent(info);
            return;
        }

        // With no location fix, latitude and longitude are sent as null.
        Location loc = LocationResolver.getInstance(activity).getCurrentLocation();
        Float lat = null;
        Float lng = null;
        if (loc != null) {
            lat = (float) loc.getLatitude();
            lng = (float) loc.getLongitude();
        }
        // The code goes into exactly one of three slots chosen by type, and only type 1 also sends
        // the e-mail. For example, type 2 sends a null e-mail and puts the code in the second slot
        // only.
        RestAdapterManager.getInstance().getService(LogInService.class).login(
                type == 1 ? registrationInfo.getMail() : null,
                type,
                type == 1 ? code : null,
                type == 2 ? code : null,
                type == 3 ? code : null,
                lat,
                lng,
                new Callback<LogInResponse>() {
                    @Override
                    public void success(LogInResponse logInResponse, Response response) {
                        // A nonzero status is a rejected login: the info is still posted, but
                        // without the success flag set to true.
                        if (logInResponse.getStatus() == 0) {
                            CurrentUser user = CurrentUser.getInstance();
                            user.setUserId(logInResponse.getResult().getId());
                            user.setToken(logInResponse.getResult().getToken());
                            Integer isPremium = logInResponse.getResult().getIsPremium();
                            // Premium only when the server's flag is exactly 1; null or any other
                            // value means a free account.
                            user.setPremium(isPremium != null && isPremium == 1);
                            // Saving here lets CurrentUser.load restore the session after the
                            // process is ended.
                            CurrentUser.save(activity);
                            UnreadedMsg.getInstance().refreshUnreadMsg(activity);
                            startChat(activity);
                            info.setIsLogInSuccessful(true);
                        }
                        EventsManager.getInstance().postEvent(info);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Retrofit calls failure for network errors, HTTP error statuses and
                        // unreadable responses alike; all of them are reported as a missing
                        // connection.
                        AnalyticsTracker.reportMethodFailed(activity, "/login2.php");
                        info.setInternetConnection(false);
                        EventsManager.getInstance().postEvent(info);
                    }
                });
    }

    /**
     * Starts the chat service and opens its websocket for the new session.
     */
    private void startChat(Activity activity) {
        // The application context keeps the service binding independent of the activity's
        // lifetime.
        final Context context = activity.getApplicationContext();
        Intent chatIntent = new Intent(context, ChatService.class);
        // Starting the service before binding keeps it running after the unbind that follows. The
        // binding is used only to reach the binder once.
        context.startService(chatIntent);
        context.bindService(chatIntent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ((ChatService.LocalBinder) service).startWebsocket();
                // Unbinds as soon as the websocket is started, because the started state is what
                // keeps the service alive.
                context.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }
}
