/*
 * Display contract StateListPresenter drives: waiting indicator on and off, filling the list with
 * fetched states, and typed messages.
 */
package com.caldafen.app_client.ui.component.register;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import ir.rentevio.api.model.StateResponse;

import java.util.ArrayList;

@SuppressWarnings("EmptyMethod")
public interface StateListView extends MvpView {

    void fillAdapter(ArrayList<StateResponse> result);

    void hideWaiting();

    void showWaiting();

    void showMessage(String message, int messageType);
}
