/*
 * Lists discount rules, one row each. Every row binds the rule's name, its description and a
 * position counter into a holder that caches its three text views.
 */
package com.caldafen.app_client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldafen.app_client.R;

import ir.rentevio.api.model.CalculateResponse;

import java.util.ArrayList;

/**
 * Shows discount rules as name, description and a running counter.
 */
public class DiscountRuleAdapter extends RecyclerView.Adapter<DiscountRuleAdapter.RuleViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list, which is held, not copied.
     */
    private ArrayList<CalculateResponse.DiscountRule> rules = new ArrayList<>();

    public DiscountRuleAdapter(Context context, ArrayList<CalculateResponse.DiscountRule> rules) {
        this.rules = rules;
    }

    @Override
    public int getItemCount() {
        return rules.size();
    }

    @Override
    public void onBindViewHolder(RuleViewHolder holder, int position) {
        CalculateResponse.DiscountRule rule = rules.get(position);
        holder.name.setText(rule.getName());
        holder.desc.setText(rule.getDescription());
        // One-based counter over the total, e.g. "2/3".
        holder.counter.setText(String.format("%d/%d", position + 1, getItemCount()));
    }

    @Override
    public RuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.discount_rule_item, parent, false);
        return new RuleViewHolder(view);
    }

    public class RuleViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView desc;
        TextView counter;

        public RuleViewHolder(View itemView) {
            // The three views are found once per holder and reused on every bind.
            super(itemView);
            name = itemView.findViewById(R.id.name);
            desc = itemView.findViewById(R.id.desc);
            counter = itemView.findViewById(R.id.counter);
        }
    }
}
