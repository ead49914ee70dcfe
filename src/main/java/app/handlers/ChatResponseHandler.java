/*
 * Routes one JSON response to one of three ChatActivity updates, chosen by the kind fixed at
 * construction: kind 0 loads the history, 1 shows a message just sent, and any other value
 * refreshes the online status line. Besides the activity's own fields, the handler writes static
 * flags on MainActivity (chatActive, activeChatMasterId, creditRefreshPending,
 * pendingCreditNavigation) that other code shares. In branches 0 and 1, a JSONException is printed
 * and ends that branch, so the UI steps after the failing read do not run.
 */
package app.handlers;

import android.view.View;
import android.widget.Toast;

import app.core.LoadingDialog;
import app.model.AdEvent;

import com.norvevia.app.ChatActivity;
import com.norvevia.app.MainActivity;
import com.norvevia.app.R;

import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the chat responses of a ChatActivity: 0 loads the message history,
 * 1 handles a sent message, any other kind updates the online status.
 */
public final class ChatResponseHandler implements Consumer {

    /**
     * Target activity; every branch casts the response to JSONObject and writes into this
     * instance.
     */
    public final ChatActivity chatActivity;
    public final int kind;

    public ChatResponseHandler(ChatActivity chatActivity, int kind) {
        this.chatActivity = chatActivity;
        this.kind = kind;
    }

    @Override
    public final void accept(Object response) {
        switch (kind) {
            case 0:
        ChatActivity historyChat = chatActivity; JSONObject historyResponse = (JSONObject) response;
        // Runs before any parsing, so the dialog closes even when the history cannot be read.
        LoadingDialog.dismiss();
        try {
            MainActivity.chatActive = true;
            // The id arrives as a string and must be a decimal integer, e.g. "42" becomes 42; the
            // activity keeps the raw string below.
            MainActivity.activeChatMasterId = Integer.parseInt(historyResponse.getString("chat_master_id"));

            historyChat.chatMasterId = historyResponse.getString("chat_master_id");
            JSONArray jsonArray = historyResponse.getJSONArray("data");

            // Entries are appended to the activity's message list in array order, with an empty
            // second argument to buildMessage; an empty array adds nothing but still reaches the
            // block flags.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                historyChat.messages.add(historyChat.buildMessage(
                        jsonObject.getString("from_user"),
                        "",
                        jsonObject.getString("id"),
                        jsonObject.getString("message"),
                        jsonObject.getString("created_on_org")
                ));
            }
            // this_user_blocked wins: other_user_blocked is only read when it is false, so when
            // both are true only iBlocked shows.
            boolean isBlocked = historyResponse.getBoolean("this_user_blocked");
            if (isBlocked) {
                historyChat.blocked = true;
                historyChat.findViewById(R.id.iBlocked).setVisibility(View.VISIBLE);
            } else if (historyResponse.getBoolean("other_user_blocked")) {
                historyChat.findViewById(R.id.otherUserBlocked).setVisibility(View.VISIBLE);
            }
            // Reached only when every read above succeeded, so the input area stays hidden after a
            // parse failure.
            historyChat.findViewById(R.id.bottomContainer).setVisibility(View.VISIBLE);
            // The whole list goes to the adapter once, after the loop, rather than one message at
            // a time.
            historyChat.messageAdapter.addToEnd(historyChat.messages, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        break;
            case 1:
        ChatActivity sendingChat = chatActivity; JSONObject sendResponse = (JSONObject) response;
        try {
            // A false status skips the data object entirely and handles only the reason.
            if (sendResponse.getBoolean("status")) {
                JSONObject jsonData = sendResponse.getJSONObject("data");
                // Only ever set to true here; clearing it is left to whoever reads it.
                if (sendResponse.getBoolean("credit_deducted")) {
                    MainActivity.creditRefreshPending = true;
                }

                sendingChat.chatMasterId = jsonData.getString("chat_master_id");

                boolean repliedByBothSide = Integer.parseInt(jsonData.getString("replied_by_bothside")) == 1;
                // The sender is the current user, since this response confirms the user's own
                // message.
                AdEvent sentMessage = sendingChat.buildMessage(
                        sendingChat.currentUserId,
                        "",
                        jsonData.getString("id"),
                        jsonData.getString("message"),
                        jsonData.getString("created_on_org")
                );
                // New messages go to the start of the adapter, whereas the history is added with
                // addToEnd.
                sendingChat.messageAdapter.addToStart(sentMessage, true);

            } else {
                // Only "banned" and "no_membership" are acted on; any other reason leaves the
                // screen unchanged.
                if (sendResponse.getString("reason").equals("banned")) {
                    Toast.makeText(sendingChat, sendResponse.getString("msg"), Toast.LENGTH_SHORT).show();
                } else if (sendResponse.getString("reason").equals("no_membership")) {
                    // The flag is set before finish() so it is already true when this activity
                    // closes.
                    MainActivity.pendingCreditNavigation = true;
                    sendingChat.finish();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        break;
            default:
        ChatActivity statusChat = chatActivity; JSONObject statusResponse = (JSONObject) response;
        // Stays empty if the status cannot be read, so a failed response clears the seen text
        // instead of keeping the old one.
        String chatTitle = "";
        try {
            if (statusResponse.getBoolean("online")) {
                chatTitle = "Online";
            } else {
                // Shown as received, e.g. last_seen "5 min ago" becomes the title unchanged.
                String seenTimeAgo = statusResponse.getString("last_seen");
                chatTitle = seenTimeAgo;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Outside the try, so both the field and the view are always updated, even with the empty
        // fallback.
        statusChat.chatTitle = chatTitle;
        statusChat.seenText.setText(chatTitle);
        break;
        }
    }


}
