/*
 * Callbacks the trip detail presenter drives: the trip data, the generated map image URL, and the
 * waiting indicator.
 */
package com.caldafen.app_client.ui.component.history;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.caldafen.app_client.utils.StaticUrlGenerator;

import ir.rentevio.api.model.History;

public interface HistoryDetailView extends MvpView {

    void setHistoryDetail(History.Trips trip);

    void loadMapImage(StaticUrlGenerator url);

    void showWaiting();

    void hideWaiting();
}
