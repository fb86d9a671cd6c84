/*
 * Fetches one page of the client's transactions per call and hands it to the view. init starts
 * with page 1, and the activity asks for further pages while scrolling and for page 1 again on
 * refresh. Each request shows waiting on subscribe and hides it on success or error, and every
 * view call goes through ifViewAttached. Pages are not tracked here, so overlapping requests each
 * deliver their items when they finish.
 */
package com.caldafen.app_client.ui.component.credit;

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
import ir.rentevio.api.model.ClientTransActionResponse;
import ir.rentevio.api.model.Result;

public class TransActionsPresenter extends MvpPresenter<TransActionsView> {

    private final RetroClient retroClient;
    private static final String TAG = "TransActionsPresenter";

    public TransActionsPresenter() {
        retroClient = ServiceGenerator.createService(RetroClient.class, "https://app-host.example/api/", false);
    }


    /**
     * The activity argument is not used; init only loads page 1.
     */
    public void init(Activity activity) {

        getTransActions(1);
    }

    public void getTransActions(int pg) {
        Logger.d(TAG, "getTransActions");


        // pg is forwarded as the page number and 223 as it is. Work runs on the io scheduler and
        // callbacks on the main thread.
        retroClient.c_transaction(getToken(), 223, pg).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SingleObserver<Result<ClientTransActionResponse>>() {
                              @Override
                              public void onSubscribe(Disposable d) {
                                  ifViewAttached(TransActionsView::showWaiting);
                                  // The subscription joins the presenter's CompositeDisposable,
                                  // which the activity also exposes through getDisposable.
                                  getDisposable().add(d);
                              }

                              @Override
                              public void onSuccess(Result<ClientTransActionResponse> response) {
                                  Logger.d(TAG, "getTransActions Result: " + response.isSuccess());
                                  ifViewAttached(TransActionsView::hideWaiting);
                                  if (response.isSuccess()) {
                                      // The items come from the first data entry's transactions,
                                      // and showItems appends them.
                                      ifViewAttached(v -> v.showItems(response.getData().get(0).getTransactions().getData()));

                                  } else {
                                      ifViewAttached(v -> v.showMessage(response.getData().get(0).getDetail(), Snacker.ERROR));

                                  }
                              }

                              @Override
                              public void onError(Throwable e) {
                                  Logger.d(TAG, "onError" + e.getMessage());

                                  ifViewAttached(TransActionsView::hideWaiting);
                                  // Network or parsing failures show as the exception's message.
                                  ifViewAttached(v -> v.showMessage(e.getMessage(), Snacker.ERROR));


                              }
                          }
                );

    }


}
