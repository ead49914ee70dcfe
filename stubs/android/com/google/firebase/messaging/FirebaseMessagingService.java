/*
 * Stand-in for FirebaseMessagingService of Firebase Cloud Messaging (not served here): onMessageReceived(message)
 * is called with each push. There is no FCM connection on this device: a device stand-in or a test delivers a push
 * by calling onMessageReceived(RemoteMessage.forPush(title, body)) (or
 * onMessageReceived(new RemoteMessage(data, notification)) for a push with data) on the created service.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Gives no binder, whereas the library's service returns one.
        return null;
    }
}
