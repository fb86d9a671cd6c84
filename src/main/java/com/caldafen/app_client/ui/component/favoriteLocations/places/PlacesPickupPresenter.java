/*
 * Loads the places of one category from the REST client and drives the pickup view with the
 * result. The request runs on the io scheduler and its outcome is delivered on the main thread.
 * onSubscribe shows the waiting indicator and registers the subscription with the presenter's
 * CompositeDisposable. Success and error both hide the indicator before filling the list or
 * showing a message. Each view call goes through ifViewAttached, so nothing is sent to a detached
 * view.
 */
package com.caldafen.app_client.ui.component.favoriteLocations.places;

import com.caldafen.app_client.ui.component.favoriteLocations.FavoriteLocationsPresenter;
import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.MvpPresenter;
import com.caldafen.app_client.utils.Snacker;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.rentevio.api.RetroClient;
import ir.rentevio.api.ServiceGenerator;
import ir.rentevio.api.model.PlacesRes;
import ir.rentevio.api.model.Result;

public class PlacesPickupPresenter extends MvpPresenter<PlcaesPickupView> {

    /**
     * Log lines are tagged with FavoriteLocationsPresenter's simple name, not this class's.
     */
    private static final String logTag = FavoriteLocationsPresenter.class.getSimpleName();

    private RetroClient retroClient;

    public PlacesPickupPresenter() {
        // One client per presenter, built with a fixed base URL.
        this.retroClient = ServiceGenerator.createService(RetroClient.class, "https://api.example/api/", false);
    }

    public void fetchPlaces(int cat) {

        retroClient.c_places(getToken(), 223, cat, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Result<PlacesRes>>() {

                    @Override
                    public void onSuccess(Result<PlacesRes> result) {
                        Logger.d(logTag, "Result: " + result.isSuccess());
                        ifViewAttached(PlcaesPickupView::hideWaiting);

                        if (result.isSuccess()) {
                            // Only the first element of the data list is read, and its places fill
                            // the list.
                            ifViewAttached(view -> view.fillArrayData(result.getData().get(0).getPlace()));
                        } else {
                            // On an unsuccessful result, the error text comes from the first data
                            // element's detail.
                            ifViewAttached(view -> view.showMessage(result.getData().get(0).getDetail(), Snacker.ERROR));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(logTag, "onError" + e.getMessage());
                        ifViewAttached(PlcaesPickupView::hideWaiting);
                        ifViewAttached(view -> view.showMessage(e.getMessage(), Snacker.ERROR));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        ifViewAttached(PlcaesPickupView::showWaiting);
                        // Adding the subscription to the shared composite lets a dispose of that
                        // composite cancel a request that is still running.
                        getDisposable().add(d);
                    }
                });
    }

    public void init(int cat) {
        fetchPlaces(cat);
    }
}
