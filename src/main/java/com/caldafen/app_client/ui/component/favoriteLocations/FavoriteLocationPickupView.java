/*
 * Callbacks the picker presenter drives: showing and hiding a progress indicator, error messages
 * by Snacker type, and the favorites and category lists to display.
 */
package com.caldafen.app_client.ui.component.favoriteLocations;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import ir.rentevio.api.model.FavLocResponse;
import ir.rentevio.api.model.PlacesCat;

import java.util.ArrayList;

public interface FavoriteLocationPickupView extends MvpView {

    void showWaiting();

    void hideWaiting();

    void showMessage(String message, int typ);

    void fillArrayData(ArrayList<FavLocResponse> list);

    void fillCatsArrayData(ArrayList<PlacesCat.Category> list);
}
