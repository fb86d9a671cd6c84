/*
 * Lists calculated options in a RecyclerView, one row per option showing its description and
 * formatted price. The list passed to the constructor is held by reference, and addData later
 * swaps in a new one. getData returns the option at a position, and a row tap reaches the
 * AdapterView listener with its adapter position.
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
import com.caldafen.app_client.utils.Utils;

import ir.rentevio.api.model.CalculateResponse;

import java.util.ArrayList;

public class OptionListAdapter extends RecyclerView.Adapter<OptionListAdapter.DataViewHolder> {
    private ArrayList<CalculateResponse.Opt> options = new ArrayList<>();
    /**
     * Overwritten on every bind with the row being bound, so it holds the last bound option, not a
     * clicked one.
     */
    private CalculateResponse.Opt selectedOption;
    private Context context;
    private AdapterView.OnItemClickListener itemClickListener;


    public OptionListAdapter(Context context, ArrayList<CalculateResponse.Opt> data,
                             AdapterView.OnItemClickListener itemClickListener) {
        this.context = context;
        this.options = data;
        this.itemClickListener = itemClickListener;
    }


    @Override
    public DataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.option_recycler_item, parent, false);
        return new DataViewHolder(v);
    }

    /**
     * An empty list keeps the current options. Otherwise the old list is cleared, unless data is
     * that same list, then replaced by data and the view is notified.
     */
    public void addData(ArrayList<CalculateResponse.Opt> data) {
        if (data.size() == 0) {
            return;
        }
        // Clearing first empties the old list object, which may still be the list given to the
        // constructor. It is skipped when data is that same list, which would otherwise be emptied
        // before being assigned.
        if (data != options)
            clearAdapter();
        this.options = data;
        notifyDataSetChanged();
    }

    /**
     * Empties the current list object in place without notifying; since it is held by reference,
     * anyone else holding that list sees it emptied too.
     */
    public void clearAdapter() {
        if (options != null)
            options.clear();
    }

    @Override
    public void onBindViewHolder(DataViewHolder holder, int position) {
        selectedOption = options.get(position);

        try {
            // String.valueOf turns a null description into the text "null" rather than throwing.
            holder.title.setText(String.valueOf(selectedOption.getDescription()));

            // The price goes through toString before formatting, so a null price throws and is
            // printed below, where the row's price is emptied.
            String price = Utils.FormatNumber(context, selectedOption.getPrice().toString());
            holder.price.setText(price);

        } catch (Exception e) {
            e.printStackTrace();
            // Only the price is emptied here; the title set above stays.
            holder.price.setText("");
        }
    }

    public CalculateResponse.Opt getData(int position) {
        return options.get(position);
    }

    @Override
    public int getItemCount() {
        return options != null ? options.size() : 0;
    }

    public class DataViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.title)
        TextView title;


        public DataViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Sends a null AdapterView, the adapter position at click time, and the clicked view's
            // id; that position can be passed to getData.
            itemClickListener.onItemClick(null, v, getAdapterPosition(), v.getId());
        }
    }
}
