/*
 * Shows the user's trip history as a paged list with pull to refresh and a banner. setupList wires
 * the adapter, the swipe layout and an endless scroll listener that asks HistoryPresenter for
 * further pages. The presenter answers through showWaiting and hideWaiting, which drive the swipe
 * spinner, and through showItems, which passes trips to the adapter. Tapping a row opens
 * HistoryDetailActivity with that trip. An Otto subscriber shows or removes the no-internet dialog
 * whenever an InternetEvent is posted.
 */
package com.caldafen.app_client.ui.component.history;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.caldafen.app_client.R;
import com.caldafen.app_client.adapter.HistoryAdapter;
import com.caldafen.app_client.bus.InternetEvent;
import com.caldafen.app_client.ui.base.BaseActivity;
import com.caldafen.app_client.utils.EndlessScrollListener;
import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.Snacker;
import com.caldafen.app_client.utils.Utils;
import com.caldafen.app_client.widget.banner.BannerView;
import com.squareup.otto.Subscribe;

import io.reactivex.disposables.CompositeDisposable;

import ir.rentevio.api.model.History;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HistoryActivity extends BaseActivity<HistoryView, HistoryPresenter>
        implements HistoryView, SwipeRefreshLayout.OnRefreshListener {

    private static final String logTag = HistoryActivity.class.getSimpleName();
    private HistoryAdapter historyAdapter;
    private LinearLayoutManager layoutManager;

    @BindView(R.id.lvHistory)
    RecyclerView    list;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;

    @BindView(R.id.banner)
    BannerView banner;


    /**
     * Maps the tapped position to its trip through the adapter; the other arguments are ignored.
     */
    private void onTripSelected(AdapterView adapter, View v, int position, long id) {
        openTripDetail(historyAdapter.getItems(position));
    }

    private AdapterView.OnItemClickListener createItemClickListener() {
        return (adapter, v, position, id) -> onTripSelected(adapter, v, position, id);
    }

    /**
     * The trip goes under the "history" key, which HistoryDetailActivity reads back with
     * getSerializableExtra.
     */
    private void openTripDetail(History.Trips trip) {
        Intent intent = new Intent(this, HistoryDetailActivity.class);
        intent.putExtra("history", trip);
        startActivity(intent);
    }

    /**
     * Checks connectivity again instead of reading it from the event, so the dialog follows the
     * device's current state.
     */
    @Subscribe
    public void connectionChanged(InternetEvent event) {
        Logger.d(logTag, "connectionChanged");
        if (!Utils.isNetworkAvailable(this)) {
            ShowInternetDialog();
        } else {
            RemoveInternetDialog();
        }
    }

    /**
     * Groups digits without decimals. In a locale that uses commas, 1234567.8 becomes "1,234,568",
     * and DecimalFormat's default half-even rounding turns 1234.5 into "1,234".
     */
    public String formatDecimal(double value) {
        DecimalFormat formatter = new DecimalFormat("###,###,###");
        return formatter.format(value);
    }

    @Nullable
    @Override
    public CompositeDisposable getDisposable() {
        return getPresenter().getDisposable();
    }

    @Override
    public void hideWaiting() {
        // The swipe layout's spinner also serves as the waiting indicator for every fetch.
        swipe.setRefreshing(false);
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
    public void onRefresh() {
        // Empties the adapter before page 1 is fetched again, so refreshed trips do not pile up
        // behind the old ones.
        historyAdapter.clearAdapter();
        historyAdapter.notifyDataSetChanged();
        getPresenter().fetchHistory(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setupList() {
        historyAdapter = new HistoryAdapter(this, createItemClickListener());
        layoutManager = new LinearLayoutManager(this);

        swipe.setOnRefreshListener(this);

        list.setLayoutManager(layoutManager);
        list.setHasFixedSize(true);
        // Keeps up to 20 off-screen row views cached, in addition to the recycler's own pool.
        list.setItemViewCacheSize(20);
        list.setDrawingCacheEnabled(true);
        list.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        list.setItemAnimator(new DefaultItemAnimator());
        list.setAdapter(historyAdapter);

        // EndlessScrollListener tracks scrolling through the shared layout manager and calls
        // onLoadMore with the next page number, which goes straight to the presenter.
        list.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                Logger.i(TAG, "onLoadMore: " + page);
                getPresenter().fetchHistory(page);
            }
        });

        // Called only after the adapter, swipe listener and scroll listener are in place, so
        // anything the presenter delivers has a list to go into.
        getPresenter().init(this);

        // The banner receives the presenter's CompositeDisposable, so its subscription is held
        // together with the presenter's own.
        banner.getData(getDisposable());
    }

    @Override
    public void showItems(ArrayList<History.Trips> items) {
        // An empty page leaves the adapter untouched and triggers no change notification.
        if (items.size() == 0) {
            return;
        }

        historyAdapter.addData(items);
    }

    @Override
    public void showMessage(String message, int type) {
        Snacker.show(this, message, type);
    }

    @Override
    public void showWaiting() {
        swipe.setRefreshing(true);
    }

    @NonNull
    @Override
    public HistoryPresenter createPresenter() {
        return new HistoryPresenter();
    }

    @Override
    public boolean actionBarIsHidden() {
        return false;
    }

    @Override
    protected Activity getFontActivity() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.history_activity;
    }
}
