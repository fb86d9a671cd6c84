/*
 * Loads achievement data for one screen from a remote API and hands each result to an attached
 * AchievementView. Each of the three fetch methods runs its request on the io scheduler and
 * delivers on the Android main thread. Each registers its Disposable in the presenter's shared
 * composite and shows the waiting indicator when it subscribes. On success it takes the first
 * element of the result's data list. Unsuccessful results and errors go to showMessage with the
 * error type. init creates the client and must run before any fetch; it starts the rating request
 * and page 1 of both achievement lists at once.
 */
package com.caldafen.app_client.ui.component.achievement;

import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.MvpPresenter;
import com.caldafen.app_client.utils.Snacker;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.rentevio.api.RetroClient;
import ir.rentevio.api.ServiceGenerator;
import ir.rentevio.api.model.AchievementResponse;
import ir.rentevio.api.model.MyAchievementResponse;
import ir.rentevio.api.model.Profile;
import ir.rentevio.api.model.Result;

public class AchievementPresenter extends MvpPresenter<AchievementView> {
    private final static String TAG = "AchievementPresenter";
    /**
     * Assigned only in init, so calling a fetch method earlier would find no client to call.
     */
    private RetroClient retroClient;

    /**
     * page goes straight to the request; init and the activity's refresh both pass 1.
     */
    public void getAchievements(final int page) {
        retroClient.c_achievements(getToken(), 223, page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Result<AchievementResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The indicator turns on at subscribe time, and both onSuccess and onError turn it
                // off again. With init's three requests in flight, the first one to finish clears
                // it while the others may still be running.
                ifViewAttached(AchievementView::showWaiting);
                // Holding the Disposable in the shared composite lets the owner of that composite
                // cancel the request if the screen goes away.
                getDisposable().add(d);
            }

            @Override
            public void onSuccess(Result<AchievementResponse> response) {
                Logger.d(TAG, "Result: " + response.isSuccess());
                ifViewAttached(AchievementView::hideWaiting);
                if (response.isSuccess()) {
                    // The Result wraps a list, and only its first element carries the payload.
                    AchievementResponse achievements = response.getData().get(0);
                    // ifViewAttached skips the lambda when no view is attached, so a late response
                    // after the screen is gone updates nothing.
                    ifViewAttached(view -> view.fillData(achievements.getData()));
                } else {
                    // For an unsuccessful result, the text shown comes from the detail of the
                    // first data element and not from a separate error field.
                    ifViewAttached(view -> view.showMessage(response.getData().get(0).getDetail(), Snacker.ERROR));
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.d(TAG, "onError" + e.getMessage());
                ifViewAttached(AchievementView::hideWaiting);
                ifViewAttached(view -> view.showMessage(e.getMessage(), Snacker.ERROR));
            }
        });
    }


    /**
     * Follows the same flow as getAchievements but feeds fillMyData. The endless scroll listener
     * calls it with later page numbers, so its results are appended to the list.
     */
    public void getMyAchievements(final int page) {
        retroClient.c_my_achievements(getToken(), 223, page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new SingleObserver<Result<MyAchievementResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        ifViewAttached(AchievementView::showWaiting);
                        getDisposable().add(d);
                    }

                    @Override
                    public void onSuccess(Result<MyAchievementResponse> response) {
                        Logger.d(TAG, "Result: " + response.isSuccess());
                        ifViewAttached(AchievementView::hideWaiting);
                        if (response.isSuccess()) {

                            MyAchievementResponse myAchievements = response.getData().get(0);
                            ifViewAttached(view -> view.fillMyData(myAchievements.getData()));
                        } else {
                            ifViewAttached(view -> view.showMessage(response.getData().get(0).getDetail(), Snacker.ERROR));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(TAG, "onError" + e.getMessage());
                        ifViewAttached(AchievementView::hideWaiting);
                        ifViewAttached(view -> view.showMessage(e.getMessage(), Snacker.ERROR));
                    }
                });
    }

    /**
     * Requests the profile and forwards only its total rating, as a string, to setProfile.
     */
    public void getRate() {
        retroClient.c_requestProfile(getToken(), 223).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Result<Profile>>() {
            @Override
            public void onSubscribe(Disposable d) {
                ifViewAttached(AchievementView::showWaiting);
                getDisposable().add(d);
            }

            @Override
            public void onSuccess(Result<Profile> item) {
                Logger.d(TAG, "Result: " + item.isSuccess());
                ifViewAttached(AchievementView::hideWaiting);
                if (item.isSuccess()) {
                    Profile profile = item.getData().get(0);
                    ifViewAttached(view -> view.setProfile(profile.getTotal_rating()));
                } else {
                    ifViewAttached(view -> view.showMessage(item.getData().get(0).getDetail(), Snacker.ERROR));

                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.d(TAG, "onError" + e.getMessage());
                ifViewAttached(AchievementView::hideWaiting);
                ifViewAttached(view -> view.showMessage(e.getMessage(), Snacker.ERROR));
            }
        });
    }


    public void init() {
        // The client is built here rather than in a constructor, so a presenter cannot fetch until
        // init has run.
        retroClient = ServiceGenerator.createService(RetroClient.class, "https://api.example/api/", false);
        getRate();
        getAchievements(1);
        getMyAchievements(1);
    }
}
