/*
 * Turns a tap on an inbox chat into a ChatActivity start from the fragment. The AdResponse fields
 * serve as the extras: url carries the other user's id, title the username and subtitle the
 * picture URL, under the keys other_user, username and profile_pic.
 */
package inboxsupport;

import android.content.Intent;

import com.norvevia.app.ChatActivity;
import com.norvevia.app.ui.inbox.InboxFragment;
import com.stfalcon.chatkit.dialogs.DialogsListAdapter;

import app.model.AdResponse;

/**
 * Opens ChatActivity for the tapped chat: its user id, username and picture URL.
 */
public class DialogClickListener implements DialogsListAdapter.OnDialogClickListener<AdResponse> {
    public final InboxFragment fragment;

    public DialogClickListener(InboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogClick(AdResponse dialog) {
        Intent intent = new Intent(fragment.getContext(), ChatActivity.class);
        intent.putExtra("other_user", dialog.url);
        intent.putExtra("username", dialog.title);
        intent.putExtra("profile_pic", dialog.subtitle);
        fragment.startActivity(intent);
    }
}
