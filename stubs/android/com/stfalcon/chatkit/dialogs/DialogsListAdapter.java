package com.stfalcon.chatkit.dialogs;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IDialog;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for chatkit's DialogsListAdapter (not served). A row shows the photo (through the image
 * loader), the name, the last message, its date (through the dates formatter) and a mark when there
 * are unread messages; a click goes to the dialog click listener. Callers set items directly.
 */
public class DialogsListAdapter<D extends IDialog> extends RecyclerView.Adapter<DialogsListAdapter.Holder> {

    public interface OnDialogClickListener<D> {
        void onDialogClick(D dialog);
    }

    private OnDialogClickListener<D> onDialogClickListener;
    private DateFormatter.Formatter datesFormatter;
    /**
     * Items are a public list that callers set directly; chatkit's adapter takes them through
     * setItems and addItem, which also notify the list.
     */
    public List<D> items = new ArrayList<>();
    private final ImageLoader imageLoader;

    public DialogsListAdapter(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setOnDialogClickListener(OnDialogClickListener<D> onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public void setDatesFormatter(DateFormatter.Formatter datesFormatter) {
        this.datesFormatter = datesFormatter;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding(16, 16, 16, 16);
        ImageView photo = new ImageView(parent.getContext());
        row.addView(photo, new LinearLayout.LayoutParams(120, 120));
        LinearLayout texts = new LinearLayout(parent.getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView name = new TextView(parent.getContext());
        name.setTypeface(Typeface.DEFAULT_BOLD);
        TextView message = new TextView(parent.getContext());
        texts.addView(name);
        texts.addView(message);
        LinearLayout side = new LinearLayout(parent.getContext());
        side.setOrientation(LinearLayout.VERTICAL);
        row.addView(side);
        TextView date = new TextView(parent.getContext());
        TextView unread = new TextView(parent.getContext());
        // Shows a fixed dot, where chatkit's row shows the unread count.
        unread.setText("●");
        side.addView(date);
        side.addView(unread);
        return new Holder(row, photo, name, message, date, unread);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final D dialog = items.get(position);
        imageLoader.loadImage(holder.photo, dialog.getDialogPhoto(), null);
        holder.name.setText(dialog.getDialogName());
        holder.message.setText(dialog.getLastMessage().getText());
        holder.date.setText(datesFormatter.format(dialog.getLastMessage().getCreatedAt()));
        holder.unread.setVisibility(dialog.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogClickListener.onDialogClick(dialog);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView name;
        final TextView message;
        final TextView date;
        final TextView unread;

        Holder(View row, ImageView photo, TextView name, TextView message, TextView date, TextView unread) {
            super(row);
            this.photo = photo;
            this.name = name;
            this.message = message;
            this.date = date;
            this.unread = unread;
        }
    }
}
