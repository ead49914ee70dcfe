package app.handlers;

import com.norvevia.app.ChatActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageHandler implements io.socket.emitter.Emitter.Listener {
    public final ChatActivity activity;

    public ChatMessageHandler(ChatActivity activity) { this.activity = activity; }

    @Override
    public void call(Object... args) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = (JSONObject) args[0];
                try {

                    JSONObject response = data.getJSONObject("data");
                    String receivedId = response.getString("id");
                    String fromId = response.getString("from_user");
                    String toId = response.getString("to_user");

                    String receivedMessage = response.getString("message");
                    String time = response.getString("created_on_org");

                    // only messages from the user of the open chat are shown
                    if(fromId.equals(activity.otherUser)) {
                        activity.messageAdapter.addToStart(activity.buildMessage(
                                fromId,
                                "",
                                receivedId,
                                receivedMessage,
                                time
                        ), true);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
