/*
 * Shows the user's transactions as a paged list with pull-to-refresh and a banner. onCreate sets
 * up the action bar and then the list, which asks the presenter for page 1. Later pages are
 * requested by the endless scroll listener, and a refresh empties the adapter and asks for page 1
 * again. The presenter answers through showItems, which appends, and through the waiting and
 * message methods; waiting maps onto the swipe layout's spinner. Connection changes posted on the
 * Otto bus show or remove the internet dialog.
 */
package com.caldafen.app_client.ui.component.credit;

import android.app.Activity;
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
import com.caldafen.app_client.adapter.TransactionsAdapter;
import com.caldafen.app_client.bus.InternetEvent;
import com.caldafen.app_client.ui.base.BaseActivity;
import com.caldafen.app_client.utils.EndlessScrollListener;
import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.Snacker;
import com.caldafen.app_client.utils.Utils;
import com.caldafen.app_client.widget.banner.BannerView;
import com.squareup.otto.Subscribe;

import io.reactivex.disposables.CompositeDisposable;

import ir.rentevio.api.model.ClientTransActionResponse;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TransActionsActivity extends BaseActivity<TransActionsView, TransActionsPresenter> implements TransActionsView, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = TransActionsActivity.class.getSimpleName();

    @BindView(R.id.rvTransactions) RecyclerView list;

    @BindView(R.id.swipe) SwipeRefreshLayout swipe;


    @BindView(R.id.banner) BannerView banner;

    private TransactionsAdapter adapter;
    private LinearLayoutManager layoutManager;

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
        return R.layout.transactions_activity;
    }


    /**
     * Maps a tapped row's position to the adapter's item and hands that item to handleItem.
     */
    private void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        handleItem(adapter.getItems(position));
    }

    private void handleItem(ClientTransActionResponse.Item item) {

    }


    private AdapterView.OnItemClickListener createItemClickListener() {
        return (parent, view, position, id) -> {
            onItemClicked(parent, view, position, id);
        };
    }


    /**
     * Runs when an InternetEvent is posted on the bus. It rechecks availability itself rather than
     * reading the event.
     */
    @Subscribe
    public void connectionChanged(InternetEvent event) {
        Logger.d(TAG, "connectionChanged");
        if (!Utils.isNetworkAvailable(this))
            ShowInternetDialog();
        else
            RemoveInternetDialog();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_login_to_app_white_48dp);

        setupList();
    }

    @NonNull
    @Override
    public TransActionsPresenter createPresenter() {
        return new TransActionsPresenter();
    }

    /**
     * Groups digits in threes with the default locale's symbols and drops decimals, e.g. 1234567.8
     * gives "1,234,568" in an English locale.
     */
    public String formatDecimal(double value) {
        return new DecimalFormat("###,###,###").format(value);
    }

    @Override
    @Nullable
    public CompositeDisposable getDisposable() {
        return getPresenter().getDisposable();
    }

    @Override
    public void hideWaiting() {
        swipe.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // The adapter is emptied before reloading, so page 1 is not appended after the old rows.
        adapter.clearAdapter();
        adapter.notifyDataSetChanged();
        getPresenter().getTransActions(1);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void setupList() {
        adapter = new TransactionsAdapter(this, createItemClickListener());

        layoutManager = new LinearLayoutManager(this);


        swipe.setOnRefreshListener(this);


        list.setLayoutManager(layoutManager);


        // setHasFixedSize tells RecyclerView that item changes don't change the list's own size. A
        // cache of 20 off-screen item views avoids rebinding on short scrolls.
        list.setHasFixedSize(true);
        list.setItemViewCacheSize(20);
        list.setDrawingCacheEnabled(true);
        list.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        list.setItemAnimator(new DefaultItemAnimator());
        list.setAdapter(adapter);

        // onLoadMore receives the page number chosen by EndlessScrollListener, which goes straight
        // to the presenter.
        list.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                Logger.i(EndlessScrollListener.TAG, "onLoadMore: " + page);
                getPresenter().getTransActions(page);
            }
        });

        // The first load starts here, after the adapter and listeners are in place, so page 1 has
        // somewhere to go. The banner's request joins the presenter's disposables.
        getPresenter().init(this);
        banner.getData(getDisposable());
    }

    @Override
    public void showItems(ArrayList<ClientTransActionResponse.Item> items) {
        // An empty page is ignored, so the list keeps its rows.
        if (items.size() != 0)
            adapter.addData(items);
    }

    @Override
    public void showMessage(String message, int type) {
        Snacker.show(this, message, type);
    }


    @Override
    public void showWaiting() {
        swipe.setRefreshing(true);
    }
}
