/*
 * Posts a GpsEvent onto AppBus's queue for every broadcast it receives; App registers it for
 * location provider changes, so subscribers hear when providers are switched on or off.
 */
package com.caldafen.app_client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caldafen.app_client.bus.AppBus;
import com.caldafen.app_client.bus.GpsEvent;
import com.caldafen.app_client.utils.Logger;

public class GpsReceiver extends BroadcastReceiver {
    private static final String TAG = GpsReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d(TAG, "onReceive");

        AppBus.getInstance().postQueue(new GpsEvent());
    }
}
