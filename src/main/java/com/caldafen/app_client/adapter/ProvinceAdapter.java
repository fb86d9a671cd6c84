/*
 * Shows a list of StateResponse provinces in a RecyclerView, one row with the name for each entry.
 * addData swaps in a new non-empty list and refreshes all rows. Each holder passes its taps, with
 * the row position, to the AdapterView.OnItemClickListener given at construction, and that
 * listener can use getProvince to look up the tapped entry.
 */
package com.caldafen.app_client.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldafen.app_client.R;

import ir.rentevio.api.model.StateResponse;

import java.util.ArrayList;

public class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.ProvinceViewHolder> {

    private ArrayList<StateResponse> provinces = new ArrayList<>();
    private StateResponse selectedProvince;
    private AdapterView.OnItemClickListener itemClickListener;

    public ProvinceAdapter(ArrayList<StateResponse> provinces, AdapterView.OnItemClickListener listener) {
        this.provinces = provinces;
        itemClickListener = listener;
    }

    public void addData(ArrayList<StateResponse> provinceResponses) {
        // An empty list is ignored, so the rows already shown stay.
        if (provinceResponses.size() == 0) {
            return;
        }
        // Empties the old list object before the reference is swapped. Any list the caller shared
        // with this adapter is emptied with it, unless it is the list given here.
        if (provinceResponses != provinces) {
            clearAdapter();
        }
        this.provinces = provinceResponses;
        notifyDataSetChanged();

    }

    public void clearAdapter() {
        // The list is null only when the adapter was constructed with null, and then there is
        // nothing to clear.
        if (provinces != null) {
            provinces.clear();
        }
    }

    @Override
    public int getItemCount() {
        // Guards the same null list by reporting no rows.
        if (provinces != null) {
            return provinces.size();
        } else {
            return 0;
        }
    }

    public StateResponse getProvince(int position) {
        return provinces.get(position);
    }

    @Override
    public void onBindViewHolder(ProvinceViewHolder holder, int position) {
        selectedProvince = provinces.get(position);
        holder.name.setText(selectedProvince.getName());
    }

    @Override
    public ProvinceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.province_recycler_item, parent, false);
        return new ProvinceViewHolder(view);
    }

    public class ProvinceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.name)
        TextView name;

        public ProvinceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The parent argument is null and the view's id is passed as the id argument.
            // getAdapterPosition is -1 (RecyclerView.NO_POSITION) while data changes are not yet
            // laid out, so the listener checks it before calling getProvince.
            itemClickListener.onItemClick(null, v, getAdapterPosition(), v.getId());
        }
    }
}
