/*
 * Drives a screen through a lost connection: the active network is cleared and a connectivity
 * broadcast sent, after which the screen must start NoNetActivity. That activity is built from the
 * captured intent and its controls are exercised: the secondary title opens Wi-Fi settings, and
 * try-again finishes the activity only once an active network exists again.
 */
package com.caldafen.app_client.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import com.caldafen.app_client.R;
import com.caldafen.app_client.StandIn;
import com.caldafen.app_client.ui.component.register.StateListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Losing the network on a screen opens NoNetActivity, which stays until the network is back.
 */
@RunWith(RobolectricTestRunner.class)
public class NoNetActivityTest {

    @Test
    public void lostNetworkOpensNoNetUntilItIsBack() {
        StandIn.server();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored later with the same NetworkInfo the test started
        // with.
        NetworkInfo online = cm.getActiveNetworkInfo();
        StateListActivity screen = Robolectric.buildActivity(StateListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With the network up, building the screen must start nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A null active network models the loss; the broadcast then prompts the screen to check
        // it.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(NoNetActivity.class.getName(), opened.getComponent().getClassName());

        // Building from the captured intent gives NoNetActivity the same extras the screen passed.
        NoNetActivity noNet = Robolectric.buildActivity(NoNetActivity.class, opened).setup().get();
        noNet.findViewById(R.id.activityNoData_tv_secondaryTitle).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(noNet).getNextStartedActivity().getAction());
        noNet.findViewById(R.id.activityNoData_b_tryAgain).performClick();
        // Try again with no network leaves the activity open.
        assertFalse(noNet.isFinishing());
        shadowOf(cm).setActiveNetworkInfo(online);
        noNet.findViewById(R.id.activityNoData_b_tryAgain).performClick();
        assertTrue(noNet.isFinishing());
    }
}
