/*
 * Contract that CreditPresenter uses to drive the credit screen: balance and suggested amount,
 * waiting state, messages and closing.
 */
package com.caldafen.app_client.ui.component.credit;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface CreditView extends MvpView {

    void setChargeValue(int currentValue,int newValue);
    void dismiss();

    void showPaidMessage(Integer x,int t);
    void setBalance(Integer balance);
    void showWaiting();
    void hideWaiting();
    void showMessage(String message, int type);
}
