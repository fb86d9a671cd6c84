package com.caldafen.app_client.fcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.iid.FirebaseInstanceId;
import com.caldafen.app_client.utils.Logger;

/**
 * Makes the device's push token when started; DbHelper.getFcmToken reads it later for the
 * register body. The service stops itself once the token is there.
 */
public class InstanceIDListenerService extends Service {
    private static final String TAG = "InstanceIDListenerService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Logger.d(TAG, "Refreshed token: " + refreshedToken);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
