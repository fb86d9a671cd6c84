/*
 * Tests the app's FCM handling: StandIn.push builds the data map (message code, team text,
 * optional url), hands it to the push service and runs the main looper. An anonymous Otto
 * subscriber records every event posted on the app's bus, while the other assertions read
 * DbHelper's trip state and push list, the default SharedPreferences, the shadow
 * NotificationManager and the activities the app started. setUp stores a verified user and a trip
 * in state 0, so every change of state comes from a push. The tests pin Dispatcher's rules: a push
 * of the same type as the one before is ignored, balance codes start no activity, and each code
 * stores its own preferences.
 */
package com.caldafen.app_client.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.caldafen.app_client.R;
import com.caldafen.app_client.StandIn;
import com.caldafen.app_client.bus.AppBus;
import com.caldafen.app_client.bus.BalanceFailed;
import com.caldafen.app_client.bus.BalanceUpdated;
import com.caldafen.app_client.bus.DriverOnWay;
import com.caldafen.app_client.bus.LogOut;
import com.caldafen.app_client.bus.NoDriver;
import com.caldafen.app_client.bus.TripDiscountExceed;
import com.caldafen.app_client.bus.UsableDiscount;
import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.data.entity.PushEntity;
import com.caldafen.app_client.ui.base.MessageActivity;
import com.caldafen.app_client.ui.component.home.HomeActivity;
import com.caldafen.app_client.ui.component.splash.SplashActivity;
import com.caldafen.app_client.utils.AppConstants;
import com.squareup.otto.Subscribe;

import ir.rentevio.api.model.RequestTripResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pushes delivered to the app's FCM service as Android hands them over: events, state, notifications,
 * and Dispatcher's rules behind them (repeated types, which codes open home, which store what).
 */
@RunWith(RobolectricTestRunner.class)
public class FcmListenerServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Events in the order they were posted; tests read them by position or take the last one.
     */
    private final List<Object> events = new ArrayList<>();
    private final Object subscriber = new Object() {
        /** Every event the app posts on its bus (Otto hands each to the handlers of its supertypes). */
        @Subscribe
        public void on(Object e) {
            events.add(e);
        }
    };

    @Before
    public void setUp() {
        // newApp clears the bus instance, so the subscriber is registered after it, on the bus the
        // app will post to.
        StandIn.newApp();
        AppBus.getInstance().register(subscriber);
        DbHelper.saveUser("push-token", "09127000002", true);
        // A stored trip is needed for the pushes' trip states to be kept, as DbHelperTest shows
        // for saveTripState.
        DbHelper.saveTrip(0, new RequestTripResponse());
    }

    @After
    public void tearDown() {
        AppBus.getInstance().unregister(subscriber);
    }

    private void push(String code, String team, String url) {
        StandIn.push(app, code, team, url);
    }

    /**
     * The trip notification uses id 0, message pushes 1000 and link pushes 2000; a later push with
     * the same id replaces the shown one.
     */
    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /**
     * The intent a tap on the notification would start, as saved by the PendingIntent shadow.
     */
    private static Intent tap(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void driverOnTheWayPushPostsItsEventStoresTheStateNotifiesAndBringsUpHome() {
        // Code 5 gives a single DriverOnWay event, stores state 5, shows the trip notification and
        // starts home with the action "intent.fcm.message"; it is not kept in the push list.
        push("5", "", null);

        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof DriverOnWay);
        assertEquals(5, DbHelper.getTripState());
        Notification n = notification(0);
        assertEquals(app.getString(R.string.saam_taxi), shadowOf(n).getContentTitle());
        assertEquals(app.getString(R.string.text_job_accepted), shadowOf(n).getContentText());
        assertEquals(HomeActivity.class.getName(), tap(n).getComponent().getClassName());
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals("intent.fcm.message", home.getAction());
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(DbHelper.getPushList().isEmpty());
    }

    @Test
    public void eachCodeTapsThroughToItsScreenAndTheMessagesAreKept() {
        push("2", "The driver canceled", null);
        push("1002", "A discount was applied", null);

        // Code 1003 stores its code as the trip state and rewrites notification 0, and its message
        // notification opens MessageActivity titled with the team text.
        push("1003", "Your discount ran out", null);
        assertTrue(events.get(events.size() - 1) instanceof TripDiscountExceed);
        assertEquals(1003, DbHelper.getTripState());
        assertEquals(app.getString(R.string.discount_exceeded), shadowOf(notification(0)).getContentText());
        MessageActivity message = Robolectric.buildActivity(MessageActivity.class, tap(notification(1000))).setup().get();
        assertEquals("Your discount ran out", ((TextView) message.findViewById(R.id.tv_mainTitle)).getText().toString());

        // A push with a url taps through to ACTION_VIEW on that url.
        push("2000", "Nowruz offer", "https://offers.example/nowruz");
        Intent link = tap(notification(2000));
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://offers.example/nowruz", link.getDataString());

        // Code 12 posts LogOut, points notification 0 at the splash screen and deletes the stored
        // user.
        push("12", "", null);
        assertTrue(events.get(events.size() - 1) instanceof LogOut);
        assertEquals(SplashActivity.class.getName(), tap(notification(0)).getComponent().getClassName());
        assertNull(DbHelper.getUser());

        // Four of the five pushes are kept, all but code 12, newest first: 2000, 1003, 1002, then
        // 2.
        List<PushEntity> kept = DbHelper.getPushList();
        assertEquals(4, kept.size());
        assertEquals("Nowruz offer", kept.get(0).getMessage());
        assertEquals("https://offers.example/nowruz", kept.get(0).getUrl());
        assertEquals("Your discount ran out", kept.get(1).getMessage());
        assertEquals("A discount was applied", kept.get(2).getMessage());
        assertEquals("The driver canceled", kept.get(3).getMessage());
    }

    @Test
    public void tripMessageAndLinkNotificationsAreShownOnTheirChannel() {
        push("5", "", null);
        push("1003", "Your discount ran out", null);
        push("2000", "Nowruz offer", "https://offers.example/nowruz");

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each of the three kinds of notification names a channel that the manager has registered.
        for (int id : new int[]{0, 1000, 2000}) {
            String channel = notification(id).getChannelId();
            assertNotNull(channel);
            assertNotNull(notifications.getNotificationChannel(channel));
        }
    }

    @Test
    public void aRepeatedTypeIsIgnoredUntilAnotherArrives() {
        // The second "1" repeats the last type, so it adds no event and starts no second activity.
        push("1", "", null);
        push("1", "", null);
        assertEquals(1, events.size());
        assertNotNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedActivity());

        // After a 5, a "1" is handled again: events go to 3, the last being NoDriver.
        push("5", "", null);
        push("1", "", null);
        assertEquals(3, events.size());
        assertTrue(events.get(2) instanceof NoDriver);
    }

    @Test
    public void balanceCodesDoNotOpenHome() {
        // Codes 10 and 11 post BalanceUpdated and BalanceFailed and set paid_done, but start no
        // activity; the state ends at 11.
        push("10", "", null);
        push("11", "", null);

        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(events.get(0) instanceof BalanceUpdated);
        assertTrue(events.get(1) instanceof BalanceFailed);
        assertTrue(prefs.getBoolean("paid_done", false));
        assertEquals(11, DbHelper.getTripState());
    }

    @Test
    public void eachCodeStoresItsPreferencesAndState() {
        // Code 2 sets show_cancel_inv and clears is_multi; 1006 then sets is_multi, and code 3
        // clears show_cancel_inv but leaves is_multi set.
        push("2", "", null);
        assertTrue(prefs.getBoolean("show_cancel_inv", false));
        assertFalse(prefs.getBoolean("is_multi", true));
        assertEquals(2, DbHelper.getTripState());

        push("1006", "", null);
        assertTrue(prefs.getBoolean("is_multi", false));
        push("3", "", null);
        assertFalse(prefs.getBoolean("show_cancel_inv", true));
        assertTrue(prefs.getBoolean("is_multi", false));
        assertEquals(3, DbHelper.getTripState());

        // 1000 stores its team text "25000" as Returned_PAID and 1005 posts UsableDiscount with
        // its text; unlike 1003 earlier, none of 1000, 1002 or 1005 changes the state from 3.
        push("1000", "25000", null);
        push("1002", "", null);
        push("1005", "Ten percent off your next trip", null);
        assertEquals("25000", prefs.getString(AppConstants.Returned_PAID, null));
        assertEquals("Ten percent off your next trip", ((UsableDiscount) events.get(events.size() - 1)).getText());
        assertEquals(3, DbHelper.getTripState());

        // One notification is showing at this point; code 7 stores state 7 and clears every
        // notification.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        push("7", "", null);
        assertEquals(7, DbHelper.getTripState());
        assertEquals(0, shadowOf(notifications).size());
    }
}
