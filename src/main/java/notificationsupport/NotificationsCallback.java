/*
 * Handles the get_notifications reply on the fragment's views. It swaps the skeleton for the real
 * list, parses each data row into a NotificationItem appended to the given list, and then sets a
 * new NotificationAdapter over that list.
 */
package notificationsupport;

import android.view.View;

import com.norvevia.app.ui.notifications.NotificationsFragment;

import app.adapter.NotificationAdapter;
import app.model.NotificationItem;

import java.util.ArrayList;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of get_notifications: hides the skeleton and shows the notifications in the list.
 */
public class NotificationsCallback implements Consumer<JSONObject> {
    public final NotificationsFragment fragment;
    public final View root;
    public final ArrayList<NotificationItem> list;

    public NotificationsCallback(NotificationsFragment fragment, View root, ArrayList<NotificationItem> list) {
        this.fragment = fragment;
        this.root = root;
        this.list = list;
    }

    @Override
    public void accept(JSONObject response) {
        // The skeleton is hidden before parsing, so even a reply without a data array leaves the
        // list visible rather than a loading placeholder.
        fragment.skeletonLoader.showOriginal();
        fragment.skeletonLayout.setVisibility(View.GONE);
        fragment.notificationsList.setVisibility(View.VISIBLE);
        try {
            JSONArray data = response.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                // Rows are appended to the existing ones, so the caller passes the list it wants
                // extended. A row missing any of these keys stops parsing at that row.
                list.add(new NotificationItem(item.getString("user_id"), item.getString("username"), item.getString("profile_image"), item.getString("activity"), item.getString("time_ago")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fragment.notificationsList.setAdapter(new NotificationAdapter(list));
    }
}
