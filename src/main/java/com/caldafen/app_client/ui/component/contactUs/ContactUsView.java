/*
 * Callbacks through which the contact presenter shows loading state, messages with a status, and
 * loaded data.
 */
package com.caldafen.app_client.ui.component.contactUs;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import ir.rentevio.api.model.ContactResponse;

public interface ContactUsView extends MvpView {

    void showMessage(String message,int status);
    void showWaiting();

    void hideWaiting();

    void fillData(ContactResponse data);
}
