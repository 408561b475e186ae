/*
 * Static view helpers: one lets an EditText inside a ScrollView scroll its own content, one sets a
 * bitmap background across API levels, and one builds a public profile's last-seen label by
 * filling placeholders in string resources.
 */
package com.pelvovik.bearshunt.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ScrollView;

import com.pelvovik.bearshunt.R;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UserInterfaceUtils
{
	
	/**
	 * Handle scrolling within EditViews which are compatible with scrollViews.
	 * @param editTextView EditText which can contain more contents than it's height. 
	 * @param viewId Id of this view
	 */
	public static void handleEditTextScrollable( EditText editTextView, final int viewId )
	{
		editTextView.setOnTouchListener( new View.OnTouchListener()
		{
			@Override
			public boolean onTouch( View v, MotionEvent event)
			{
				// Touches on a view without the expected id are left alone, and the default
				// EditText handling runs.
				if ( v.getId() != viewId )
				{
					return false;
				}
				else
				{
					ViewParent parent = v.getParent();
					// Walks up the ancestors to the nearest ScrollView. The EditText must have
					// one, since otherwise the walk reaches a null parent and throws
					// NullPointerException.
					while ( true )
					{
						if ( parent instanceof ScrollView )
						{
							break;
						}
						else
						{
							parent = parent.getParent();
						}

					}
					
					// Stops the ScrollView from taking the gesture while a finger is down, and
					// hands interception back on ACTION_UP so the page scrolls normally
					// afterwards.
					parent.requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK)
					{
						case MotionEvent.ACTION_UP:
							parent.requestDisallowInterceptTouchEvent(false);
							break;
					}
				}
				 // Handle edittext's touch event.
				return false;
			}
		} );
	}

	@SuppressLint( "NewApi" )
	public static void setBackgroundBitmap( View view, Bitmap icon, Resources resolver)
	{
		// setBackground exists from API 16; older versions use the deprecated setter and the
		// BitmapDrawable constructor that takes no Resources.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
		{
			view.setBackground(new BitmapDrawable(resolver, icon));
		}
		else
		{
			@SuppressWarnings("deprecation")
			Drawable drawable = new BitmapDrawable(icon);
			view.setBackgroundDrawable(drawable);
		}
	}

	public static String getPublicProfileLastSeenLabel(Context context, String lastSeen, Double distance, boolean isOnline )
	{
		String lastSeenLabel = "";

		try
		{

			lastSeenLabel = context.getString( R.string.public_profile_last_seen);

			if (! isOnline)
			{
				// lastSeen must match this pattern, otherwise the ParseException handler returns
				// an empty label.
				SimpleDateFormat sdf=new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
				Date date = sdf.parse( lastSeen );
				Calendar cal = Calendar.getInstance();
				cal.setTime( date );
				lastSeenLabel = lastSeenLabel.replaceFirst( "!!day!!", String.valueOf( cal.get(Calendar.DAY_OF_MONTH) ) );
				String[] month = new DateFormatSymbols().getMonths();
				// Calendar months are zero-based, matching the order of the DateFormatSymbols
				// month names, so month 0 picks the first name.
				lastSeenLabel = lastSeenLabel.replaceFirst( "!!month!!", month[ cal.get( Calendar.MONTH ) ] );
			}
			else
			{
				lastSeenLabel = lastSeenLabel.replaceFirst( "!!day!!</b> <b>!!month!!", context.getString( R.string.public_profile_last_seen_now ));
			}

			if ( distance != null )
			{
				if ( distance >= 0 )
				{
					// The "#" pattern drops decimals with half-even rounding, so 12.6 becomes "13
					// mi" and 12.5 becomes "12 mi". A negative distance adds no distance text.
					String distanceString = new DecimalFormat( "#" ).format( distance );
					distanceString = distanceString + " mi";
					String distanceLabel = context.getString( R.string.public_profile_last_seen_distance );
					distanceLabel = distanceLabel.replaceFirst( "!!distance!!", distanceString );
					lastSeenLabel += distanceLabel;
				}
			}

		} catch (ParseException e) {
			e.printStackTrace();
			lastSeenLabel = "";
		}
		return lastSeenLabel;
	}

}
