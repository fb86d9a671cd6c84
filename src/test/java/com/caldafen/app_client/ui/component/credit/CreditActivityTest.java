/*
 * Covers the wallet top-up screen. Opened with an owed amount, it fills the field with the
 * shortfall (70,000 owed minus 20,000 balance gives 50,000) and stores both figures as paid_am and
 * cur_balance. A quick amount button and the charge button then open the charge page in a browser,
 * update paid_am and finish. Opened without an amount, the field starts empty; the charge button
 * refuses empty, below-minimum and non-integer input without starting anything, and accepts input
 * in the screen's own number format.
 */
package com.caldafen.app_client.ui.component.credit;

import static com.caldafen.app_client.Screen.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import com.caldafen.app_client.R;
import com.caldafen.app_client.Rides;
import com.caldafen.app_client.Screen;
import com.caldafen.app_client.StandIn;
import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Wallet top-up (drawer nav_Charge, or from a trip with the amount owed).
 */
@RunWith(RobolectricTestRunner.class)
public class CreditActivityTest {

    @Test
    public void shortfallIsPrefilledAndTheChargePageOpensInTheBrowser() {
        String token = StandIn.signIn("09120000111");
        // The 20,000 balance checked below is expected after this promo alone.
        Rides.addPromo(token, "WELCOME");
        // As the trip screen opens it: 70,000 owed, 20,000 in the wallet.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreditActivity.class).putExtra("amount", 70000);
        CreditActivity activity = Robolectric.buildActivity(CreditActivity.class, intent).setup().get();
        TextView balance = activity.findViewById(R.id.tv_current_credit);
        TextView field = activity.findViewById(R.id.et_new_credit);
        // The prefill and preferences are checked only once the balance text has appeared.
        StandIn.await(() -> balance.getText().length() > 0);
        assertEquals(Utils.FormatNumber(activity, "20000"), balance.getText().toString());
        // The prefill goes through the screen's own formatter, so its digits and separators follow
        // the locale.
        assertEquals(Utils.FormatNumber(activity, "50000"), field.getText().toString());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // paid_am holds the owed amount here and is overwritten with the charged amount after the
        // charge click.
        assertEquals("70000", prefs.getString("paid_am", null));
        assertEquals("20000", prefs.getString("cur_balance", null));

        click(activity, R.id.p10000);
        // The prefilled 50,000 is gone; the field now reads 100,000.
        assertEquals("100,000", field.getText().toString());
        click(activity, R.id.btnCharge);

        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The charge page is on the server root, so api/ is stripped from the base URL; the path
        // ends with the client id and the bare amount without separators.
        String server = StandIn.server().baseUrl().replace("api/", "");
        assertEquals(server + "fa/payment/charge/" + DbHelper.getUser().getClient_id() + "/100000", browser.getDataString());
        assertEquals("100000", prefs.getString("paid_am", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void amountRules() {
        StandIn.signIn("09120000112");
        // From the menu: no amount, so nothing is prefilled.
        CreditActivity activity = Robolectric.buildActivity(CreditActivity.class).setup().get();
        TextView balance = activity.findViewById(R.id.tv_current_credit);
        TextView field = activity.findViewById(R.id.et_new_credit);
        StandIn.await(() -> balance.getText().length() > 0);
        assertEquals("", field.getText().toString());

        click(activity, R.id.btnCharge);
        // An empty field gives the fill_blank message in the window.
        assertTrue(Screen.texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.fill_blank)));

        // 9,999 reads as 9999, one below the 10,000 the last case accepts, so it gives min_charge.
        field.setText("9,999");
        click(activity, R.id.btnCharge);
        assertTrue(Screen.texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.min_charge)));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Not a whole number: refused like an empty field.
        field.setText("10000.5");
        click(activity, R.id.btnCharge);
        assertTrue(Screen.texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.fill_blank)));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The screen's own number format (Persian digits and separator in Persian) is read back.
        field.setText(Utils.FormatNumber(activity, "10000"));
        click(activity, R.id.btnCharge);
        // The URL ends with plain 10000, showing the formatted text was read back into a number.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/10000"));
    }
}
