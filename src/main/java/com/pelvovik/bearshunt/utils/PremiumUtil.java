/*
 * Fetches the current user's premium flag from the server asynchronously and stores it in the
 * CurrentUser singleton. On a network or server failure it only reports the failed call to
 * analytics, and the stored flag stays as it was.
 */
package com.pelvovik.bearshunt.utils;

import android.app.Activity;

import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.connection.SharePhotoService;
import com.pelvovik.bearshunt.model.response.BasicResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PremiumUtil
{

	/**
	 * Asks the server whether the current user is premium and stores the result.
	 * 
	 * @param context activity used for failure reporting
	 */
	public static void refreshPremiumStatus( final Activity context )
	{
		RestAdapterManager.getInstance().getService( SharePhotoService.class ).getPremiumStatus( CurrentUser.getInstance().getUserId(), CurrentUser.getInstance().getHashToken(), new Callback< BasicResponse >()
		{
			@Override
			public void success( BasicResponse basicResponse, Response response )
			{
				 // Only a status of exactly 1 marks the user as premium. Any other status, or an
				 // exception while reading the response such as a null body, stores false.
				 boolean isPremium = false;
				try
				{
					if ( basicResponse.getStatus() == 1 )
					{
						isPremium = true;
					}
				} catch ( Exception e )
				{
					isPremium = false;
				}
				CurrentUser.getInstance().setPremium( isPremium );
			}

			@Override
			public void failure( RetrofitError error )
			{
				AnalyticsTracker.reportMethodFailed( context, "/isPremium.php" );
			}
		} );
	}
}
