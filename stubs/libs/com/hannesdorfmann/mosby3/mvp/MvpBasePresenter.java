/*
 * Stand-in for mosby3's MvpBasePresenter (see MvpView).
 */
package com.hannesdorfmann.mosby3.mvp;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * Holds the attached view weakly and runs view actions only while a view is attached.
 */
public class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {

    /**
     * An action on the attached view.
     */
    public interface ViewAction<V> {
        void run(V view);
    }

    private WeakReference<V> viewRef;

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    @Nullable
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public void ifViewAttached(ViewAction<V> action) {
        V view = getView();
        if (view != null) {
            action.run(view);
        }
    }
}
