/*
 * Checks which trip states count as on trip, how the payment and rating checks for an ended trip
 * follow the flags DbHelper stores, and the labels TripState.toString gives.
 */
package com.caldafen.app_client.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caldafen.app_client.R;
import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.ui.App;

import ir.rentevio.api.model.RequestTripResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The trip states that restore the trip screen, the payment and the rating.
 */
@RunWith(RobolectricTestRunner.class)
public class TripStateTest {

    @Test
    public void onTripPaymentAndRatingFollowTheStoredTrip() {
        // The payment and rating checks below read the flags of this stored trip.
        DbHelper.saveTrip(TripState.ACCEPT, new RequestTripResponse());
        // Only 5, 6 and 8 count as on trip; 7, negatives and unknown codes such as 99 do not.
        for (int state : new int[]{5, 6, 8}) {
            assertTrue(TripState.isOnTrip(state));
        }
        for (int state : new int[]{-1, 0, 1, 2, 3, 4, 7, 99}) {
            assertFalse(TripState.isOnTrip(state));
        }

        // An ended trip starts both unpaid and unrated; savePayment ends only the payment step,
        // and the rating step lasts until setTripRated.
        assertTrue(TripState.isOnPayment(TripState.TRIP_ENDED));
        assertTrue(TripState.isRating(TripState.TRIP_ENDED));
        assertFalse(TripState.isRating(TripState.TRIP_STARTED));
        DbHelper.savePayment();
        assertFalse(TripState.isOnPayment(TripState.TRIP_ENDED));
        assertTrue(TripState.isRating(TripState.TRIP_ENDED));
        DbHelper.setTripRated();
        assertFalse(TripState.isRating(TripState.TRIP_ENDED));

        // Labels are compared with the app's own string resources, so the test holds in any
        // locale.
        assertEquals(App.getContext().getString(R.string.Driver_Arrived), TripState.toString(TripState.DRIVER_ARRIVED));
        assertEquals(App.getContext().getString(R.string.Trip_Started), TripState.toString(TripState.TRIP_STARTED));
        assertEquals(App.getContext().getString(R.string.Canceled), TripState.toString(TripState.NEW_CLIENT_CANCELLED_BY_DRIVER));
    }
}
