/*
 * Presenter for the home screen. It builds one REST client, keeps the default shared preferences
 * and an editor in static fields, and drives an attached HomeView. init must run before
 * startGoogleApi or stopGoogleApi, because it creates the Google API wrapper they use; it also
 * adds the map fragment and starts the update check. Drawer clicks map one-to-one to view calls.
 * revokeMe and updateBalance run on the io scheduler, deliver on the main thread, and register
 * each subscription with the presenter's disposable. Every view call goes through ifViewAttached,
 * so it is skipped while no view is attached.
 */
package com.caldafen.app_client.ui.component.home;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.caldafen.app_client.R;
import com.caldafen.app_client.api.GoogleApi;
import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.ui.App;
import com.caldafen.app_client.ui.component.map.MainMapFragment;
import com.caldafen.app_client.utils.AppConstants;
import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.MvpPresenter;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.rentevio.api.RetroClient;
import ir.rentevio.api.ServiceGenerator;
import ir.rentevio.api.model.ApiCallError;
import ir.rentevio.api.model.Result;
import ir.rentevio.api.model.RiderBalanceResponse;

public class HomePresenter extends MvpPresenter<HomeView> {

    private static final String logTag = HomePresenter.class.getSimpleName();
    /**
     * Null until init runs; startGoogleApi and stopGoogleApi dereference it.
     */
    private GoogleApi googleApi;
    private final RetroClient retroClient;

    /**
     * Static, so each new presenter reassigns both for every instance; only updateBalance writes
     * through the editor.
     */
    private static SharedPreferences.Editor prefsEditor;
    private static SharedPreferences prefs;

    public HomePresenter() {
        // Created once per presenter and shared by revokeMe and updateBalance.
        retroClient = ServiceGenerator.createService(RetroClient.class, "https://taxi-api.example/api/",false);
        prefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        prefsEditor = prefs.edit();
    }

    /**
     * Builds an update dialog that reads its availability data as JSON from the update endpoint
     * and takes every title, message and button label from string resources; showEvery limits how
     * often the library shows the dialog.
     */
    private void checkVersion(Activity activity){
        Logger.d(logTag,"checkVersion");
        AppUpdater appUpdater = new AppUpdater(activity);
        appUpdater
                .setDisplay(Display.DIALOG)
                .showEvery(3)
                .setUpdateFrom(UpdateFrom.JSON)
                .setUpdateJSON("https://taxi-api.example/api/v1/client/app/update")
                .setTitleOnUpdateAvailable(R.string.update_available)
                .setContentOnUpdateAvailable(R.string.check_out)
                .setTitleOnUpdateNotAvailable(R.string.update_not_available)
                .setContentOnUpdateNotAvailable(R.string.no_update)
                .setButtonUpdate(R.string.update_now)
                .setButtonDismiss(R.string.maybe_later)
                .setButtonDoNotShowAgain("");
        // The builder calls above only configure the updater; no check happens until start.
        appUpdater.start();

    }

    /**
     * Order matters: the Google API wrapper is created and connected before anything else uses it.
     * The map fragment is added without a back stack entry, tagged with its class name, and only
     * if a view is attached.
     */
    public void init(Activity activity) {
        Logger.d(logTag, "init");
        googleApi = new GoogleApi(activity);
        googleApi.connect();
        ifViewAttached(view -> {
            view.addFragment(new MainMapFragment(), false, MainMapFragment.class.getSimpleName());
        });

        checkVersion(activity);

    }

    /**
     * Ids without a case fall through the switch and do nothing, and each listed case does nothing
     * while no view is attached.
     */
    public void onNavigationItemClicked(int itemId) {
        switch (itemId) {
            case R.id.nav_promo:
                ifViewAttached(HomeView::navigateToPromoCode);
                break;
            case R.id.nav_fav_add:
                ifViewAttached(HomeView::navigateToFavoriteLocations);
                break;
            case R.id.nav_profile:
                ifViewAttached(HomeView::navigateToProfile);
                break;



            case R.id.nav_Charge:
                ifViewAttached(HomeView::navigateToCredit);
                break;
            case R.id.nav_Trans:
                ifViewAttached(HomeView::navigateToTrans);
                break;
            case R.id.nav_exit:
                ifViewAttached(HomeView::logOut);
                break;
            case R.id.nav_achievement:
                ifViewAttached(HomeView::showAchievement);
                break;
            case R.id.nav_history:
                ifViewAttached(HomeView::navigateToHistory);
                break;
            case R.id.nav_push:
                ifViewAttached(HomeView::navigateToPushList);
                break;

            case R.id.nav_help_doc_site:
                ifViewAttached(HomeView::navigateToDocSite);
                break;
            case R.id.nav_contact_us:
                ifViewAttached(HomeView::navigateToContactUs);
                break;
            case R.id.nav_setting:
                ifViewAttached(HomeView::showSetting);
                break;
            case R.id.nav_share:
                ifViewAttached(HomeView::shareApp);
                break;

        }
    }

    /**
     * Sends the stored token and the fixed second argument 223. Any emitted result, whether
     * isSuccess is true or false, makes the view run deleteMe; errors are only logged and leave
     * the view unchanged.
     */
    public void revokeMe(){
        retroClient.c_revoke(DbHelper.getToken(), 223)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<ApiCallError>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the subscription here lets it be disposed together with the
                        // presenter's other subscriptions.
                        getDisposable().add(d);
                    }

                    @Override
                    public void onNext(Result<ApiCallError> result) {
                        Logger.d(logTag, "revokeMe Result: " + result.isSuccess());
                        ifViewAttached(HomeView::deleteMe);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(logTag, "revokeMe onError:" + e.getMessage());

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // end observer
    }

    /**
     * Both this and stopGoogleApi need init to have run first.
     */
    public void startGoogleApi() {
        googleApi.connect();
    }

    public void stopGoogleApi() {
        googleApi.disconnect();
    }

    /**
     * Fetches the rider balance as a single result. On success, the first data entry's balance is
     * turned into text by concatenating it with an empty string; that text is shown through
     * showCreditMSG and stored under AppConstants.BALANCE. A failed result or an error is only
     * logged.
     */
    public void updateBalance() {
        Logger.d(logTag, "updateBalance");
        retroClient.c_balance(getToken(),223).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Result<RiderBalanceResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposable().add(d);
                    }

                    @Override
                    public void onSuccess(Result<RiderBalanceResponse> result) {
                        Logger.d(logTag, "updateBalance Result: " + result.isSuccess());
                        if (result.isSuccess()) {
                            ifViewAttached(view -> view.showCreditMSG("" + result.getData().get(0).getBalance()));
                            Logger.d(logTag, "updateBalance suc:" + result.getData().get(0).getBalance());
                            // commit writes synchronously, so the stored balance is in place
                            // before this callback returns.
                            prefsEditor.putString(AppConstants.BALANCE, "" + result.getData().get(0).getBalance()).commit();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(logTag, "onError" + e.getMessage());
                    }
                });

    }


}
