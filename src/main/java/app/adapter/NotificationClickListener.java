/*
 * Opens ViewProfile for the notification at a stored position in the adapter's list. The item is
 * looked up only when the view is tapped, and its userId is passed as a string extra named
 * user_id.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norvevia.app.ViewProfile;

public class NotificationClickListener implements View.OnClickListener {
    public final NotificationAdapter adapter;
    public final int position;

    public NotificationClickListener(NotificationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Context ctx = v.getContext();
        Intent intent = new Intent(ctx, ViewProfile.class);

        // open the profile of the user behind this notification
        intent.putExtra("user_id", String.valueOf(adapter.notifications.get(position).userId));
        ctx.startActivity(intent);
    }
}
