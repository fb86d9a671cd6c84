/*
 * Turns a push message type into app reactions: it may wake the screen and open the home screen,
 * update stored flags, post a matching event on AppBus and show a notification. post drops a type
 * equal to the one handled just before it, resets the resource locale so notification text uses
 * the app language, then switches on the type. sendNotification saves the trip state through
 * DbHelper on every call, then either clears all notifications or posts one that opens the home or
 * splash screen. The static lastType, prefs and prefsEditor are shared by all callers.
 */
package com.caldafen.app_client.utils;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.caldafen.app_client.R;
import com.caldafen.app_client.bus.AppBus;
import com.caldafen.app_client.bus.BalanceFailed;
import com.caldafen.app_client.bus.BalanceUpdated;
import com.caldafen.app_client.bus.DriverArrived;
import com.caldafen.app_client.bus.DriverOnWay;
import com.caldafen.app_client.bus.LogOut;
import com.caldafen.app_client.bus.NoDriver;
import com.caldafen.app_client.bus.TripCanceled;
import com.caldafen.app_client.bus.TripDiscount;
import com.caldafen.app_client.bus.TripDiscountExceed;
import com.caldafen.app_client.bus.TripEnded;
import com.caldafen.app_client.bus.TripStarted;
import com.caldafen.app_client.bus.UsableDiscount;
import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.data.model.TripState;
import com.caldafen.app_client.fcm.FcmListenerService;
import com.caldafen.app_client.ui.App;
import com.caldafen.app_client.ui.component.home.HomeActivity;
import com.caldafen.app_client.ui.component.splash.SplashActivity;

import java.util.Locale;

public class Dispatcher {
  private static final String TAG = "Dispatcher";

  private static SharedPreferences prefs;
  private static SharedPreferences.Editor prefsEditor;
  /**
   * Type of the last message handled; only consecutive repeats are dropped.
   */
  private static String lastType = "";

  public static void post(Context context, String intentType, String source, String message) {
    Logger.d(TAG, "-->>" + source + " : " + lastType);
    // Only back-to-back repeats are skipped: the sequence 5, 5, 6 handles 5 once, while 5, 6, 5
    // handles all three. The check looks at the type alone, so a repeat with a different message
    // is dropped too.
    if (intentType.equals(lastType))
      return;
    lastType = intentType;
    Logger.i(TAG, "-->>" + source + " : " + lastType);
    // Types 10 and 11, the balance events, skip waking the screen and opening home; every other
    // type, known or not, opens it.
    if (!lastType.equals("11") && !lastType.equals("10"))
      wakeScreenAndOpenHome(context);
    String languageCode = App.getCurrentLocale(context).getLanguage();
    final Resources resources = context.getResources();
    final Configuration config = resources.getConfiguration();
    // The locale is set before any getString call below, so notification texts use the language
    // returned by App.getCurrentLocale.
    config.locale = new Locale(languageCode);
    resources.updateConfiguration(config, null);
    prefs = PreferenceManager.getDefaultSharedPreferences(context);
    prefsEditor = prefs.edit();
    Logger.i(TAG, "-->>nora " + intentType + " : " + message);
    // Most known types post one AppBus event and a notification whose first argument is the
    // TripState code saved to the database; unknown types do nothing further.
    switch (intentType) {
      case "1"://nodriverException
        AppBus.getInstance()
                .postQueue(new NoDriver());
        sendNotification(TripState.NO_DRIVER_FOUND, resources.getString(R.string.no_driver));
        break;
      case "2"://tripcanceled
        // Type 2 sets SHOW_CANCEL_INV true and clears IS_MULTI; commit writes synchronously before
        // the event is posted, so a subscriber reading these flags gets the new values.
        try {
          prefsEditor.putBoolean(AppConstants.SHOW_CANCEL_INV, true);
          prefsEditor.putBoolean(AppConstants.IS_MULTI, false);
          prefsEditor.commit();
        } catch (Exception e) {
        }
        AppBus.getInstance()
                .postQueue(new TripCanceled());
        sendNotification(TripState.STARTED_TRIP_CANCELLED_BY_DRIVER, resources.getString(R.string.driver_canceled));
        break;
      case "3":
        // Types 3 and 4 post the same TripCanceled event as type 2 but set SHOW_CANCEL_INV false;
        // only the saved TripState differs between them.
        try {
          prefsEditor.putBoolean(AppConstants.SHOW_CANCEL_INV, false);
          prefsEditor.commit();
        } catch (Exception e) {
        }
        AppBus.getInstance()
                .postQueue(new TripCanceled());
        sendNotification(TripState.NEW_CLIENT_CANCELLED_BY_DRIVER, resources.getString(R.string.driver_canceled));
        break;
      case "4":
        try {
          prefsEditor.putBoolean(AppConstants.SHOW_CANCEL_INV, false);
          prefsEditor.commit();
        } catch (Exception e) {
        }
        AppBus.getInstance()
                .postQueue(new TripCanceled());
        sendNotification(TripState.ARRIVED_DRIVER_CANCELLED_TRIP, resources.getString(R.string.driver_canceled));
        break;
      case "5"://job accepted
        AppBus.getInstance()
                .postQueue(new DriverOnWay());
        sendNotification(TripState.DRIVER_ON_WAY, resources.getString(R.string.text_job_accepted));
        break;
      case "6":
        AppBus.getInstance()
                .postQueue(new TripStarted());
        sendNotification(TripState.TRIP_STARTED, resources.getString(R.string.text_trip_started));
        break;
      case "7":
        AppBus.getInstance()
                .postQueue(new TripEnded());
        sendNotification(TripState.TRIP_ENDED, resources.getString(R.string.text_trip_completed));
        break;
      case "8":
        AppBus.getInstance()
                .postQueue(new DriverArrived());
        sendNotification(TripState.DRIVER_ARRIVED, resources.getString(R.string.text_driver_arrived));
        break;
      case "10":
        try {
          prefsEditor.putBoolean(AppConstants.PAID_DONE, true);
          prefsEditor.commit();
        } catch (Exception e) {
          Logger.d("Exception 27 1  ", e.getLocalizedMessage());

        }
        AppBus.getInstance()
                .postQueue(new BalanceUpdated());
        sendNotification(TripState.BALANCE_UPDATED, resources.getString(R.string.balance_updated));
        break;
      case "11":
        AppBus.getInstance()
                .postQueue(new BalanceFailed());
        sendNotification(TripState.BALANCE_FAILED_TO_UPDATE, resources.getString(R.string.balance_failed_to_update));
        break;
      case "12":
        AppBus.getInstance()
                .postQueue(new LogOut());
        sendNotification(TripState.LOGOUT, resources.getString(R.string.log_out_system));
        break;
      case "1000":
        try {
          // An empty message leaves the stored Returned_PAID value unchanged; this type posts no
          // event and shows no notification.
          if (!message.isEmpty()) {
            prefsEditor.putString(AppConstants.Returned_PAID, message);
            prefsEditor.commit();
          }
        } catch (Exception e) {
          Logger.d("team ex", e.getLocalizedMessage());

        }
        break;
      case "1002"://discountupdate
        AppBus.getInstance()
                .postQueue(new TripDiscount());
        break;
      case "1003"://discountexceeded
        AppBus.getInstance()
                .postQueue(new TripDiscountExceed());
        sendNotification(1003, resources.getString(R.string.discount_exceeded));
        break;
      case "1005"://usable discount
        // UsableDiscount carries the message text and is posted only when that text is non-empty.
        if (!message.isEmpty()) {
          AppBus.getInstance()
                  .postQueue(new UsableDiscount(message));
        }
        break;
      case "1006":
        // Type 1006 only sets IS_MULTI; it posts nothing and shows no notification.
        prefsEditor.putBoolean(AppConstants.IS_MULTI, true);
        prefsEditor.commit();
        break;
    }
  }


  private static void wakeScreenAndOpenHome(Context context) {
    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    boolean isScreenOn = pm.isScreenOn();
    // While the screen is off, a full wake lock with ACQUIRE_CAUSES_WAKEUP turns it on and a
    // partial lock keeps the CPU running; both take a 10000 ms timeout, so they release by
    // themselves after ten seconds.
    if (!isScreenOn) {
      @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "APP.RIDER");
      wl.acquire(10000);
      @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wl_cpu = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "APP.RIDER");
      wl_cpu.acquire(10000);
    }

    // Explicit component plus the action string; FLAG_ACTIVITY_NEW_TASK is needed because the
    // start goes through the application context, not an activity.
    Intent activityIntent = new Intent("intent.fcm.message");
    activityIntent.setComponent(new ComponentName(context.getPackageName(),
            HomeActivity.class.getName()));
    activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.getApplicationContext().startActivity(activityIntent);
  }

  public static void sendNotification(int type, String message) {
    NotificationManager notificationManager = (NotificationManager) App.getContext().getSystemService(
            Context.NOTIFICATION_SERVICE);

    // The state is saved for every type, including TRIP_ENDED, which returns before any
    // notification is built.
    DbHelper.saveTripState(type);

    if (type == TripState.TRIP_ENDED) {
      // A finished trip removes all of the app's notifications instead of adding one.
      if (notificationManager != null)
        notificationManager.cancelAll();
      return;
    }

    Intent intent;
    intent = new Intent(App.getContext(), HomeActivity.class);
    // Logout sends the tap to SplashActivity and logs the user out in the database right away,
    // before the notification appears.
    if (type == TripState.LOGOUT) {
      intent = new Intent(App.getContext(), SplashActivity.class);
      DbHelper.logOutUser();
    }
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    PendingIntent pendingIntent;


    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent per target activity and
    // refreshes its intent each time.
    pendingIntent = PendingIntent.getActivity(App.getContext(), 0 /* Request code */, intent,
            PendingIntent.FLAG_UPDATE_CURRENT);

    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    NotificationCompat.Builder notificationBuilder =
            new NotificationCompat.Builder(App.getContext(), FcmListenerService.channelId(notificationManager))
                    .setSmallIcon(R.drawable.ic_info_notify)
                    .setContentTitle(App.getContext().getString(R.string.saam_taxi))
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setVibrate(new long[]{500, 500, 250, 500, 250})
                    .setLights(Color.BLUE, 1000, 1000)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

    // The notification id 0 is fixed, so each new notification replaces the previous one rather
    // than stacking.
    notificationManager.notify(0, notificationBuilder.build());
  }
}
