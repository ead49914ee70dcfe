/*
 * Stand-in for RemoteMessage of Firebase Cloud Messaging (not served here): extras = the push's data entries as
 * they arrive (a Bundle), dataMap = those entries as a map (null until FCMService collects them from extras),
 * getNotification() = its notification (title and body), or null when the push carries none.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Map;

public class RemoteMessage {
    public final Bundle extras;
    public Map<String, String> dataMap;
    private final Notification notification;

    /**
     * The library's public constructor takes only the Bundle and reads the notification from it;
     * here the notification is passed separately.
     */
    public RemoteMessage(Bundle extras, Notification notification) {
        this.extras = extras;
        this.notification = notification;
    }

    /** A push with a notification of this title and body and no data. */
    public static RemoteMessage forPush(String title, String body) {
        return new RemoteMessage(new Bundle(), new Notification(title, body));
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
