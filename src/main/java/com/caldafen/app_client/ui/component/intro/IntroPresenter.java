/*
 * Checks at intro start whether Google Play Services can be used. If it cannot, a problem the user
 * can fix gets the library's resolution dialog, and any other problem gets a persistent snackbar
 * with an Exit action that finishes the activity.
 */
package com.caldafen.app_client.ui.component.intro;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.snackbar.Snackbar;
import com.caldafen.app_client.R;
import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.MvpPresenter;

public class IntroPresenter extends MvpPresenter<IntroView> {
    private static final String TAG = IntroPresenter.class.getSimpleName();

    public void init(Activity activity) {
        Logger.d(TAG, "init");
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        final int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(activity);

        if (resultCode != ConnectionResult.SUCCESS) {

            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                // Request code 1 is the code under which the resolution result comes back to the
                // activity.
                Dialog dialog = googleApiAvailability.getErrorDialog(activity, resultCode, 1);
                dialog.show();
            } else {

                // The snackbar is anchored to the slider, so the layout must contain that view.
                // LENGTH_INDEFINITE keeps it visible until it is dismissed or Exit is tapped.
                Snackbar.make(activity.findViewById(R.id.slider), "Google Play Services unavailable. This app will not work", Snackbar.LENGTH_INDEFINITE)
                        .setAction("Exit", v -> activity.finish())
                        .show();
            }
        }
    }
}
