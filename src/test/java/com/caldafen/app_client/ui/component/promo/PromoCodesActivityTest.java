/*
 * Tests the wallet code flow across two activities: PromoCodesActivity shows the balance and the
 * stored codes, and its add button starts PromoCodeActivity. okAndClosed taps the result dialog's
 * OK and checks that the adding activity finished. After a code is added, the list activity is
 * taken through pause, stop, restart, start and resume so it loads the new balance and list. The
 * refusal test covers a code refused on the device and one refused by the server.
 */
package com.caldafen.app_client.ui.component.promo;

import static com.caldafen.app_client.Screen.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldafen.app_client.R;
import com.caldafen.app_client.StandIn;
import com.caldafen.app_client.data.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Promo codes (drawer nav_promo): the stored codes with the balance, adding a wallet code.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoCodesActivityTest {

    @Test
    public void addedCodeIsReportedStoredAndListed() {
        StandIn.signIn("09120000151");
        ActivityController<PromoCodesActivity> codes = Robolectric.buildActivity(PromoCodesActivity.class).setup();
        TextView balance = codes.get().findViewById(R.id.tv_current_credit);
        StandIn.await(() -> balance.getText().length() > 0);
        // A newly signed-in rider starts with a balance of "0".
        assertEquals("0", balance.getText().toString());

        click(codes.get(), R.id.btn_add_code);
        // The add button starts PromoCodeActivity by intent, and the test builds the activity from
        // that same intent.
        Intent add = shadowOf(codes.get()).getNextStartedActivity();
        PromoCodeActivity adding = Robolectric.buildActivity(PromoCodeActivity.class, add).setup().get();
        ((EditText) adding.findViewById(R.id.et_code)).setText("gift50");
        click(adding, R.id.btnAccept);
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString();
        assertTrue(message, message.contains("50000 Rial was added to your wallet"));
        // The message must carry the server's added-amount text and the new credit line.
        assertTrue(message, message.contains(adding.getString(R.string.your_credit) + " 50000 " + adding.getString(R.string.cash_unit)));
        okAndClosed(adding);

        // Cycling the lifecycle makes the list screen reload, after which the balance reads
        // "50000".
        codes.pause().stop().restart().start().resume();
        StandIn.await(() -> balance.getText().toString().equals("50000"));
        RecyclerView list = codes.get().findViewById(R.id.recycle_view);
        StandIn.await(() -> list.getLayoutManager().findViewByPosition(0) != null);
        View row = list.getLayoutManager().findViewByPosition(0);
        // The code typed as "gift50" is listed in capitals.
        assertEquals("GIFT50", ((TextView) row.findViewById(R.id.tv_location_title)).getText().toString());
        assertEquals("50000 " + codes.get().getString(R.string.cash_unit), ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());
    }

    @Test
    public void shortOrUnknownCodesAreRefused() {
        StandIn.signIn("09120000152");
        PromoCodeActivity adding = Robolectric.buildActivity(PromoCodeActivity.class).setup().get();
        ((EditText) adding.findViewById(R.id.et_code)).setText("AB");
        // "AB" is refused on the device with the valid_promo_code message.
        click(adding, R.id.btnAccept);
        assertEquals(adding.getString(R.string.valid_promo_code),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString());
        // As the code does: the message's OK closes the screen.
        okAndClosed(adding);

        PromoCodeActivity again = Robolectric.buildActivity(PromoCodeActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.et_code)).setText("NOPE1");
        click(again, R.id.btnAccept);
        // The dialog of the first screen was closed; the server's answer opens a new one.
        StandIn.await(() -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals("The code NOPE1 is not a valid wallet code",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString());
        // Neither refused code is stored.
        assertEquals(0, DbHelper.getPromoCodes().size());
    }

    private static void okAndClosed(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok_btn).performClick();
        // Idling the main looper lets the OK tap's work run before the finish check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
