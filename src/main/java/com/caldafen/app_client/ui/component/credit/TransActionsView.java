/*
 * Contract that TransActionsPresenter uses to feed the transactions screen: append a page of
 * items, toggle waiting and show messages.
 */
package com.caldafen.app_client.ui.component.credit;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import ir.rentevio.api.model.ClientTransActionResponse;

import java.util.ArrayList;

public interface TransActionsView extends MvpView {

    void showItems(ArrayList<ClientTransActionResponse.Item> items);

    void showWaiting();
    void hideWaiting();
    void showMessage(String message, int type);
}
