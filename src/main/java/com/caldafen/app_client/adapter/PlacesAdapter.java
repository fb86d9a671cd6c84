/*
 * Shows places in a RecyclerView, each row with the place's name, a photo loaded by Picasso and a
 * button. Pressing the button hands that row's place to the ItemCatOnClickListener given to the
 * constructor. The list is the caller's own, held by reference, so the adapter reads whatever that
 * list holds when it counts or binds rows.
 */
package com.caldafen.app_client.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldafen.app_client.R;
import com.squareup.picasso.Picasso;

import ir.rentevio.api.model.PlacesRes;

import java.util.ArrayList;

public class PlacesAdapter extends RecyclerView.Adapter<PlacesAdapter.FavoriteViewHolder> {

    private ArrayList<PlacesRes.Place> places = new ArrayList<>();
    private ItemCatOnClickListener listener;


    public PlacesAdapter(ArrayList<PlacesRes.Place> places, ItemCatOnClickListener listener) {
        this.places = places;
        this.listener = listener;
    }

    /**
     * The clicked view is not forwarded; only the place reaches the listener.
     */
    private void onPlaceClick(PlacesRes.Place row, View v) {
        listener.onItemClickListener(row);
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    @Override
    public void onBindViewHolder(FavoriteViewHolder holder, final int position) {

        PlacesRes.Place place = places.get(position);

        holder.name.setText(place.getName());
        // Each bind replaces the button's listener, so a recycled row reports the place bound to
        // it last. The lambda captures the place itself, not the position.
        holder.select.setOnClickListener(v -> onPlaceClick(place, v));
        // Picasso loads the photo asynchronously into the row's image view.
        Picasso.get().load(place.getPhoto()).into(holder.photo);

    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.places_recycle_item, parent, false);
        return new FavoriteViewHolder(v);
    }

    public class FavoriteViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.photo)
        ImageView photo;
        @BindView(R.id.go_btn)
        Button select;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the place whose button was pressed.
     */
    public interface ItemCatOnClickListener {
        void onItemClickListener(PlacesRes.Place places);
    }
}
