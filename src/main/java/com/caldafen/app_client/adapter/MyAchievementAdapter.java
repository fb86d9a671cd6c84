/*
 * Shows the user's achievements in a RecyclerView, one row per achievement. Each row has its text
 * fields, its unlock date when present, and a progress bar of exp against points. Pages arrive
 * through addData and are appended, and getItems returns the achievement at a position. A row tap
 * is passed, with its adapter position, to the AdapterView listener from the constructor.
 */
package com.caldafen.app_client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldafen.app_client.R;
import com.caldafen.app_client.utils.Logger;

import ir.rentevio.api.model.MyAchievementResponse;

import java.util.ArrayList;

public class MyAchievementAdapter extends RecyclerView.Adapter<MyAchievementAdapter.HistoryViewHolder> {


    /**
     * Starts empty and only grows through addData or empties through clearAdapter; positions
     * follow arrival order.
     */
    private ArrayList<MyAchievementResponse.MyAchievement> achievements =new ArrayList<>();

    private AdapterView.OnItemClickListener itemClickListener;


    public MyAchievementAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        this.achievements = new ArrayList<>();
        this.itemClickListener = itemClickListener;
    }

    public void addData(ArrayList<MyAchievementResponse.MyAchievement> data) {
        // An empty page is ignored without a redraw. Otherwise it is appended and every row is
        // redrawn: 20 rows plus 10 gives 30.
        if (data.size() == 0) {
            return;
        }
        achievements.addAll(data);
        notifyDataSetChanged();
    }

    public void clearAdapter() {
        // Empties the list without notifying, so the screen changes only on the next notify.
        if (achievements != null){
            achievements.clear();
        }
    }


    @Override
    public int getItemCount() {
        return achievements != null ? achievements.size() : 0;
    }


    public MyAchievementResponse.MyAchievement getItems(int position) {
        return achievements.get(position);
    }

    @Override
    public void onBindViewHolder( HistoryViewHolder holder, int position) {

        MyAchievementResponse.MyAchievement r = achievements.get(position);

        try {

            holder.tvDesc.setText(r.getDescription());
            // Numeric values go through String.valueOf so they are shown as text;
            // TextView.setText(int) would instead look up a string resource with that id.
            holder.tvExp.setText(String.valueOf(r.getExp()));
            holder.tvGiftType.setText(r.getGiftType());
            holder.tvGiftValue.setText(r.getGiftValue());
            holder.tvId.setText(String.valueOf(r.getId()));
            holder.tvName.setText(r.getName());
            holder.tvPoints.setText(String.valueOf(r.getPoints()));
            holder.tvType.setText(r.getType());
            // The unlock date is shown only when present; otherwise the view is emptied, so a
            // recycled row does not show another achievement's date.
            if (r.getJalali_date()!=null){
                holder.tvUnlockedAt.setText(r.getJalali_date());
            } else {
                holder.tvUnlockedAt.setText("");
            }
            // The bar runs from 0 to points, with exp, converted by intValue, as progress: points
            // 100 and exp 40 fill 40 of 100. ProgressBar clamps progress to its max, so exp above
            // points shows a full bar. Max is set first so the progress is not clamped to the
            // previous row's max.
            holder.stepBar.setMax(r.getPoints());
            holder.stepBar.setProgress(r.getExp().intValue());




        } catch (Exception e) {
            // Any exception, such as a null exp reaching intValue, is only logged; views not yet
            // set for this row keep their earlier values.
            Logger.e("Adapter", e.getMessage());
        }
    }


    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_ach_recycler_item, parent, false);
        return new HistoryViewHolder(v);
    }


    public class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        @BindView(R.id.tvDesc)
        TextView tvDesc;
        @BindView(R.id.tvExp)
        TextView tvExp;
        @BindView(R.id.tvGiftType)
        TextView tvGiftType;
        @BindView(R.id.tvGiftValue)
        TextView tvGiftValue;
        @BindView(R.id.tvId)
        TextView tvId;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvPoints)
        TextView tvPoints;
        @BindView(R.id.tvType)
        TextView tvType;
        @BindView(R.id.tvUnlockedAt)
        TextView tvUnlockedAt;
        @BindView(R.id.stepBar)
        ProgressBar stepBar;


        public HistoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes a null AdapterView, the row's adapter position at click time, and the clicked
            // view's id.
            itemClickListener.onItemClick(null, v, getAdapterPosition(), v.getId());
        }
    }
}
