/*
 * Binds car types into pages, one per type. Each page shows the type's name and, when the icon
 * string is not empty, its icon loaded through Picasso's shared instance. Holders look up their
 * two views once, at creation, and binding reuses them.
 */
package com.caldafen.app_client.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldafen.app_client.R;
import com.squareup.picasso.Picasso;

import ir.rentevio.api.model.NearByResponse;

import java.util.ArrayList;

/**
 * Car types of the map's picker, one page each with its icon and name.
 */
public class CarTypeViewPagerAdapter extends RecyclerView.Adapter<CarTypeViewPagerAdapter.CarTypeViewHolder> {

    /**
     * The caller's list is held, not copied, and getItemCount reads its size on every call.
     */
    private ArrayList<NearByResponse.CarType> carTypes;

    public CarTypeViewPagerAdapter(ArrayList<NearByResponse.CarType> carTypes) {
        this.carTypes = carTypes;
    }

    @Override
    public CarTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the holder's view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.car_type_pager_item, parent, false);
        return new CarTypeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CarTypeViewHolder holder, int position) {
        NearByResponse.CarType carType = carTypes.get(position);
        holder.name.setText(carType.getName());
        // Picasso is only asked to load a non-null, non-empty icon string; otherwise the icon view
        // is left untouched.
        if (!TextUtils.isEmpty(carType.getIcon()))
            Picasso.get().load(carType.getIcon()).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return carTypes.size();
    }

    public class CarTypeViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public CarTypeViewHolder(View itemView) {
            super(itemView);
            // These lookups run once per holder, so binding never searches the view tree again.
            icon = itemView.findViewById(R.id.car_type_pager_icon);
            name = itemView.findViewById(R.id.car_type_pager_name);
        }
    }
}
