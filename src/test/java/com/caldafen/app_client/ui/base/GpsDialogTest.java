/*
 * Checks that the home screen shows exactly one GPS prompt while location is off, that a pause and
 * resume does not stack a second one, and that turning location on and broadcasting a provider
 * change removes it. gpsDialogs advances the main looper before counting, so each count sees
 * dialogs posted by lifecycle or broadcast handling.
 */
package com.caldafen.app_client.ui.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.caldafen.app_client.MapRun;
import com.caldafen.app_client.R;
import com.caldafen.app_client.Screen;
import com.caldafen.app_client.StandIn;
import com.caldafen.app_client.ui.component.home.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Location off on the home screen shows one GPS dialog, which goes when location is turned on.
 */
@RunWith(RobolectricTestRunner.class)
public class GpsDialogTest {

    @Test
    public void gpsOffShowsOneDialogUntilItIsOn() {
        StandIn.signIn("09121110004");
        StandIn.newApp();
        MapRun.allowLocation();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Location is switched off before the activity is built, so the first check during setup
        // already sees it off.
        shadowOf(lm).setLocationEnabled(false);

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(1, gpsDialogs(home.get()));
        // A pause and resume runs the resume-time check again; the count staying at 1 shows no
        // second dialog is added.
        home.pause().resume();
        assertEquals(1, gpsDialogs(home.get()));

        shadowOf(lm).setLocationEnabled(true);
        // The provider-change broadcast is sent by hand so the screen reacts to the new state; the
        // count must then drop to 0.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        assertEquals(0, gpsDialogs(home.get()));
        home.pause().stop().destroy();
    }

    private static int gpsDialogs(HomeActivity home) {
        // Advances the main looper clock by 100 ms so posted and briefly delayed work, such as
        // showing or dismissing a dialog, runs before counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A dialog counts only while it is still showing and the texts in its view tree
            // contain the no-GPS message, because ShadowDialog also lists dialogs that were
            // dismissed.
            if (d.isShowing() && Screen.texts(d.getWindow().getDecorView()).contains(home.getString(R.string.dialog_no_gps_message))) {
                n++;
            }
        }
        return n;
    }
}
