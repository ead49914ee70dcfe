/*
 * Support chat screen built on chatkit. On create it loads past messages with
 * "get_support_messages". Each submitted message is posted with "send_support_chat_message". Both
 * replies go to SupportChatResponseHandler, with code 1 for the load and 0 for a send. The up
 * arrow closes the screen.
 */
package com.norvevia.app;

import android.os.Bundle;
import android.view.MenuItem;

import app.core.ApiClient;
import app.core.UserPrefs;
import app.handlers.ActionDispatcher;
import app.handlers.SupportChatResponseHandler;
import app.model.AdEvent;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.messages.MessagesList;
import com.stfalcon.chatkit.messages.MessagesListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class SupportChat extends AppCompatActivity {
    public static final int DEFAULT_CODE = 0;
    public ArrayList<AdEvent> messages;
    public MessagesListAdapter<AdEvent> messageAdapter;
    public MessagesList messagesList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_chat);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Support Chat");
        actionBar.setSubtitle("Report issue / feedback");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        messagesList = findViewById(R.id.messagesList);
        // The current user id, as a string, is the adapter's sender id, which chatkit uses to tell
        // outgoing from incoming messages. No image loader is supplied.
        messageAdapter = new MessagesListAdapter<>(String.valueOf(UserPrefs.getInstance(this).getUserId()), null);
        messages = new ArrayList<>();
        messagesList.setAdapter(messageAdapter);
        messageAdapter.setDateHeadersFormatter(new ActionDispatcher(this));
        ApiClient.getInstance(this).postRequest("get_support_messages", null, new SupportChatResponseHandler(this, 1));
        MessageInput input = findViewById(R.id.msgInput) ;
        input.setInputListener(new MessageInput.InputListener() {
            @Override
            public boolean onSubmit(CharSequence input) {

                HashMap<String, String>map = new HashMap<>();
                map.put("message", input.toString());
                map.put("from", String.valueOf(UserPrefs.getInstance(SupportChat.this).getUserId()));
                // Sends the text and the user id as "from". Nothing is added to the list here; the
                // handler gets the reply.
                ApiClient.getInstance(SupportChat.this).postRequest("send_support_chat_message", map, new SupportChatResponseHandler(SupportChat.this, 0));

                // Returning true lets MessageInput clear the field at once, before the server
                // replies.
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
