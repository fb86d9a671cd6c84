/*
 * Callbacks used by PromoCodesPresenter and by the activity itself to show the code list, the
 * balance, the waiting indicator and messages, and to open the add-code screen.
 */
package com.caldafen.app_client.ui.component.promo;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.caldafen.app_client.data.entity.PromoCode;

import java.util.ArrayList;

public interface PromoCodesView extends MvpView {

    void showMessage(String msg, int state);

    void goToAdd();

    void setBalance(Integer balance);

    void showWaiting();

    void fillData(ArrayList<PromoCode> promoCodes);

    void notifyList();

    void hideWaiting();
}
