/*
 * Plays whole trips through TripRun. A rider requests, the home screen opens, and the driver is
 * moved on the server through run.api. Each step is then announced with run.push and a state code,
 * and the test waits for the fragment or title that state brings. The tests cover the approach,
 * arrival, start and end of a trip, calling the driver, cancellation by either side, the end
 * invoice paid in cash or from the wallet, rating, and a restart in the middle of a trip.
 * driverMarker and lines read the trip screen's map through reflection, and close releases the run
 * after each test.
 */
package com.caldafen.app_client.ui.component.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import androidx.preference.PreferenceManager;

import com.caldafen.app_client.R;
import com.caldafen.app_client.Screen;
import com.caldafen.app_client.StandIn;
import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.data.model.TripState;
import com.caldafen.app_client.ui.component.credit.CreditActivity;
import com.caldafen.app_client.ui.component.map.MainMapFragment;
import com.caldafen.app_client.utils.Utils;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import flip.ir.voip.VoipService;

import ir.rentevio.api.model.CurrentTripResponse;
import ir.rentevio.api.model.PromoAddBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The trip in progress, started as the rider meets it: the driver's pushes delivered to the app's
 * FCM service and the driver moved on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class TripFragmentTest {

    /**
     * The current test's run, released by close.
     */
    private TripRun run;

    @After
    public void close() {
        run.close();
    }

    @Test
    public void driverComesArrivesStartsAndEnds() {
        run = new TripRun("09127100001").requested();
        run.open();
        TripFragment trip = run.onTheWay();

        // The trip as the server holds it; the driver, car and plate fields on the screen are
        // compared with it.
        CurrentTripResponse server = run.serverTrip();
        assertEquals(server.getDriver().getFirstName() + " " + server.getDriver().getLastName(), trip.tvDriverName.getText().toString());
        assertEquals(server.getCar().getSystem(), trip.tvTaxiType.getText().toString());
        // The plaque view contains the first part of the server's plate.
        assertNotNull(TripRun.find(trip.plaque, server.getCar().getPlate().getPart1()));
        // The cost arrives later than the other fields, so the test waits for text ending in the
        // cash unit.
        StandIn.await(() -> trip.tvTripCost.getText().toString().endsWith(run.app.getString(R.string.cash_unit)));
        assertEquals(run.app.getString(R.string.Driver_Is_On_Way), run.title());

        // My location goes to the server; the trip is read again.
        LocationManager locationManager = (LocationManager) run.app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.7011);
        here.setLongitude(51.4122);
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // A GPS fix with current wall and elapsed times. The app sends it to the server, and the
        // wait reads the server rider's "lat" field through reflection until it equals 35.7011.
        shadowOf(locationManager).simulateLocation(here);
        StandIn.await(() -> Double.valueOf(35.7011).equals(ReflectionHelpers.getField(run.serverRider(), "lat")));

        // The driver's marker, the driver's line to the pick-up and the trip's line to the drop-off.
        LatLng driverAt = new LatLng(Double.valueOf(server.getDriverLocation().getLatitude()), Double.valueOf(server.getDriverLocation().getLongitude()));
        LatLng pickup = new LatLng(TripRun.PICKUP[0], TripRun.PICKUP[1]);
        // Points are compared as LatLng.toString strings, because driverMarker and lines return
        // strings.
        StandIn.await(() -> driverAt.toString().equals(driverMarker(trip)));
        assertTrue(lines(trip).contains(List.of(driverAt.toString(), pickup.toString())));
        assertTrue(lines(trip).contains(List.of(pickup.toString(), new LatLng(TripRun.DROPOFF[0], TripRun.DROPOFF[1]).toString())));

        // Each step changes the server first and then pushes its code. Code 8 is arrival, after
        // which the title changes and the driver marker moves to the pick-up.
        run.api.d_arrived(run.driver, 223).blockingFirst();
        run.push("8");
        StandIn.await(() -> run.app.getString(R.string.Driver_Arrived).equals(run.title()));
        StandIn.await(() -> pickup.toString().equals(driverMarker(trip)));

        run.api.d_tripStarted(run.driver, 223).blockingFirst();
        // Code 6 starts the trip; from then on the cancel text is INVISIBLE.
        run.push("6");
        StandIn.await(() -> run.app.getString(R.string.Trip_Started).equals(run.title()));
        assertEquals(View.INVISIBLE, trip.tvCancel.getVisibility());

        run.api.d_tripEnded(run.driver, 223).blockingFirst();
        // Code 7 ends the trip: the invoice is resumed, and DbHelper keeps 7 as the trip state.
        run.push("7");
        StandIn.await(() -> run.fragment(InvoiceFragment.class) != null && run.fragment(InvoiceFragment.class).isResumed());
        assertEquals(run.app.getString(R.string.Trip_Ended), run.title());
        assertEquals(7, DbHelper.getTripState());
    }

    @Test
    public void callTheDriver() {
        run = new TripRun("09127100002").requested();
        run.open();
        TripFragment trip = run.onTheWay();
        String driverPhone = run.serverTrip().getDriver().getPhone();

        // The call item starts ACTION_DIAL on "tel:" plus the phone, and the SMS item starts
        // ACTION_SENDTO on "smsto:" plus the phone.
        run.menu(R.string.a_action_call);
        Intent dial = shadowOf(run.home.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + driverPhone, dial.getDataString());
        run.menu(R.string.a_action_sms);
        Intent sms = shadowOf(run.home.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + driverPhone, sms.getDataString());

        // The in-app call: the panel, the call ringing at the driver, answered, hung up.
        run.menu(R.string.a_action_flip_call);
        assertEquals(View.VISIBLE, trip.callLayout.getVisibility());
        assertEquals(run.app.getString(R.string.outgoing), trip.mTvCallState.getText().toString());
        // Once the call rings, decline replaces the call button. answerByRemote returns true while
        // the call is up, and hangupByRemote returns false after the rider has hung up.
        trip.btnCall.performClick();
        StandIn.await(() -> trip.btnDecline.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, trip.btnCall.getVisibility());
        assertTrue(VoipService.answerByRemote());
        trip.btnDecline.performClick();
        StandIn.await(() -> trip.callLayout.getVisibility() == View.GONE);
        assertFalse(VoipService.hangupByRemote());
    }

    @Test
    public void riderCancelsAfterConfirming() {
        run = new TripRun("09127100003").requested();
        run.open();
        TripFragment trip = run.onTheWay();

        // "No" changes nothing.
        trip.tvCancel.performClick();
        StandIn.await(() -> true);
        // btn2 is No: by_rider is not set, and the server's status value stays 7.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        StandIn.await(() -> true);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(run.app).getBoolean("by_rider", false));
        assertEquals(7, (int) run.serverTrip().getStatus().getValue());

        trip.tvCancel.performClick();
        StandIn.await(() -> true);
        // btn1 is Yes: the map returns, the server no longer has a current trip, by_rider is set,
        // and no invoice shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        StandIn.await(() -> run.fragment(MainMapFragment.class) != null);
        assertFalse(run.api.c_requestCurrentTripStatus(DbHelper.getToken(), 223).blockingFirst().isSuccess());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(run.app).getBoolean("by_rider", false));
        assertNull(run.fragment(InvoiceFragment.class));
        assertFalse(TripState.isOnTrip(DbHelper.getTripState()));
        run.driver = null;
    }

    @Test
    public void driverCancelBringsTheCancelInvoice() {
        run = new TripRun("09127100004").requested();
        run.open();
        run.onTheWay();

        // The driver cancels on the server. Push code 2 brings the cancel invoice with the penalty
        // text, while code 3 in the next test goes straight back to the map.
        run.api.d_cancelRide(run.driver, 223).blockingGet();
        run.driver = null;
        run.push("2");
        // The push brings the home screen up again (single top): the trip screen resumes.
        run.home.pause().resume();
        StandIn.await(() -> run.fragment(InvoiceFragment.class) != null && run.fragment(InvoiceFragment.class).isResumed());
        InvoiceFragment invoice = (InvoiceFragment) run.fragment(InvoiceFragment.class);
        assertEquals(View.VISIBLE, invoice.ok_layout.getVisibility());
        assertEquals(run.app.getString(R.string.in_penalty), invoice.tv_entry.getText().toString());

        // OK on the cancel invoice returns to the map and leaves run.trip() null.
        invoice.getView().findViewById(R.id.btnOk).performClick();
        StandIn.await(() -> run.fragment(MainMapFragment.class) != null && run.trip() == null);
    }

    @Test
    public void driverCancelWithoutInvoiceGoesBackToTheMap() {
        run = new TripRun("09127100009").requested();
        run.open();
        run.onTheWay();

        run.api.d_cancelRide(run.driver, 223).blockingGet();
        run.driver = null;
        run.push("3");
        run.home.pause().resume();
        StandIn.await(() -> run.fragment(MainMapFragment.class) != null && run.trip() == null);
        assertNull(run.fragment(InvoiceFragment.class));
    }

    @Test
    public void endInvoicePaidInCash() {
        run = new TripRun("09127100005").requested();
        run.open();
        run.onTheWay();
        run.api.d_tripStarted(run.driver, 223).blockingFirst();
        run.api.d_tripEnded(run.driver, 223).blockingFirst();
        run.push("7");
        // The credit text fills in only once the invoice has loaded, so the wait is on that text.
        StandIn.await(() -> run.fragment(InvoiceFragment.class) != null && ((InvoiceFragment) run.fragment(InvoiceFragment.class)).tv_current_credit.getText().length() > 0);
        InvoiceFragment invoice = (InvoiceFragment) run.fragment(InvoiceFragment.class);
        String total = run.api.c_end_invoice(DbHelper.getToken(), 223).blockingGet().getData().get(0).getTotal();
        // The total matches the server's end invoice after Utils.FormatNumber, and a new rider's
        // credit shows as formatted 0.
        assertEquals(Utils.FormatNumber(run.app, total), invoice.tv_total.getText().toString());
        assertEquals(Utils.FormatNumber(run.app, "0"), invoice.tv_current_credit.getText().toString());

        // Cash leads to the rating screen, marks the trip paid in DbHelper, and sets the server
        // status name to "paid".
        invoice.btnCash.performClick();
        StandIn.await(() -> run.fragment(RatingFragment.class) != null);
        assertTrue(DbHelper.getTripPayment());
        assertEquals("paid", run.serverTrip().getStatus().getName());
    }

    @Test
    public void walletPaysOrSendsToTopUp() {
        run = new TripRun("09127100006").requested();
        run.open();
        run.onTheWay();
        run.api.d_tripStarted(run.driver, 223).blockingFirst();
        run.push("6");
        run.api.d_tripEnded(run.driver, 223).blockingFirst();
        run.push("7");
        StandIn.await(() -> run.fragment(InvoiceFragment.class) != null && run.fragment(InvoiceFragment.class).isResumed());
        // The amount payable is read from the server so it can be compared with the top-up amount
        // below.
        int payable = run.api.c_end_invoice(DbHelper.getToken(), 223).blockingGet().getData().get(0).getPayable();

        // An empty wallet: the rider is sent to top up the amount due (the pushes' screens opened so
        // far are left out).
        while (shadowOf(run.home.get()).getNextStartedActivity() != null) {
        }
        ((InvoiceFragment) run.fragment(InvoiceFragment.class)).btnWallet.performClick();
        // With the wallet short, CreditActivity is started with "amount" equal to the payable
        // amount, and the trip stays unpaid.
        StandIn.await(() -> shadowOf(run.home.get()).peekNextStartedActivity() != null);
        Intent topUp = shadowOf(run.home.get()).getNextStartedActivity();
        assertEquals(CreditActivity.class.getName(), topUp.getComponent().getClassName());
        assertEquals(payable, topUp.getIntExtra("amount", 0));
        assertFalse(DbHelper.getTripPayment());

        // Topped up: the payment item brings the invoice back, and the wallet pays.
        for (String code : new String[]{"WELCOME", "GIFT50"}) {
            PromoAddBody body = new PromoAddBody();
            body.setPromocode(code);
            run.api.c_add_promo(DbHelper.getToken(), 223, body).blockingFirst();
        }
        // The payment menu item brings the invoice back, and this time the wallet pays.
        run.menu(R.string.a_action_payment);
        StandIn.await(() -> run.fragment(InvoiceFragment.class) != null && run.fragment(InvoiceFragment.class).isResumed());
        ((InvoiceFragment) run.fragment(InvoiceFragment.class)).btnWallet.performClick();
        StandIn.await(() -> run.fragment(RatingFragment.class) != null);
        assertTrue(DbHelper.getTripPayment());
    }

    @Test
    public void ratingTheDriver() {
        run = new TripRun("09127100007").requested();
        run.open();
        run.onTheWay();
        run.api.d_tripStarted(run.driver, 223).blockingFirst();
        run.api.d_tripEnded(run.driver, 223).blockingFirst();
        run.push("7");
        StandIn.await(() -> run.fragment(InvoiceFragment.class) != null && run.fragment(InvoiceFragment.class).isResumed());
        ((InvoiceFragment) run.fragment(InvoiceFragment.class)).btnCash.performClick();
        StandIn.await(() -> run.fragment(RatingFragment.class) != null && run.fragment(RatingFragment.class).isResumed());
        RatingFragment rating = (RatingFragment) run.fragment(RatingFragment.class);
        StandIn.await(() -> rating.etTripCost.getText().length() > 0);

        // No stars: refused, nothing sent.
        rating.btnAccept.performClick();
        StandIn.await(() -> Screen.texts(run.home.get()).contains(run.app.getString(R.string.txt_please_rate_yor_satisfication)));
        assertFalse(DbHelper.getTripRate());

        // The trip's map opens full screen.
        rating.ivMap.performClick();
        Intent viewer = shadowOf(run.home.get()).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer's url is a static map that includes the drop-off as "lat,lng".
        assertTrue(viewer.getStringExtra("url").contains("staticmap"));
        assertTrue(viewer.getStringExtra("url").contains(TripRun.DROPOFF[0] + "," + TripRun.DROPOFF[1]));
        ActivityController<ImageViewerActivity> image = Robolectric.buildActivity(ImageViewerActivity.class, viewer).setup();
        // The viewer loads the image (Picasso hands over its results in batches a moment apart).
        StandIn.await(() -> image.get().findViewById(R.id.progress).getVisibility() == View.INVISIBLE);
        image.pause().stop().destroy();

        // Four stars are accepted: the map returns, DbHelper records the rating, and the server
        // has no current trip.
        rating.ratingFeedback.setRating(4);
        rating.btnAccept.performClick();
        StandIn.await(() -> run.fragment(MainMapFragment.class) != null);
        assertTrue(DbHelper.getTripRate());
        // Rated, the trip is closed on the server.
        assertFalse(run.api.c_requestCurrentTripStatus(DbHelper.getToken(), 223).blockingFirst().isSuccess());
        run.driver = null;
    }

    @Test
    public void restartBringsBackTheTripOrTheRating() {
        run = new TripRun("09127100008").requested();
        run.open();
        TripFragment closed = run.onTheWay();
        run.api.d_tripStarted(run.driver, 223).blockingFirst();
        // The app is closed before the start push (its trip screen lets the VoIP service go); it
        // restarts on the started trip.
        run.home.pause().stop().destroy();
        // The destroyed TripFragment is no longer among the application's bound service
        // connections.
        assertFalse(shadowOf(run.app).getBoundServiceConnections().contains(closed));
        run.open();
        // No start push was sent, but the reopened screen shows the started trip: the cancel text
        // is INVISIBLE and the title reads Trip_Started.
        StandIn.await(() -> run.trip() != null && run.trip().tvCancel != null && run.trip().tvCancel.getVisibility() == View.INVISIBLE);
        assertEquals(run.app.getString(R.string.Trip_Started), run.title());

        // The end is only made on the server, with no push; opening again brings the rating and no
        // trip screen.
        run.api.d_tripEnded(run.driver, 223).blockingFirst();
        run.driver = null;
        run.home.pause().stop().destroy();
        run.open();
        StandIn.await(() -> run.fragment(RatingFragment.class) != null);
        assertNull(run.trip());
    }

    /**
     * Where the driver's marker on the trip screen's map stands.
     */
    private static String driverMarker(TripFragment trip) {
        // driverMarker is a private field of TripFragment, read through reflection; it is null
        // until the marker is placed.
        Marker marker = ReflectionHelpers.getField(trip, "driverMarker");
        return marker == null ? null : marker.getPosition().toString();
    }

    /**
     * The points of each line on the trip screen's map.
     */
    private static List<List<String>> lines(TripFragment trip) {
        List<List<String>> lines = new ArrayList<>();
        // Reads the map's "polylines" list and each line's "points" through reflection. Each line
        // becomes its points as strings, in order, so contains(List.of(a, b)) checks for a
        // two-point line from a to b.
        for (Object polyline : ReflectionHelpers.<List<Object>>getField(trip.map.getMap(), "polylines")) {
            List<String> points = new ArrayList<>();
            for (LatLng point : ReflectionHelpers.<List<LatLng>>getField(polyline, "points")) {
                points.add(point.toString());
            }
            lines.add(points);
        }
        return lines;
    }
}
