/*
 * Binds favourite places from the caller's list into rows showing the title and coordinates. Each
 * bind wires two taps to the listener, passing the row's FavLocResponse. isSimple is fixed at
 * construction and decides whether the delete button appears. The adapter never edits the list, so
 * the caller must change it and notify the adapter after a removal.
 */
package com.caldafen.app_client.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldafen.app_client.R;

import ir.rentevio.api.model.FavLocResponse;

import java.util.ArrayList;

/**
 * Favourite place rows: title and point. A tap on the row reports the favourite; the delete button
 * reports it for removal and is hidden on the simple (pick) screen.
 */
public class FavoriteLocationsAdapter extends RecyclerView.Adapter<FavoriteLocationsAdapter.FavoriteViewHolder> {

    /**
     * The caller's list is held, not copied; getItemCount reads its size on every call.
     */
    private ArrayList<FavLocResponse> favorites;
    private ItemOnClickListener listener;
    private boolean isSimple;

    public FavoriteLocationsAdapter(ArrayList<FavLocResponse> favorites, ItemOnClickListener listener, boolean isSimple) {
        this.favorites = favorites;
        this.listener = listener;
        this.isSimple = isSimple;
    }

    @Override
    public int getItemCount() {
        return favorites.size();
    }

    @Override
    public void onBindViewHolder(FavoriteViewHolder holder, int position) {
        FavLocResponse row = favorites.get(position);
        holder.title.setText(row.getTitle());
        // The coordinates are joined as raw text. For example, latitude 35.7 and longitude 51.4
        // show as "35.7, 51.4".
        holder.address.setText(row.getLatitude() + ", " + row.getLongitude());
        // Listeners are set again on every bind, so a recycled holder reports the row it now
        // shows, not an earlier one.
        holder.root.setOnClickListener(v -> listener.onMyItemClickListener(row));
        // Both branches set visibility on every bind, so a recycled holder never keeps an earlier
        // state. GONE also frees the button's space.
        holder.delete.setVisibility(isSimple ? View.GONE : View.VISIBLE);
        // This listener is wired even in simple mode, but a GONE view receives no taps.
        holder.delete.setOnClickListener(v -> listener.onMyRemoveItemClick(row));
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.favorite_location_item, parent, false);
        return new FavoriteViewHolder(v);
    }

    public class FavoriteViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextView title;
        TextView address;
        View delete;

        public FavoriteViewHolder(View itemView) {
            // The four views are found once per holder and reused on every bind.
            super(itemView);
            root = itemView.findViewById(R.id.favorite_root);
            title = itemView.findViewById(R.id.favorite_title);
            address = itemView.findViewById(R.id.favorite_address);
            delete = itemView.findViewById(R.id.favorite_delete);
        }
    }

    /**
     * Callback of the favourites screens: a row picked, or its delete button pressed.
     */
    public interface ItemOnClickListener {
        void onMyItemClickListener(FavLocResponse model);

        void onMyRemoveItemClick(FavLocResponse model);
    }
}
