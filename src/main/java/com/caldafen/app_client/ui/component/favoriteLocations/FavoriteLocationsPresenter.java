/*
 * Runs the favorite locations screen's network work and navigation. init fetches the list through
 * ifViewAttached. removeRecord deletes one favorite by id and, on success, fetches the list again
 * so the screen shows the server's current state. Every request runs on an io thread, delivers on
 * the main thread, is added to the presenter's disposables and reports failures to the view as
 * error messages. Clicks on rows and on the add button come back to the view as goToMap calls,
 * with null meaning a new location.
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
import ir.rentevio.api.model.ApiCallError;
import ir.rentevio.api.model.FavLocResponse;
import ir.rentevio.api.model.Result;

public class FavoriteLocationsPresenter extends MvpPresenter<FavoriteLocationsView> {

    private static final String logTag = "FavoriteLocationsPresenter";
    private RetroClient retroClient = ServiceGenerator.createService(
            RetroClient.class, "https://api.example/api/", false);

    private void loadFavorites(FavoriteLocationsView view) {
        fetchFavorites();
    }

    public void init() {
        ifViewAttached(this::loadFavorites);
    }

    public void removeRecord(FavLocResponse model) {
        // The id is sent as a string, together with the session token and the fixed 223.
        retroClient.c_fav_loc_delete(getToken(), 223, String.valueOf(model.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Result<ApiCallError>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        ifViewAttached(FavoriteLocationsView::showWaiting);
                        getDisposable().add(d);
                    }

                    @Override
                    public void onSuccess(Result<ApiCallError> t) {
                        Logger.d(logTag, "removeRecord Result: " + t.isSuccess());
                        // On success, fetchFavorites then shows the spinner again in its own
                        // onSubscribe, so it stays up through the reload.
                        ifViewAttached(FavoriteLocationsView::hideWaiting);
                        if (t.isSuccess()) {
                            ifViewAttached(view -> {
                                // On success, the server's detail text is shown as an info message
                                // rather than as an error.
                                view.showMessage(t.getData().get(0).getDetail(), Snacker.INFO);
                            });
                            fetchFavorites();
                        } else {
                            ifViewAttached(view -> {
                                // As with failed fetches, the message is taken from the first data
                                // element.
                                view.showMessage(t.getData().get(0).getDetail(), Snacker.ERROR);
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(logTag, "onError" + e.getMessage());
                        ifViewAttached(FavoriteLocationsView::hideWaiting);
                        ifViewAttached(view -> {
                            view.showMessage(e.getMessage(), Snacker.ERROR);
                        });
                    }
                });
    }

    public void fetchFavorites() {
        retroClient.c_fav_loc_list(getToken(),223)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Result<FavLocResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        ifViewAttached(FavoriteLocationsView::showWaiting);

                        getDisposable().add(d);
                    }

                    @Override
                    public void onSuccess(Result<FavLocResponse> t) {
                        Logger.d(logTag, "fetchFavorites Result: " + t.isSuccess());
                        ifViewAttached(FavoriteLocationsView::hideWaiting);
                        if (t.isSuccess()) {
                            ifViewAttached(view -> {
                                // The whole delivered list replaces what the view shows.
                                view.fillArrayData(t.getData());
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
                        // Network or parsing failures also hide the spinner and show the
                        // throwable's message.
                        ifViewAttached(FavoriteLocationsView::hideWaiting);
                        ifViewAttached(view -> {
                            view.showMessage(e.getMessage(), Snacker.ERROR);
                        });
                    }
                });
    }

    public void setItemOnClick(FavLocResponse model) {
        ifViewAttached(view -> {
            view.goToMap(model);
        });
    }

    public void setAddLocation() {
        ifViewAttached(view -> {
            // null tells goToMap to open the map with an empty location, which is the add-new
            // path.
            view.goToMap(null);
        });
    }
}
