/*
 * Shows one row per Labels section, with the section name as the title and its tags joined into
 * one comma-separated line.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvevia.app.R;

import app.model.Labels;

import java.util.ArrayList;
import java.util.List;

public class ProfileMetaAdapter extends RecyclerView.Adapter<ProfileMetaAdapter.ProfileMetaViewHolder> {

    public final List<Labels> sections;

    public ProfileMetaAdapter(List<Labels> sections) {
        this.sections = sections;
    }

    @NonNull
    @Override
    public ProfileMetaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = ViewInflater.inflate(parent ,R.layout.profile_meta_general, parent, false);
        return new ProfileMetaViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ProfileMetaViewHolder holder, int position) {
        holder.title.setText(sections.get(position).name);
        ArrayList<String> tags = sections.get(position).tags;
        // Example: tags [a, b, c] give "a, b, c", because the j > 0 check adds the separator
        // before every tag except the first. An empty tags list leaves the text empty, and a null
        // list throws at tags.size().
        String optionsConcat = "";
        for (int j = 0; j < tags.size(); j++) {
            optionsConcat = optionsConcat.concat(j > 0 ? ", " : "").concat(tags.get(j));
        }
        // The text is always set, even when it is empty, so a recycled row never keeps the options
        // of another section.
        holder.options.setText(optionsConcat);
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    public class ProfileMetaViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView options;
        public ProfileMetaViewHolder(@NonNull View itemView) {
            super(itemView);


            title = itemView.findViewById(R.id.fieldTitle);
            options = itemView.findViewById(R.id.fieldOptions);
        }
    }
}
