/*
 * Checks that push messages given to NotificationService become system notifications, and that a
 * new push token is saved. Each test builds a fresh service through Robolectric and feeds it a
 * RemoteMessage made from a Bundle of string pairs. It then reads back every notification that the
 * shadowed NotificationManager has recorded. The title and text come either from the plain data
 * keys or, when the message carries the gcm.n.e flag, from the gcm.n keys. The app name is the
 * title when a message has none.
 */
package com.app.dolphinboiler.data.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.TestSupport;
import com.app.dolphinboiler.ui.authentication.SplashScreenActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationServiceTest extends TestSupport {

    /**
     * Creates the service through Robolectric so that its onCreate runs before any message
     * arrives; each call makes a new instance.
     */
    private NotificationService service() {
        return Robolectric.buildService(NotificationService.class).create().get();
    }

    /**
     * Reads from the shadow of the application's NotificationManager, so it sees everything posted
     * during the test, whichever service instance posted it.
     */
    private List<Notification> shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Takes keys and values in turn; an odd number of arguments would index past the end on the
     * last key.
     */
    private static Bundle message(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return bundle;
    }

    @Test
    public void showsAPushAndOpensTheAppFromIt() {
        service().onMessageReceived(new RemoteMessage(message("title", "Boiler", "body", "The water reached 54°")));
        assertEquals(1, shown().size());
        Notification notification = shown().get(0);
        assertEquals("Boiler", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The water reached 54°", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification must start the splash screen, which is checked through the
        // intent saved inside the content PendingIntent.
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void readsTheNotificationPartAndFallsBackToTheAppName() {
        NotificationService service = service();
        // gcm.n.e marks the message as carrying a notification part, so gcm.n.title wins over the
        // plain title key, which is present only to prove it is ignored.
        service.onMessageReceived(new RemoteMessage(message("gcm.n.e", "1", "gcm.n.title", "Shabbat",
                "gcm.n.body", "Shabbat mode is on", "title", "ignored")));
        // This message has no title key at all, so the expected title is the app_name string.
        service.onMessageReceived(new RemoteMessage(message("body", "Timer started")));
        // Collecting title-to-text pairs into a map keeps the assertion independent of the order
        // in which the manager returns notifications.
        Map<String, String> texts = new HashMap<>();
        for (Notification notification : shown()) {
            texts.put(notification.extras.getString(Notification.EXTRA_TITLE),
                    notification.extras.getString(Notification.EXTRA_TEXT));
        }
        assertEquals(Map.of("Shabbat", "Shabbat mode is on", app.getString(R.string.app_name), "Timer started"), texts);
    }

    @Test
    public void savesANewToken() {
        service().onNewToken("token-2");
        assertEquals("token-2", app.getSharedPreferences("dolphin_boiler_prefs", Context.MODE_PRIVATE)
                .getString("fcmToken", null));
    }
}
