/*
 * Screen listing the saved promo codes along with the rider's current credit, with a button to add
 * another. The presenter fills the list from local storage and fetches the balance over the
 * network, calling back into fillData, setBalance and the waiting methods. The add button goes
 * through the presenter to goToAdd, which opens PromoCodeActivity. Because loading happens in
 * onResume, returning from that screen reloads both the list and the balance.
 */
package com.caldafen.app_client.ui.component.promo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldafen.app_client.R;
import com.caldafen.app_client.adapter.PromoCodeAdapter;
import com.caldafen.app_client.data.entity.PromoCode;
import com.caldafen.app_client.ui.base.BaseActivity;
import com.caldafen.app_client.utils.Snacker;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public class PromoCodesActivity extends BaseActivity<PromoCodesView, PromoCodesPresenter> implements PromoCodesView, PromoCodeAdapter.ItemOnClickListener {

    @BindView(R.id.progress)
    AVLoadingIndicatorView progress;
    @BindView(R.id.recycle_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_current_credit)
    TextView tv_current_credit;
    /**
     * Replaced with a new instance on each fillData call.
     */
    private PromoCodeAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.promo_code_activity;
    }

    @NonNull
    @Override
    public PromoCodesPresenter createPresenter() {
        return new PromoCodesPresenter();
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
    public void notifyList() {
        // Reads the codes again from the presenter's local store, not from the network.
        fillData(getPresenter().fetchCodes());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the up control in the action bar with a custom icon.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_login_to_app_white_48dp);


        // Vertical, non-reversed list. The adapter itself is attached later by fillData.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation. Codes saved by the add screen appear when
        // the user comes back, and the balance request is made again.
        getPresenter().init(this);
    }

    @OnClick(R.id.btn_add_code)
    public void onAddCodeClick() {
        getPresenter().openAddCode();
    }

    @Override
    public void goToAdd() {
        Intent intent = new Intent(PromoCodesActivity.this, PromoCodeActivity.class);
        startActivity(intent);
    }


    @Nullable
    @Override
    public CompositeDisposable getDisposable() {
        return getPresenter().getDisposable();
    }

    @Override
    public void showMessage(String msg, int state) {
        // Unlike on the add screen, messages here go to Snacker with the state passed along and do
        // not close the screen.
        Snacker.show(this, msg, state);
    }

    @Override
    public void showWaiting() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWaiting() {
        // GONE removes the indicator from the layout, unlike the add screen's INVISIBLE.
        progress.setVisibility(View.GONE);
    }

    @Override
    public void setBalance(Integer balance) {
        tv_current_credit.setText(balance.toString());
    }

    @Override
    public void fillData(ArrayList<PromoCode> promoCodes) {
        // Builds a fresh adapter over the given list, with this activity as the item click
        // listener.
        adapter = new PromoCodeAdapter(this, promoCodes, this, false);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onMyItemClickListener(PromoCode promoCode) {
    }
}
