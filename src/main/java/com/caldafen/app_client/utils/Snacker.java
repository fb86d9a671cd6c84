/*
 * Shows a swipe-dismissible Alerter banner on the given activity, titled with the dear_client
 * string, whose background color and icon are picked from one of four mode constants.
 */
package com.caldafen.app_client.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.caldafen.app_client.R;
import com.tapadoo.alerter.Alerter;

public class Snacker {

    public static final int INFO = 1;
    public static final int ERROR = 2;
    public static final int WARNING = 3;
    public static final int OK = 4;

    /**
     * Null or empty messages show nothing. An unrecognised mode keeps the INFO color and icon
     * assigned before the switch, so a bad value still shows a banner.
     */
    public static void show(Activity context, String message, int mode) {
        if (TextUtils.isEmpty(message))
            return;
        int color = R.color.colorPrimaryDark;
        int icon = R.drawable.info;
        switch (mode) {
            case INFO:
                color = R.color.colorPrimaryDark;
                icon = R.drawable.info;
                break;
            case ERROR:
                color = R.color.red;
                icon = R.drawable.error;
                break;
            case WARNING:
                color = R.color.yellow;
                icon = R.drawable.warn;
                break;
            case OK:
                color = R.color.colorPrimaryDark;
                icon = R.drawable.ok;
                break;
        }

        Alerter.create(context)
                .setText(message).setTitle(R.string.dear_client)
                .setBackgroundResource(color)
                .setIcon(icon)
                .setIconColorFilter(0) // no tint on the icon
                .enableSwipeToDismiss()
                .show();

    }
}
