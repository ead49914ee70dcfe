/*
 * Runs a one-to-one chat with the user whose id arrives in the "other_user" extra. onCreate wires
 * the header, the block menu and the message input. It then posts requests for the message history
 * and the other user's last seen, and each submit posts a sent message; every reply goes to a
 * ChatResponseHandler given a different int per request. Live typing, message and block events
 * arrive through listeners registered on the shared SocketManager socket, and onDestroy removes
 * those same listener instances. The blocked flag decides whether the menu offers Block or
 * Unblock.
 */
package com.norvevia.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.messages.MessagesList;

import app.base.BaseActivity;

import app.handlers.ActionDispatcher;
import app.handlers.BlockEventListener;
import app.handlers.ChatMenuItemListener;
import app.handlers.ChatMessageHandler;
import app.handlers.ChatResponseHandler;
import app.handlers.MapUtils;
import app.handlers.NoOpJsonConsumer;
import app.handlers.TypingEventListener;

import app.core.ApiClient;
import app.core.LoadingDialog;
import app.core.SocketManager;
import app.core.UserPrefs;

import app.model.AdEvent;
import app.model.AdShower;

import io.socket.client.Socket;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatActivity extends BaseActivity {
    public MessagesList messagesList;
    public ArrayList<AdEvent> messages;
    public com.stfalcon.chatkit.messages.MessagesListAdapter<AdEvent> messageAdapter;
    /**
     * String form of the logged-in user's id. The message adapter is built with it to tell this
     * user's messages from the other side's.
     */
    public String currentUserId;
    public String chatTitle;
    public String chatMasterId;
    public String otherUser;
    public MessageInput messageInput;
    public UserPrefs currentUser;
    public Socket socket;
    /** This screen's listeners on the shared socket, taken off at destroy. */
    public TypingEventListener typingListener;
    public ChatMessageHandler messageListener;
    public BlockEventListener blockListener;
    public TextView seenText;
    /**
     * Read each time the more menu opens to choose a Block or Unblock item. The unblock button
     * resets it to false.
     */
    public boolean blocked=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvevia.app.R.layout.activity_chat);
        getSupportActionBar().hide();
        otherUser = getIntent().getStringExtra("other_user");
        messageInput = findViewById(com.norvevia.app.R.id.msgInput);
        seenText = findViewById(com.norvevia.app.R.id.seenText);
        currentUser = UserPrefs.getInstance(this);
        currentUserId = String.valueOf(currentUser.getUserId());

        findViewById(com.norvevia.app.R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(com.norvevia.app.R.id.profileCard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChatActivity.this, ViewProfile.class);
                intent.putExtra("user_id", String.valueOf(otherUser));
                startActivity(intent);
                // finish() right after starting ViewProfile takes the chat off the back stack, so
                // leaving the profile does not come back here.
                finish();
            }
        });

        findViewById(com.norvevia.app.R.id.moreButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(ChatActivity.this, view);
                // Each open builds a new menu with one item, so the label always follows the
                // current blocked value.
                popupMenu.setOnMenuItemClickListener(new ChatMenuItemListener(ChatActivity.this));
                if(!blocked){
                    popupMenu.getMenu().add("Block");
                }else{
                    popupMenu.getMenu().add("Unblock");
                }
                popupMenu.show();
            }
        });

        findViewById(com.norvevia.app.R.id.unblockUser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent first, then the local flag and the iBlocked banner are
                // updated at once, without waiting for the reply.
                toggleBlock("unblock");
                blocked=false;
                findViewById(com.norvevia.app.R.id.iBlocked).setVisibility(View.GONE);
            }
        });

        messageInput.setInputListener(new MessageInput.InputListener() {
            @Override
            public boolean onSubmit(CharSequence input) {
                HashMap<String, String> params = new HashMap<>();
                params.put("message", input.toString());
                // A sent message is addressed by to_user with chat_master_id fixed at "0", unlike
                // the history request, which sends the chatMasterId field.
                params.put("chat_master_id", "0");
                params.put("replied_by_bothside", "0");
                params.put("to_user", otherUser.toString());
                ApiClient.getInstance(ChatActivity.this)
                        .postRequest("send_chat_message_creditbased",
                                params, new ChatResponseHandler(ChatActivity.this, 1));
                // Returning true tells MessageInput the text was accepted. It is returned as soon
                // as the request is posted.
                return true;
            }
        });

        messageInput.setTypingListener(new MessageInput.TypingListener() {
            @Override
            public void onStartTyping() {
                sendTypingEvent("typing");
            }

            @Override
            public void onStopTyping() {
                sendTypingEvent("typeend");
            }
        });

        // The loading dialog is opened before the history request is posted, so it covers the wait
        // for that reply.
        LoadingDialog.show(ChatActivity.this, true, false);
        HashMap<String, String> params = new HashMap<>();
        params.put("to_user", String.valueOf(otherUser));
        params.put("chat_master_id", String.valueOf(chatMasterId));
        ApiClient.getInstance(ChatActivity.this)
                .postRequest("get_user_messages", params,
                        new ChatResponseHandler(ChatActivity.this,0));
        messagesList = findViewById(com.norvevia.app.R.id.messagesList);
        // currentUserId marks which messages are outgoing, and no image loader is passed.
        messageAdapter = new com.stfalcon.chatkit.messages.MessagesListAdapter<>(currentUserId, null);
        messages = new ArrayList<>();
        messagesList.setAdapter(messageAdapter);
        messageAdapter.setDateHeadersFormatter(new ActionDispatcher(this));

        // Event names carry the user id, so user 42 listens on "typing_event_42" and
        // "chat_message_42", while block changes come on one shared event. If the socket is null,
        // socket.on throws, the exception is caught and no listener is registered. socket then
        // stays null, and onDestroy skips removal.
        try {
            socket = SocketManager.socket;
            typingListener = new TypingEventListener(this);
            messageListener = new ChatMessageHandler(this);
            blockListener = new BlockEventListener(this);
            socket.on("typing_event_" + currentUser.getUserId(), typingListener);
            socket.on("chat_message_" + currentUser.getUserId(), messageListener);
            socket.on("user_chat_block_unblock", blockListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set layout content
        Intent intent = getIntent();
        ((TextView) findViewById(com.norvevia.app.R.id.userName)).setText(intent.getStringExtra("username"));
        String imageUrl = intent.getStringExtra("profile_pic");
        com.squareup.picasso.Picasso.get().load(imageUrl)
                .into(((ImageView) findViewById(com.norvevia.app.R.id.userImage)), null);

        HashMap<String, String> lastSeenParams = new HashMap<>();
        lastSeenParams.put("other_user_id", otherUser);
        ApiClient.getInstance(this)
                .postRequest("get_user_last_seen", lastSeenParams, new ChatResponseHandler(ChatActivity.this, 2));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only this screen's listeners go; MainActivity's listener on the same event stays.
        if (socket != null) {
            // off needs the same event name and the same listener object that were passed to on,
            // which is why the listeners are kept in fields.
            socket.off("typing_event_" + currentUser.getUserId(), typingListener);
            socket.off("chat_message_" + currentUser.getUserId(), messageListener);
            socket.off("user_chat_block_unblock", blockListener);
        }
    }

    /**
     * Posts block_toggle_user with the action word, such as "unblock" from the unblock button,
     * plus the other user's id. The reply goes to NoOpJsonConsumer.INSTANCE, and blocked is left
     * for callers to set.
     */
    public void toggleBlock(String type){
        HashMap<String, String> params = MapUtils.newSingleEntryMap("type", type);
        params.put("blocked_user_id",otherUser);
        ApiClient.getInstance(this)
                .postRequest("block_toggle_user", params, NoOpJsonConsumer.INSTANCE);
    }

    /**
     * Builds one chat message of the author with that id and avatar. createdAt is parsed by MainActivity.parseDate.
     */
    public AdEvent buildMessage(String authorId, String authorAvatar, String messageId, String messageText, String createdAt) {
        // Each call builds a new author object from the id and avatar, so messages do not share
        // one.
        AdShower author = new AdShower(authorId, authorAvatar, null, false);
        AdEvent chatMessage = new AdEvent(messageId, author, messageText, MainActivity.parseDate(createdAt));
        return chatMessage;
    }


    /**
     * Emits on "typing_event_v2" as a JSON string, not a JSONObject, for example with event
     * "typing", from_user and to_user. A JSONException is only logged, and the emit still runs
     * with whatever fields were put before it. An emit failure, such as a null socket, is also
     * caught and logged.
     */
    public void sendTypingEvent(String eventType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("event", eventType);
            jsonObject.put("from_user", currentUser.getUserId());
            jsonObject.put("to_user", otherUser);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            socket.emit("typing_event_v2", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
