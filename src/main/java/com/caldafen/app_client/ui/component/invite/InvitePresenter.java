/*
 * Fetches the client's invitation record from the API and pushes the outcome into an attached
 * InviteView. init starts one request, which runs on the io scheduler and is observed on the main
 * thread. Its subscription joins the presenter's disposable container so it can be cancelled
 * together with the view. Every view callback goes through ifViewAttached, so results that arrive
 * after detachment are dropped.
 */
package com.caldafen.app_client.ui.component.invite;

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
import ir.rentevio.api.model.ClientInvitation;
import ir.rentevio.api.model.Result;

public class InvitePresenter extends MvpPresenter<InviteView> {
    private static final String TAG = "InvitePresenter";
    private final RetroClient retroClient;

    public InvitePresenter() {
        // The service client is built once per presenter and reused by each loadInvitation call.
        retroClient = ServiceGenerator.createService(RetroClient.class, "https://rides.example/api/", false);
    }

    private void loadInvitation() {
        // getToken() supplies the authorization value, and the second argument is passed as
        // written.
        retroClient.c_invitation(getToken(), 223)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Result<ClientInvitation>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Shows the loading state before any response can arrive, and registering
                        // d lets disposal of the container cancel the request.
                        ifViewAttached(InviteView::showWaiting);
                        getDisposable().add(d);
                    }

                    @Override
                    public void onSuccess(Result<ClientInvitation> result) {
                        Logger.d(TAG, "get Result: " + result.isSuccess());
                        // hideWaiting runs on success, on server-reported failure and on error;
                        // only the first element of the returned list is used.
                        ifViewAttached(InviteView::hideWaiting);
                        if (result.isSuccess()) {
                            ifViewAttached(inviteView -> inviteView.setData(result.getData().get(0)));
                        } else {
                            // On a server-reported failure, the message comes from the first
                            // item's detail field and is shown as an error snackbar.
                            ifViewAttached(view -> view.showMessage(result.getData().get(0).getDetail(), Snacker.ERROR));
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(TAG, "onError" + e.getMessage());
                        ifViewAttached(InviteView::hideWaiting);
                        // Transport or parsing errors show the exception's own message.
                        ifViewAttached(view -> view.showMessage(e.getMessage(), Snacker.ERROR));
                    }
                });
    }

    public void init(Activity activity) {
        loadInvitation();
    }
}
