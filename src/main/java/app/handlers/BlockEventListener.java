/*
 * Reacts to block and unblock socket events aimed at the open chat by showing or hiding the
 * otherUserBlocked view on the UI thread.
 */
package app.handlers;

import android.view.View;

import com.norvevia.app.ChatActivity;
import com.norvevia.app.R;

import org.json.JSONException;
import org.json.JSONObject;

import io.socket.emitter.Emitter;

public class BlockEventListener implements Emitter.Listener {
    public final ChatActivity activity;

    public BlockEventListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void call(final Object... args) {
        // Socket callbacks may run off the main thread, and view changes must happen on it.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject eventData = (JSONObject) args[0];
                try {
                    String fromUserId = eventData.getString("from_user");
                    int toUserId = eventData.getInt("to_user");
                    String eventType = eventData.getString("type");

                    // Only events from the chat partner to the current user count. to_user is read
                    // as an int, from_user is compared as a string, and any other type value is
                    // ignored.
                    if (toUserId == activity.currentUser.getUserId() && fromUserId.equals(activity.otherUser)) {
                        if (eventType.equals("block_user_chat")) {
                            activity.findViewById( R.id.otherUserBlocked).setVisibility(View.VISIBLE);
                        } else if (eventType.equals("unblock_user_chat")) {
                            activity.findViewById(R.id.otherUserBlocked).setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    // A missing key or a key of the wrong kind ends the handler with only a
                    // printed stack trace.
                    e.printStackTrace();
                }
            }
        });
    }
}
