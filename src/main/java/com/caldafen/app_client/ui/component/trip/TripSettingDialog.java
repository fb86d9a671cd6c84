/*
 * Shows a non-cancelable dialog listing the choices of the first option group passed in, and hands
 * the user's decision back to a target fragment. newInstance stores the options in the arguments,
 * and onCreateView reads them and fills the RecyclerView. A tap on a row goes through
 * onOptionClicked to result, which returns the picked Opt with RESULT_OK; the cancel button
 * returns RESULT_CANCELED. Both exits call onActivityResult on getTargetFragment() with
 * getTargetRequestCode(), so the caller must set a target fragment before showing the dialog.
 */
package com.caldafen.app_client.ui.component.trip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldafen.app_client.R;
import com.caldafen.app_client.adapter.OptionListAdapter;
import com.caldafen.app_client.utils.Logger;

import ir.rentevio.api.model.CalculateResponse;

import java.util.ArrayList;

public class TripSettingDialog extends DialogFragment {
    private static final String TAG = TripSettingDialog.class.getSimpleName();


    /**
     * Assigned by ButterKnife.bind in onCreateView and null before that call.
     */
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.title)
    TextView title;

    /**
     * Read from the "data" argument; only its first element is ever shown.
     */
    private ArrayList<CalculateResponse.Option> options;
    private OptionListAdapter adapter;


    /**
     * Options travel in the arguments under "data" and are read back in onCreateView. The dialog
     * takes its context from the activity it is attached to, not from _context.
     */
    public static TripSettingDialog newInstance(Context _context, ArrayList<CalculateResponse.Option> options) {
        Bundle args = new Bundle();
        args.putSerializable("data", options);
        TripSettingDialog f = new TripSettingDialog();
        f.setArguments(args);
        return f;
    }

    /**
     * Reports RESULT_CANCELED with an intent carrying an empty bundle, then closes the dialog.
     */
    @OnClick(R.id._cancel)
    public void cancel() {
        Bundle conData = new Bundle();
        Intent intent = new Intent().putExtras(conData);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, intent);
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trip_setting_dialog, container, false);
        ButterKnife.bind(this, view);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches no longer close the dialog, so it ends only through
        // cancel or result.
        setCancelable(false);
        try {
            // Unchecked cast: the argument must be the ArrayList that newInstance stored.
            options = (ArrayList<CalculateResponse.Option>) getArguments().getSerializable("data");
            Logger.d(TAG, "options count:" + options.size());
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }

        // With an empty list no adapter or title is set, so the list stays blank and only cancel
        // is left.
        if (options.size() > 0) {
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

            adapter = new OptionListAdapter(getContext(), options.get(0).getOpt(), this::onOptionClicked);
            list.setLayoutManager(mLayoutManager);
            list.setItemAnimator(new DefaultItemAnimator());
            list.setAdapter(adapter);
            title.setText(options.get(0).getTitle());
        }
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Has the item-click callback shape; the row position is mapped to its Opt through the
     * adapter.
     */
    private void onOptionClicked(AdapterView<?> parent, View view, int position, long id) {
        result(adapter.getData(position));
    }

    public void result(CalculateResponse.Opt data) {
        Bundle conData = new Bundle();
        conData.putSerializable("opt", data);
        Intent intent = new Intent().putExtras(conData);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        dismiss();
    }
}
