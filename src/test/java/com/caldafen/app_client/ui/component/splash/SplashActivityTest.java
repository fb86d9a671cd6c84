/*
 * Launches SplashActivity with Robolectric twice: from a geo link with a saved verified user, and
 * from the launcher intent with no user. It checks the version label, the permission request, and
 * the screen started after the 4 s delay. answerPermissions plays the user's answer to the request
 * the screen made. startedScreen skips started intents that name no component, so it returns the
 * next screen of the app. Time moves only when the main looper is idled, so each test steps
 * through the delay explicitly.
 */
package com.caldafen.app_client.ui.component.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.caldafen.app_client.R;
import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.ui.App;
import com.caldafen.app_client.ui.component.home.HomeActivity;
import com.caldafen.app_client.ui.component.intro.IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

/**
 * The start: Android creates App, then the launcher SplashActivity asks for location and microphone
 * and, 4 s after the answer, opens home (a verified user) or the intro; a refusal closes the app.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void geoLinkWithVerifiedUserOpensHomeAtThePointAfterFourSeconds() {
        // Robolectric creates the app's App class as the application, so App.getContext returns
        // that same object.
        assertSame(RuntimeEnvironment.getApplication(), App.getContext());
        DbHelper.saveUser("token", "09120000001", true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:35.7,51.4?z=15"));
        // Resolving the geo intent gives it the component that the manifest registers for geo
        // links, which buildActivity needs.
        link.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).getComponentInfo().getComponentName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        // The version label is read from the view and compared with the full string.
        assertEquals("نسخه 2.2.3", ((TextView) splash.findViewById(R.id.version)).getText().toString());
        answerPermissions(splash, true);
        // At 3900 ms no screen has started yet; the next 100 ms reaches 4000 ms, when home opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(startedScreen(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Intent home = startedScreen(splash);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // For "geo:35.7,51.4?z=15" the point comes from the path, giving lat 35.7 and lng 51.4;
        // the z parameter plays no part.
        assertEquals(35.7, home.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(51.4, home.getDoubleExtra("lng", 0), 1e-9);
        assertTrue(splash.isFinishing());

        // The common form: a 0,0 placeholder, and the point in the query.
        link.setData(Uri.parse("geo:0,0?q=35.76,51.3(Office)"));
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        // No answerPermissions here: the permissions granted to the application above still hold,
        // so this launch only needs its 4 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        home = startedScreen(again);
        // With a 0,0 path the point is read from q, "35.76,51.3(Office)": lat 35.76 and lng 51.3,
        // with the label in brackets left out.
        assertEquals(35.76, home.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(51.3, home.getDoubleExtra("lng", 0), 1e-9);
    }

    @Test
    public void withoutUserIntroAndRefusalCloses() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher intent of the package resolves to SplashActivity.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity refused = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        answerPermissions(refused, false);
        // A refusal finishes the screen at once and starts nothing.
        assertTrue(refused.isFinishing());
        assertNull(startedScreen(refused));

        SplashActivity allowed = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        answerPermissions(allowed, true);
        // When the permissions are allowed, the screen stays open until the delay runs out.
        assertFalse(allowed.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(IntroActivity.class.getName(), startedScreen(allowed).getComponent().getClassName());
        assertTrue(allowed.isFinishing());
    }

    /**
     * The next screen the activity started, past Android's permission screen; null if none.
     */
    private static Intent startedScreen(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The permission request's own intent has no component, so the loop discards intents like
        // it until an app screen or null turns up.
        while (started != null && started.getComponent() == null) {
            started = shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }

    /**
     * Answers the screen's permission request as its user does: all allowed, or all refused.
     */
    private static void answerPermissions(Activity activity, boolean allow) {
        // The idle runs the request posted during setup, so getLastRequestedPermission can see it.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.RECORD_AUDIO"), Arrays.asList(asked.requestedPermissions));
        // The array starts as zeros, which is PERMISSION_GRANTED. When allowed, those zeros are
        // kept and the application shadow also grants the permissions, so later permission checks
        // agree.
        int[] results = new int[asked.requestedPermissions.length];
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        // The idle runs whatever the screen posts in answer.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
