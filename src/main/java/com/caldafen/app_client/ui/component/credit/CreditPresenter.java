/*
 * Loads the rider's balance from the API and turns a chosen amount into a browser visit to the
 * payment page. init must run first: it stores the activity as context and a preferences editor,
 * then starts updateBalance. The result of updateBalance is written to preferences and pushed to
 * the view. charge later uses that context to open the page and tells the view to dismiss. Every
 * view call goes through ifViewAttached, so a detached view simply misses it.
 */
package com.caldafen.app_client.ui.component.credit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.utils.AppConstants;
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

public class CreditPresenter extends MvpPresenter<CreditView> {

    private final RetroClient retroClient;
    private static final String TAG = "CreditPresenter";
    /**
     * editor and context stay null until init, and both the success handler and charge use them.
     */
    private SharedPreferences.Editor editor;
    private Context context;

    public CreditPresenter() {
        retroClient = ServiceGenerator.createService(RetroClient.class, "https://app-host.example/api/", false);
    }

    public void charge(Integer amount) {
        Logger.d(TAG, "charge");
        // Without a signed-in user nothing happens and the screen stays open.
        if (DbHelper.getUser() == null) {
            return;
        }

        // open the payment page in the browser
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The path ends with the client id and then the amount. Client 42 charging 50000 ends in
        // "42/50000". The page is on the app's server, which the api.base.url setting replaces.
        String server = System.getProperty(ServiceGenerator.BASE_URL_PROPERTY, "https://app-host.example/api/").replaceFirst("api/$", "");
        // replaceFirst drops only a trailing "api/", so a base ending in "/api/" becomes its root
        // ending in "/".
        intent.setData(Uri.parse(server + "fa/payment/charge/" + DbHelper.getUser().getClient_id() + "/" + amount));
        context.startActivity(intent);

        // Dismissal follows startActivity at once, without waiting for the outcome of the payment.
        ifViewAttached(CreditView::dismiss);
    }

    /**
     * requestedAmount is the requested total from the intent. The activity is kept as the context for starting
     * the payment page.
     */
    public void init(Activity activity, int requestedAmount, SharedPreferences preferences) {
        Logger.d(TAG, "payment:" + requestedAmount);

        context = activity;

        editor = preferences.edit();

        updateBalance(requestedAmount);
    }

    public void updateBalance(final int value)
    {
        Logger.d(TAG,"updateBalance");

        // The request runs on the io scheduler and its callbacks on the main thread, so view and
        // preference updates happen there. The 223 argument is passed as it is.
        retroClient.c_balance(getToken(),223).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SingleObserver<Result<RiderBalanceResponse>>() {
                              @Override
                              public void onSubscribe(Disposable d) {
                                  ifViewAttached(CreditView::showWaiting);
                                  // Adding the subscription to the shared CompositeDisposable lets
                                  // it be disposed along with the presenter's other subscriptions.
                                  getDisposable().add(d);
                              }

                              @Override
                              public void onSuccess(Result<RiderBalanceResponse> response) {
                                  Logger.d(TAG,"updateBalance Result: "+response.isSuccess());
                                  ifViewAttached(CreditView::hideWaiting);
                                  if (response.isSuccess())
                                  {
                                      Logger.d(TAG,"updateBalance suc:"+response);

                                      // On success the requested total, which is "0" when none was
                                      // given, is stored under PAID_AM. Both keys are written in
                                      // one synchronous commit.
                                      editor.putString(AppConstants.PAID_AM,value+"");
                                      editor.putString(AppConstants.BALANCE, response.getData().get(0).getBalance().toString());
                                      editor.commit();


                                      // Only the first data entry is read. Its balance feeds
                                      // setChargeValue first, which compares it with the requested
                                      // total, and then setBalance.
                                      ifViewAttached(v->v.setChargeValue(response.getData().get(0).getBalance(),value));
                                      ifViewAttached(v->v.setBalance(response.getData().get(0).getBalance()));

                                  }else {
                                      // A failed result also reads the first entry and shows its
                                      // detail text as an error.
                                      ifViewAttached(v->v.showMessage(response.getData().get(0).getDetail(),Snacker.ERROR));

                                  }
                              }

                              @Override
                              public void onError(Throwable e) {
                                  Logger.d(TAG,"onError"+e.getMessage());

                                  // Transport or parsing failures show the throwable's message.
                                  ifViewAttached(CreditView::hideWaiting);
                                  ifViewAttached(v->v.showMessage(e.getMessage(),Snacker.ERROR));


                              }
                          }
                );

    }

}
