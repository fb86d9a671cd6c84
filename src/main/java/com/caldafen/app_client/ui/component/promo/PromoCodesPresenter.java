/*
 * Supplies PromoCodesView with the locally stored promo codes and the rider's balance. init fills
 * the list synchronously from DbHelper and then starts updateBalance. That is a single-shot
 * request run on the io scheduler and observed on the main thread, and it shows the view's waiting
 * indicator until it succeeds or fails. Navigation to the add screen also passes through here, so
 * the view acts only while attached.
 */
package com.caldafen.app_client.ui.component.promo;

import android.content.Context;

import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.data.entity.PromoCode;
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

import java.util.ArrayList;

public class PromoCodesPresenter extends MvpPresenter<PromoCodesView> {

    private static final String TAG = "PromoCodesPresenter";
    private final RetroClient retroClient = ServiceGenerator.createService(RetroClient.class, "https://taxi-backend.example/api/", false);

    public void init(Context context) {
        // The list is filled before the balance request starts, so codes show even if the network
        // call fails.
        ifViewAttached(this::fillCodes);

        updateBalance();
    }

    public void openAddCode() {
        ifViewAttached(PromoCodesView::goToAdd);
    }

    private void fillCodes(PromoCodesView view) {
        view.fillData(fetchCodes());

    }

    /**
     * Public so that the view's notifyList can reread the same source.
     */
    public ArrayList<PromoCode> fetchCodes() {
        return DbHelper.getPromoCodes();
    }

    public void updateBalance() {
        Logger.d(TAG, "updateBalance");
        retroClient.c_balance(getToken(), 223)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Result<RiderBalanceResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Progress shows as soon as the request subscribes, and each outcome below
                        // hides it again.
                        ifViewAttached(PromoCodesView::showWaiting);
                        getDisposable().add(d);
                    }

                    @Override
                    public void onSuccess(Result<RiderBalanceResponse> result) {
                        Logger.d(TAG, "updateBalance Result: " + result.isSuccess());
                        ifViewAttached(PromoCodesView::hideWaiting);

                        if (result.isSuccess()) {
                            // The balance comes from the first data element. On failure, that
                            // element's detail is shown as an error instead.
                            ifViewAttached(view -> view.setBalance(result.getData().get(0).getBalance()));
                        } else {
                            ifViewAttached(view -> view.showMessage(result.getData().get(0).getDetail(), Snacker.ERROR));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures of the call itself land here, rather than in onSuccess with
                        // isSuccess false.
                        Logger.d(TAG, "onError" + e.getMessage());
                        ifViewAttached(PromoCodesView::hideWaiting);
                        ifViewAttached(view -> {
                            view.showMessage(e.getMessage(), Snacker.ERROR);

                        });
                    }
                });
    }
}
