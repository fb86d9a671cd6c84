/*
 * Screen for managing saved favorite locations. Each onResume asks the presenter to reload the
 * list, so changes made elsewhere, such as on FavoriteMapActivity, show up on return. Tapping a
 * row or the add button goes through the presenter back to goToMap, which opens
 * FavoriteMapActivity with the chosen location or an empty one. The remove icon asks for
 * confirmation before the presenter deletes the record and refetches.
 */
package com.caldafen.app_client.ui.component.favoriteLocations;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldafen.app_client.R;
import com.caldafen.app_client.adapter.FavoriteLocationsAdapter;
import com.caldafen.app_client.ui.base.BaseActivity;
import com.caldafen.app_client.utils.Snacker;
import com.caldafen.app_client.widget.OkCancelDialog;
import com.caldafen.app_client.widget.OkCancelListener;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.disposables.CompositeDisposable;

import ir.rentevio.api.model.FavLocResponse;

import java.util.ArrayList;

public class FavoriteLocationsActivity extends BaseActivity<FavoriteLocationsView, FavoriteLocationsPresenter>
        implements FavoriteLocationsView, FavoriteLocationsAdapter.ItemOnClickListener {


    /**
     * Filled by FavoriteLocationsActivity_ViewBinding, which is why these fields are not private.
     */
    @BindView(R.id.progress)
    AVLoadingIndicatorView progress;

    @BindView(R.id.favorite_recycle_view)
    RecyclerView recyclerView;

    private FavoriteLocationsAdapter favoriteAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.favorite_location_activity;
    }

    @NonNull
    @Override
    public FavoriteLocationsPresenter createPresenter() {
        return new FavoriteLocationsPresenter();
    }

    @Nullable
    @Override
    public CompositeDisposable getDisposable() {
        return getPresenter().getDisposable();
    }

    @Override
    protected Activity getFontActivity() {
        return this;
    }

    @Override
    public boolean actionBarIsHidden() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //setup toolbar

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_login_to_app_white_48dp);

        // Only layout setup happens here. Loading is left to onResume, which also runs the first
        // time the screen appears.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void showWaiting() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWaiting() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message, int type) {
        Snacker.show(this, message, type);
    }

    @Override
    public void fillArrayData(ArrayList<FavLocResponse> list) {
        // Each reload replaces the adapter with a new one built from the fresh list. false is
        // passed where the picker screen passes true.
        favoriteAdapter = new FavoriteLocationsAdapter(list, this, false);
        recyclerView.setAdapter(favoriteAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so each visit triggers a new fetch.
        getPresenter().init();
    }

    @Override
    public void goToMap(FavLocResponse model) {
        Intent intent = new Intent(this, FavoriteMapActivity.class);
        // A null model, which setAddLocation sends, is swapped for an empty FavLocResponse. This
        // way the map screen receives a "location" extra in both the edit case and the add case.
        if (model == null)
            model = new FavLocResponse();
        intent.putExtra("location", model);
        startActivity(intent);
    }

    @Override
    public void onMyItemClickListener(FavLocResponse model) {
        // Routed through the presenter, which calls goToMap on the attached view.
        getPresenter().setItemOnClick(model);
    }

    @Override
    public void onMyRemoveItemClick(FavLocResponse model) {
        // Deletion happens only after the user confirms with btn1; btn2 does nothing.
        new OkCancelDialog.Builder(FavoriteLocationsActivity.this)
                .message(getString(R.string.aus))
                .onClick(new OkCancelListener() {
                    @Override
                    public void onBtn1Click() {
                        getPresenter().removeRecord(model);
                    }

                    @Override
                    public void onBtn2Click() {

                    }
                })
                .btn1(getString(R.string.yes))
                .btn2(getString(R.string.no))
                .build()
                .show();
    }

    /**
     * Wired up by the ViewBinding class through a debouncing click listener.
     */
    @OnClick(R.id.btn_add_location)
    public void onAddLocationClick() {
        getPresenter().setAddLocation();
    }

    @OnClick(R.id.places_btn)
    public void places() {
    }


}
