/*
 * Callbacks the invoice presenter uses to control the fragment's progress indicator, messages and
 * balance text.
 */
package com.caldafen.app_client.ui.component.trip;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface InvoiceView extends MvpView {
    void showWaiting();

    void hideWaiting();

    void showMessage(String message, int type);

    void setBalance(Integer balance);
}
