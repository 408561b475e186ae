/*
 * Turns incoming GCM messages into a system notification, but only once the GCM_REGISTERED
 * preference is true. For each message it binds to ChatService and asks its binder whether it is
 * registered. It posts a notification only when the binder says it is not, then unbinds. Tapping
 * the notification opens SplashScreenActivity with an extra marking the launch as coming from the
 * notification.
 */
package com.pelvovik.bearshunt.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.activities.SplashScreenActivity;
import com.pelvovik.bearshunt.chat.ChatService;

public class MyGcmListenerService extends GcmListenerService {

	private static final String TAG = "MyGcmListenerService";

	@Override
	public void onMessageReceived(String from, Bundle data) {
		// Messages are dropped until RegistrationIntentService has stored GCM_REGISTERED as true.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(RegistrationIntentService.GCM_REGISTERED, false)) {
			String message = data.getString("message");
			sendNotification(message);
		}
	}

	private void sendNotification(final String message) {
		Intent intent = new Intent(this, ChatService.class);
		// BIND_AUTO_CREATE creates ChatService if needed, so the binder can be queried even when
		// nothing else is bound.
		bindService(intent, new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				if (!((ChatService.LocalBinder) service).isRegistered()) {
					Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MyGcmListenerService.this)
							.setSmallIcon(R.drawable.paw)
							.setAutoCancel(true)
							.setContentTitle(getString(R.string.app_name))
							.setContentText(message)
							.setSound(alarmSound);


					Intent resultIntent = new Intent(MyGcmListenerService.this, SplashScreenActivity.class);
					// The splash activity can read this extra to tell a notification launch from a
					// normal start.
					resultIntent.putExtra("extra_from_notification", true);
					PendingIntent resultPendingIntent =
							PendingIntent.getActivity(
									MyGcmListenerService.this,
									0,
									resultIntent,
									PendingIntent.FLAG_UPDATE_CURRENT
							);
					mBuilder.setContentIntent(resultPendingIntent);
					NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					// The fixed id 1 makes each new message replace the previous notification
					// instead of adding another.
					notificationManager.notify(1, mBuilder.build());
				}
				// Unbinds on both paths, whether or not a notification was posted.
				unbindService(this);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {

			}
		}, BIND_AUTO_CREATE);

	}
}
