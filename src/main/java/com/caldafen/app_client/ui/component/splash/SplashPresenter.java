/*
 * Asks at run time for fine location, coarse location and audio recording, then picks the splash's
 * next step. A verified user goes to home with the launch location, other users go to the intro,
 * and a refusal exits. init needs a live activity for the permission request. The subscription is
 * kept in the presenter's disposable, and each outcome reaches the view only if it is still
 * attached.
 */
package com.caldafen.app_client.ui.component.splash;

import android.Manifest;
import android.app.Activity;

import com.google.android.gms.maps.model.LatLng;
import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.MvpPresenter;
import com.tbruyelle.rxpermissions2.RxPermissions;

import ir.rentevio.api.RetroClient;
import ir.rentevio.api.ServiceGenerator;

public class SplashPresenter extends MvpPresenter<SplashView> {
    private static final String TAG = SplashPresenter.class.getSimpleName();
    private final RetroClient retroClient = ServiceGenerator.
            createService(RetroClient.class, "https://backend.example/api/", false);

    public void init(Activity context, LatLng ll) {
        Logger.d(TAG, "init");
        RxPermissions rxPermissions = new RxPermissions(context);

        getDisposable().add(rxPermissions
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO)
                .subscribe(granted -> this.handlePermissionResult(ll, granted))
        );
    }

    /**
     * RxPermissions emits a single true here only when all three permissions are granted; any
     * refusal gives false and ends in Exit.
     */
    private void handlePermissionResult(LatLng ll, Boolean granted) throws Exception {
        if (granted) {
            Logger.d(TAG, "granted");
            if (DbHelper.isUserVerified()) {
                ifViewAttached(v -> v.NavigateToHomeScreen(ll));
            } else {
                ifViewAttached(SplashView::NavigateToIntroScreen);
            }
        } else {
            Logger.d(TAG, "denied");
            ifViewAttached(SplashView::Exit);
        }
    }
}
