/*
 * Stand-in for RemoteMessage of Firebase Cloud Messaging (not served here), under the names its callers use:
 * q = the push as it arrives (a Bundle of its data entries plus the "gcm.notification.title" and
 * "gcm.notification.body" of its notification), r = its data entries (null until FCMService collects them
 * from q), k() = its notification (title a, body b), or null when the push carries none.
 */
package ea;

import android.os.Bundle;

import java.util.Map;

public class v_2 {
    public final Bundle q;
    public Map<String, String> r;
    private final Notification notification;

    public v_2(Bundle push) {
        this.q = push;
        this.notification = push.containsKey("gcm.notification.title") || push.containsKey("gcm.notification.body")
                ? new Notification(push.getString("gcm.notification.title"), push.getString("gcm.notification.body"))
                : null;
    }

    /** A push with a notification of this title and body and no data. */
    public static v_2 forPush(String title, String body) {
        Bundle push = new Bundle();
        push.putString("gcm.notification.title", title);
        push.putString("gcm.notification.body", body);
        return new v_2(push);
    }

    public Notification k() {
        return notification;
    }

    public static class Notification {
        public final String a;
        public final String b;

        public Notification(String title, String body) {
            this.a = title;
            this.b = body;
        }
    }
}
