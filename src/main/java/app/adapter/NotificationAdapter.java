/*
 * Binds NotificationItem entries to rows showing a photo, name, activity text and time-ago text,
 * with the photo loaded asynchronously by Picasso. Each bind attaches a NotificationClickListener
 * that keeps this adapter and the bound position. At click time that listener reads the item back
 * from the notifications list to open the matching user's profile.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvevia.app.R;
import com.squareup.picasso.Picasso;

import app.model.NotificationItem;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>{

    public final List<NotificationItem> notifications;

    public NotificationAdapter(List<NotificationItem> notifications) {
        this.notifications = notifications;
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = ViewInflater.inflate(parent, R.layout.notifications_item, parent, false);
        return new NotificationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position) {
        // Passing null as the callback means neither a successful load nor a failed one is
        // reported here.
        Picasso.get().load(notifications.get(position).photoUrl).into(holder.photo, null);
        holder.title.setText(notifications.get(position).name);
        holder.activity.setText(notifications.get(position).activity);
        holder.timeAgo.setText(notifications.get(position).timeAgo);

        // The position is fixed at bind time, so if the list changes without a rebind, the tap
        // reads whatever item now sits at that index, or throws if the index is past the end.
        holder.container.setOnClickListener(new NotificationClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        public final ImageView photo;
        public final TextView title;
        public final TextView activity;
        public final TextView timeAgo;
        public final View container;
        public NotificationViewHolder(@NonNull View itemView) {
            super(itemView);

            // The container is the whole row, so a tap anywhere on it opens the profile.
            this.container = itemView;
            this.photo = itemView.findViewById(R.id.userImage);
            this.title = itemView.findViewById(R.id.userName);
            this.activity = itemView.findViewById(R.id.activityText);
            this.timeAgo = itemView.findViewById(R.id.timeAgoText);
        }
    }
}
