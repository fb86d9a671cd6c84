/*
 * Callbacks RatingPresenter uses to drive the rating screen: it fills in trip and driver data,
 * shows a typed message, toggles the waiting indicator and closes the screen.
 */
package com.caldafen.app_client.ui.component.trip;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.caldafen.app_client.data.entity.Driver;
import com.caldafen.app_client.data.entity.Trip;

import ir.rentevio.api.model.CurrentTripResponse;

public interface RatingView extends MvpView {
    void setTripData(CurrentTripResponse result);
    void setTripInfo(Trip trip);
    void setDriverInfo(Driver driver);

    /**
     * RatingPresenter passes Snacker.ERROR or Snacker.INFO as type.
     */
    void showMessage(String message, int type);
    void dismiss();

    void showWaiting();
    void hideWaiting();
}
