/*
 * Callbacks the presenter uses to drive the screen: location updates, messages, the progress
 * indicator and closing the screen.
 */
package com.caldafen.app_client.ui.component.favoriteLocations;

import android.location.Location;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface FavoriteMapView extends MvpView {

    void onLocationUpdate(Location location);

    void showMessage(String message, int type);

    void showWaiting();

    void hideWaiting();

    void dismiss();

}
