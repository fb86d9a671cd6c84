/*
 * Contract the push list presenter uses to drive its screen: messages to the user, a waiting
 * indicator, and replacing the shown list.
 */
package com.caldafen.app_client.ui.component.push;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.caldafen.app_client.data.entity.PushEntity;

import java.util.ArrayList;

public interface PushListView extends MvpView {
    void showMessage(String message, int type);

    void hideWaiting();

    void showWaiting();

    /**
     * Asks the view to pull fresh data itself, whereas fillData is given the list to show.
     */
    void notifyList();

    void fillData(ArrayList<PushEntity> list);
}
