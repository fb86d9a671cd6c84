/*
 * Shows the surcharge rules of a CalculateResponse in a RecyclerView, one row per rule with its
 * name, its description and a counter of its place among all rules. The adapter holds the list it
 * was given and has no method to change it. Any change to that list therefore comes from the
 * caller, who must also notify the adapter.
 */
package com.caldafen.app_client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldafen.app_client.R;

import ir.rentevio.api.model.CalculateResponse;

import java.util.ArrayList;

public class SurchargeRuleAdapter extends RecyclerView.Adapter<SurchargeRuleAdapter.PromoViewHolder> {

    private ArrayList<CalculateResponse.SurchargeRule> rules = new ArrayList<>();

    // CONSTRUCT
    public SurchargeRuleAdapter(Context context, ArrayList<CalculateResponse.SurchargeRule> rules) {
        this.rules = rules;
    }


    @Override
    public int getItemCount() {
        return rules.size();
    }

    @Override
    public void onBindViewHolder(PromoViewHolder holder, int position) {
        CalculateResponse.SurchargeRule rule = rules.get(position);
        holder.name.setText(rule.getName());
        holder.desc.setText(rule.getDescription());
        // Position is zero-based, so with three rules the first row shows "1/3" and the last
        // "3/3".
        holder.counter.setText(String.format("%d/%d", position + 1, getItemCount()));
    }

    @Override
    public PromoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.surcharge_rule_recycle_item, parent, false);


        return new PromoViewHolder(view);
    }


    public class PromoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.counter)
        TextView counter;

        public PromoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
