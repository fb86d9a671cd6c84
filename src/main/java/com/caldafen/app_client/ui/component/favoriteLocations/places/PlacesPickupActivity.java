/*
 * Lets the user pick a place from one category and hands its coordinates back to the screen that
 * started it. onCreate reads the category id, prepares a vertical list and asks
 * PlacesPickupPresenter to load. The presenter then switches the progress indicator through
 * showWaiting and hideWaiting, and sends either the places to fillArrayData or an error text to
 * showMessage. Tapping a row ends the activity with RESULT_OK and the chosen point.
 */
package com.caldafen.app_client.ui.component.favoriteLocations.places;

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

import com.caldafen.app_client.R;
import com.caldafen.app_client.adapter.PlacesAdapter;
import com.caldafen.app_client.ui.base.BaseActivity;
import com.caldafen.app_client.utils.Snacker;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.disposables.CompositeDisposable;

import ir.rentevio.api.model.FavLocResponse;
import ir.rentevio.api.model.PlacesRes;

import java.util.ArrayList;

public class PlacesPickupActivity extends BaseActivity<PlcaesPickupView, PlacesPickupPresenter> implements PlcaesPickupView, PlacesAdapter.ItemCatOnClickListener {

    private PlacesAdapter placesAdapter;
    /**
     * Category read from the "cid" extra; it is -1 when the extra is absent, and -1 is passed to
     * the presenter unchanged.
     */
    private int categoryId;

    @BindView(R.id.recycle_view)
    RecyclerView list;
    @BindView(R.id.progress)
    AVLoadingIndicatorView progress;

    @Override
    public void fillArrayData(ArrayList<PlacesRes.Place> items) {
        // Each delivery builds a new adapter that replaces the old one, so rows are never added to
        // an earlier list; the adapter reports taps back through onItemClickListener.
        placesAdapter = new PlacesAdapter(items, this);
        list.setAdapter(placesAdapter);
    }

    @Nullable
    @Override
    public CompositeDisposable getDisposable() {
        return getPresenter().getDisposable();
    }

    @Override
    public void hideWaiting() {
        progress.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_login_to_app_white_48dp);

        categoryId = getIntent().getIntExtra("cid", -1);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        list.setLayoutManager(layoutManager);
        list.setItemAnimator(new DefaultItemAnimator());

        // Called after the layout manager is set. The result comes back later on the main thread,
        // so the list is ready when fillArrayData runs.
        getPresenter().init(categoryId);
    }

    @Override
    public void onItemClickListener(PlacesRes.Place place) {

        Intent i = new Intent();
        FavLocResponse pickedLocation = new FavLocResponse();
        // Coordinates become strings by concatenation; a latitude of 35.7 is stored as "35.7".
        pickedLocation.setLatitude("" + place.getPoint().getLatitude());
        pickedLocation.setLongitude("" + place.getPoint().getLongitude());

        // The caller reads the picked location from the "bundle" extra of the result intent.
        i.putExtra("bundle", pickedLocation);

        // The result must be set before finish so that the caller receives RESULT_OK together with
        // the data.
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void showMessage(String message, int type) {
        Snacker.show(this, message, type);
    }

    @Override
    public void showWaiting() {
        progress.setVisibility(View.VISIBLE);
    }

    @NonNull
    @Override
    public PlacesPickupPresenter createPresenter() {
        return new PlacesPickupPresenter();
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
        return R.layout.places_pickup_activity;
    }
}
