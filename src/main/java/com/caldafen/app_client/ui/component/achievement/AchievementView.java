/*
 * Contract the achievement presenter drives: list callbacks for both achievement kinds, error
 * messages tagged with a Snacker type, a waiting toggle, and the rating as text.
 */
package com.caldafen.app_client.ui.component.achievement;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import ir.rentevio.api.model.AchievementResponse;
import ir.rentevio.api.model.MyAchievementResponse;

import java.util.ArrayList;

public interface AchievementView extends MvpView {

    void fillMyData(ArrayList<MyAchievementResponse.MyAchievement> data);

    void fillData(ArrayList<AchievementResponse.Achievement> data);

    void showMessage(String message, int type);
    void hideWaiting();

    void showWaiting();

    void setProfile(String rate);


}
