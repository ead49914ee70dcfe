package app.handlers;

import android.content.Intent;
import android.view.View;

import com.norvevia.app.ChatActivity;
import com.norvevia.app.ViewProfile;

/**
 * Click listener that navigates to a chat conversation with the profile's user.
 * Passes the user ID, username, and profile pic as intent extras.
 */
public class OpenChatClickListener implements View.OnClickListener {
    private final ViewProfile profile;

    public OpenChatClickListener(ViewProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        // Without a user id the click does nothing.
        if (profile.userId != null) {
            try {
                final Intent chatIntent = new Intent(profile, ChatActivity.class);
                chatIntent.putExtra("other_user", profile.userId);
                // A null profileDetails, username or photoUrl throws here and is caught below,
                // so no chat opens.
                chatIntent.putExtra("username", profile.profileDetails.username.toString());
                chatIntent.putExtra("profile_pic", profile.profileDetails.photoUrl.toString());
                profile.startActivity(chatIntent);
                // ViewProfile is closed after the chat starts, so going back from the chat does
                // not return to this profile.
                profile.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
