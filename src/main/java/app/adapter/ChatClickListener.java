package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norvevia.app.ChatActivity;

import app.model.RequestParams;

/**
 * Opens ChatActivity with the card's user id, its username and its photoUrl as picture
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
        // userId.toString() throws when userId is null, unlike String.valueOf in
        // ProfileClickListener.
        Intent intent = new Intent(ctx, ChatActivity.class);

        // open a chat with this card's user
        intent.putExtra("other_user", chatUser.userId.toString());
        intent.putExtra("username", chatUser.username);
        intent.putExtra("profile_pic", chatUser.photoUrl);
        ctx.startActivity(intent);
    }
}
