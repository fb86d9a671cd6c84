/*
 * Base class for MVP fragments. onCreateView inflates the layout from getLayoutId and binds its
 * views with ButterKnife, keeping the Unbinder. onDestroyView unbinds those views and clears the
 * subclass's disposables. The fragment is registered on AppBus only between onStart and onStop. It
 * also offers helpers that put fragments into the activity's R.id.container and write title text.
 */
package com.caldafen.app_client.ui.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpFragment;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.caldafen.app_client.R;
import com.caldafen.app_client.bus.AppBus;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseFragment<V extends MvpView, P extends MvpBasePresenter<V>> extends MvpFragment<V, P> {

    /**
     * Intent extra key; MessageActivity reads its message text under this key.
     */
    public static final String DATA = "data";

    private Unbinder unbinder;

    private View rootView;

    public abstract int getLayoutId();

    @Nullable
    public abstract CompositeDisposable getDisposable();

    /**
     * Uses the activity's fragment manager, so it needs the fragment to be attached. Whatever sits
     * in R.id.container, this fragment included if it is there, is replaced.
     */
    public void addFragment(Fragment fragment, boolean addToBackStack, String tag) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (addToBackStack) transaction.addToBackStack(tag);
        transaction.replace(R.id.container, fragment, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Adds the fragment on top instead of replacing, so the current one stays underneath. The new
     * fragment slides up on entry and slides down on exit.
     */
    public void addFragmentTop(Fragment fragment, boolean addToBackStack, String tag) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_up,R.anim.slide_down);
        if (addToBackStack) transaction.addToBackStack(tag);
        transaction.add(R.id.container, fragment, tag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set in onCreateView, so this relies on that method having run.
        unbinder.unbind();
        if ( getDisposable() != null)
            getDisposable().clear();
    }

    @Override
    public void onStart() {
        super.onStart();
        AppBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AppBus.getInstance().unregister(this);
    }

    /**
     * Casts the host to BaseActivity, so the fragment must live in one. A null or empty title
     * leaves the current text unchanged.
     */
    public void setTitle(String title) {
        if (((BaseActivity) getActivity()).getSupportActionBar() != null) {
            TextView mTitle = getActivity().findViewById(android.R.id.text1);
            if (!TextUtils.isEmpty(title))
                mTitle.setText(title);
        }
    }


}
