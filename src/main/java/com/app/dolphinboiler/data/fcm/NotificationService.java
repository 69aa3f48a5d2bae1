/*
 * Receives Firebase Cloud Messaging callbacks. Each incoming message is handed to a new
 * NotificationHelper for parsing, and each refreshed registration token is stored through the
 * SharedPreferenceHelper singleton.
 */
package com.app.dolphinboiler.data.fcm;

import android.util.Log;

import com.app.dolphinboiler.utils.helper.SharedPreferenceHelper;
import com.app.dolphinboiler.utils.notifications.NotificationHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class NotificationService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Log.e("NotificationService", "received");
        // A null message stops here, before any helper is built, so parseMessage never sees null.
        if (message == null) {
            return;
        }

        NotificationHelper notificationHelper = new NotificationHelper(this);
        notificationHelper.parseMessage(message);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        Log.d("fcmtoken", "token refreshed");
        SharedPreferenceHelper.getInstance().saveFCMToken(token);
    }
}
