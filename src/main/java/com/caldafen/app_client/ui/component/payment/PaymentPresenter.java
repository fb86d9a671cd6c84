/*
 * Drives the payment screen. init stores the context and fetches the current trip; its total and
 * paid flag go to the view and into fields, and an already-paid trip is saved locally and sent to
 * rating. paymentCash and paymentWallet each send one request on the io scheduler and handle the
 * result on the main thread. Every subscription is added to the presenter's shared disposable,
 * which the fragment also exposes. Each view call goes through ifViewAttached, so nothing is drawn
 * on a detached view.
 */
package com.caldafen.app_client.ui.component.payment;

import android.content.Context;

import com.caldafen.app_client.R;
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
import ir.rentevio.api.model.Result;

public class PaymentPresenter extends MvpPresenter<PaymentView> {
    private static final String logTag = "PaymentPresenter";
    /**
     * Created once per presenter and shared by all three requests.
     */
    private RetroClient apiClient = ServiceGenerator.createService(RetroClient.class, "https://backend.example/api/", false);
    /**
     * Set in init; showPaymentOk and showNotPaid read strings from it.
     */
    private Context context;
    /**
     * Integer total from the last trip fetch. For example "125000" parses to 125000, while
     * "12,500" throws and leaves 0.
     */
    public int total;
    private boolean paid;

    private void getCurrentTrip() {
        Logger.d(logTag, "getCurrentTrip: ");
        apiClient.c_requestCurrentTripStatus(DbHelper.getToken(), 223)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<CurrentTripResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription in the shared CompositeDisposable lets it
                        // be cancelled together with the others.
                        getDisposable().add(d);
                        ifViewAttached(view -> view.showWaiting());
                    }

                    @Override
                    public void onNext(Result<CurrentTripResponse> result) {
                        Logger.d(logTag, "getCurrentTrip Result: " + result.isSuccess());
                        // Hiding the spinner also re-enables submit before the results are
                        // applied.
                        ifViewAttached(view -> view.hideWaiting());
                        if (result.isSuccess()) {
                            // Only the first element of the result data is read, for the total,
                            // the paid flag and the failure detail alike.
                            ifViewAttached(view -> view.setTotal(result.getData().get(0).getTotal()));
                            ifViewAttached(view -> view.setPaid(result.getData().get(0).isPaid()));
                            paid = result.getData().get(0).isPaid();
                            try {
                                total = Integer.parseInt(result.getData().get(0).getTotal());
                            } catch (Exception e) {
                                Logger.e(logTag, e.getMessage());
                                // A total that cannot be parsed falls back to 0, which is what
                                // gotoBalance then receives.
                                total = 0;
                            }
                            // With the fresh flag, a paid trip is saved and goes to rating, while
                            // an unpaid one only shows a warning.
                            checkPayment(paid);
                        } else {
                            ifViewAttached(view -> view.showMessage(result.getData().get(0).getDetail(), Snacker.ERROR));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(logTag, "onError: " + e.getMessage());
                        ifViewAttached(view -> view.hideWaiting());
                        ifViewAttached(view -> view.showMessage(e.getMessage(), Snacker.ERROR));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showPaymentOk(PaymentView view) {
        view.showMessage(context.getString(R.string.pay_ok), Snacker.INFO);
    }

    private void showNotPaid(PaymentView view) {
        view.showMessage(context.getString(R.string.not_paid), Snacker.WARNING);
    }

    /**
     * Reached after a trip fetch. The paid branch mirrors a successful cash or wallet payment.
     */
    public void checkPayment(boolean paid) {
        if (paid) {
            // Saved outside ifViewAttached, so the payment is recorded even if the view has gone.
            DbHelper.savePayment();
            ifViewAttached(view -> showPaymentOk(view));
            ifViewAttached(view -> view.gotoRating());
        } else
            ifViewAttached(view -> showNotPaid(view));
    }

    public void init(Context context) {
        Logger.d(logTag, "init");
        this.context = context;
        getCurrentTrip();
    }

    public void paymentCash() {
        Logger.d(logTag, "paymentCash");
        apiClient.c_paymentCash(DbHelper.getToken(), 223).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Result<ApiCallError>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposable().add(d);
                        ifViewAttached(view -> view.showWaiting());
                    }

                    @Override
                    public void onSuccess(Result<ApiCallError> result) {
                        // Only a payment the server accepted is saved and goes to rating; a
                        // refused one shows why.
                        if (result.isSuccess()) {
                            // The spinner is not hidden on success, because the screen is replaced
                            // by the rating fragment.
                            DbHelper.savePayment();
                            ifViewAttached(view -> showPaymentOk(view));
                            ifViewAttached(view -> view.gotoRating());
                        } else {
                            // On refusal the spinner is hidden and submit is re-enabled, so
                            // another method can be chosen.
                            ifViewAttached(view -> view.hideWaiting());
                            ifViewAttached(view -> view.showMessage(result.getData().get(0).getDetail(), Snacker.ERROR));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ifViewAttached(view -> view.hideWaiting());
                        ifViewAttached(view -> view.showMessage(e.getMessage(), Snacker.ERROR));
                    }
                });
    }

    public void paymentWallet() {
        Logger.d(logTag, "paymentWallet");
        apiClient.c_paymentWallet(DbHelper.getToken(), 223)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Result<ApiCallError>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposable().add(d);
                        ifViewAttached(view -> view.showWaiting());
                    }

                    @Override
                    public void onSuccess(Result<ApiCallError> result) {
                        // This call's result tells whether the wallet paid. If it did not, the
                        // user is sent to the credit screen with total.
                        if (result.isSuccess()) {
                            DbHelper.savePayment();
                            ifViewAttached(view -> showPaymentOk(view));
                            ifViewAttached(view -> view.gotoRating());
                        } else
                            ifViewAttached(view -> openBalance(view));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors show the throwable's message instead of sending the
                        // user to the credit screen.
                        ifViewAttached(view -> view.hideWaiting());
                        ifViewAttached(view -> view.showMessage(e.getMessage(), Snacker.ERROR));
                    }
                });
    }

    private void openBalance(PaymentView view) {
        view.gotoBalance(total);
    }
}
