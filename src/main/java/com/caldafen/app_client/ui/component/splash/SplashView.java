/*
 * Navigation steps the splash presenter asks its view to take once permissions are settled.
 */
package com.caldafen.app_client.ui.component.splash;

import com.google.android.gms.maps.model.LatLng;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface SplashView extends MvpView {

    void NavigateToHomeScreen(LatLng ll);

    void NavigateToIntroScreen();

    void Exit();
}
