/*
 * Screen contract for the trip history list: show trips, show a message at a Snacker level, and
 * toggle the waiting indicator.
 */
package com.caldafen.app_client.ui.component.history;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import ir.rentevio.api.model.History;

import java.util.ArrayList;

public interface HistoryView extends MvpView {

    void showItems(ArrayList<History.Trips> items);

    void showMessage(String message, int level);

    void showWaiting();

    void hideWaiting();

}
