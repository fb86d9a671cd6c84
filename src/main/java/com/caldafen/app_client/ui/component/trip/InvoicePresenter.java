/*
 * Fetches the rider's current balance from the backend and passes it to the invoice view. The
 * fragment calls init, which only triggers updateBalance. The request runs on an io thread and its
 * callbacks run on the main thread, switching the view's waiting indicator on and off around the
 * call. The subscription goes into the presenter's disposable container, which the fragment also
 * exposes through getDisposable.
 */
package com.caldafen.app_client.ui.component.trip;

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
import ir.rentevio.api.model.Result;
import ir.rentevio.api.model.RiderBalanceResponse;

public class InvoicePresenter extends MvpPresenter<InvoiceView> {

    private static final String logTag = "InvoicePresenter";

    private final RetroClient api;

    public InvoicePresenter() {
        this.api = ServiceGenerator.createService(RetroClient.class, "https://rides.example/api/", false);
    }

    /**
     * The activity argument is not used.
     */
    public void init(Activity activity) {
        updateBalance();
    }

    public void updateBalance() {
        Logger.d(logTag, "updateBalance");

        api.c_balance(getToken(), 223)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Result<RiderBalanceResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        ifViewAttached(view -> view.showWaiting());
                        // Adding the Disposable means the pending request can be cancelled through
                        // the presenter's container.
                        getDisposable().add(d);
                    }

                    @Override
                    public void onSuccess(Result<RiderBalanceResponse> result) {
                        Logger.d(logTag, "updateBalance Result: " + result.isSuccess());
                        ifViewAttached(view -> view.hideWaiting());
                        // Both branches read only the first element of the data list: its balance
                        // on success, its detail message on failure.
                        if (result.isSuccess()) {
                            ifViewAttached(view -> view.setBalance(result.getData().get(0).getBalance()));
                        } else {
                            ifViewAttached(view -> view.showMessage(result.getData().get(0).getDetail(), Snacker.ERROR));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(logTag, "onError" + e.getMessage());
                        // On error, the raw exception message is shown as an error snackbar after
                        // the spinner is hidden.
                        ifViewAttached(view -> view.hideWaiting());
                        ifViewAttached(view -> view.showMessage(e.getMessage(), Snacker.ERROR));
                    }
                });
    }
}
