/*
 * Handles incoming Firebase Cloud Messaging messages. When a message's dataMap is null, it is
 * rebuilt from the extras bundle, keeping only string entries whose keys are not reserved by the
 * transport. For a notification payload, the package of the top activity in the first running task
 * decides the outcome: if it is com.norvevia.app nothing is shown, and otherwise a notification
 * with a custom layout is posted that opens MainActivity when tapped. On Android O and above, the
 * "notification_channel" channel is created before posting, and every notification uses id 0.
 */
package com.norvevia.app.services;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.collection.ArrayMap;
import androidx.core.app.NotificationCompat;

import com.norvevia.app.MainActivity;
import com.norvevia.app.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FCMService extends FirebaseMessagingService {

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        // Check if message contains a data payload.
        if (remoteMessage.dataMap == null) {
            // Non-string values are dropped, as are keys starting with "google." or "gcm." and the
            // keys "from", "message_type" and "collapse_key". For example, extras holding
            // "gcm.n.title", "from" and "chat_id" leave only "chat_id".
            Bundle bundle = remoteMessage.extras;
            ArrayMap<String, String> arrayMap = new ArrayMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    String data = (String) value;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.")
                            && !key.equals("from")
                            && !key.equals("message_type")
                            && !key.equals("collapse_key")) {
                        arrayMap.put(key, data);
                    }
                }
            }
            // Storing the map back means later reads of dataMap see the filtered entries.
            remoteMessage.dataMap = arrayMap;
        }
        if (remoteMessage.dataMap.size() > 0) {

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // getRunningTasks(1) asks for at most one task, and the top activity of its first
            // entry gives the package checked below.
            ComponentName topComponent = am.getRunningTasks(1).get(0).topActivity;
            String topPackage = topComponent.getPackageName();
            // The comparison ignores case. A match falls into the empty branch, so no notification
            // is posted.
            if (topPackage.equalsIgnoreCase("com.norvevia.app")) {
            } else {
                String title = remoteMessage.getNotification().getTitle();
                String message = remoteMessage.getNotification().getBody();

                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TOP closes any activities above an existing MainActivity in the task so
                // that it comes to the front.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_ONE_SHOT);
                // This channel id must match the one created below, or the notification has no
                // channel on Android O and above.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "notification_channel");
                notificationBuilder.setSmallIcon(R.drawable.ic_stat_splash_icon);
                notificationBuilder.setAutoCancel(true);
                // The pattern gives off and on durations in milliseconds, starting with a delay:
                // wait 1 s, vibrate 1 s, pause 1 s, vibrate 1 s, pause 1 s.
                notificationBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
                notificationBuilder.setOnlyAlertOnce(true);
                notificationBuilder.setContentIntent(pendingIntent);
                // With the id fixed at 0, each new notification replaces the previous one, and
                // setOnlyAlertOnce keeps the replacement from alerting again while the earlier one
                // is still showing.
                int notificationId = 0;

                int sdkVersion = Build.VERSION.SDK_INT;
                RemoteViews remoteView;
                // The custom layout replaces the standard content. Its title and message views are
                // filled from the payload, and its icon view gets the splash icon.
                remoteView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification);
                remoteView.setTextViewText(R.id.title, title);
                remoteView.setTextViewText(R.id.message, message);
                remoteView.setImageViewResource(R.id.icon, R.drawable.ic_stat_splash_icon);
                notificationBuilder.setContent(remoteView);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Channels exist only from Android O. Creating a channel whose id already exists
                // keeps the settings the user gave it, so this can run on every message.
                if (sdkVersion >= Build.VERSION_CODES.O) {
                    NotificationChannel channel =
                            new NotificationChannel("notification_channel", "web_app",
                                    NotificationManager.IMPORTANCE_HIGH);
                    notificationManager.createNotificationChannel(channel);
                }
                notificationManager.notify(notificationId, notificationBuilder.build());
            }

        }
    }
}
