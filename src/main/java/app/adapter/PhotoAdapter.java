/*
 * Shows the profile's photos as cards, each with the image, a delete button and a check that marks
 * the default photo. Binding wires two listeners per card. Tapping the image sends a set-default
 * request, and tapping the delete button sends a delete request. Both listeners hold the bound
 * Credentials item.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvevia.app.R;
import com.squareup.picasso.Picasso;

import app.model.Credentials;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder>{

    public final List<Credentials> items;

    public PhotoAdapter(List<Credentials> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = ViewInflater.inflate(parent, R.layout.photocard, parent, false);
        return new PhotoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        Credentials image = items.get(position);
        // An isDefault of "1" marks the default image and shows the check. A null isDefault throws here.
        if(image.isDefault.equals("1")){
            holder.defaultCheck.setVisibility(View.VISIBLE);
        }
        else{
            // GONE takes the check out of the layout entirely. Because holders are recycled, both
            // branches are needed, or a reused card would keep the previous photo's check.
            holder.defaultCheck.setVisibility(View.GONE);
        }

        Picasso.get().load(image.photoUrl).into(holder.photoImage, null);
        // The listeners capture the item object, not the position, so a reorder of items does not
        // change which photo a card acts on until it is bound again.
        holder.photoImage.setOnClickListener(new SetDefaultImageListener(this, image));
        holder.deleteButton.setOnClickListener(new DeleteImageListener(this, image));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public final ImageView photoImage;
        public final View container;
        public final ImageView deleteButton;
        public final ImageView defaultCheck;
        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);

            container = itemView;
            photoImage = itemView.findViewById(R.id.imageView);
            deleteButton = itemView.findViewById(R.id.deleteBtn);
            defaultCheck = itemView.findViewById(R.id.defaultCheck);
        }
    }
}
