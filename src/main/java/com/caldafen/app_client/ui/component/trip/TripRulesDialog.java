/*
 * Shows a trip's surcharge and discount rules in two horizontally scrolling lists inside a
 * full-width dialog. newInstance stores both lists as serialized arguments, onCreate reads them
 * back and dismisses the dialog if that fails, and onCreateView inflates the layout and gives each
 * RecyclerView its own layout manager and adapter. onStart then sets the window's width and
 * height.
 */
package com.caldafen.app_client.ui.component.trip;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldafen.app_client.R;
import com.caldafen.app_client.adapter.DiscountRuleAdapter;
import com.caldafen.app_client.adapter.SurchargeRuleAdapter;

import ir.rentevio.api.model.CalculateResponse;

import java.util.ArrayList;

public class TripRulesDialog extends DialogFragment {

    private ArrayList<CalculateResponse.SurchargeRule> surchargeRules;
    private ArrayList<CalculateResponse.DiscountRule> discountRules;

    /**
     * The keys "surchargeRules" and "discountRules" must match the ones onCreate reads.
     */
    public static TripRulesDialog newInstance(ArrayList<CalculateResponse.SurchargeRule> surchargeRules, ArrayList<CalculateResponse.DiscountRule> discountRules) {
        TripRulesDialog tripRulesDialog = new TripRulesDialog();
        Bundle b = new Bundle();
        b.putSerializable("surchargeRules", surchargeRules);
        b.putSerializable("discountRules", discountRules);
        tripRulesDialog.setArguments(b);
        return tripRulesDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing bundle or a wrong type ends in the catch, which logs the error and dismisses
        // the dialog.
        try {
            surchargeRules = (ArrayList<CalculateResponse.SurchargeRule>) getArguments().getSerializable("surchargeRules");
            discountRules = (ArrayList<CalculateResponse.DiscountRule>) getArguments().getSerializable("discountRules");
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.trip_rule_dialog, container, false);

        // Each list needs its own manager, because a LayoutManager can be attached to only one
        // RecyclerView at a time.
        LinearLayoutManager linearLayoutManagerS = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager linearLayoutManagerD = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        RecyclerView surcharge_list = v.findViewById(R.id.surcharge_list);
        surcharge_list.setLayoutManager(linearLayoutManagerS);
        surcharge_list.setItemAnimator(new DefaultItemAnimator());

        RecyclerView discount_list = v.findViewById(R.id.discount_list);
        discount_list.setLayoutManager(linearLayoutManagerD);
        discount_list.setItemAnimator(new DefaultItemAnimator());

        // The adapters receive the lists read in onCreate, which are null if reading the arguments
        // failed.
        SurchargeRuleAdapter surchargeRuleAdapter = new SurchargeRuleAdapter(getActivity(),surchargeRules);
        DiscountRuleAdapter discountRuleAdapter = new DiscountRuleAdapter(getActivity(),discountRules);

        surcharge_list.setAdapter(surchargeRuleAdapter);
        discount_list.setAdapter(discountRuleAdapter);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, so there is no window to
        // resize.
        if (dialog != null) {
            // The window exists by onStart; this makes it span the screen's width while its height
            // follows the two lists.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
