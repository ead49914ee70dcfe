/*
 * Socket listener that adds exactly one to MainActivity.notificationCount per event, whatever the
 * payload, and refreshes the badge; both steps run on the UI thread.
 */
package app.handlers;

import com.norvevia.app.MainActivity;

import io.socket.emitter.Emitter;

import org.json.JSONObject;

public class UnreadCounterListener implements Emitter.Listener {

    public final MainActivity activity;

    public UnreadCounterListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object... args) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = (JSONObject) args[0];
                activity.notificationCount += 1;
                activity.updateNotificationBadge();
            }
        });
    }
}
