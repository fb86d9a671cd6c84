package com.caldafen.app_client.ui.component.payment;

import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * Callbacks the payment presenter uses to drive the screen's spinner, messages, navigation and
 * trip totals.
 */
public interface PaymentView extends MvpView {
    void showWaiting();

    void hideWaiting();

    void showMessage(String msg, int style);

    void dismiss();

    void gotoBalance(int amount);

    void gotoRating();

    void setTotal(String total);

    void setPaid(boolean paid);
}
