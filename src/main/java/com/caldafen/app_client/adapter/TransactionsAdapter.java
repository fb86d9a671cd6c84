/*
 * Shows ClientTransActionResponse items in a RecyclerView, each row with the description, date,
 * type and formatted amount with the cash unit. Items arrive through addData, which appends them
 * to the adapter's own list, and clearAdapter empties that list. A tap on a row reaches the
 * AdapterView.OnItemClickListener with its position, and getItems returns the item at that
 * position.
 */
package com.caldafen.app_client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldafen.app_client.R;
import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.Utils;

import ir.rentevio.api.model.ClientTransActionResponse.Item;

import java.util.ArrayList;

public class TransactionsAdapter extends RecyclerView.Adapter<TransactionsAdapter.ItemViewHolder> {

    private ArrayList<Item> items = new ArrayList<>();
    private Item selectedItem;
    private AdapterView.OnItemClickListener itemClickListener;
    private final Context context;

    // CONSTRUCTOR
    public TransactionsAdapter(Context context, AdapterView.OnItemClickListener listener) {
        // The adapter starts from its own empty list, and addData copies items into it, so no
        // caller list is held.
        this.items = new ArrayList<>();
        this.context = context;
        itemClickListener = listener;
    }

    public void addData(ArrayList<Item> itemsResponses) {
        if (itemsResponses.size() == 0) {
            return;
        }
        // Appends rather than replaces: two calls with 20 items each leave 40 rows.
        items.addAll(itemsResponses);
        notifyDataSetChanged();
    }

    public void clearAdapter() {
        // Emptying sends no change notice by itself. The rows update at the next notify, such as
        // the one in addData.
        if (items != null) {
            items.clear();
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    public Item getItems(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(TransactionsAdapter.ItemViewHolder holder, int position) {
        selectedItem = items.get(position);

        try {
            // String.valueOf turns a null field into the text "null" instead of failing.
            holder.description.setText(String.valueOf(selectedItem.getDescription()));
            holder.created_at.setText(String.valueOf(selectedItem.getJDate()));
            holder.type.setText(String.valueOf(selectedItem.getType()));
            String str = Utils.FormatNumber(context, selectedItem.getAmount());
            holder.amount.setText(str + " " + context.getString(R.string.cash_unit));
        } catch (Exception e) {
            Logger.e("Adapter", e.getMessage());
        }
    }

    @Override
    public TransactionsAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.transactions_recycler_item, parent, false);


        return new TransactionsAdapter.ItemViewHolder(view);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.amount)
        TextView amount;

        @BindView(R.id.description)
        TextView description;

        @BindView(R.id.type)
        TextView type;

        @BindView(R.id.created_at)
        TextView created_at;


        public ItemViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            v.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Passes a null parent and the view's id. The position is -1
            // (RecyclerView.NO_POSITION) while data changes are not yet laid out.
            itemClickListener.onItemClick(null, v, getAdapterPosition(), v.getId());
        }
    }
}
