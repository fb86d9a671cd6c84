/*
 * Receives Firebase Cloud Messaging pushes and routes each one by the code in its "message" data
 * field. Known codes are posted to Dispatcher, recorded with DbHelper.savePush, and for some codes
 * shown as a system notification. Both notification builders use the one channel returned by
 * channelId. One notification opens MessageActivity with the text as an extra, and the other opens
 * the push's url in a viewer. The "team" field carries the text shown in the notification and
 * stored with the push.
 */
package com.caldafen.app_client.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.caldafen.app_client.R;
import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.ui.App;
import com.caldafen.app_client.ui.base.MessageActivity;
import com.caldafen.app_client.utils.Dispatcher;
import com.caldafen.app_client.utils.Logger;

import java.util.Map;

public class FcmListenerService extends FirebaseMessagingService {

    private static final String CHANNEL_ID = "push_channel";

    /**
     * From Android O a notification needs a channel, or it is not shown; re-creating an existing
     * id has no effect.
     */
    public static String channelId(NotificationManager notifyManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifyManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    App.getContext().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        return CHANNEL_ID;
    }

    /**
     * Posts a notification with the fixed id 1000 whose tap opens MessageActivity, carrying data
     * under the "data" extra. The id and the PendingIntent request code 0 are reused with
     * FLAG_UPDATE_CURRENT, so each new push replaces the previous notification and its extras.
     */
    private static void showNotification(final String data) {
        NotificationManager notifyManager = (NotificationManager) (App.getContext().getSystemService(Context.NOTIFICATION_SERVICE));
        Intent notifyIntent = new Intent(App.getContext(), MessageActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing MessageActivity at the top is reused and
        // receives the intent through onNewIntent instead of a new instance being created.
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notifyIntent.putExtra("data", data);


        PendingIntent pendingIntent = PendingIntent.getActivity(App.getContext(), 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The vibration pattern alternates off and on in milliseconds, starting with a 500 ms
        // wait. From Android O the channel's importance and light settings take the place of
        // setPriority and setLights.
        Notification note = new NotificationCompat.Builder(App.getContext(), channelId(notifyManager))
                .setSmallIcon(R.drawable.ic_info_notify)
                .setContentTitle(App.getContext().getString(R.string.app_name))
                .setContentText(data)
                .setAutoCancel(true)
                .setVibrate(new long[]{500, 500, 250, 500, 250, 500, 250})
                .setPriority(Notification.PRIORITY_MAX)
                .setLights(Color.BLUE, 1000, 1000)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(data))
                .setSound(soundUri)
                .build();
        notifyManager.notify(1000, note);
    }

    /**
     * Works like showNotification, but the tap fires ACTION_VIEW on url, so the system picks an
     * app that can open it. It uses id 2000, so it does not replace the notification posted with
     * id 1000.
     */
    private void showViewNotification(final String data, final String url) {
        NotificationManager notifyManager = (NotificationManager) (App.getContext().getSystemService(Context.NOTIFICATION_SERVICE));
        Intent notifyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notifyIntent.putExtra("data", data);


        PendingIntent pendingIntent = PendingIntent.getActivity(App.getContext(), 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        Notification note = new NotificationCompat.Builder(App.getContext(), channelId(notifyManager))
                .setSmallIcon(R.drawable.ic_info_notify)
                .setContentTitle(App.getContext().getString(R.string.app_name))
                .setContentText(data)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setVibrate(new long[]{500, 500, 250, 500, 250, 500, 250})
                .setLights(Color.BLUE, 1000, 1000)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(data))
                .setSound(soundUri)
                .build();
        notifyManager.notify(2000, note);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.d("FcmListenerService", "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            Logger.i("FcmListenerService", "Message data payload: " + remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            Logger.i("FcmListenerService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        Map<String, String> data = remoteMessage.getData();
        final String message = data.get("message");
        final String team = data.get("team");


        // A push without a "message" key is only logged above. An empty string gets past this
        // check but matches none of the branches below.
        if (message == null) return;

        // Code 1003 is dispatched with an empty extra, shows team as the notification text, is
        // recorded, and then returns.
        if (message.equals("1003")) {
            Logger.i("FcmListenerService", "Message 1003 payload: " + team);
            Dispatcher.post(this, message, "FcmListenerService", "");
            showNotification(team);
            DbHelper.savePush(team, null, 1003);
            return;
        }

        // Codes 2 and 1002 do not return, so after being dispatched and recorded here they also
        // reach the last block. There they are posted again, this time with team as the extra.
        if (message.equals("2")) {
            Dispatcher.post(this, message, "FcmListenerService", "");
            DbHelper.savePush(team, null, 2);
        }

        if (message.equals("1002")) {
            Dispatcher.post(this, message, "FcmListenerService", "");
            DbHelper.savePush(team, null, 1002);
        }

        // Code 2000 is not dispatched; it only shows the url notification and records team
        // together with the url.
        if (message.equals("2000")) {
            final String url = data.get("url");
            showViewNotification(team, url);
            DbHelper.savePush(team, url, 2000);
            return;
        }

        // Any other non-empty code is passed to Dispatcher with team as the last argument.
        if (!TextUtils.isEmpty(message)) {
            Logger.d("fcm1011 ", message + "  " + team);
            Dispatcher.post(this, message, "FcmListenerService", team);
        }

    }
}
