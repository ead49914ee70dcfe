package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norvevia.app.ChatActivity;

import app.model.RequestParams;

/**
 * Opens ChatActivity with the card's user id, its title as username and its description as picture
 * URL.
 */
public class ChatClickListener implements View.OnClickListener {
    public final RequestParams chatUser;

    public ChatClickListener(ProfileCardAdapter adapter, RequestParams chatUser) {
        this.chatUser = chatUser;
    }

    @Override
    public void onClick(View v) {
        Context ctx = v.getContext();
        // count.toString() throws when count is null, unlike String.valueOf in
        // ProfileClickListener.
        Intent intent = new Intent(ctx, ChatActivity.class);

        // open a chat with this card's user
        intent.putExtra("other_user", chatUser.count.toString());
        intent.putExtra("username", chatUser.title);
        intent.putExtra("profile_pic", chatUser.description);
        ctx.startActivity(intent);
    }
}
