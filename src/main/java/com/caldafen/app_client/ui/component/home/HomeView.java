/*
 * Contract that the home presenter drives: one method per drawer destination or action, plus
 * addFragment to host content, showCreditMSG for the balance text and deleteMe after the revoke
 * call.
 */
package com.caldafen.app_client.ui.component.home;

import androidx.fragment.app.Fragment;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface HomeView extends MvpView {
    void addFragment(Fragment fragment, boolean addToBackStack, String name);

    void navigateToFavoriteLocations();


    void navigateToCredit();

    void navigateToContactUs();

    void navigateToDocSite();


    void navigateToPromoCode();


    void navigateToHistory();

    void navigateToTrans();

    void navigateToProfile();

    void showSetting();

    void logOut();

    void shareApp();

    void showAchievement();

    void showMessage(String message, int type);

    void deleteMe();

    void showCreditMSG(String msg);

    void navigateToPushList();
}
