/*
 * Checks new-message notifications and push registration. A chat message from a peer while the
 * user is elsewhere posts notification 1, whose text is the new_message string and whose tap
 * intent carries extra_from_notification. A push given to MyGcmListenerService is shown only after
 * the app goes home, and signing in registers one device with the server.
 */
package com.pelvovik.bearshunt.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pelvovik.bearshunt.AppTestCase;
import com.pelvovik.bearshunt.ChatPeer;
import com.pelvovik.bearshunt.R;

import org.junit.Test;

/** Notifications of new messages, over the chat and pushed, and the device's registration for pushes. */
public class NotificationsTest extends AppTestCase {

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Both tests expect notification id 1; this gives null until it is posted, so waitFor can poll
     * it.
     */
    private String latestText() {
        Notification notification = shadowOf(notifications()).getNotification(1);
        return notification == null ? null : shadowOf(notification).getContentText().toString();
    }

    @Test
    public void messageOutsideItsChatMakesNotification() throws Exception {
        ChatPeer alice = peer("alice@example.com", "Alice", 52.23, 21.01);
        startSignedIn();
        alice.message(me, "Are you there?");
        assertTrue(host.waitFor(() -> latestText() != null));
        assertEquals(app.getString(R.string.new_message), latestText());
        // contentIntent is a PendingIntent, and its shadow hands back the Intent that a tap would
        // send.
        Intent opens = shadowOf(shadowOf(notifications()).getNotification(1).contentIntent).getSavedIntent();
        assertTrue(opens.getBooleanExtra("extra_from_notification", false));
    }

    @Test
    public void pushMakesNotificationOnlyWhileAppIsNotOnScreen() throws Exception {
        startSignedIn();
        // the device registered for pushes at log-in
        assertEquals(1, server.backend.user(me).devices.size());

        // Starting the service with a "message" extra stands for an arriving push. While the app
        // is on screen, no notification is posted.
        app.startService(new Intent(app, MyGcmListenerService.class).putExtra("message", "Alice: hi"));
        host.settle();
        assertFalse(shadowOf(notifications()).size() > 0);

        host.home();
        app.startService(new Intent(app, MyGcmListenerService.class).putExtra("message", "Alice: hi"));
        host.settle();
        // Once the app is home, the same push shows its own text, not the new_message string.
        assertEquals("Alice: hi", latestText());
    }
}
