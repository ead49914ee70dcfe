/*
 * Stand-in for FirebaseMessagingService of Firebase Cloud Messaging (not served here), under the name its
 * subclass uses: c(message) is called with each push (onMessageReceived). There is no FCM connection on this
 * device: a device stand-in or a test delivers a push by calling c(ea.v_2.forPush(title, body)) (or
 * c(new ea.v_2(data, notification)) for a push with data) on the created service.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import ea.v_2;

public class FirebaseMessagingService extends Service {

    public void c(v_2 remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
