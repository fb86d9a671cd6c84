/*
 * Checks the contact screen built from server data: office address, branch name and address, and
 * tappable rows, five under the office and two under the branch. Each row is clicked through tap,
 * which idles the main looper and returns the next started intent, so every assertion sees the
 * intent that one click produced. Phone rows dial, link rows open a page of the test server, and
 * the mail row opens a chooser wrapping a mailto send.
 */
package com.caldafen.app_client.ui.component.contactUs;

import static com.caldafen.app_client.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldafen.app_client.R;
import com.caldafen.app_client.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Contact us (drawer nav_contact_us): the office and branch, rows that dial, open links or mail.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    @Test
    public void rowsDialOpenLinksAndMail() {
        StandIn.signIn("09120000161");
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        LinearLayout head = activity.findViewById(R.id.head_meta);
        LinearLayout branch = activity.findViewById(R.id.branch_meta);
        // The rows are added after the data loads, so the wait is on their counts.
        StandIn.await(() -> head.getChildCount() == 5 && branch.getChildCount() == 2);
        assertEquals("Head office, 10 Example Street, Tehran", text(activity, R.id.tv_address));
        assertEquals("North branch", text(activity, R.id.branch_name));
        assertEquals("North branch, 20 Sample Avenue, Tehran", text(activity, R.id.tv_branch_address));
        // Persian screen: the translated label, then the value (in Persian digits).
        ViewGroup phone = (ViewGroup) head.getChildAt(0);
        assertEquals("تلفن", ((TextView) phone.getChildAt(0)).getText().toString());
        assertEquals("۰۲۱۰۰۰۰۰۰۰۰", ((TextView) phone.getChildAt(1)).getText().toString());

        Intent dial = tap(activity, phone);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI keeps Latin digits even though the row shows Persian ones, so the shown
        // text is not what is dialled.
        assertEquals("tel:02100000000", dial.getDataString());
        // These indexes depend on the child order: 0 is phone, 2 is mail, 3 is telegram.
        Intent telegram = tap(activity, head.getChildAt(3));
        assertEquals(Intent.ACTION_VIEW, telegram.getAction());
        assertEquals(StandIn.server().baseUrl() + "pages/telegram", telegram.getDataString());
        Intent mail = tap(activity, head.getChildAt(2));
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        // The chooser carries the actual mail intent under EXTRA_INTENT.
        Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        assertTrue(send.getDataString().startsWith("mailto:"));
        // Branch rows: index 0 dials the branch number, index 1 opens a link.
        assertEquals("tel:02100000001", tap(activity, branch.getChildAt(0)).getDataString());
        assertEquals(StandIn.server().baseUrl() + "pages/aparat", tap(activity, branch.getChildAt(1)).getDataString());
    }

    private static Intent tap(ContactUsActivity activity, android.view.View row) {
        row.performClick();
        // Idling first lets click work posted to the main looper start its activity before the
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}
