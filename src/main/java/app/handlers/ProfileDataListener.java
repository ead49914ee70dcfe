/*
 * Socket listener that, on each event, hands the event's nested "data" object to
 * MainActivity.upsertChat on the UI thread. A missing or non-object "data" is printed and ignored.
 */
package app.handlers;

import com.norvevia.app.MainActivity;

import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileDataListener implements Emitter.Listener {

    public final MainActivity activity;

    public ProfileDataListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object... args) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Read inside the runnable; the first event argument must be a JSONObject.
                JSONObject data = (JSONObject) args[0];
                try {
                    activity.upsertChat(data.getJSONObject("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
