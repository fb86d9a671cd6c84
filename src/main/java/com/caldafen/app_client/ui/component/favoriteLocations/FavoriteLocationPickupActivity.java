/*
 * Lets the user pick a saved location and hands it back to the calling activity as the "bundle"
 * extra of a RESULT_OK intent. onCreate sets up the two lists and calls the presenter's init,
 * which fills the vertical favorites list and, when categories arrive, the horizontal category
 * strip. Tapping a favorite returns it at once. Tapping a category opens PlacesPickupActivity with
 * request code 95, and onActivityResult forwards whatever that screen returns as this activity's
 * own result.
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

import com.caldafen.app_client.R;
import com.caldafen.app_client.adapter.FavoriteLocationsAdapter;
import com.caldafen.app_client.adapter.PlacesCategoryAdapter;
import com.caldafen.app_client.ui.base.BaseActivity;
import com.caldafen.app_client.ui.component.favoriteLocations.places.PlacesPickupActivity;
import com.caldafen.app_client.utils.Snacker;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.disposables.CompositeDisposable;

import ir.rentevio.api.model.FavLocResponse;
import ir.rentevio.api.model.PlacesCat;

import java.util.ArrayList;

public class FavoriteLocationPickupActivity extends BaseActivity<FavoriteLocationPickupView, FavoriteLocationPickupPresenter>
        implements FavoriteLocationPickupView, FavoriteLocationsAdapter.ItemOnClickListener,
        PlacesCategoryAdapter.ItemCatOnClickListener {


    /**
     * These fields are package-private so FavoriteLocationPickupActivity_ViewBinding can assign
     * them directly. onCreate uses the lists right after super.onCreate returns, so binding must
     * be done by then.
     */
    @BindView(R.id.favorite_recycle_view)
    RecyclerView fal_loc_list;

    @BindView(R.id.places_cats)
    RecyclerView places_cats_list;

    @BindView(R.id.progress)
    AVLoadingIndicatorView progress;

    /**
     * Container around the category strip. In this class only fillCatsArrayData makes it visible,
     * and only for a non-empty list.
     */
    @BindView(R.id.cat_lay)
    View cat_lay;

    private FavoriteLocationsAdapter favoriteAdapter;
    private PlacesCategoryAdapter placesCategoryAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.simple_favorit_activity;
    }

    @NonNull
    @Override
    public FavoriteLocationPickupPresenter createPresenter() {
        return new FavoriteLocationPickupPresenter();
    }

    @Nullable
    @Override
    public CompositeDisposable getDisposable() {
        // Exposes the presenter's CompositeDisposable, which holds the subscriptions of both
        // fetches, to the base activity.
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

        LinearLayoutManager favoritesLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Categories scroll sideways, while favorites scroll down the screen.
        LinearLayoutManager categoriesLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        fal_loc_list.setLayoutManager(favoritesLayoutManager);
        fal_loc_list.setItemAnimator(new DefaultItemAnimator());

        places_cats_list.setLayoutManager(categoriesLayoutManager);
        places_cats_list.setItemAnimator(new DefaultItemAnimator());

        // Starts the favorites and category requests. Their results arrive later on the main
        // thread and set adapters on the lists configured above.
        getPresenter().init();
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
        // A new adapter is built for each delivery and replaces any earlier one. The third
        // argument is true here, whereas FavoriteLocationsActivity passes false.
        favoriteAdapter = new FavoriteLocationsAdapter(list, this, true);
        fal_loc_list.setAdapter(favoriteAdapter);
    }

    @Override
    public void fillCatsArrayData(ArrayList<PlacesCat.Category> list) {
        // An empty category list returns before cat_lay is touched, so the strip keeps the
        // visibility the layout gives it.
        if (list.size() < 1)
            return;
        cat_lay.setVisibility(View.VISIBLE);
        placesCategoryAdapter = new PlacesCategoryAdapter(list, this);
        places_cats_list.setAdapter(placesCategoryAdapter);
    }

    @Override
    public void onMyItemClickListener(FavLocResponse model) {
        // Returning the chosen favorite ends the picker, and the caller reads it from the "bundle"
        // extra.
        Intent output = new Intent();
        output.putExtra("bundle", model);
        setResult(RESULT_OK, output);
        finish();
    }

    @Override
    public void onMyRemoveItemClick(FavLocResponse model) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 95 must match the request code used in onCatItemClickListener. Any other request code,
        // or a place pick that does not end with RESULT_OK, leaves the picker open so the user can
        // choose again.
        if (requestCode == 95 && resultCode == RESULT_OK) {
            Intent output = new Intent();
            // The place screen's result is read back as a Serializable, cast to FavLocResponse and
            // re-wrapped under the same key. The caller therefore receives the same format from
            // either path.
            output.putExtra("bundle", (FavLocResponse) data.getSerializableExtra("bundle"));
            setResult(RESULT_OK, output);
            finish();
        }
    }

    @Override
    public void onCatItemClickListener(PlacesCat.Category model) {
        Intent intent = new Intent(FavoriteLocationPickupActivity.this, PlacesPickupActivity.class);
        // The category id goes out as "cid", and PlacesPickupActivity's answer comes back through
        // onActivityResult.
        intent.putExtra("cid", model.getId());
        startActivityForResult(intent, 95);
    }
}
