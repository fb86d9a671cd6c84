/*
 * Posts an InternetEvent onto AppBus's queue for every broadcast it receives. App registers it for
 * connectivity changes, and the event is created with no arguments describing the change.
 */
package com.caldafen.app_client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caldafen.app_client.bus.AppBus;
import com.caldafen.app_client.bus.InternetEvent;
import com.caldafen.app_client.utils.Logger;

public class InternetReceiver extends BroadcastReceiver {
    private static final String TAG = InternetReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d(TAG, "onReceive");

        AppBus.getInstance().postQueue(new InternetEvent());
    }
}
