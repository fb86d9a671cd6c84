package com.caldafen.app_client.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldafen.app_client.R;
import com.caldafen.app_client.chat.commons.ImageLoader;
import com.caldafen.app_client.chat.commons.ViewHolder;
import com.caldafen.app_client.chat.commons.models.IMessage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Messages of a chat for MessagesList, newest first (the list draws them from the bottom up).
 * Messages whose user id is the sender id are the user's own; each day's messages have a date
 * header above them.
 */
public class MessagesListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Turns the date of a day into the text of its header.
     */
    public interface Formatter {
        String format(Date date);
    }

    private static final int VIEW_TYPE_DATE_HEADER = 0;
    private static final int VIEW_TYPE_INCOMING = 1;
    private static final int VIEW_TYPE_OUTGOING = 2;

    private final String senderId;
    private final ImageLoader imageLoader;
    /**
     * Messages and date headers (a Date) in list order: a day's header follows its oldest message.
     */
    private final List<Object> items = new ArrayList<>();
    private Formatter dateHeadersFormatter;
    private RecyclerView.LayoutManager layoutManager;

    public MessagesListAdapter(String senderId, ImageLoader imageLoader) {
        this.senderId = senderId;
        this.imageLoader = imageLoader;
    }

    public void setDateHeadersFormatter(Formatter dateHeadersFormatter) {
        this.dateHeadersFormatter = dateHeadersFormatter;
    }

    void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Adds a new message at the bottom, under a new date header when it starts a day; with scroll
     * the list moves to it.
     */
    public void addToStart(MESSAGE message, boolean scroll) {
        if (items.isEmpty() || !isSameDay(message.getCreatedAt(), ((IMessage) items.get(0)).getCreatedAt())) {
            items.add(0, message.getCreatedAt());
            notifyItemInserted(0);
        }
        items.add(0, message);
        notifyItemInserted(0);
        if (scroll && layoutManager != null)
            layoutManager.scrollToPosition(0);
    }

    /**
     * Adds older messages above those shown, given newest first; with reverse they are given oldest
     * first (the list passed is reversed in place).
     */
    public void addToEnd(List<MESSAGE> messages, boolean reverse) {
        if (messages.isEmpty())
            return;
        if (reverse)
            Collections.reverse(messages);
        // The header of the oldest shown day moves above the added messages of that day.
        if (!items.isEmpty()) {
            int last = items.size() - 1;
            if (isSameDay((Date) items.get(last), messages.get(0).getCreatedAt())) {
                items.remove(last);
                notifyItemRemoved(last);
            }
        }
        int oldSize = items.size();
        for (int i = 0; i < messages.size(); i++) {
            MESSAGE message = messages.get(i);
            items.add(message);
            if (i == messages.size() - 1 || !isSameDay(message.getCreatedAt(), messages.get(i + 1).getCreatedAt()))
                items.add(message.getCreatedAt());
        }
        notifyItemRangeInserted(oldSize, items.size() - oldSize);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof Date)
            return VIEW_TYPE_DATE_HEADER;
        return senderId.equals(((IMessage) item).getUser().getUserId()) ? VIEW_TYPE_OUTGOING : VIEW_TYPE_INCOMING;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_TYPE_DATE_HEADER:
                return new DateHeaderViewHolder(inflater.inflate(R.layout.chat_item_date_header, parent, false));
            case VIEW_TYPE_OUTGOING:
                return new MessageViewHolder(inflater.inflate(R.layout.chat_item_outgoing, parent, false));
            default:
                return new MessageViewHolder(inflater.inflate(R.layout.chat_item_incoming, parent, false));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBind(items.get(position));
    }

    private static boolean isSameDay(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * A day's header: the formatter's text, else the date in the default format.
     */
    private class DateHeaderViewHolder extends ViewHolder<Date> {
        private final TextView text;

        DateHeaderViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.chat_date);
        }

        @Override
        public void onBind(Date date) {
            text.setText(dateHeadersFormatter != null ? dateHeadersFormatter.format(date) : DateFormat.getDateInstance().format(date));
        }
    }

    /**
     * A message: its text and time, and the author's picture where the layout has one and the
     * author has a picture.
     */
    private class MessageViewHolder extends ViewHolder<IMessage> {
        private final TextView text;
        private final TextView time;
        private final ImageView avatar;

        MessageViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.chat_text);
            time = itemView.findViewById(R.id.chat_time);
            avatar = itemView.findViewById(R.id.chat_avatar);
        }

        @Override
        public void onBind(IMessage message) {
            text.setText(message.getText());
            time.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(message.getCreatedAt()));
            if (avatar != null) {
                String url = message.getUser().getAvatar();
                boolean hasAvatar = imageLoader != null && url != null && !url.isEmpty();
                avatar.setVisibility(hasAvatar ? View.VISIBLE : View.GONE);
                if (hasAvatar)
                    imageLoader.loadImage(avatar, url);
            }
        }
    }
}
