/*
 * Launch screen that shows the app version and an animated logo, reads an optional geo: location
 * from the launching intent, and passes it to SplashPresenter. The presenter requests permissions
 * and then calls one of the navigation methods here. Home and intro navigation each wait on the
 * shared Handler before starting the next screen and finishing this one, while a denial finishes
 * at once. onDestroy cancels any wait still pending.
 */
package com.caldafen.app_client.ui.component.splash;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.github.florent37.viewanimator.ViewAnimator;
import com.google.android.gms.maps.model.LatLng;
import com.caldafen.app_client.R;
import com.caldafen.app_client.bus.InternetEvent;
import com.caldafen.app_client.ui.base.BaseActivity;
import com.caldafen.app_client.ui.component.home.HomeActivity;
import com.caldafen.app_client.ui.component.intro.IntroActivity;
import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.Utils;
import com.squareup.otto.Subscribe;

import io.reactivex.disposables.CompositeDisposable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SplashActivity extends BaseActivity<SplashView, SplashPresenter> implements SplashView {
    private static final String TAG = SplashActivity.class.getSimpleName();
    @BindView(R.id.version)
    TextView version;
    /**
     * Shown in the version label as it stands; it is not read from the installed package.
     */
    String appVersion = "2.2.3";
    /**
     * Created with the activity on the main thread, so posted navigation runs there. Both
     * navigation methods share it, which lets onDestroy cancel either one with a single call.
     */
    private final Handler handler = new Handler();

    /**
     * after 4 second open main page
     */
    @Override
    public void NavigateToHomeScreen(LatLng ll) {
        Logger.d(TAG, "NavigateToHomeScreen");
        // The location, possibly null, is carried in the posted lambda until the delay ends.
        handler.postDelayed(() -> openHomeScreen(ll), 4 * 1000);
    }

    @Override
    public void NavigateToIntroScreen() {
        Logger.d(TAG, "NavigateToIntroScreen");
        handler.postDelayed(this::openIntroScreen, 4 * 1000);
    }

    @Override
    public void Exit() {
        Logger.d(TAG, "Exit");
        finish();
    }

    /**
     * Otto delivers InternetEvent here only while this object is registered on the bus. The dialog
     * follows the current network state, not the event's content.
     */
    @Subscribe
    public void connectionChanged(InternetEvent internetEvent) {
        Logger.d(TAG, "connectionChanged");
        if (!Utils.isNetworkAvailable(this)) {
            ShowInternetDialog();
        } else {
            RemoveInternetDialog();
        }
    }


    /**
     * Coordinates go in as "lat" and "lng" doubles only for a real location, so HomeActivity
     * receives no extras when none was given. finish() keeps Back from returning to the splash.
     */
    private void openHomeScreen(@Nullable LatLng latLng) {
        Intent intent = new Intent(this, HomeActivity.class);
        if (latLng != null) {
            intent.putExtra("lat", latLng.latitude);
            intent.putExtra("lng", latLng.longitude);
        }
        startActivity(intent);
        finish();
    }

    private void openIntroScreen() {
        startActivity(new Intent(this, IntroActivity.class));
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.splash_activity;
    }

    @Override
    protected Activity getFontActivity() {
        return this;
    }

    @NonNull
    @Override
    public SplashPresenter createPresenter() {
        return new SplashPresenter();
    }

    @Override
    public boolean actionBarIsHidden() {
        return true;
    }

    /**
     * Nullable by contract; this screen keeps no subscriptions of its own here.
     */
    @Override
    @Nullable
    public CompositeDisposable getDisposable() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The label reads as the localized version word followed by a space and appVersion, for
        // example "<version> 2.2.3".
        version.setText(String.format("%s %s", getString(R.string.version), appVersion));
        Intent intent = getIntent();
        LatLng ll = null;
        try {
            if (intent != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    Logger.d(TAG, uri.toString());
                    if (uri.getScheme().equals("geo")) {
                        // Takes the first "number,number" pair. For example, geo:35.7,51.4?z=15
                        // gives LatLng(35.7, 51.4). A 0,0 pair is passed over for the next one, so
                        // geo:0,0?q=35.7,51.4(label) gives the queried point too.
                        String ptrn = "(?:-?[0-9.]+,-?[0-9.]+)";
                        Pattern p = Pattern.compile(ptrn);
                        Matcher m = p.matcher(uri.toString());
                        while (m.find()) {
                            String match = m.group(0);
                            if (match != null) {
                                String[] parts = match.split(",");
                                if (parts.length > 1) {
                                    // A malformed number such as 1.2.3 throws out of the loop to
                                    // the catch below, leaving ll at whatever the previous match
                                    // set.
                                    ll = new LatLng(Double.valueOf(parts[0]), Double.valueOf(parts[1]));
                                    Logger.d(TAG, ll.toString());
                                }
                            }
                            // Every match holds a comma, so ll is always set by this point; the
                            // loop goes on only while the pair read is exactly 0,0.
                            if (ll == null || ll.latitude != 0 || ll.longitude != 0) {
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A data URI with no scheme or a bad number ends up here, and the splash goes on with
            // whatever ll holds.
            e.printStackTrace();
        }

        // The location rides through the permission request unchanged and comes back in
        // NavigateToHomeScreen.
        getPresenter().init(this, ll);
        // Logo and shadow grow and fade in together over one second, inside the four-second wait.
        ViewAnimator.animate(findViewById(R.id.logo), findViewById(R.id.shadow))
                .scale(0, 1)
                .alpha(0, 1)
                .duration(1000)
                .start();
    }

    @Override
    protected void onDestroy() {
        // A splash left during the delay opens no next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
