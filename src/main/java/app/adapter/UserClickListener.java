/*
 * On a tap, looks up the user at a stored position in the adapter's users list and opens
 * ViewProfile with that user's userId as a string extra named user_id.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norvevia.app.ViewProfile;

public class UserClickListener implements View.OnClickListener {
    public final UserListAdapter adapter;
    public final int position;

    public UserClickListener(UserListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Context ctx = v.getContext();
        Intent intent = new Intent(ctx, ViewProfile.class);

        // open the profile of the user in this row
        intent.putExtra("user_id", String.valueOf(adapter.users.get(position).userId));
        ctx.startActivity(intent);
    }
}
