/*
 * Screen that lists the user's own achievements with swipe-to-refresh and endless scrolling, and
 * shows the profile rating in a rating bar. onCreate sets up the action bar and then calls
 * setupList, which builds the adapter and listeners and finally calls the presenter's init to
 * start loading. Results come back through the AchievementView methods. fillMyData appends rows
 * and toggles the empty placeholder, while fillData ignores general achievements. The presenter's
 * waiting state is shown as the swipe layout's refresh spinner. Otto connectivity events show or
 * remove an internet dialog based on the device's current network state.
 */
package com.caldafen.app_client.ui.component.achievement;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.caldafen.app_client.R;
import com.caldafen.app_client.adapter.MyAchievementAdapter;
import com.caldafen.app_client.bus.InternetEvent;
import com.caldafen.app_client.ui.base.BaseActivity;
import com.caldafen.app_client.utils.EndlessScrollListener;
import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.Snacker;
import com.caldafen.app_client.utils.Utils;
import com.squareup.otto.Subscribe;

import io.reactivex.disposables.CompositeDisposable;

import ir.rentevio.api.model.AchievementResponse;
import ir.rentevio.api.model.MyAchievementResponse;

import java.util.ArrayList;

public class MyAchievementActivity extends BaseActivity<AchievementView, AchievementPresenter> implements AchievementView, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = MyAchievementActivity.class.getSimpleName();
    /**
     * These four view fields are filled in by MyAchievementActivity_ViewBinding and are null after
     * unbind.
     */
    @BindView(R.id.my_ac_list)
    RecyclerView my_ac_list;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.empty)
    View empty;
    @BindView(R.id.ratingFeedback)
    AppCompatRatingBar rating;
    /**
     * The same layout manager is passed to the EndlessScrollListener, which reads its scroll
     * position to decide when to load more.
     */
    private LinearLayoutManager layoutManager;
    private MyAchievementAdapter adapter;

    @NonNull
    @Override
    public AchievementPresenter createPresenter() {
        return new AchievementPresenter();
    }

    private void openAchievement(@Nullable MyAchievementResponse.MyAchievement achievement) {
    }

    private void onAdapterItemClick(AdapterView<?> parent, View view, int position, long id) {
        openAchievement(adapter.getItems(position));

    }

    private AdapterView.OnItemClickListener createItemClickListener() {
        return (parent, view, position, id) -> onAdapterItemClick(parent, view, position, id);
    }

    /**
     * Otto delivers posted InternetEvents here. The event's contents are ignored, and the live
     * network state is queried instead.
     */
    @Subscribe
    public void connectionChanged(InternetEvent event) {
        Logger.d(TAG, "connectionChanged");
        {
            if (!Utils.isNetworkAvailable(this)) {
                ShowInternetDialog();
            } else {
                RemoveInternetDialog();
            }
        }
    }

    @Override
    public void fillMyData(ArrayList<MyAchievementResponse.MyAchievement> data) {
        // An empty page adds nothing. The placeholder follows the adapter's total count, not the
        // page size. For example, with 10 rows loaded and page 2 returning 0 items, the count
        // stays 10 and the placeholder stays hidden.
        if (data.size() != 0) {

            adapter.addData(data);
        }
        if (adapter.getItemCount() > 0)
            empty.setVisibility(View.GONE);
        else
            empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void fillData(ArrayList<AchievementResponse.Achievement> data) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.my_achievement_activity;
    }

    @Override
    protected Activity getFontActivity() {
        return this;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_login_to_app_white_48dp);
        setupList();
    }

    @Override
    public boolean actionBarIsHidden() {
        return false;
    }

    @Override
    public void showMessage(String message, int type) {
        Snacker.show(this, message, type);
    }

    @Override
    public void hideWaiting() {
        // Any one finished request stops the spinner, even if other requests are still loading.
        swipe.setRefreshing(false);
    }

    @Override
    public void showWaiting() {
        swipe.setRefreshing(true);
    }


    @Nullable
    @Override
    public CompositeDisposable getDisposable() {
        // Returns the presenter's own composite, so the activity and the presenter share one set
        // of subscriptions.
        return getPresenter().getDisposable();
    }


    @Override
    public void onRefresh() {
        // Clearing the adapter and notifying empties the list before page 1 is reloaded; otherwise
        // the new rows would be added after the old ones. The rating is not requested again here.
        adapter.clearAdapter();
        adapter.notifyDataSetChanged();
        getPresenter().getAchievements(1);
        getPresenter().getMyAchievements(1);
    }

    @Override
    public void setProfile(String rate) {
        // A null or empty rate leaves the rating bar as it was. Otherwise the text is parsed as a
        // float, so "4.5" shows four and a half stars.
        if (!TextUtils.isEmpty(rate)) {
            rating.setVisibility(View.VISIBLE);
            rating.setRating(Float.parseFloat(rate));
        }
    }

    public void setupList() {
        adapter = new MyAchievementAdapter(this, createItemClickListener());
        layoutManager = new LinearLayoutManager(MyAchievementActivity.this);
        swipe.setOnRefreshListener(this);
        my_ac_list.setLayoutManager(layoutManager);
        my_ac_list.setItemAnimator(new DefaultItemAnimator());
        my_ac_list.setAdapter(adapter);
        // Each page number the listener reports leads to getMyAchievements(page), whose rows
        // fillMyData appends after the rows already shown.
        my_ac_list.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                Logger.i(EndlessScrollListener.TAG, "onLoadMore: " + page);
                getPresenter().getMyAchievements(page);
            }
        });
        // init runs last so that the adapter and listeners exist before any response reaches
        // fillMyData.
        getPresenter().init();

    }


}
