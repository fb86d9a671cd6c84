package com.caldafen.app_client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldafen.app_client.R;
import com.caldafen.app_client.data.entity.PromoCode;

import java.util.ArrayList;

/**
 * Shows promo codes as cards with code, amount and spent state. The list passed in is kept by
 * reference, not copied, so the caller's list and this adapter change together.
 */
public class PromoCodeAdapter extends RecyclerView.Adapter<PromoCodeAdapter.PromoViewHolder> {

    private final Context context;
    public boolean isSimple;
    private ArrayList<PromoCode> promoCodes = new ArrayList<>();
    private ItemOnClickListener itemClickListener;

    // CONSTRUCT
    public PromoCodeAdapter(Context context, ArrayList<PromoCode> promoCodes, ItemOnClickListener listener, boolean isSimple) {
        this.promoCodes = promoCodes;
        this.itemClickListener = listener;
        this.isSimple = isSimple;
        this.context = context;
    }

    // ADD NEW ITEM OR REPLACE THE ONE WITH THE SAME ID
    public void addItem(PromoCode promoCode) {
        // A code without an id is always appended at the end, and so is a code whose id matches
        // no entry.
        if (promoCode.getId() == null) {
            promoCodes.add(promoCode);
            notifyItemInserted(promoCodes.size() - 1);
        } else {
            // Every entry with an equal id is replaced in place. set does not change the size, so
            // the loop stays valid. Entries stored without an id match no code.
            boolean replaced = false;
            for (PromoCode existing : promoCodes) {
                if (promoCode.getId().equals(existing.getId())) {
                    int index = promoCodes.indexOf(existing);
                    promoCodes.set(index, promoCode);
                    notifyItemChanged(index);
                    replaced = true;
                }
            }
            if (!replaced) {
                promoCodes.add(promoCode);
                notifyItemInserted(promoCodes.size() - 1);
            }
        }
    }

    @Override
    public int getItemCount() {
        return promoCodes.size();
    }

    @Override
    public void onBindViewHolder(PromoViewHolder holder, int position) {
        holder.locationTitle.setText(promoCodes.get(position).getCode());
        // The amount and the currency unit are joined by one space, e.g. 5000 becomes "5000 "
        // followed by the unit string.
        holder.amount.setText(promoCodes.get(position).getAmount() + " " + context.getString(R.string.cash_unit));
        holder.spent.setText(promoCodes.get(position).isSpent() ? context.getString(R.string.spent) : context.getString(R.string.not_spent));
        // Set again on every bind, so a recycled card hands over the code it now shows.
        holder.rootView.setOnClickListener((v) -> itemClickListener.onMyItemClickListener(promoCodes.get(position)));
    }

    @Override
    public PromoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.promo_code_item, parent, false);


        return new PromoViewHolder(view);
    }

    // CLICK LISTENER INTERFACE
    public interface ItemOnClickListener {
        void onMyItemClickListener(PromoCode promoCode);
    }

    public class PromoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_location_title)
        TextView locationTitle;
        @BindView(R.id.rootLayout)
        CardView rootView;
        @BindView(R.id.spent)
        TextView spent;
        @BindView(R.id.tv_amount)
        TextView amount;

        public PromoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
