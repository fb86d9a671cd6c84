/*
 * Lets the user name a favorite location and pick its coordinates by panning a map, either for a
 * new favorite or for one passed in through the "location" intent extra. onCreate reads that
 * extra, centers the map on its stored coordinates, registers this activity as the map callback
 * and hands RxLocation to the presenter. onStart then starts location updates, which come back
 * through onLocationUpdate. Saving takes the camera's center point, not a tapped marker, and
 * leaves create-or-update to the presenter. The presenter reports back through showWaiting,
 * hideWaiting, showMessage and dismiss.
 */
package com.caldafen.app_client.ui.component.favoriteLocations;

import android.app.Activity;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.patloew.rxlocation.RxLocation;
import com.caldafen.app_client.R;
import com.caldafen.app_client.ui.base.BaseActivity;
import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.Snacker;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.disposables.CompositeDisposable;

import ir.rentevio.api.model.FavLocResponse;
import ir.rentevio.maps.Map;
import ir.rentevio.maps.MapCallBack;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class FavoriteMapActivity extends BaseActivity<FavoriteMapView, FavoriteMapPresenter> implements FavoriteMapView, MapCallBack {


    private final static String TAG = FavoriteMapActivity.class.getSimpleName();
    @BindView(R.id.map)
    Map map;
    @BindView(R.id.et_location_title)
    EditText favoriteTitle;
    @BindView(R.id.btnSelectLocation)
    Button btnSetLocation;
    @BindView(R.id.progress)
    AVLoadingIndicatorView progress;
    /**
     * The favorite being edited. It is null for a new favorite until the first save builds one,
     * and a non-null id marks a record that already exists, which the presenter uses to choose
     * update over create.
     */
    private FavLocResponse favLocation;
    private SharedPreferences preferences;
    private String mapStyle;
    private RxLocation rxLocation;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        mapStyle = preferences.getString("pref_map", "Standard");
        rxLocation = new RxLocation(this);
        // Location requests made through this RxLocation instance give up after 30 seconds unless
        // a call sets its own timeout.
        rxLocation.setDefaultTimeout(30, TimeUnit.SECONDS);
        //<editor-fold desc="Map Configs">
        favLocation = (FavLocResponse) getIntent().getSerializableExtra("location");
        favoriteTitle.setText(favLocation == null ? "" : favLocation.getTitle());
        // The coordinates are stored as strings and parsed with Double.valueOf, so both must be
        // present before the default location is set.
        if (favLocation != null && favLocation.getLongitude() != null && favLocation.getLatitude() != null) {
            map.setDefaultLocation(new LatLng(
                    Double.valueOf(favLocation.getLatitude()), Double.valueOf(favLocation.getLongitude())));
        }
        map.setCallback(this);
        map.setDefaultZoom(17);
        map.setMyLocationEnabled(true);
        //</editor-fold>
        getPresenter().init(this, rxLocation);
    }


    @Override
    public void onStart() {
        super.onStart();
        // A failure to start updates is logged and also shown to the user as an error snackbar,
        // and the screen stays open.
        try {
            getPresenter().startLocationRefresh();
        } catch (IOException e) {
            Logger.e(TAG, e.getMessage());
            showMessage(e.getMessage(), Snacker.ERROR);
        }
    }


    /**
     * Re-reads the "pref_map" preference and loads the matching raw style; any unrecognised value
     * falls back to the standard style. The style is applied only once the map object exists, and
     * any error while applying it is only logged.
     */
    private void applyMapStyle() {
        String style = preferences.getString("pref_map", "Standard");
        this.mapStyle = style;

        MapStyleOptions styleOptions;
        switch (style) {
            case "Standard":
                styleOptions = MapStyleOptions.loadRawResourceStyle(this, R.raw.map_standard);
                break;
            case "Silver":
                styleOptions = MapStyleOptions.loadRawResourceStyle(this, R.raw.map_silver);
                break;
            case "Retro":
                styleOptions = MapStyleOptions.loadRawResourceStyle(this, R.raw.map_retro);
                break;
            case "Dark":
                styleOptions = MapStyleOptions.loadRawResourceStyle(this, R.raw.map_dark);
                break;
            case "Night":
                styleOptions = MapStyleOptions.loadRawResourceStyle(this, R.raw.map_night);
                break;
            case "Blue":
                styleOptions = MapStyleOptions.loadRawResourceStyle(this, R.raw.map_blue);
                break;
            case "Cobalt":
                styleOptions = MapStyleOptions.loadRawResourceStyle(this, R.raw.map_cobalt);
                break;
            case "Green":
                styleOptions = MapStyleOptions.loadRawResourceStyle(this, R.raw.map_green);
                break;
            default:
                styleOptions = MapStyleOptions.loadRawResourceStyle(this, R.raw.map_standard);
                break;
        }
        if (map.getMap() != null) {
            try {
                map.getMap().setMapStyle(styleOptions);

            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
            }
        }
    }

    @OnClick(R.id.btnSelectLocation)
    public void setFavoriteOnclick() {
        // validateTitle shows its own error message for an empty title, so this method just stops.
        if (!getPresenter().validateTitle(favoriteTitle.getText().toString()))
            return;

        // Before the map has loaded there is no camera point to save.
        if (map.getMap() == null)
            return;
        if (favLocation == null)
            favLocation = new FavLocResponse();
        // The camera target is the center of the visible map. For example, after the user pans so
        // the center sits at 35.7, 51.4, the favorite stores "35.7" and "51.4" as strings.
        favLocation.setLatitude(String.valueOf(map.getMap().getCameraPosition().target.latitude));
        favLocation.setLongitude(String.valueOf(map.getMap().getCameraPosition().target.longitude));
        favLocation.setTitle(favoriteTitle.getText().toString());
        // The presenter updates when favLocation has an id and creates otherwise; on success it
        // shows a message and finishes this activity.
        getPresenter().saveFav(favLocation);
    }

    @Override
    public void onMapReady() {
        applyMapStyle();
    }

    @Override
    public void onCameraMoveStarted() {
        // The button stays disabled while the camera moves, so a save reads the camera target only
        // after it has settled in onCameraIdle.
        btnSetLocation.setEnabled(false);
    }

    @Override
    public void onCameraIdle() {
        btnSetLocation.setEnabled(true);
    }


    @Override
    public void onLocationUpdate(Location location) {
        Logger.d(TAG, "onLocationUpdate");
        //when editing a saved favorite, stay on its stored location
        if (favLocation == null || favLocation.getId() == null) {
            map.moveToLoc(location);
            return;
        }
        if (favLocation.getLatitude() != null && favLocation.getLongitude() != null) {
            map.moveToLoc(new LatLng(
                    Double.valueOf(favLocation.getLatitude()), Double.valueOf(favLocation.getLongitude())), 17.0F);
        }
    }

    @Override
    public void showMessage(String message, int type) {
        Snacker.show(this, message, type);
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
    public void dismiss() {
        this.finish();
    }

    @Nullable
    @Override
    public CompositeDisposable getDisposable() {
        // Subscriptions made by the presenter are collected in this same composite.
        return getPresenter().getDisposable();
    }


    @NonNull
    @Override
    public FavoriteMapPresenter createPresenter() {
        return new FavoriteMapPresenter();
    }

    @Override
    protected Activity getFontActivity() {
        return this;
    }

    @Override
    public int getLayoutId() {
        // The layout must contain the map, title field, select button and progress views that the
        // binding looks up by id.
        return R.layout.favorite_map;
    }

    @Override
    public boolean actionBarIsHidden() {
        return false;
    }
}
