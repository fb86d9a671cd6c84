package com.caldafen.app_client.ui.component.trip;

import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * Contract through which TripInfoPresenter drives TripInfoFragment.
 */
public interface TripInfoView extends MvpView {
    void setPromoCode(String promoCode, String value);

    void showWaiting();

    void hideWaiting();

    /**
     * error is a level passed through to Snacker; the fragment uses 3 and the presenter 2.
     */
    void showMessage(String s, int error);

    void loadImageMap(String url);
}
