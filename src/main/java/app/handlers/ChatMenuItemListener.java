/*
 * Handles the chat popup menu: Block and Unblock items call toggleBlock, update the blocked flag
 * and show or hide the iBlocked view.
 */
package app.handlers;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.norvevia.app.ChatActivity;
import com.norvevia.app.R;

public class ChatMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final ChatActivity activity;

    public ChatMenuItemListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Items are matched by their title text, so renaming a menu title disables its action.
        if (menuItem.getTitle().equals("Block")) {
            activity.toggleBlock("block");
            activity.blocked = true;
            activity.findViewById(R.id.iBlocked).setVisibility(View.VISIBLE);
        }
        if (menuItem.getTitle().equals("Unblock")) {
            activity.toggleBlock("unblock");
            activity.blocked = false;
            activity.findViewById(R.id.iBlocked).setVisibility(View.GONE);
        }
        // Returning false reports the click as unhandled.
        return false;
    }
}
