/*
 * Shows a list of ResponseInfo options, each row showing its value as title and a circle that is
 * visible only while the option is checked. A tap on a row reports that row's adapter position to
 * the OptionSelectListener given at construction. The adapter keeps no selection state of its own,
 * so the caller must change the checked flags in the shared list and then notify the adapter
 * before the circle moves.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvevia.app.R;

import app.model.ResponseInfo;

import java.util.List;

public class EditFieldOptionAdapter extends RecyclerView.Adapter<EditFieldOptionAdapter.FieldOptionViewHolder>  {

    public ViewGroup parent;
    public final List<ResponseInfo> fieldOptions;
    public OptionSelectListener listener;

    public EditFieldOptionAdapter(List<ResponseInfo> fieldOptions, OptionSelectListener listener) {
        this.fieldOptions = fieldOptions;
        this.listener = listener;
    }

    @Override
    public FieldOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Overwritten each time a holder is created, so it holds the latest parent and stays null
        // until the first holder exists.
        this.parent = parent;
        View v = ViewInflater.inflate(parent ,R.layout.edit_profile_sheet_field_item, parent, false);
        // Each holder copies the listener as it is at creation, so assigning a new listener to the
        // adapter later does not reach holders that already exist.
        return new FieldOptionViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(FieldOptionViewHolder fieldOptionViewHolder, int position) {
        ResponseInfo option = fieldOptions.get(position);

        fieldOptionViewHolder.title.setText(option.value);
        // INVISIBLE rather than GONE keeps the space of the circle, so titles stay aligned across rows.
        if(option.checked) {
            fieldOptionViewHolder.circle.setVisibility(View.VISIBLE);
        }
        else{
            fieldOptionViewHolder.circle.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return fieldOptions.size();
    }

    public interface OptionSelectListener {
        void onOptionSelected(int position);
    }

    public class FieldOptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public final TextView title;

        public final ImageView circle;
        public OptionSelectListener listener;
        public FieldOptionViewHolder(View view, OptionSelectListener listener) {
            super(view);

            title = view.findViewById(R.id.fieldOptionTitle);
            circle = view.findViewById(R.id.selectedCircle);
            this.listener = listener;
            // The whole row takes the click, not only the title or the circle.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Selection is not changed here. The listener must update the checked flags and notify
            // the adapter for the circle to move.
            listener.onOptionSelected(getAdapterPosition());
        }
    }
}
