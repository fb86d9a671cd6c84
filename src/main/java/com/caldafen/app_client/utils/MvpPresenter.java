package com.caldafen.app_client.utils;

import com.caldafen.app_client.data.DbHelper;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base presenter: holds the presenter's subscriptions and the stored user's Authorization value.
 */
public class MvpPresenter<V extends MvpView> extends MvpBasePresenter<V> {

    private final CompositeDisposable disposable = new CompositeDisposable();

    public CompositeDisposable getDisposable() {
        return disposable;
    }

    public String getToken() {
        return DbHelper.getToken();
    }
}
