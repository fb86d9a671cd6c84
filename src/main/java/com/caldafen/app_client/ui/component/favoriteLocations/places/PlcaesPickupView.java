/*
 * Callbacks that PlacesPickupPresenter uses to show places, messages and the waiting state in the
 * pickup screen.
 */
package com.caldafen.app_client.ui.component.favoriteLocations.places;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import ir.rentevio.api.model.PlacesRes;

import java.util.ArrayList;

public interface PlcaesPickupView extends MvpView {

    void fillArrayData(ArrayList<PlacesRes.Place> items);

    void hideWaiting();

    void showMessage(String message, int type);

    void showWaiting();
}
