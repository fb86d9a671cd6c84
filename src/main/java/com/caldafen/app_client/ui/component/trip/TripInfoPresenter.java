/*
 * Does the fragment's background work: it checks a promo code with the server and builds a static
 * map image URL from the trip markers. The RetroClient is created once in the constructor.
 * checkPromoCode sends the code and the stored token, runs the request on the IO scheduler and
 * handles the reply on the main thread. Waiting, success and error are reported through
 * TripInfoView, each wrapped in ifViewAttached so a detached view is skipped. init builds the URL
 * right away and hands it to loadImageMap.
 */
package com.caldafen.app_client.ui.component.trip;

import com.google.android.gms.maps.model.Marker;
import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.MvpPresenter;
import com.caldafen.app_client.utils.StaticUrlGenerator;
import com.caldafen.app_client.utils.Snacker;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.rentevio.api.RetroClient;
import ir.rentevio.api.ServiceGenerator;
import ir.rentevio.api.model.PromoVerifyBody;
import ir.rentevio.api.model.PromoVerifyResponse;
import ir.rentevio.api.model.Result;

import java.util.ArrayList;

public class TripInfoPresenter extends MvpPresenter<TripInfoView> {

    private final static String TAG = "TripInfoPresenter";
    private RetroClient retroClient;

    public TripInfoPresenter() {
        retroClient = ServiceGenerator.createService(RetroClient.class,"https://taxi-service.example/api/",false);
    }

    public void checkPromoCode(String promoCode) {
        Logger.d(TAG, "checkPromoCode:" + promoCode);

        PromoVerifyBody promoVerifyBody = new PromoVerifyBody();
        promoVerifyBody.setPromocode(promoCode);

        String token = DbHelper.getToken();
        retroClient.c_verify_promo(token, 223, promoVerifyBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Result<PromoVerifyResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        ifViewAttached(view -> view.showWaiting());
                        // Adding the subscription to the presenter's CompositeDisposable, which
                        // the fragment also exposes, lets disposal cancel a pending request.
                        getDisposable().add(d);
                    }

                    @Override
                    public void onSuccess(Result<PromoVerifyResponse> result) {
                        Logger.d(TAG, "checkPromoCode Result: " + result.isSuccess());
                        ifViewAttached(TripInfoView::hideWaiting);

                        // Both branches read only the first element of the data list: its
                        // promocode code and value on success, or its detail text as an error
                        // message.
                        if (result.isSuccess())
                            ifViewAttached(view -> view.setPromoCode(result.getData().get(0).getPromocode().getCode(), String.valueOf(result.getData().get(0).getPromocode().getValue())));
                        else {
                            ifViewAttached(view -> view.showMessage(result.getData().get(0).getDetail(), Snacker.ERROR));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(TAG, "checkPromoCode onError" + e.getMessage());
                        // Failed calls hide the waiting dialog and show the exception's message as
                        // an error.
                        ifViewAttached(TripInfoView::hideWaiting);
                        ifViewAttached(view -> view.showMessage(e.getMessage(), Snacker.ERROR));
                    }
                });
    }

    public void init(ArrayList<Marker> markers) {

        // Only the markers vary; the path is null and the size fixed at "400", so the image shows
        // the trip's points without a route line.
        StaticUrlGenerator staticUrlGenerator = new StaticUrlGenerator.Builder()
                .markers(markers)
                .path(null)
                .size("400")
                .build();


        ifViewAttached(view -> {
            view.loadImageMap(staticUrlGenerator.getUrl());
        });

    }
}
