/*
 * Stand-in for mosby3's MvpFragment (see MvpView), on androidx's Fragment.
 */
package com.hannesdorfmann.mosby3.mvp;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Creates its presenter when created, attaches itself as the view and detaches on destroy.
 */
public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends Fragment implements MvpView {

    protected P presenter;

    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @SuppressWarnings("unchecked")
    public V getMvpView() {
        return (V) this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        presenter.attachView(getMvpView());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
