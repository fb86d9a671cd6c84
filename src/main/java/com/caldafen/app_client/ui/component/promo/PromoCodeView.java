/*
 * Callbacks PromoCodePresenter uses to close the add-code screen, show results and toggle its
 * progress indicator.
 */
package com.caldafen.app_client.ui.component.promo;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface PromoCodeView extends MvpView {

    void dismiss();

    void showMessage(String msg, int state);

    void showWaiting();

    void hideWaiting();
}
