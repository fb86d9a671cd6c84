/*
 * Intro screen with four swipeable slides, a tab indicator and a button that leads to
 * registration. onCreate first lets the presenter check Google Play Services, then attaches the
 * slide adapter and links the indicator to the pager. It relies on the view fields being bound by
 * the time super.onCreate returns, since it uses them right after.
 */
package com.caldafen.app_client.ui.component.intro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.caldafen.app_client.R;
import com.caldafen.app_client.ui.base.BaseActivity;
import com.caldafen.app_client.ui.component.register.RegisterActivity;

import io.reactivex.disposables.CompositeDisposable;

public class IntroActivity extends BaseActivity<IntroView, IntroPresenter> implements IntroView {

    @BindView(R.id.slider)
    ViewPager mSlider;
    @BindView(R.id.circleIndicator)
    TabLayout view_pager_indicator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.init(this);
        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager(), this);
        mSlider.setAdapter(pagerAdapter);
        // Passing true makes the indicator refresh its tabs whenever the adapter's data changes.
        view_pager_indicator.setupWithViewPager(mSlider, true);
    }

    @Override
    @NonNull
    public IntroPresenter createPresenter() {
        return new IntroPresenter();
    }

    @Override
    protected Activity getFontActivity() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.intro_activity;
    }

    @Override
    public boolean actionBarIsHidden() {
        return true;
    }

    @Override
    @Nullable
    public CompositeDisposable getDisposable() {
        return null;
    }

    /**
     * Finishing after starting registration means Back from registration does not return to the
     * intro.
     */
    @OnClick(R.id.btnFirstRegister)
    public void btnFirstRegister() {
        Intent i = new Intent(this, RegisterActivity.class);
        startActivity(i);
        finish();

    }

}
