/*
 * Checks that the token service is declared so an intent can reach it, and that one start command
 * stores a non-empty FCM token in DbHelper and stops the service by itself.
 */
package com.caldafen.app_client.fcm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.caldafen.app_client.data.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The device token service that the register and home screens start.
 */
@RunWith(RobolectricTestRunner.class)
public class InstanceIDListenerServiceTest {

    @Test
    public void startedItMakesTheTokenForTheRegisterBodyAndStops() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, InstanceIDListenerService.class);
        // resolveService finds the service only if the manifest declares it.
        assertNotNull(app.getPackageManager().resolveService(intent, 0));

        InstanceIDListenerService service = Robolectric.buildService(InstanceIDListenerService.class, intent)
                .create().startCommand(0, 1).get();

        // StandIn.signIn puts this token into the register body as the device token.
        assertFalse(DbHelper.getFcmToken().isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
