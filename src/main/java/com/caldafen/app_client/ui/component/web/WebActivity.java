/*
 * Shows a web page whose address arrives in the launching intent under "url". onCreate passes that
 * value to WebPresenter.init, which calls back loadWebUrl on this activity when it is attached as
 * the view, and the WebView then loads it. A WebChromeClient hides the loading indicator once the
 * page reports full progress.
 */
package com.caldafen.app_client.ui.component.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.caldafen.app_client.R;
import com.caldafen.app_client.ui.base.BaseActivity;
import com.caldafen.app_client.utils.Logger;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.disposables.CompositeDisposable;

public class WebActivity extends BaseActivity<WebsView, WebPresenter> implements WebsView {
    private static final String TAG = WebActivity.class.getSimpleName();
    @BindView(R.id.web)
    WebView webview;
    @BindView(R.id.progress)
    AVLoadingIndicatorView progress;

    /**
     * Hands out the presenter's disposable container rather than one owned by the activity.
     */
    @Nullable
    @Override
    public CompositeDisposable getDisposable() {
        return getPresenter().getDisposable();
    }


    @Override
    public void loadWebUrl(String url) {
        webview.loadUrl(url);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, getIntent().getStringExtra("url"));
        // Installed before the presenter starts loading, so progress callbacks cover the first
        // page.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    // progress is set to null on unbind, so a late callback must not touch it.
                    if (progress != null)
                        progress.setVisibility(View.GONE);
                }
            }
        });
        getPresenter().init(getIntent().getStringExtra("url"));
    }

    @Override
    protected Activity getFontActivity() {
        return this;
    }

    @Override
    public boolean actionBarIsHidden() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.web_activity;
    }

    @NonNull
    @Override
    public WebPresenter createPresenter() {
        return new WebPresenter();
    }
}
