/*
 * Fetches contact details each time init is called and reports progress and the result to the
 * attached view. init builds the API client, then subscribes an observer to the contact request.
 * The request runs on the io scheduler, and callbacks arrive on the Android main thread so they
 * can touch views. Every view call goes through ifViewAttached, so callbacks that arrive after the
 * view detaches are dropped.
 */
package com.caldafen.app_client.ui.component.contactUs;

import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.MvpPresenter;
import com.caldafen.app_client.utils.Snacker;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.rentevio.api.RetroClient;
import ir.rentevio.api.ServiceGenerator;
import ir.rentevio.api.model.ContactResponse;
import ir.rentevio.api.model.Result;

public class ContactUsPresenter extends MvpPresenter<ContactUsView> {
    private static final String logTag = "ContactUsPresenter";
    private RetroClient retroClient;

    public void init(){
        retroClient = ServiceGenerator.createService(RetroClient.class, "https://service.example/api/",false);
        // onSubscribe shows the waiting state and registers the subscription in the shared
        // disposable; success and error both hide the waiting state again.
        SingleObserver<Result<ContactResponse>> contactObserver = new SingleObserver<Result<ContactResponse>>() {

            @Override
            public void onSubscribe(Disposable d) {
                ifViewAttached(ContactUsView::showWaiting);
                getDisposable().add(d);

            }

            @Override
            public void onSuccess(Result<ContactResponse> result) {
                Logger.d(logTag, "updateProfile Result: " + result.isSuccess());
                ifViewAttached(ContactUsView::hideWaiting);
                // Both branches read only the first element of the data list, so the response must
                // hold at least one element. On failure, that element's detail becomes the error
                // message.
                if (result.isSuccess()) {
                    ifViewAttached(v -> v.fillData(result.getData().get(0)));
                } else {
                    ifViewAttached(v -> v.showMessage(result.getData().get(0).getDetail(), Snacker.ERROR));
                }


            }

            @Override
            public void onError(Throwable e) {
                Logger.d(logTag, "onError" + e.getMessage());
                ifViewAttached(ContactUsView::hideWaiting);
                ifViewAttached(v -> v.showMessage(e.getMessage(), Snacker.ERROR));

            }
        };
        retroClient.c_contact(getToken(),223)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contactObserver);
 
    }
      
}
