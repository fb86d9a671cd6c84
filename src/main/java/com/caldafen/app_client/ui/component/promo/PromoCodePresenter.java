/*
 * Sends a promo code to the backend and reports the result to PromoCodeView. addCode builds the
 * request body, runs the call on the io scheduler and delivers results on the main thread,
 * toggling the view's progress bar around it. On success the returned code is stored through
 * DbHelper, which is where the list screen reads its codes from. The success message combines the
 * promo detail and the new balance, using strings loaded from the Context given to init.
 */
package com.caldafen.app_client.ui.component.promo;

import android.content.Context;

import com.caldafen.app_client.R;
import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.MvpPresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.rentevio.api.RetroClient;
import ir.rentevio.api.ServiceGenerator;
import ir.rentevio.api.model.PromoAddBody;
import ir.rentevio.api.model.PromoAddResponse;
import ir.rentevio.api.model.Result;

public class PromoCodePresenter extends MvpPresenter<PromoCodeView> {

    private static final String TAG = "PromoCodePresenter";
    private final RetroClient retroClient = ServiceGenerator.createService(RetroClient.class, "https://taxi-backend.example/api/", false);

    /**
     * Set by init and read only when the success message is built.
     */
    private Context context;

    public void addCode(String code) {
        Logger.d(TAG, "addCode: " + code);
        PromoAddBody promoAddBody = new PromoAddBody();
        promoAddBody.setPromocode(code);
        // The request is authenticated with the token stored in DbHelper.
        retroClient.c_add_promo(DbHelper.getToken(), 223, promoAddBody).

                subscribeOn(
                        Schedulers.io()).
                observeOn(
                        AndroidSchedulers.mainThread()
                ).subscribe(new Observer<Result<PromoAddResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Adding the subscription to the presenter's composite tracks this request
                // together with the presenter's other subscriptions.
                getDisposable().add(d);
                ifViewAttached(PromoCodeView::showWaiting);
            }

            @Override
            public void onNext(Result<PromoAddResponse> result) {
                Logger.d(TAG, "addCode Result: " + result.isSuccess());

                if (result.isSuccess()) {
                    // Both the stored code and the message fields come from the first element of
                    // data.
                    DbHelper.savePromoCode(result.getData().get(0).getPromocode());
                    ifViewAttached(view -> showSuccess(result, view));
                } else {
                    // ifViewAttached skips the lambda if the view has detached, so a late result
                    // is dropped without a message.
                    ifViewAttached(view -> {

                        view.hideWaiting();
                        view.showMessage(result.getData().get(0).getDetail(), 2);
                    });

                }
            }

            private void showSuccess(Result<PromoAddResponse> result, PromoCodeView view) {
                view.hideWaiting();
                // %n is the platform line separator. The dialog therefore shows the promo detail,
                // then a line with the credit label, the new balance and the currency unit, for
                // example the detail, a line break, then the label, 150 and the unit.
                view.showMessage(String.format("%s %n %s %s %s",
                        result.getData().get(0).getPromo_detail(),
                        context.getString(R.string.your_credit),
                        result.getData().get(0).getNewBalance(),
                        context.getString(R.string.cash_unit)),
                        1);
            }

            @Override
            public void onError(Throwable e) {
                Logger.d(TAG, "onError:" + e.getMessage());
                // The spinner is hidden before the error dialog is shown.
                ifViewAttached(PromoCodeView::hideWaiting);

                ifViewAttached(view -> view.showMessage(e.getMessage(), 2));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void init(Context context) {
        this.context = context;
    }
}
