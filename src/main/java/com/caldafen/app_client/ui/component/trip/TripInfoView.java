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
     * type is passed through to Snacker; the fragment uses WARNING and the presenter ERROR.
     */
    void showMessage(String message, int type);

    void loadImageMap(String url);
}
