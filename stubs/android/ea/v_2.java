/*
 * Stand-in for RemoteMessage of Firebase Cloud Messaging (not served here), under the names its callers use:
 * q = the push's data entries as they arrive (a Bundle), r = those entries as a map (null until FCMService
 * collects them from q), k() = its notification (title a, body b), or null when the push carries none.
 */
package ea;

import android.os.Bundle;

import java.util.Map;

public class v_2 {
    public final Bundle q;
    public Map<String, String> r;
    private final Notification notification;

    public v_2(Bundle data, Notification notification) {
        this.q = data;
        this.notification = notification;
    }

    /** A push with a notification of this title and body and no data. */
    public static v_2 forPush(String title, String body) {
        return new v_2(new Bundle(), new Notification(title, body));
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
