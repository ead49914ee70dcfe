package com.stfalcon.chatkit.messages;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for chatkit's MessagesListAdapter (not served). Items run newest first; a bubble shows
 * the text and time, at the end side when its author is the sender, and the oldest message of
 * each day carries a day header made by the date headers formatter.
 */
public class MessagesListAdapter<M extends IMessage> extends RecyclerView.Adapter<MessagesListAdapter.Holder> {
    private DateFormatter.Formatter dateHeadersFormatter;
    private final String senderId;
    private final List<M> items = new ArrayList<>();
    private RecyclerView list;

    public MessagesListAdapter(String senderId, ImageLoader imageLoader) {
        // imageLoader is ignored, so no avatars or images are shown; chatkit's adapter loads them
        // through it.
        this.senderId = senderId;
    }

    public void setDateHeadersFormatter(DateFormatter.Formatter dateHeadersFormatter) {
        this.dateHeadersFormatter = dateHeadersFormatter;
    }

    /** Puts a new message at the start (the bottom of the list). */
    public void addToStart(M message, boolean scroll) {
        items.add(0, message);
        notifyDataSetChanged();
        if (scroll && list != null) {
            list.scrollToPosition(0);
        }
    }

    /** Appends older messages; reverse turns an oldest-first list around. */
    public void addToEnd(List<M> messages, boolean reverse) {
        List<M> older = new ArrayList<>(messages);
        if (reverse) {
            Collections.reverse(older);
        }
        items.addAll(older);
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        list = recyclerView;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding(16, 8, 16, 8);
        TextView header = new TextView(parent.getContext());
        header.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView text = new TextView(parent.getContext());
        TextView time = new TextView(parent.getContext());
        row.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(text);
        row.addView(time);
        return new Holder(row, header, text, time);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        M message = items.get(position);
        String day = DateFormatter.format(message.getCreatedAt(), DateFormatter.Template.STRING_DAY_MONTH_YEAR);
        // The day header sits inside the oldest message's row, so positions here count messages
        // only; chatkit keeps date headers as items of their own.
        boolean firstOfDay = position == items.size() - 1
                || !day.equals(DateFormatter.format(items.get(position + 1).getCreatedAt(), DateFormatter.Template.STRING_DAY_MONTH_YEAR));
        holder.header.setVisibility(firstOfDay ? TextView.VISIBLE : TextView.GONE);
        // A formatter that returns null leaves the header empty here; chatkit's default header
        // falls back to the day-month-year text in that case.
        holder.header.setText(dateHeadersFormatter != null ? dateHeadersFormatter.format(message.getCreatedAt()) : day);
        holder.text.setText(message.getText());
        holder.time.setText(DateFormatter.format(message.getCreatedAt(), DateFormatter.Template.TIME));
        ((LinearLayout) holder.itemView).setGravity(senderId.equals(message.getUser().getId()) ? Gravity.END : Gravity.START);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView header;
        final TextView text;
        final TextView time;

        Holder(LinearLayout row, TextView header, TextView text, TextView time) {
            super(row);
            this.header = header;
            this.text = text;
            this.time = time;
        }
    }
}
