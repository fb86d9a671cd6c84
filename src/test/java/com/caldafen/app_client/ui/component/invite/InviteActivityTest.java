/*
 * Checks the invite screen for a signed-in rider. It shows an invite code starting with INV, zero
 * invited and zero registered users, and the ad banner loaded from the server's pages/ad-invite
 * address. The share button sends a text built from that code through a chooser.
 */
package com.caldafen.app_client.ui.component.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.caldafen.app_client.R;
import com.caldafen.app_client.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Invite friends (drawer nav_share): the rider's code and counts, the share text, the ad slot.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {

    @Test
    public void codeAndCountsAreShownAndShared() {
        StandIn.signIn("09120000171");
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class).setup().get();
        TextView code = activity.findViewById(R.id.invite_code);
        // The code is filled in asynchronously, so the test waits for it before reading.
        StandIn.await(() -> code.getText().length() > 0);
        assertTrue(code.getText().toString().startsWith("INV"));
        assertEquals("0", ((TextView) activity.findViewById(R.id.invited_users)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.registered_invited_users)).getText().toString());
        WebView banner = activity.findViewById(R.id.banner);
        StandIn.await(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(StandIn.server().baseUrl() + "pages/ad-invite", shadowOf(banner).getLastLoadedUrl());

        // A messaging app on the phone takes text.
        ResolveInfo messenger = new ResolveInfo();
        // A target for ACTION_SEND with text/plain is registered on the shadow package manager
        // before sharing, so an app can take the text.
        messenger.activityInfo = new ActivityInfo();
        messenger.activityInfo.packageName = "example.messenger";
        messenger.activityInfo.name = "example.messenger.Send";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), messenger);
        activity.findViewById(R.id.share_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The share is wrapped in a chooser, and the send intent itself is its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The expected text is the link_share string, " \n ", then the base URL, "pages/invite-"
        // and the code shown on screen.
        assertEquals(activity.getString(R.string.link_share) + " \n " + StandIn.server().baseUrl() + "pages/invite-" + code.getText(),
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(activity.getString(R.string.free_ride), send.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
