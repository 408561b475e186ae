/*
 * Runs on the IntentService worker thread to get a GCM token and register it with the backend. It
 * first marks GCM_REGISTERED, which MyGcmListenerService checks before showing notifications. It
 * then fetches the token and compares it with the last one the server accepted, kept under
 * SHARED_GCM. Only a changed token is sent. SHARED_GCM is written only in the Retrofit success
 * callback, so a failed upload leaves it unchanged and a later run sends again.
 */
package com.pelvovik.bearshunt.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.google.android.gms.iid.InstanceID;
import com.pelvovik.bearshunt.connection.GcmRegisterService;
import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.model.response.BaseResponse;
import com.pelvovik.bearshunt.utils.CurrentUser;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegIntentService";
    public static final String SENT_TOKEN_TO_SERVER = "sent_token_to_server";
    public static final String GCM_REGISTERED = "gcm_registered";
    public static final String SHARED_GCM = "shared_gcm";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // commit() writes synchronously, so the flag is stored before the token fetch, which may
        // throw.
        sharedPreferences.edit().putBoolean(GCM_REGISTERED, true).commit();
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken("YOUR_GCM_SENDER_ID", "GCM", null);
            // Holds the token last confirmed by the server, or a default when none has been
            // stored.
            String shared_token = sharedPreferences.getString(SHARED_GCM, "");
            if (!token.equals(shared_token)) {
                sendRegistrationToServer(token);
                // Set once the request is issued, not when the server replies; only SHARED_GCM
                // records a confirmed upload.
                sharedPreferences.edit().putBoolean(SENT_TOKEN_TO_SERVER, true).apply();
            }
        } catch (Exception e) {
            // Any exception while fetching the token or starting the upload clears the flag.
            sharedPreferences.edit().putBoolean(SENT_TOKEN_TO_SERVER, false).apply();
        }
    }

    private void sendRegistrationToServer(final String token) {
        GcmRegisterService gcmRegistrationService = RestAdapterManager.getInstance().getService(GcmRegisterService.class);
        CurrentUser bhc = CurrentUser.getInstance();
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Sends the token together with the current user's id and hash token, the constant 2 and
        // the device's ANDROID_ID.
        gcmRegistrationService.registerDevice(token, bhc.getUserId(), bhc.getHashToken(), 2, android_id, new Callback<BaseResponse>() {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                // Stores the token only on success, which is what lets the comparison in
                // onHandleIntent skip repeat uploads.
                PreferenceManager.getDefaultSharedPreferences(RegistrationIntentService.this).edit().putString(RegistrationIntentService.SHARED_GCM, token).apply();
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }
}
