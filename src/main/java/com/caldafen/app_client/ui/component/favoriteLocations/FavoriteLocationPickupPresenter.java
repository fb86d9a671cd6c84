/*
 * Loads the data for the location picker: the user's favorite locations and the place categories,
 * each through its own RetroClient call run on an io thread and observed on the main thread. init
 * fires both requests, and each subscription is added to the presenter's disposable set. Each
 * outcome reaches the attached view either as a list or as an error snackbar. The shared loading
 * counter lets the two requests share one progress indicator.
 */
package com.caldafen.app_client.ui.component.favoriteLocations;

import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.MvpPresenter;
import com.caldafen.app_client.utils.Snacker;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.rentevio.api.RetroClient;
import ir.rentevio.api.ServiceGenerator;
import ir.rentevio.api.model.FavLocResponse;
import ir.rentevio.api.model.PlacesCat;
import ir.rentevio.api.model.Result;

public class FavoriteLocationPickupPresenter extends MvpPresenter<FavoriteLocationPickupView> {

    private static final String logTag = FavoriteLocationsPresenter.class.getSimpleName();
    private RetroClient retroClient = ServiceGenerator.createService(
            RetroClient.class, "https://api.example/api/", false);
    /**
     * Number of requests subscribed but not yet finished. For example, after init both onSubscribe
     * calls raise it to 2. If favorites answers first it drops to 1 and the spinner stays; the
     * category reply then brings it to 0 and hides it. Every success and error path decrements it
     * before anything else, keeping it balanced with the increment in onSubscribe.
     */
    private int loading;

    public void init() {
        // Both requests start at once with no ordering, and either callback may arrive first. Each
        // shows the spinner on subscribe; it is hidden when the last one still loading completes.
        fetchFavorites();
        fetchCats();
    }

    public void fetchFavorites() {
        // Requests the favorites list with the session token and the fixed argument 223, the same
        // pair FavoriteLocationsPresenter sends.
        retroClient.c_fav_loc_list(getToken(),223)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Result<FavLocResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loading++;
                        ifViewAttached(FavoriteLocationPickupView::showWaiting);

                        // Registering the subscription lets it be disposed together with the
                        // presenter's other requests.
                        getDisposable().add(d);
                    }

                    @Override
                    public void onSuccess(Result<FavLocResponse> t) {
                        Logger.d(logTag, "fetchFavorites Result: " + t.isSuccess());
                        // Decrementing before the result check keeps the count right on both the
                        // success branch and the failure branch.
                        if (--loading == 0) ifViewAttached(FavoriteLocationPickupView::hideWaiting);
                        if (t.isSuccess()) {
                            ifViewAttached(view -> {
                                view.fillArrayData(t.getData());
                            });
                        } else {
                            ifViewAttached(view -> {
                                // A failed reply carries its message in the detail of the first
                                // data element, so such a reply needs at least one element.
                                view.showMessage(t.getData().get(0).getDetail(), Snacker.ERROR);
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing failures also end the request, so the counter is
                        // decremented here too and the throwable's message is shown.
                        Logger.d(logTag, "onError" + e.getMessage());
                        if (--loading == 0) ifViewAttached(FavoriteLocationPickupView::hideWaiting);
                        ifViewAttached(view -> {
                            view.showMessage(e.getMessage(), Snacker.ERROR);
                        });
                    }
                });
    }

    public void fetchCats() {
        // Categories are requested with the same 223 plus a third argument of 1.
        retroClient.c_places_cat(
                getToken(), 223, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Result<PlacesCat>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loading++;
                        ifViewAttached(FavoriteLocationPickupView::showWaiting);
                        getDisposable().add(d);
                    }

                    @Override
                    public void onSuccess(Result<PlacesCat> t) {
                        Logger.d(logTag, "Result: " + t.isSuccess());
                        if (--loading == 0) ifViewAttached(FavoriteLocationPickupView::hideWaiting);
                        if (t.isSuccess()) {
                            ifViewAttached(view -> {
                                // Only the first PlacesCat in the reply is used. Its category list
                                // goes to the view, which ignores an empty one.
                                view.fillCatsArrayData(t.getData().get(0).getCategory());
                            });
                        } else {
                            ifViewAttached(view -> {
                                view.showMessage(t.getData().get(0).getDetail(), Snacker.ERROR);
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(logTag, "onError" + e.getMessage());
                        if (--loading == 0) ifViewAttached(FavoriteLocationPickupView::hideWaiting);
                        ifViewAttached(view -> {
                            view.showMessage(e.getMessage(), Snacker.ERROR);
                        });
                    }
                });
    }
}
