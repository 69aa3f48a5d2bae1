package com.app.dolphinboiler.utils.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.ui.authentication.SplashScreenActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shows push messages as system notifications on one channel. Tapping a notification opens the
 * app from its splash screen.
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "boiler_notifications";
    // Seeded from the clock so ids differ from those of an earlier run of the app.
    private static final AtomicInteger NEXT_ID = new AtomicInteger((int) System.currentTimeMillis());

    private final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Title and text come from the message's notification part, or else from the "title" and
     * "body" data keys. A message without a title shows the app name.
     */
    public void parseMessage(RemoteMessage message) {
        String title;
        String body;
        if (message.getNotification() != null) {
            title = message.getNotification().getTitle();
            body = message.getNotification().getBody();
        } else {
            Map<String, String> data = message.getData();
            title = data.get("title");
            body = data.get("body");
        }
        if (title == null) {
            title = context.getString(R.string.app_name);
        }
        showNotification(title, body);
    }

    private void showNotification(String title, String body) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.utils_notification_channel), NotificationManager.IMPORTANCE_HIGH));
        }

        Intent intent = new Intent(context, SplashScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.icon_small_drop)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // A fresh id per message, so a new message does not replace an unread one.
        notificationManager.notify(NEXT_ID.incrementAndGet(), builder.build());
    }
}
