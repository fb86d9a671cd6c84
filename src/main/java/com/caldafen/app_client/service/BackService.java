/*
 * onStartCommand connects a single static Pusher client, which getPusher builds lazily. onDestroy
 * disconnects and clears that client, so the next start builds a new one with the token and user
 * id current at that time. getState reduces each StateChanged event on the channel to its
 * "message" string before it is dispatched. On Android O and later the service runs in the
 * foreground with its own notification channel.
 */
package com.caldafen.app_client.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.PrivateChannelEventListener;
import com.pusher.client.util.HttpAuthorizer;
import com.caldafen.app_client.R;
import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.utils.Dispatcher;
import com.caldafen.app_client.utils.Logger;

import ir.rentevio.api.ServiceGenerator;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps a Pusher connection to the user's private channel and hands each event's code on to
 * Dispatcher, as a push's. It restarts after being killed or after its task is removed.
 */
public class BackService extends Service {
    private static final String TAG = BackService.class.getSimpleName();


    /**
     * This field is shared by every instance and is created only by getPusher. It stays set until
     * onDestroy, so the auth header and the channel name are fixed when the client is built.
     */
    private static Pusher pusher = null;

    public BackService() {
    }

    /**
     * Without a stored user there is no channel to subscribe to, so nothing connects. Any failure
     * while building or connecting is only logged, and the service keeps running.
     */
    private void connectPusher() {
        if (DbHelper.getUser() == null)
            return;
        try {
            Logger.d(TAG, "connect: private-User." + DbHelper.getUser().getUser_id());
            getPusher().connect();
        } catch (Exception ex) {
            Logger.e(TAG, ex.getMessage());
        }
    }


    /**
     * On the first call this builds an authorizer that sends the stored token as the Authorization
     * header, sets the eu cluster, and subscribes to the user's private channel for the
     * StateChanged event. Later calls return the same client.
     */
    public Pusher getPusher() throws Exception {
        if (pusher == null) {
            // The api.base.url setting points the auth at that server's /broadcasting/auth.
            String baseUrl = System.getProperty(ServiceGenerator.BASE_URL_PROPERTY);
            // URI.resolve with an absolute path replaces the base's whole path. A base of
            // host/api/v1/ therefore still yields host/broadcasting/auth.
            HttpAuthorizer authorizer = new HttpAuthorizer(baseUrl == null || baseUrl.isEmpty()
                    ? "https://api.example/broadcasting/auth" : URI.create(baseUrl).resolve("/broadcasting/auth").toString());
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", DbHelper.getToken());
            authorizer.setHeaders(headers);
            PusherOptions options = new PusherOptions();
            options.setCluster("eu");
            options.setAuthorizer(authorizer);
            // The pusher.host and pusher.port settings point the connection at a server without TLS.
            if (System.getProperty("pusher.host") != null) {
                options.setHost(System.getProperty("pusher.host"));
                options.setWsPort(Integer.getInteger("pusher.port", 80));
                options.setEncrypted(false);
            }
            pusher = new Pusher("YOUR_PUSHER_KEY", options);
            // DbHelper.getUser() is read again here, so the user checked in connectPusher must
            // still be present when the client is first built.
            pusher.subscribePrivate("private-User." + DbHelper.getUser().getUser_id(), new PrivateChannelEventListener() {
                @Override
                public void onSubscriptionSucceeded(String channelName) {
                    Logger.d(TAG, "onSubscriptionSucceeded: " + channelName);
                }

                @Override
                public void onAuthenticationFailure(String message, Exception e) {
                    Logger.e(TAG, e.getMessage());
                }

                @Override
                public void onEvent(String channelName, String eventName, String data) {
                    Logger.d(TAG + " team0 ", data);
                    // Every event is dispatched, whatever the app's state; a payload that getState
                    // cannot parse is posted as an empty string.
                    Dispatcher.post(BackService.this, getState(data), TAG, "");
                    ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
                    ActivityManager.getMyMemoryState(myProcess);
                    // Any importance other than FOREGROUND counts as background here, and the
                    // result is used only for logging.
                    boolean inBackground = myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                    if (inBackground) {
                        //this situation is when app background
                        Logger.d(TAG + " team1 ", channelName + ":" + eventName);
                    }
                }
            }, "App\\Events\\StateChanged");
        }
        return pusher;
    }

    /**
     * Returns the "message" field of the JSON in data. Invalid JSON or a missing key yields "".
     */
    public String getState(String data) {
        String ret = "";

        try {
            JSONObject json = new JSONObject(data);
            ret = json.getString("message");

        } catch (Exception ex) {
            Logger.e(TAG, ex.getMessage());
        }
        return ret;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // From Android O, foreground status keeps a started service allowed to run; it uses
        // notification id 1700 on its own channel. Older versions skip this and run the service as
        // a plain background service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String NOTIFICATION_CHANNEL_ID = "taxi_channel_02";

            String channelName = getString(R.string.back_service_title);
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);


            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            Notification notification = notificationBuilder.setContentTitle(getString(R.string.back_service_title))
                    .setContentText(getString(R.string.back_service_text))
                    .setPriority(Notification.PRIORITY_MAX).build();

            startForeground(1700, notification);
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the static field lets the next getPusher build a fresh client, using the token
        // and user current at that time.
        if (pusher != null) {
            pusher.disconnect();
            pusher = null;
            Logger.d(TAG, "disconnect:");
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        connectPusher();
        // START_STICKY makes the system recreate the service after it is killed and call this
        // method again, possibly with a null intent. The intent is not used, so the method simply
        // reconnects.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Intent intent = new Intent(getApplicationContext(), getClass());
        intent.setPackage(getPackageName());
        // FLAG_ONE_SHOT lets the pending intent fire only once. The alarm starts the service again
        // 100 ms after the task is removed, on elapsed time without waking the device.
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 651, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 100, restartServicePendingIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
