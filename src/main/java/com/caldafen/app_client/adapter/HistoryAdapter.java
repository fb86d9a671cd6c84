/*
 * Shows past trips in a RecyclerView, one row per trip. Each row has the first and last location
 * names and the driver's picture, plus the transaction cost, date and trip code when a transaction
 * exists. Callers append pages with addData and read rows back with getItems. A tap on a row goes,
 * with the row's adapter position, to the AdapterView listener given to the constructor.
 */
package com.caldafen.app_client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldafen.app_client.R;
import com.caldafen.app_client.utils.Logger;
import com.squareup.picasso.Picasso;

import ir.rentevio.api.model.History;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {


    /**
     * Starts empty and is only appended to or cleared, so positions follow the order of addData
     * calls.
     */
    private ArrayList<History.Trips> trips=new ArrayList<>();

    private AdapterView.OnItemClickListener itemClickListener;


    public HistoryAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        this.trips = new ArrayList<>();
        this.itemClickListener = itemClickListener;
    }

    public void addData(ArrayList<History.Trips> data) {
        // An empty page returns early without a redraw. Otherwise it is appended after the
        // existing trips and the whole list is redrawn: 10 rows plus a page of 5 gives 15.
        if (data.size() == 0) {
            return;
        }
        trips.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Only the list is emptied here; the view is refreshed by the next notify, such as the one in
     * a following addData.
     */
    public void clearAdapter() {
        if (trips != null)
            trips.clear();
    }


    @Override
    public int getItemCount() {
        return trips != null ? trips.size() : 0;
    }


    public History.Trips getItems(int position) {
        return trips.get(position);
    }

    @Override
    public void onBindViewHolder( HistoryViewHolder holder, int position) {

        History.Trips r = trips.get(position);

        try {

            // Source is the first location and destination the last: with three locations, indexes
            // 0 and 2; with one, both show the same name. An empty location list throws here,
            // skipping every later view in this try block.
            holder.tvHistorySource.setText(r.getLocations().get(0).getName());
            holder.tvHistoryDest.setText(r.getLocations().get(r.getLocations().size()-1).getName());
            // Picasso loads the driver's picture asynchronously into the row's image view.
            Picasso.get().load(r.getDriver().getPicture()).into(holder.ivDriverImage);
            // Cost, date and trip code are shown only when a transaction exists; otherwise those
            // views are emptied, so a recycled row does not keep the previous trip's values.
            if (r.getTransaction()!=null){
                holder.tvCost.setText(r.getTransaction().getTotal());
                holder.tvDate.setText(r.getTransaction().getCreatedAt());
                holder.tvTripId.setText(String.valueOf(r.getTrip_code()));
            } else {
                holder.tvCost.setText("");
                holder.tvDate.setText("");
                holder.tvTripId.setText("");
            }




        } catch (Exception e) {
            // Any exception during binding is only logged; views not yet set for this row keep
            // whatever a recycled row left in them.
            Logger.e("HistoryAdapter", e.getMessage());
        }
    }


    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.history_recycler_item, parent, false);
        return new HistoryViewHolder(v);
    }


    public class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tvHistorySource)
        TextView tvHistorySource;
        @BindView(R.id.tvHistoryDest)
        TextView tvHistoryDest;
        @BindView(R.id.tvHistoryCost)
        TextView tvCost;
        @BindView(R.id.tvHistoryDate)
        TextView tvDate;
        @BindView(R.id.tvTripId)
        TextView tvTripId;
        @BindView(R.id.profile_img)
        ImageView ivDriverImage;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The AdapterView argument is null, the id is the clicked view's own id, and the
            // position is read from getAdapterPosition at click time.
            itemClickListener.onItemClick(null, v, getAdapterPosition(), v.getId());
        }
    }
}
