/*
 * Banner ad WebView whose placement comes from the bannerPosition XML attribute. getData() sends
 * that position and the stored token to the ads endpoint on a new thread and handles the reply on
 * the main thread. The subscription is registered with the caller's CompositeDisposable, so the
 * caller can cancel the request. A successful reply loads the first ad's URL and shows the view;
 * anything else hides it. A view made with the single-argument constructor keeps position "", so
 * getData() does nothing for it.
 */
package com.caldafen.app_client.widget.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.caldafen.app_client.R;
import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.utils.Logger;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.rentevio.api.RetroClient;
import ir.rentevio.api.ServiceGenerator;
import ir.rentevio.api.model.AdsBody;
import ir.rentevio.api.model.AdsResponse;
import ir.rentevio.api.model.Result;

public final class BannerView extends AdView {
    private static final String logTag = BannerView.class.getSimpleName();


    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * The initializer runs after the super constructor and before readAttributes, so a value read
     * from XML replaces this default.
     */
    private String position = "";
    @Override
    String getRole() {
        // Returns a literal, which is needed because AdView's constructor calls this before this
        // class's fields are set.
        return "banner";
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // recycle() in finally returns the TypedArray even if reading the attribute throws.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BannerView, 0, 0);
        try {
            position = typedArray.getString(R.styleable.BannerView_bannerPosition);
        } finally {
            typedArray.recycle();
        }

    }

    public void getData(final CompositeDisposable compositeDisposable) {

        // Position is null when the XML omits the attribute and "" when the view was built in
        // code; in both cases no request is sent.
        if (position == null || position.equals("")) {
            return;
        }
        // A new service instance is created for each call.
        RetroClient apiService = ServiceGenerator.createService(RetroClient.class, "https://ads.example/api/", false);
        AdsBody body = new AdsBody();
        body.setPosition(position);
        // The request runs on a fresh thread; results are observed on the main thread because
        // loadUrl and setVisibility must run on the UI thread.
        apiService.c_getAds(DbHelper.getToken(), 223, body).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Result<AdsResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.d(logTag, "onSubscribe");
                        // Registering the Disposable lets the caller's clear() or dispose() cancel
                        // the request, after which none of the callbacks below run.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Result<AdsResponse> adsResponse) {
                        Logger.d(logTag, "Result: " + adsResponse.isSuccess());
                        // The size check guards get(0) from an empty list.
                        if (adsResponse.isSuccess() && adsResponse.getData().size() > 0) {
                            // Only the first ad in the reply is used. An inactive ad, a reply
                            // without an ad or a failed reply hides the view.
                            if (adsResponse.getData().get(0).getActive()) {
                                // The ad page starts loading before the view is made visible.
                                loadUrl(adsResponse.getData().get(0).getUrl());
                                setVisibility(View.VISIBLE);
                            } else {
                                setVisibility(View.GONE);
                            }
                        } else {
                            setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, network or parsing, hides the banner.
                        Logger.d(logTag, "onError" + e.getMessage());
                        setVisibility(View.GONE);
                    }
                });
    }


}
