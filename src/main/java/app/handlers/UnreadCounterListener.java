package app.handlers;

import com.norvevia.app.MainActivity;

import socket.SocketClient.SocketListener;

import org.json.JSONObject;

public class UnreadCounterListener implements SocketListener {

    public final MainActivity activity;

    public UnreadCounterListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Object... args) {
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
