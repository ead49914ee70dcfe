/*
 * Binds ProfileSummary entries to rows showing a Picasso-loaded photo, the name, the age and a
 * "state / city" line. Each whole row opens that user's profile through a UserClickListener that
 * keeps this adapter and the row's position.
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

import app.model.ProfileSummary;

import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserViewHolder> {

    public final List<ProfileSummary> users;

    public UserListAdapter(List<ProfileSummary> users) {
        this.users = users;
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = ViewInflater.inflate(parent, R.layout.user_list_item, parent, false);
        return new UserViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        Picasso.get().load(users.get(position).photoUrl).into(holder.photo, null);
        holder.name.setText(users.get(position).name);
        holder.age.setText(users.get(position).age);
        // Example: state "X" and city "Y" show as "X / Y". String concatenation turns a null part
        // into the text "null" instead of throwing.
        holder.location.setText(users.get(position).state + " / " + users.get(position).city);

        // The position is fixed at bind time and looked up again in users when the row is tapped,
        // so the list must not change without a rebind.
        holder.container.setOnClickListener(new UserClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        public final ImageView photo;
        public final TextView name;
        public final TextView age;
        public final TextView location;
        public final View container;
        public UserViewHolder(@NonNull View itemView) {
            super(itemView);

            this.container = itemView;
            this.photo = itemView.findViewById(R.id.userImage);
            this.name = itemView.findViewById(R.id.userName);
            this.age = itemView.findViewById(R.id.userAge);
            this.location = itemView.findViewById(R.id.stateCityText);
        }
    }
}
