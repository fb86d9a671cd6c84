/*
 * Contract through which the invite presenter drives its screen: switch the loading state on or
 * off, deliver the loaded invitation, show a typed message, or close the screen.
 */
package com.caldafen.app_client.ui.component.invite;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import ir.rentevio.api.model.ClientInvitation;

public interface InviteView extends MvpView {
    void hideWaiting();

    void setData(ClientInvitation item);

    void showMessage(String message, int type);

    void showWaiting();

    void dismiss();


}
