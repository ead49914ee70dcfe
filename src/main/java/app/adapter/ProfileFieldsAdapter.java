/*
 * Binds each Group to a row showing its title and, beneath it, the values of its checked options
 * joined by commas. A row tap goes through the view holder's click listener to the caller's
 * Callback with the tapped position, so the caller decides what opens. The groups list is held by
 * reference, so its owner must call a notify method after changing it.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvevia.app.R;

import app.model.Group;
import app.model.ResponseInfo;

import java.util.List;

/**
 * Shows one row per profile field: its title and the texts of its selected (checked) options. A
 * tapped row is handed to the callback, which opens that field's options.
 */
public class ProfileFieldsAdapter extends RecyclerView.Adapter<ProfileFieldsAdapter.ProfileFieldViewHolder> {

    public final List<Group> groups;
    public final Callback callback;

    public ProfileFieldsAdapter(List<Group> groups, Callback callback) {
        this.groups = groups;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ProfileFieldViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = ViewInflater.inflate(parent, R.layout.profile_meta_general, parent, false);
        return new ProfileFieldViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ProfileFieldViewHolder holder, int position) {
        holder.title.setText(groups.get(position).title);
        // Builds the joined text without a leading separator: checked options "Tall" and "Slim"
        // give "Tall, Slim". With none checked the text stays empty, which also clears text left
        // over from a recycled row.
        String selected = "";
        for (ResponseInfo option : groups.get(position).options) {
            if (option.checked) {
                selected = selected.isEmpty() ? option.value : selected + ", " + option.value;
            }
        }
        holder.options.setText(selected);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public interface Callback {
        void onGroupClick(int position);
    }

    public class ProfileFieldViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView title;
        public final TextView options;

        public ProfileFieldViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.fieldTitle);
            options = itemView.findViewById(R.id.fieldOptions);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current place after inserts or removals, unlike
            // the position captured at bind time.
            callback.onGroupClick(getAdapterPosition());
        }
    }
}
