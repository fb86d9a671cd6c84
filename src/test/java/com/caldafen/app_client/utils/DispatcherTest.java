package com.caldafen.app_client.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.caldafen.app_client.bus.AppBus;
import com.caldafen.app_client.bus.BalanceFailed;
import com.caldafen.app_client.bus.BalanceUpdated;
import com.caldafen.app_client.bus.NoDriver;
import com.caldafen.app_client.bus.TripCanceled;
import com.caldafen.app_client.bus.TripDiscount;
import com.caldafen.app_client.bus.UsableDiscount;
import com.caldafen.app_client.data.DbHelper;
import com.squareup.otto.Subscribe;

import ir.rentevio.api.model.RequestTripResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Dispatcher's rules: repeated types, which codes open home, which store what.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatcherTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final List<Object> events = new ArrayList<>();
    private final Object subscriber = new Object() {
        @Subscribe
        public void on(NoDriver e) {
            events.add(e);
        }

        @Subscribe
        public void on(TripCanceled e) {
            events.add(e);
        }

        @Subscribe
        public void on(BalanceUpdated e) {
            events.add(e);
        }

        @Subscribe
        public void on(BalanceFailed e) {
            events.add(e);
        }

        @Subscribe
        public void on(TripDiscount e) {
            events.add(e);
        }

        @Subscribe
        public void on(UsableDiscount e) {
            events.add(e);
        }
    };

    @Before
    public void setUp() {
        // As in a new process: no last type and a bus without the screens of earlier tests (both
        // are statics, which outlive a test in the shared sandbox).
        ReflectionHelpers.setStaticField(Dispatcher.class, "lastType", "");
        ReflectionHelpers.setStaticField(AppBus.class, "instance", null);
        AppBus.getInstance().register(subscriber);
        DbHelper.saveTrip(0, new RequestTripResponse());
    }

    @After
    public void tearDown() {
        AppBus.getInstance().unregister(subscriber);
    }

    private void post(String type, String message) {
        Dispatcher.post(app, type, "test", message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRepeatedTypeIsIgnoredUntilAnotherArrives() {
        post("1", "");
        post("1", "");
        assertEquals(1, events.size());
        assertNotNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedActivity());

        post("5", "");
        post("1", "");
        assertEquals(2, events.size());
        assertTrue(events.get(1) instanceof NoDriver);
    }

    @Test
    public void balanceCodesDoNotOpenHome() {
        post("10", "");
        post("11", "");

        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(events.get(0) instanceof BalanceUpdated);
        assertTrue(events.get(1) instanceof BalanceFailed);
        assertTrue(prefs.getBoolean("paid_done", false));
        assertEquals(11, DbHelper.getTripState());
    }

    @Test
    public void eachCodeStoresItsPreferencesAndState() {
        post("2", "");
        assertTrue(prefs.getBoolean("show_cancel_inv", false));
        assertFalse(prefs.getBoolean("is_multi", true));
        assertEquals(2, DbHelper.getTripState());

        post("1006", "");
        assertTrue(prefs.getBoolean("is_multi", false));
        post("3", "");
        assertFalse(prefs.getBoolean("show_cancel_inv", true));
        assertTrue(prefs.getBoolean("is_multi", false));
        assertEquals(3, DbHelper.getTripState());

        post("1000", "25000");
        post("1002", "");
        post("1005", "Ten percent off your next trip");
        assertEquals("25000", prefs.getString(AppConstants.Returned_PAID, null));
        assertEquals("Ten percent off your next trip", ((UsableDiscount) events.get(3)).getText());
        assertEquals(3, DbHelper.getTripState());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        post("7", "");
        assertEquals(7, DbHelper.getTripState());
        assertEquals(0, shadowOf(notifications).size());
    }
}
