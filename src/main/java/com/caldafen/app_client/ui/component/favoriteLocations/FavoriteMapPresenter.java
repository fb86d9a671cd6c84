/*
 * Holds the favorite map screen's logic: it checks the title, copies a favorite into a request
 * body and sends it to the create or update endpoint, and streams device locations back to the
 * view. init must run before startLocationRefresh or validateTitle, since they use the context,
 * RxLocation and location request it stores. Network calls run on the io scheduler and report on
 * the main thread. Every subscription is added to getDisposable(), and view callbacks go through
 * ifViewAttached, which skips them when no view is attached.
 */
package com.caldafen.app_client.ui.component.favoriteLocations;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationRequest;
import com.patloew.rxlocation.RxLocation;
import com.caldafen.app_client.R;
import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.MvpPresenter;
import com.caldafen.app_client.utils.Snacker;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.rentevio.api.RetroClient;
import ir.rentevio.api.ServiceGenerator;
import ir.rentevio.api.model.ApiCallError;
import ir.rentevio.api.model.FavLocBody;
import ir.rentevio.api.model.FavLocResponse;
import ir.rentevio.api.model.Result;

import java.io.IOException;

public class FavoriteMapPresenter extends MvpPresenter<FavoriteMapView> {

    private static final String TAG = FavoriteMapPresenter.class.getSimpleName();
    private final RetroClient retroClient = ServiceGenerator.createService(RetroClient.class, "https://backend.example/api/", false);
    private Context context;
    private LocationRequest locationRequest;
    private RxLocation rxLocation;

    public void init(Context context, RxLocation rxLocation) {
        this.context = context;
        this.rxLocation = rxLocation;
        // Balanced power accuracy, with both the interval and the fastest interval at 30000 ms, so
        // updates arrive at most about every 30 seconds.
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setFastestInterval(30000L)
                .setInterval(30000L);
    }

    public void saveFav(FavLocResponse fav) {
        FavLocBody body = new FavLocBody();
        body.setLat(fav.getLatitude());
        body.setLng(fav.getLongitude());
        body.setTitle(fav.getTitle());
        // A favorite with an id, for example 42, goes to the update call with "42" as its
        // identifier; one without an id is created.
        if (fav.getId() != null) {
            updateFavorite(body, fav.getId());
            return;
        }
        createFavorite(body);
    }


    /**
     * Declared to throw Exception so it fits the doOnNext consumer used in startLocationRefresh.
     */
    private void forwardLocation(Location location) throws Exception {
        ifViewAttached(v -> v.onLocationUpdate(location));
    }



    private void createFavorite(FavLocBody body) {
        retroClient.c_fav_loc_create(getToken(), 223, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Result<ApiCallError>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The progress indicator appears when the request is subscribed, and both
                        // onSuccess and onError hide it again.
                        ifViewAttached(FavoriteMapView::showWaiting);
                        getDisposable().add(d);
                    }

                    @Override
                    public void onSuccess(Result<ApiCallError> result) {
                        Logger.d(TAG, "create Result: " + result.isSuccess());
                        ifViewAttached(FavoriteMapView::hideWaiting);
                        // On success the message is shown before the screen is dismissed. On
                        // failure the user sees the detail of the first error in the result data.
                        if (result.isSuccess()) {
                            ifViewAttached(v -> showSuccessMessage(v));
                            ifViewAttached(v -> v.dismiss());
                        } else ifViewAttached(v -> v.showMessage(result.getData().get(0).getDetail(), Snacker.ERROR));
                    }


                    @Override
                    public void onError(Throwable throwable) {
                        Logger.d(TAG, "onError" + throwable.getMessage());
                        ifViewAttached(v -> v.hideWaiting());
                        ifViewAttached(v -> v.showMessage(throwable.getMessage(), Snacker.ERROR));
                    }

                    private void showSuccessMessage(FavoriteMapView v) {
                        // Create and update both show the same success_updated string.
                        v.showMessage(context.getString(R.string.success_updated), Snacker.INFO);
                    }

                });
    }

    private void updateFavorite(FavLocBody body, Integer id) {
        // The favorite's id is sent as a string to identify which record to update.
        retroClient.c_fav_loc_update(getToken(), 223, body, String.valueOf(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Result<ApiCallError>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        ifViewAttached(FavoriteMapView::showWaiting);
                        getDisposable().add(d);
                    }

                    @Override
                    public void onSuccess(Result<ApiCallError> result) {
                        Logger.d(TAG, "update Result: " + result.isSuccess());
                        ifViewAttached(FavoriteMapView::hideWaiting);
                        if (result.isSuccess()) {
                            ifViewAttached(v -> showSuccessMessage(v));
                            ifViewAttached(v -> v.dismiss());
                        } else ifViewAttached(v -> v.showMessage(result.getData().get(0).getDetail(), Snacker.ERROR));
                    }


                    @Override
                    public void onError(Throwable throwable) {
                        Logger.d(TAG, "onError" + throwable.getMessage());
                        ifViewAttached(v -> v.hideWaiting());
                        ifViewAttached(v -> v.showMessage(throwable.getMessage(), Snacker.ERROR));
                    }

                    private void showSuccessMessage(FavoriteMapView v) {
                        v.showMessage(context.getString(R.string.success_updated), Snacker.INFO);
                    }

                });
    }


    public void startLocationRefresh() throws IOException {

        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionCheck2 = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Either permission is enough: with only coarse location granted, updates still start.
        // When neither is granted, the method returns without starting updates or telling the
        // view.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED && permissionCheck2 != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The work happens in doOnNext and the subscribe consumer is empty. An error is only
        // logged and ends the stream.
        getDisposable().add(rxLocation.location().updates(locationRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(location -> forwardLocation(location))
                .subscribe(location -> {
                }, throwable -> Logger.d(TAG, "onError" + throwable.getMessage())));
    }


    public boolean validateTitle(String title) {
        // TextUtils.isEmpty is true for null or "", so a whitespace-only title such as "  "
        // passes.
        if (TextUtils.isEmpty(title)) {
            getView().showMessage(context.getString(R.string.favorite_title_err), Snacker.ERROR);
            return false;
        }
        return true;
    }
}
