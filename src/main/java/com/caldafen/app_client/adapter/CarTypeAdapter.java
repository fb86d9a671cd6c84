package com.caldafen.app_client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldafen.app_client.R;
import com.caldafen.app_client.utils.Utils;

import ir.rentevio.api.model.CalculateResponse;

import java.util.ArrayList;

/**
 * The priced car types of a trip, one row each with name and price. A type without service is
 * shown disabled; the chosen one is shown selected.
 */
public class CarTypeAdapter extends RecyclerView.Adapter<CarTypeAdapter.CarTypeViewHolder> {

    private ArrayList<CalculateResponse.Transaction> transactions = new ArrayList<>();
    private AdapterView.OnItemClickListener itemClickListener;
    private Context context;
    /**
     * The row shown selected; -1 for none.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public CarTypeAdapter(ArrayList<CalculateResponse.Transaction> data,
                          AdapterView.OnItemClickListener itemClickListener, Context context) {
        if (data != null)
            this.transactions = data;
        this.itemClickListener = itemClickListener;
        this.context = context;
    }

    /**
     * A car type has service when the server offers it and a driver of its category is near the
     * pick-up (categories holds the categories of the nearby drivers). The first row starts
     * selected when it has service, as the trip screen preselects it.
     */
    public void addData(ArrayList<CalculateResponse.Transaction> data, ArrayList<Integer> categories) {
        transactions = data;
        for (CalculateResponse.Transaction transaction : transactions) {
            transaction.setEnabled(transaction.isEnabled() && categories.contains(transaction.getCarTypeId()));
        }
        selectedPosition = transactions.size() > 0 && transactions.get(0).isEnabled() ? 0 : RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    public CalculateResponse.Transaction getItem(int position) {
        return transactions.get(position);
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @Override
    public CarTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.car_type_item, parent, false);
        return new CarTypeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CarTypeViewHolder holder, int position) {
        CalculateResponse.Transaction transaction = transactions.get(position);
        holder.name.setText(transaction.getCarType());
        holder.price.setText(String.format("%s %s",
                Utils.FormatNumber(context, transaction.getTotal().toString()), transaction.getCurrency()));
        holder.itemView.setEnabled(transaction.isEnabled());
        holder.itemView.setSelected(position == selectedPosition);
    }

    public class CarTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        TextView price;

        public CarTypeViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.car_type_name);
            price = itemView.findViewById(R.id.car_type_price);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            // Only a type with service becomes the chosen one; the listener hears every tap.
            if (transactions.get(position).isEnabled()) {
                int previous = selectedPosition;
                selectedPosition = position;
                if (previous != RecyclerView.NO_POSITION)
                    notifyItemChanged(previous);
                notifyItemChanged(position);
            }
            itemClickListener.onItemClick(null, v, position, v.getId());
        }
    }
}
