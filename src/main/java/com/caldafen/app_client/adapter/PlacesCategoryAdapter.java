/*
 * Shows place categories in a RecyclerView, one row per category with its name. Tapping the name
 * hands that category to the ItemCatOnClickListener from the constructor. The list is the caller's
 * own, held by reference, so counts and binds follow its current contents.
 */
package com.caldafen.app_client.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldafen.app_client.R;

import ir.rentevio.api.model.PlacesCat;

import java.util.ArrayList;

public class PlacesCategoryAdapter extends RecyclerView.Adapter<PlacesCategoryAdapter.FavoriteViewHolder> {

    private ArrayList<PlacesCat.Category> categories = new ArrayList<>();
    private ItemCatOnClickListener listener;


    public PlacesCategoryAdapter(ArrayList<PlacesCat.Category> categories, ItemCatOnClickListener listener) {
        this.categories = categories;
        this.listener = listener;
    }

    /**
     * Only the category reaches the listener; the clicked view is not passed on.
     */
    private void onCategoryClick(PlacesCat.Category category, View v) {
        listener.onCatItemClickListener(category);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(FavoriteViewHolder holder, final int position) {
        PlacesCat.Category row = categories.get(position);
        holder.locationTitle.setText(row.getName());
        // The click goes on the title text, not the whole card. Each bind replaces it, so a
        // recycled row reports its current category.
        holder.locationTitle.setOnClickListener(v -> onCategoryClick(row, v));
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.places_cat_item, parent, false);
        return new FavoriteViewHolder(v);
    }

    public class FavoriteViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_location_title)
        TextView locationTitle;
        @BindView(R.id.rootLayout)
        CardView rootView;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A separate interface from PlacesAdapter's one of the same name; it receives the tapped
     * category.
     */
    public interface ItemCatOnClickListener {
        void onCatItemClickListener(PlacesCat.Category category);
    }
}
