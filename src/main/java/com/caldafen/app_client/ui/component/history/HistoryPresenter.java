/*
 * Loads one page of the user's trip history from the server and reports it to the history view.
 * fetchHistory runs the request on the IO scheduler and delivers the result on the main thread.
 * Each request is bracketed by showWaiting on subscribe and hideWaiting on success or error. init
 * starts with page 1.
 */
package com.caldafen.app_client.ui.component.history;

import android.app.Activity;

import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.MvpPresenter;
import com.caldafen.app_client.utils.Snacker;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.rentevio.api.RetroClient;
import ir.rentevio.api.ServiceGenerator;
import ir.rentevio.api.model.History;
import ir.rentevio.api.model.Result;

public class HistoryPresenter extends MvpPresenter<HistoryView> {

    private static final String TAG = HistoryPresenter.class.getSimpleName();
    private final RetroClient client;

    public HistoryPresenter() {
        this.client = ServiceGenerator.createService(RetroClient.class, "https://app-server.example/api/", false);
    }

    public void fetchHistory(int page) {

        // The token comes from the inherited getToken, and the fixed 223 and the page number are
        // passed through as given.
        client.c_requestHistory(getToken(), 223, page)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SingleObserver<Result<History>>() {
            @Override
            public void onSubscribe(Disposable d) {
                Logger.d(TAG, "onSubscribe");
                ifViewAttached(HistoryView::showWaiting);
                // The subscription is added to the presenter's disposable set so it can be
                // cancelled together with the presenter's other work.
                getDisposable().add(d);
            }

            @Override
            public void onSuccess(Result<History> result) {
                Logger.d(TAG, "fetchHistory Result: " + result.isSuccess());
                ifViewAttached(HistoryView::hideWaiting);
                // Both branches read only the first element of the data list. On success they take
                // its trips; otherwise they show its detail text as the error message.
                if (result.isSuccess())
                    ifViewAttached(view -> view.showItems(result.getData().get(0).getTrips()));
                else
                    ifViewAttached(view -> view.showMessage(result.getData().get(0).getDetail(), Snacker.ERROR));
            }

            @Override
            public void onError(Throwable error) {
                // The network or parsing error message is both logged and shown to the user at
                // error level.
                Logger.d(TAG, "onError" + error.getMessage());
                ifViewAttached(HistoryView::hideWaiting);
                ifViewAttached(view -> view.showMessage(error.getMessage(), Snacker.ERROR));
            }
        });
    }

    public void init(Activity activity) {
        fetchHistory(1);
    }

}
