/*
 * Stand-in for mosby3's MvpPresenter (see MvpView).
 */
package com.hannesdorfmann.mosby3.mvp;

/**
 * A presenter that a view is attached to and detached from.
 */
public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);

    void detachView();
}
