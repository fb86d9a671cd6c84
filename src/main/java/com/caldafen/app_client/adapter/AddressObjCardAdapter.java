/*
 * Shows AddressObject items as cards, one per position. Each card is a recycled view or a freshly
 * inflated one, and it gets the item's address text.
 */
package com.caldafen.app_client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.caldafen.app_client.R;

/**
 * Address cards of the trip points for the map's card stack, one card per address.
 */
public class AddressObjCardAdapter extends ArrayAdapter<AddressObject> {

    public AddressObjCardAdapter(Context context) {
        // Resource 0 is never used for inflation because getView inflates its own layout. The
        // adapter starts with no items, which are added later through the ArrayAdapter add
        // methods.
        super(context, 0);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View card = convertView;
        // Only a null convertView inflates a new card. attachToRoot is false because the parent
        // attaches the view itself.
        if (card == null) {
            card = LayoutInflater.from(getContext()).inflate(R.layout.address_card_item, parent, false);
        }
        TextView address = card.findViewById(R.id.address_text);
        address.setText(getItem(position).getAddress());
        return card;
    }
}
