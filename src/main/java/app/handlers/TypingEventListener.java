/*
 * Shows "Typing..." in the chat header while the chat partner types and restores the chat title
 * when typing ends, using socket events handled on the UI thread.
 */
package app.handlers;

import com.norvevia.app.ChatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import io.socket.emitter.Emitter;

public class TypingEventListener implements Emitter.Listener {
    public final ChatActivity activity;

    public TypingEventListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void call(final Object... args) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // args[0] must be a JSONObject. A missing key throws JSONException, which is only
                // printed.
                JSONObject data = (JSONObject) args[0];
                try {
                    // Events from anyone other than the open chat's partner are ignored.
                    if (data.getString("from_user").equals(activity.otherUser)) {
                        String text = "";
                        String eventType = data.getString("event");

                        // 65535 means no match. The hash check only narrows the candidates, and
                        // equals confirms the event name.
                        char match = 65535;
                        int hashCode = eventType.hashCode();
                        if (hashCode != -858798729) {
                            if (hashCode == -853084319 && eventType.equals("typeend")) {
                                match = 1;
                            }
                        } else if (eventType.equals("typing")) {
                            match = 0;
                        }

                        if (match == 0) {
                            text = "Typing...";
                        } else if (match == 1) {
                            text = activity.chatTitle;
                        }

                        // Any other event name leaves text empty, which clears seenText.
                        activity.seenText.setText(text);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
