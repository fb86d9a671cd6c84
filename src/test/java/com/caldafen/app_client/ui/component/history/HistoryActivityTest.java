/*
 * Checks the trip history screens. A rider with one driver-rated ride sees one row, and tapping it
 * starts a detail screen showing the ride's code, driver, car, state, payment, cost and a map
 * picture. A second test builds a trip straight from JSON and hands it to the detail screen under
 * the "history" extra. The app is started fresh before each test.
 */
package com.caldafen.app_client.ui.component.history;

import static com.caldafen.app_client.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldafen.app_client.R;
import com.caldafen.app_client.Rides;
import com.caldafen.app_client.StandIn;
import com.caldafen.app_client.utils.Utils;
import com.google.gson.Gson;

import ir.rentevio.api.model.History;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Trip history (drawer nav_history): the rides, and a ride's detail with its map picture.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @Before
    public void appStarts() {
        StandIn.newApp();
    }

    /**
     * Runs in native graphics mode because it reads the width of the decoded map bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rideOpensItsDetailWithTheMap() {
        String token = StandIn.signIn("09120000131");
        Rides.ratedByDriver(token, 5f);

        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.lvHistory);
        // Waits for the row to be laid out, not just counted, since findViewByPosition returns
        // null until the layout manager has placed it.
        StandIn.await(() -> list.getAdapter().getItemCount() == 1 && list.getLayoutManager().findViewByPosition(0) != null);
        View row = list.getLayoutManager().findViewByPosition(0);
        String tripCode = ((TextView) row.findViewById(R.id.tvTripId)).getText().toString();
        assertTrue(((TextView) row.findViewById(R.id.tvHistoryCost)).getText().length() > 0);
        // The server has no ad for this slot.
        StandIn.await(() -> activity.findViewById(R.id.banner).getVisibility() == View.GONE);

        row.performClick();
        // The intent the row started is used to build the detail screen, so the detail gets
        // exactly what the row sent.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        HistoryDetailActivity shown = Robolectric.buildActivity(HistoryDetailActivity.class, detail).setup().get();
        // The detail shows the code passed through Utils.FormatNumber, so the row's text is
        // formatted the same way before comparing.
        assertEquals(Utils.FormatNumber(shown, tripCode), text(shown, R.id.tvTripId));
        assertEquals("Reza Karimi", text(shown, R.id.tvDriverFullName));
        assertEquals("12 B 345 67", text(shown, R.id.tvCarNo));
        assertEquals(shown.getString(R.string.completed), text(shown, R.id.tvTripStateValue));
        assertEquals("Cash", text(shown, R.id.tvPaymentMethod));
        assertTrue(text(shown, R.id.tvTotalTripCost).endsWith(" Rial"));
        // For this ride the total and the trip cost must be the same text.
        assertEquals(text(shown, R.id.tvTotalTripCost), text(shown, R.id.tvTripCost));

        ImageView map = shown.findViewById(R.id.ivMap);
        StandIn.await(() -> map.getDrawable() instanceof BitmapDrawable);
        // The wait ends only once a BitmapDrawable is set, so the width is read from the loaded
        // picture.
        assertEquals(500, ((BitmapDrawable) map.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void rideWithNoPaymentsShowsItsDetail() {
        // A ride cancelled before anything was paid: a bill, and an empty payments list.
        History.Trips trip = new Gson().fromJson("{\"trip_code\":\"1042\",\"status_id\":8,\"multitrip\":false,"
                + "\"locations\":[{\"lat\":35.7,\"lng\":51.4},{\"lat\":35.76,\"lng\":51.3}],"
                + "\"transaction\":{\"total\":\"0\",\"currency\":\"Rial\"},\"payments\":[]}", History.Trips.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryDetailActivity.class).putExtra("history", trip);
        HistoryDetailActivity shown = Robolectric.buildActivity(HistoryDetailActivity.class, intent).setup().get();
        // With status_id 8 and an empty payments list, the state shown is trip_cancellation.
        assertEquals(shown.getString(R.string.trip_cancellation), text(shown, R.id.tvTripStateValue));
    }
}
