/*
 * Base class for MVP activities that sets up locale, layout, view binding and toolbar, and manages
 * the GPS dialog, AppBus registration and cleanup. onCreate hides the action bar if the subclass
 * asks, then applies the app's current language to the default locale and the app configuration.
 * All of this runs before super.onCreate and before the layout from getLayoutId is inflated, so
 * the inflated views already see that locale. The activity is registered on AppBus only between
 * onStart and onStop. Each onResume queues an InternetEvent and a GpsEvent on the bus. onDestroy
 * clears the subclass's disposables and dismisses any GPS dialog.
 */
package com.caldafen.app_client.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.franmontiel.localechanger.LocaleChanger;
import com.franmontiel.localechanger.utils.ActivityRecreationHelper;
import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.caldafen.app_client.R;
import com.caldafen.app_client.bus.AppBus;
import com.caldafen.app_client.bus.GpsEvent;
import com.caldafen.app_client.bus.InternetEvent;
import com.caldafen.app_client.ui.App;
import com.caldafen.app_client.widget.OkCancelDialog;
import com.caldafen.app_client.widget.OkCancelListener;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Locale;

public abstract class BaseActivity<V extends MvpView, P extends MvpBasePresenter<V>> extends MvpActivity<V, P> implements ActionBarView {

    /**
     * At most one GPS dialog is tracked here; ShowGpsDialog removes the previous one before it
     * stores a new one.
     */
    @Nullable
    private OkCancelDialog gpsDialog;

    /**
     * This binding is optional, so a layout without R.id.toolbar leaves this field null, and
     * initializeToolbar checks for that.
     */
    @BindView(R.id.toolbar)
    @Nullable
    Toolbar toolbar;

    /**
     * Cleared in onDestroy; returning null skips the clearing.
     */
    @Nullable
    public abstract CompositeDisposable getDisposable();

    /**
     * Read once at the start of onCreate; true hides the action bar through App, and false leaves
     * it as it is.
     */
    public abstract boolean actionBarIsHidden();

    public abstract int getLayoutId();

    protected abstract Activity getFontActivity();

    private void bindViews(){
        ButterKnife.bind(this);
    }

    /**
     * Called on every onResume; it does nothing unless a subclass overrides it.
     */
    public void setFont(){

    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with LocaleChanger so that resources resolve in the locale
        // LocaleChanger has stored, before the activity reads any of them.
        super.attachBaseContext(LocaleChanger.configureBaseContext(base));
    }


    @SuppressLint("ObsoleteSdkInt")
    private void applyLocale(){
        // Only the language part is kept, so country and variant are dropped: a current locale of
        // en_US becomes new Locale("en").
        String languageCode = App.getCurrentLocale(this).getLanguage();
        Configuration config = this.getResources().getConfiguration();
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);

        // From Android N on, the locale and its layout direction are written into the
        // configuration and pushed into the application context's resources.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            Locale.setDefault(locale);
            config.setLocale(locale);
            config.setLayoutDirection(locale);
            App.getContext().getResources().updateConfiguration(config,App.getContext().getResources().getDisplayMetrics());
            App.getContext().createConfigurationContext(config);
        }


        // From API 17 on, the layout direction follows the locale, so a right-to-left language
        // mirrors the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLayoutDirection(locale);
        }
        // Below API 17 the configuration is written straight into the application resources
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            App.getContext().createConfigurationContext(config);
        } else {
            App.getContext().getResources().updateConfiguration(config,App.getContext().getResources().getDisplayMetrics());
        }

    }

    /**
     * The dialog is dismissed and forgotten only while it is showing, and nothing happens when no
     * dialog exists.
     */
    public void RemoveGpsDialog() {
        if (gpsDialog != null && gpsDialog.isShowing()) {
            gpsDialog.dismiss();
            gpsDialog = null;
        }
    }

    /**
     * Each call replaces the dialog shown before with a new one. Button 1 opens the system
     * location settings; button 2 closes the dialog and finishes this activity.
     */
    public void ShowGpsDialog() {
        RemoveGpsDialog();
        gpsDialog = new OkCancelDialog.Builder(this)
                .message(getString(R.string.dialog_no_gps_message))
                .onClick(new OkCancelListener() {
                    @Override
                    public void onBtn1Click() {
                        Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(settingsIntent);
                        RemoveGpsDialog();
                    }

                    @Override
                    public void onBtn2Click() {
                        RemoveGpsDialog();

                        finish();
                    }
                })
                .btn1(getString(R.string.dialog_enable_gps))
                .btn2(getString(R.string.dialog_exit))
                .build();

        gpsDialog.show();
    }

    public void RemoveInternetDialog() {

    }

    /**
     * Opens NoNetActivity as its own screen, which finishes itself once a network is available.
     */
    public void ShowInternetDialog() {
        Intent intent=new Intent(this,NoNetActivity.class);
        startActivity(intent);

    }


    /**
     * Only hides the action bar; passing false does not show a hidden one.
     */
    public void hideActionBar(boolean hide) {
        if (hide) App.hideActionBar(this);
    }

    /**
     * Replaces whatever is in R.id.container, and the tag names both the fragment and its
     * back-stack entry. commitAllowingStateLoss lets this run even after the state has been saved,
     * but then the change can be lost if the activity is restored.
     */
    public void addFragment(Fragment fragment, boolean addToBackStack, String tag) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        if (addToBackStack) transaction.addToBackStack(tag);
        transaction.replace(R.id.container, fragment, tag);
        transaction.commitAllowingStateLoss();

    }

    /**
     * The title is set to an empty string so the activity label does not show; setTitle writes
     * into the android.R.id.text1 view instead.
     */
    protected void initializeToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("");
        }
    }

    @Override
    public void setTitle(String title) {
        if (getSupportActionBar() != null) {
            TextView mTitle = findViewById(android.R.id.text1);
            if (mTitle != null) {
                mTitle.setText(title);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        hideActionBar(actionBarIsHidden());
        applyLocale();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding has to come after setContentView because ButterKnife looks the views up in the
        // content, and initializeToolbar has to follow it because it reads the bound toolbar.
        bindViews();
        initializeToolbar();
    }

    @Override
    protected void onDestroy() {
        // clear disposes the current subscriptions and leaves the container usable.
        if (getDisposable() != null)
            getDisposable().clear();
        RemoveGpsDialog();

        // Pairs with ActivityRecreationHelper.onResume below, as the LocaleChanger library needs.
        ActivityRecreationHelper.onDestroy(this);

        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow finishes this activity, and the item is still passed on to super.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        setFont();

        // The activity registered in onStart, so by the time these events are queued it is already
        // on the bus.
        AppBus.getInstance().postQueue(new InternetEvent());
        AppBus.getInstance().postQueue(new GpsEvent());


        ActivityRecreationHelper.onResume(this);

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registration in onStart and removal in onStop limit bus delivery to the time the
        // activity is visible.
        AppBus.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppBus.getInstance().unregister(this);
    }

}
