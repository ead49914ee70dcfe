/*
 * Socket event listener that turns an incoming chat message into a new entry in the open chat. It
 * posts its work to the UI thread with runOnUiThread because it updates the message adapter.
 */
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
                // Only args[0] is read; it must be a JSONObject holding a "data" object, and any
                // missing key drops the whole message.
                JSONObject data = (JSONObject) args[0];
                try {

                    JSONObject messageJson = data.getJSONObject("data");
                    String receivedId = messageJson.getString("id");
                    String fromId = messageJson.getString("from_user");
                    String toId = messageJson.getString("to_user");

                    String receivedMessage = messageJson.getString("message");
                    String time = messageJson.getString("created_on_org");

                    // only messages from the user of the open chat are shown
                    if(fromId.equals(activity.otherUser)) {
                        // The message is inserted at the start of the adapter's list, and
                        // buildMessage gets an empty string as its second argument.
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
