/*
 * Lists PushEntity messages in a RecyclerView, each row showing the message, its url and the date
 * of its time stamp. addItem appends a new entity or replaces the entries with the same id, and
 * sends the matching insert or change notice. A tap on a row's card goes through onItemClicked to
 * the ItemOnClickListener with the entity at that row. The constructor keeps the given list
 * itself, so the adapter and the caller share it.
 */
package com.caldafen.app_client.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldafen.app_client.R;
import com.caldafen.app_client.data.entity.PushEntity;
import com.caldafen.app_client.utils.PersianCalendar;

import java.util.ArrayList;
import java.util.Calendar;

public class PushAdapter extends RecyclerView.Adapter<PushAdapter.PushViewHolder> {

    private ArrayList<PushEntity> entities = new ArrayList<>();
    private ItemOnClickListener itemClickListener;

    // CONSTRUCT
    public PushAdapter(Context context, ArrayList<PushEntity> entities, ItemOnClickListener listener, boolean isSimple) {
        this.entities = entities;
        this.itemClickListener = listener;
    }

    /**
     * Looks up the entity at tap time rather than at bind time, so the listener receives whatever
     * the list holds at that position when the tap happens.
     */
    private void onItemClicked(int position, View v) {
        PushEntity entity = entities.get(position);
        itemClickListener.onMyItemClickListener(entity);
    }

    // ADD NEW ITEM OR REPLACE THE ONE WITH THE SAME ID
    public void addItem(PushEntity pushEntity) {
        // Without an id the entity is appended, and so is one whose id matches no entry.
        if (pushEntity.getId() == null) {
            entities.add(pushEntity);
            notifyItemInserted(entities.size() - 1);
        } else {
            // Every entry with an equal id is replaced in place. Entries stored without an id
            // match no entity.
            boolean replaced = false;
            for (PushEntity existing : entities) {
                if (pushEntity.getId().equals(existing.getId())) {
                    int index = entities.indexOf(existing);
                    entities.set(index, pushEntity);
                    notifyItemChanged(index);
                    replaced = true;
                }
            }
            if (!replaced) {
                entities.add(pushEntity);
                notifyItemInserted(entities.size() - 1);
            }
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(PushViewHolder holder, int position) {
        holder.message.setText(entities.get(position).getMessage());
        holder.url.setText(entities.get(position).getUrl());
        // A new calendar is made for each bind, and the stored time is read as epoch milliseconds
        // by setTimeInMillis.
        Calendar calendar = new PersianCalendar();
        calendar.setTimeInMillis(entities.get(position).getTime());
        // Prints year/month/day without padding. Calendar.MONTH counts from 0, so one is added: a
        // MONTH field of 0 shows as 1. The format uses the default locale, which is why the
        // DefaultLocale warning is suppressed on this method.
        holder.time.setText(String.format("%d/%d/%d"
                , calendar.get(Calendar.YEAR)
                , calendar.get(Calendar.MONTH) + 1
                , calendar.get(Calendar.DAY_OF_MONTH)
        ));

        // The listener is set again on every bind, so a recycled card reports the row it now
        // shows.
        holder.rootLayout.setOnClickListener((v) -> {
            this.onItemClicked(position, v);
        });
    }

    @Override
    public PushViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.push_code_item, parent, false);

        return new PushViewHolder(view);
    }

    // CLICK LISTENER INTERFACE
    public interface ItemOnClickListener {
        void onMyItemClickListener(PushEntity entity);
    }

    public class PushViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.url)
        TextView url;
        @BindView(R.id.message)
        TextView message;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.rootLayout)
        CardView rootLayout;

        public PushViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
