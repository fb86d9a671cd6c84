/*
 * Callbacks the favorites presenter drives: the progress indicator, Snacker messages, the list to
 * display, and opening the map for a location or for null.
 */
package com.caldafen.app_client.ui.component.favoriteLocations;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import ir.rentevio.api.model.FavLocResponse;

import java.util.ArrayList;

public interface FavoriteLocationsView extends MvpView {

    void showWaiting();

    void hideWaiting();

    void showMessage(String message, int typ);

    void fillArrayData(ArrayList<FavLocResponse> list);

    void goToMap(FavLocResponse model);
}
