/*
 * Stores the registration mail, authorization code, registration type and licence acceptance in
 * SecurePreferences behind a singleton. The instance keeps only a weak reference to the context it
 * was built with, and is rebuilt from the next caller's context once that one is collected. An
 * unset string key reads as null, an unset type as -1, and an unset licence status as not
 * accepted.
 */
package com.pelvovik.bearshunt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.securepreferences.SecurePreferences;

import java.lang.ref.WeakReference;

public class UserRegistrationInfo
{

	public static final String DEFAULT_KEY_MAIL = null;
	public static final String MAIL = "registration_mail";
	public static final String TYPE = "registration_type";
	public static final String AUTH_CODE = "registration_key";
	public static final String LICENCE_STATUS = "licence_status";

	public static final int DEFAULT_TYPE = -1;
	public static final int LICENCE_ACCEPTED = 0;
	public static final int LICENCE_NOT_ACCEPTED = 1;

	private static UserRegistrationInfo sInstance;
	private SecurePreferences mSecurePreferences;
	private WeakReference< Context > mContext;

	private UserRegistrationInfo(Context context)
	{
		// The weak reference lets a passed Activity be garbage collected while the singleton lives
		// on, and getInstance checks it to decide when to rebuild.
		mContext = new WeakReference<>(context);
		mSecurePreferences = new SecurePreferences( context );
	}

	/*
	 * Obtain the singleton reference of this class
	 * */
	public static UserRegistrationInfo getInstance( Context context )
	{
		// Recreate the instance when the previous context has been collected.
		if ( sInstance == null || sInstance.mContext.get() == null )
		{
			sInstance = new UserRegistrationInfo( context );
		}

		return sInstance;
	}

	private SharedPreferences getPreferences()
	{
		return mSecurePreferences;
	}

	public String getMail()
	{
		return getString( MAIL );
	}

	public void setMail( String mail )
	{
		putString(MAIL, mail);
	}

	public String getAuthorizationCode()
	{
		return getString(AUTH_CODE);
	}

	public void setAuthorizationCode( String authorizationCode )
	{
		putString(AUTH_CODE, authorizationCode);
	}

	public int getType()
	{
		return getInt( TYPE );
	}

	public void setType( int type )
	{
		putInt( TYPE, type );
	}

	/*
	 * Default auxiliar methods
	 */
	private String getString( String key )
	{
		// DEFAULT_KEY_MAIL is null, so every unset string key reads as null, not just the mail.
		return getPreferences().getString(key, DEFAULT_KEY_MAIL);
	}

	private int getInt( String key )
	{
		return getPreferences().getInt(key, DEFAULT_TYPE);
	}


	/*
	 * Methods to update license auth state
	 */

	public void setUserAcceptedLicense(  )
	{
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt(LICENCE_STATUS, LICENCE_ACCEPTED);
		editor.apply();
	}

	public int getUserLicenceStatus(  )
	{
		return getPreferences().getInt(LICENCE_STATUS, LICENCE_NOT_ACCEPTED);
	}


	/*
	 * Default auxiliar methods
	 */
	private void putInt( String key, int val )
	{
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt( key, val );
		editor.apply();
	}

	private void putString( String key, String val )
	{
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString(key, val);
		editor.apply();
	}

	/**
	 * Removes the type, mail and authorization code but keeps the licence status, so licence
	 * acceptance survives this clear.
	 */
	public void clearUserData()
	{
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.remove(TYPE);
		editor.remove(MAIL);
		editor.remove(AUTH_CODE);
		// Unlike apply in the other writers, commit writes synchronously and returns whether the
		// write succeeded.
		editor.commit();
	}
}
