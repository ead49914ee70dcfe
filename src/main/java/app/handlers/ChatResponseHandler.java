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
        ChatActivity these = chatActivity; JSONObject response1 = (JSONObject) response;
        LoadingDialog.dismiss();
        try {
            MainActivity.chatActive = true;
            MainActivity.activeChatMasterId = Integer.parseInt(response1.getString("chat_master_id"));

            these.chatMasterId = response1.getString("chat_master_id");
            JSONArray jsonArray = response1.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                these.messages.add(these.buildMessage(
                        jsonObject.getString("from_user"),
                        "",
                        jsonObject.getString("id"),
                        jsonObject.getString("message"),
                        jsonObject.getString("created_on_org")
                ));
            }
            boolean isBlocked = response1.getBoolean("this_user_blocked");
            if (isBlocked) {
                these.blocked = true;
                these.findViewById(R.id.iBlocked).setVisibility(View.VISIBLE);
            } else if (response1.getBoolean("other_user_blocked")) {
                these.findViewById(R.id.otherUserBlocked).setVisibility(View.VISIBLE);
            }
            these.findViewById(R.id.bottomContainer).setVisibility(View.VISIBLE);
            these.messageAdapter.addToEnd(these.messages, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        break;
            case 1:
        ChatActivity these_2 = chatActivity; JSONObject response1_2 = (JSONObject) response;
        try {
            if (response1_2.getBoolean("status")) {
                JSONObject jsonData = response1_2.getJSONObject("data");
                if (response1_2.getBoolean("credit_deducted")) {
                    MainActivity.creditRefreshPending = true;
                }

                these_2.chatMasterId = jsonData.getString("chat_master_id");

                boolean repliedByBothSide = Integer.parseInt(jsonData.getString("replied_by_bothside")) == 1;
                AdEvent accept = these_2.buildMessage(
                        these_2.currentUserId,
                        "",
                        jsonData.getString("id"),
                        jsonData.getString("message"),
                        jsonData.getString("created_on_org")
                );
                these_2.messageAdapter.addToStart(accept, true);

            } else {
                if (response1_2.getString("reason").equals("banned")) {
                    Toast.makeText(these_2, response1_2.getString("msg"), Toast.LENGTH_SHORT).show();
                } else if (response1_2.getString("reason").equals("no_membership")) {
                    MainActivity.pendingCreditNavigation = true;
                    these_2.finish();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        break;
            default:
        ChatActivity these_3 = chatActivity; JSONObject response1_3 = (JSONObject) response;
        String chatTitle = "";
        try {
            if (response1_3.getBoolean("online")) {
                chatTitle = "Online";
            } else {
                String seenTimeAgo = response1_3.getString("last_seen");
                chatTitle = seenTimeAgo;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        these_3.chatTitle = chatTitle;
        these_3.seenText.setText(chatTitle);
        break;
        }
    }


}
