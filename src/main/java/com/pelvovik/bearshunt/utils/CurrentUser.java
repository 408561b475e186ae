package com.pelvovik.bearshunt.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelvovik.bearshunt.security.Crypter;

/**
 * The signed-in user's session: id, token and premium flag. Requests carry the hashed token. save and
 * load keep the session in the default preferences, under the keys the chat screen reads it from;
 * load restores it only when none is in memory, as after the process was ended, because a sign-in
 * sets the session without saving it.
 */
public class CurrentUser {

    public static final String SHARED_USER_ID = "extra_my_user_id";
    public static final String SHARED_TOKEN = "extra_my_token";
    public static final String SHARED_PREMIUM = "extra_is_premium";

    private static CurrentUser sInstance;

    private Integer mUserId;
    private String mToken;
    private boolean mPremium;

    public static CurrentUser getInstance() {
        if (sInstance == null) {
            sInstance = new CurrentUser();
        }
        return sInstance;
    }

    public Integer getUserId() {
        return mUserId;
    }

    public void setUserId(Integer userId) {
        mUserId = userId;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public String getHashToken() {
        return Crypter.encrypt(mToken);
    }

    public boolean isPremium() {
        return mPremium;
    }

    public void setPremium(boolean premium) {
        mPremium = premium;
    }

    public static void save(Context context) {
        CurrentUser user = getInstance();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(SHARED_USER_ID, user.mUserId == null ? 0 : user.mUserId)
                .putString(SHARED_TOKEN, user.mToken)
                .putBoolean(SHARED_PREMIUM, user.mPremium)
                .commit();
    }

    public static void load(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        CurrentUser user = getInstance();
        if (user.mUserId != null) {
            return;
        }
        user.mUserId = sp.getInt(SHARED_USER_ID, 0);
        user.mToken = sp.getString(SHARED_TOKEN, "");
        user.mPremium = sp.getBoolean(SHARED_PREMIUM, false);
    }
}
