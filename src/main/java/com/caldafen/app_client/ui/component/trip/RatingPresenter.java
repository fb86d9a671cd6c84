/*
 * Drives the trip rating screen. init() fills the view from locally stored driver and trip data
 * and then asks the server for the current trip status, while saveRating() posts a star rating
 * with a comment. Both requests run on an IO thread, deliver their results on the main thread, and
 * add their subscription to getDisposable() so it ends with the presenter. Every view call goes
 * through ifViewAttached, so results that arrive after the view detaches are dropped. The waiting
 * indicator is shown on subscribe and hidden on every failure path.
 */
package com.caldafen.app_client.ui.component.trip;

import android.content.Context;

import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.MvpPresenter;
import com.caldafen.app_client.utils.Snacker;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.rentevio.api.RetroClient;
import ir.rentevio.api.ServiceGenerator;
import ir.rentevio.api.model.ApiCallError;
import ir.rentevio.api.model.CurrentTripResponse;
import ir.rentevio.api.model.RateBody;
import ir.rentevio.api.model.Result;

public class RatingPresenter extends MvpPresenter<RatingView> {

    private static final String TAG = "RatingPresenter";

    /**
     * Created once per presenter and shared by both requests.
     */
    private RetroClient retroClient = ServiceGenerator.createService(RetroClient.class, "https://api.example/api/", false);


    private void loadCurrentTrip() {
        Logger.d(TAG, "getTrip");
        // The token is read from DbHelper on every call. The same literal 223 is also passed to
        // c_rateTrip below.
        retroClient.c_requestCurrentTripStatus(DbHelper.getToken(), 223)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<CurrentTripResponse>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Registering the subscription lets the presenter dispose of the in-flight
                        // request along with its other work.
                        getDisposable().add(disposable);
                        ifViewAttached(RatingView::showWaiting);
                    }

                    @Override
                    public void onNext(Result<CurrentTripResponse> result) {
                        Logger.d(TAG, "getTrip Result: " + result.isSuccess());
                        ifViewAttached(RatingView::hideWaiting);
                        if (result.isSuccess()) {
                            // Only the first element of the data list is used, both here for the
                            // trip data and in the failure branch for the error detail.
                            ifViewAttached(view -> view.setTripData(result.getData().get(0)));
                        } else {
                            ifViewAttached(view -> view.showMessage(result.getData().get(0).getDetail(), Snacker.ERROR));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged and the indicator hidden, with no message to the
                        // user, unlike the error path in saveRating.
                        Logger.d(TAG, "onError: " + e.getMessage());
                        ifViewAttached(RatingView::hideWaiting);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The stored driver and trip are shown first, so the screen has content while the server
     * request is still running.
     */
    public void init(Context context) {
        Logger.d(TAG, "init");
        ifViewAttached(view -> view.setDriverInfo(DbHelper.getDriver()));
        ifViewAttached(view -> view.setTripInfo(DbHelper.getTrip()));
        loadCurrentTrip();

    }

    public void saveRating(float star, String comment) {
        Logger.d(TAG, "saveRating");

        RateBody rateBody = new RateBody();
        rateBody.setComment(comment);
        rateBody.setStars(star);

        retroClient.c_rateTrip(DbHelper.getToken(), 223, rateBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Result<ApiCallError>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        ifViewAttached(RatingView::showWaiting);
                        getDisposable().add(disposable);
                    }

                    @Override
                    public void onSuccess(Result<ApiCallError> result) {
                        Logger.d(TAG, "rateTrip Result: " + result.isSuccess());
                        if (result.isSuccess()) {
                            // The trip is marked as rated locally only after the server reports
                            // success. The view is then dismissed rather than sent hideWaiting.
                            DbHelper.setTripRated();
                            ifViewAttached(view -> view.showMessage(result.getData().get(0).getTitle(), Snacker.INFO));
                            ifViewAttached(RatingView::dismiss);
                        } else {
                            ifViewAttached(RatingView::hideWaiting);

                            ifViewAttached(view -> view.showMessage(result.getData().get(0).getDetail(), Snacker.ERROR));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike loadCurrentTrip, this path shows the throwable's message to the
                        // user as an error.
                        Logger.d(TAG, "onError" + e.getMessage());
                        ifViewAttached(RatingView::hideWaiting);
                        ifViewAttached(view -> view.showMessage(e.getMessage(), Snacker.ERROR));
                    }
                });
    }
}
