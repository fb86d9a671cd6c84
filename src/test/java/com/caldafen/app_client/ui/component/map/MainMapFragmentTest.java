/*
 * Tests the home screen's map fragment through helpers and fields inherited from MapScreen, such
 * as openMap, click, moveCamera, camera, map, home, controller, LAT, LNG and KM. Each test opens
 * the map for a new rider and acts through buttons, camera moves, pushes and the back key. It then
 * checks markers, cards, visible views, screen text and the requests logged under sent(). A route
 * is a pick-up and up to three more points; the fourth point ends it and asks v5/client/calculate,
 * and distances outside the limits are refused.
 */
package com.caldafen.app_client.ui.component.map;

import static com.caldafen.app_client.MapRun.sent;
import static com.caldafen.app_client.Screen.allText;
import static com.caldafen.app_client.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.caldafen.app_client.MapRun;
import com.caldafen.app_client.R;
import com.caldafen.app_client.Screen;
import com.caldafen.app_client.StandIn;
import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.ui.App;
import com.caldafen.app_client.ui.component.trip.InvoiceFragment;
import com.caldafen.app_client.ui.component.trip.TripFragment;
import com.caldafen.app_client.ui.component.trip.TripInfoFragment;
import com.google.android.gms.location.places.ui.PlaceAutocompleteActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The map of the home screen: location, camera, layers and style, address, nearby drivers and car
 * types, place search, the trip's points with their limits, the back key and the pushes it handles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapRun.Gazetteer.class)
public class MainMapFragmentTest extends MapScreen {

    @Test
    public void firstFixMovesTheCameraAndMyLocationComesBackToIt() {
        openMap("09126000001");
        assertEquals(17f, camera().zoom, 0.01);

        moveCamera(LAT + KM, LNG);
        // A later fix does not pull the camera away from where the rider looks.
        MapRun.settle(31000);
        MapRun.deviceAt(LAT + 0.001, LNG);
        MapRun.settle(1000);
        // The camera stays where the test moved it, though the device reported a new fix 0.001°
        // north.
        assertEquals(LAT + KM, camera().target.latitude, 1e-6);

        // The my-location button returns the camera to the newest fix, not the first.
        click(R.id.btn_my_location);
        awaitCameraAt(LAT + 0.001, LNG);
    }

    @Test
    public void trafficButtonTurnsTheTrafficLayerOnAndOff() {
        openMap("09126000002");
        assertFalse(map.map.getMap().isTrafficEnabled());
        click(R.id.btn_traffic);
        assertTrue(map.map.getMap().isTrafficEnabled());
        click(R.id.btn_traffic);
        assertFalse(map.map.getMap().isTrafficEnabled());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mapStyleFollowsTheSetting() {
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putString("pref_map", "Night").commit();
        openMap("09126000003");
        assertEquals(Color.parseColor("#242f3e"), mapCornerColour());

        // Chosen in the settings screen meanwhile; the map takes it on coming back.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("pref_map", "Retro").commit();
        // Pausing and resuming stand for coming back from the settings screen, where the style is
        // read again.
        controller.pause().resume();
        MapRun.settle(100);
        assertEquals(Color.parseColor("#ebe3cd"), mapCornerColour());
    }

    /**
     * Renders the map fragment's view through Screen.picture and reads the pixel at (2, 2), near
     * the top-left corner, to compare with each style's colour.
     */
    private int mapCornerColour() {
        return Screen.picture(home.getSupportFragmentManager().findFragmentByTag("map").getView()).getPixel(2, 2);
    }

    @Test
    public void addressOfTheCameraTargetIsShown() {
        openMap("09126000004");
        // After the first address arrives, a move of 2 * KM north and 0.01° east must show the
        // Gazetteer's address for the new target.
        await(() -> map.loc_address.getText().toString().equals(MapRun.Gazetteer.shownFor(LAT, LNG)));
        moveCamera(LAT + 2 * KM, LNG + 0.01);
        assertEquals(MapRun.Gazetteer.shownFor(LAT + 2 * KM, LNG + 0.01), map.loc_address.getText().toString());
    }

    @Test
    public void nearbyDriversAndCarTypesAreAskedAgainAfterA120mMove() {
        openMap("09126000005");
        // At least two nearby requests are awaited before the last body is read, and it must carry
        // the starting point.
        await(() -> sent("v5/client/nearby").size() >= 2);
        JsonObject last = lastBody("v5/client/nearby");
        assertEquals(LAT, last.get("lat").getAsDouble(), 1e-9);
        assertEquals(LNG, last.get("lng").getAsDouble(), 1e-9);
        // The first type (Economy) is preselected: its drivers are counted and drawn.
        assertEquals(3, map.carTypePicker.getAdapter().getItemCount());
        // The count is driversAround(1) followed by the vehicle string, for the preselected first
        // type.
        assertEquals(driversAround(1) + " " + home.getString(R.string.vehicle), map.driver_count.getText().toString());

        int asked = sent("v5/client/nearby").size();
        // 0.0005° of latitude is about 56 m, under 120 m, so no new nearby request follows within
        // 500 ms; 0.0015° is about 167 m and brings exactly one more, carrying the new latitude.
        moveCamera(LAT + 0.0005, LNG);
        MapRun.settle(500);
        assertEquals(asked, sent("v5/client/nearby").size());
        moveCamera(LAT + 0.0015, LNG);
        await(() -> sent("v5/client/nearby").size() == asked + 1);
        assertEquals(LAT + 0.0015, lastBody("v5/client/nearby").get("lat").getAsDouble(), 1e-9);

        map.carTypePicker.smoothScrollToPosition(1);
        await(() -> map.driver_count.getText().toString().equals(driversAround(2) + " " + home.getString(R.string.vehicle)));
    }

    @Test
    public void placeSearchMovesTheCameraToThePlaceChosen() {
        openMap("09126000006");
        click(R.id.btn_search);
        // The search button stays disabled while the place search is open and is enabled again
        // after its result.
        assertFalse(map.btn_search.isEnabled());
        Intent search = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(PlaceAutocompleteActivity.class.getName(), search.getComponent().getClassName());

        ActivityController<PlaceAutocompleteActivity> places = Robolectric.buildActivity(PlaceAutocompleteActivity.class, search).setup();
        // The place search is driven through its view tree: in the content's first layout, child 0
        // is the query field, child 1 starts the search and child 3 lists the results.
        LinearLayout screen = (LinearLayout) ((ViewGroup) places.get().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) screen.getChildAt(0)).setText("milad");
        screen.getChildAt(1).performClick();
        ListView found = (ListView) screen.getChildAt(3);
        await(() -> found.getAdapter().getCount() == 1);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        assertTrue(places.get().isFinishing());

        // The result is handed back with the original intent so the home can match it to its
        // request.
        shadowOf(home).receiveResult(search, shadowOf(places.get()).getResultCode(), shadowOf(places.get()).getResultIntent());
        awaitCameraAt(MapRun.Gazetteer.MILAD_LAT, MapRun.Gazetteer.MILAD_LNG);
        assertEquals(17f, camera().zoom, 0.01);
        assertTrue(map.btn_search.isEnabled());
    }

    @Test
    public void pickUpAndThreeDestinationsAskThePriceOfTheRoute() {
        openMap("09126000007");
        click(R.id.button_pick_me_up_here);
        assertEquals(1, map.map.getMarkers().size());
        assertEquals(View.GONE, map.mBtnPickUp.getVisibility());
        assertEquals(View.VISIBLE, map.mIvDropOffMarker.getVisibility());
        assertEquals(1, cards());

        // Each pass adds a point i * KM north of the start. Cards stop at three, so i = 1, 2, 3
        // gives 2, 3 and 3 cards while markers reach 4, and the top card shows the newest point's
        // address.
        for (int i = 1; i <= 3; i++) {
            moveCamera(LAT + i * KM, LNG);
            click(R.id.button_next);
            assertEquals(i + 1, map.map.getMarkers().size());
            assertEquals(Math.min(3, i + 1), cards());
            assertEquals(MapRun.Gazetteer.shownFor(LAT + i * KM, LNG), topCard());
        }
        // The fourth point ends the route and asks its price at once.
        await(() -> home.getSupportFragmentManager().findFragmentByTag(TripInfoFragment.class.getSimpleName()) != null);
        // The calculate body has type 1 and the four points in the order they were added, checked
        // by latitude.
        JsonObject body = lastBody("v5/client/calculate");
        assertEquals(1, body.get("type").getAsInt());
        JsonArray location = body.getAsJsonArray("location");
        assertEquals(4, location.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(LAT + i * KM, location.get(i).getAsJsonObject().get("lat").getAsDouble(), 1e-9);
        }
        assertEquals(View.GONE, map.mBtnNext.getVisibility());
    }

    @Test
    public void routesShorterThan400mOrLongerThan100kmAreRefused() {
        openMap("09126000008");
        String tooMuch = home.getString(R.string.distance_too_much);

        click(R.id.button_pick_me_up_here);
        // 0.003° north is about 333 m, under 400 m, so the distance_too_much text appears and the
        // route is cleared back to the pick-up button.
        moveCamera(LAT + 0.003, LNG);
        click(R.id.button_next);
        assertTrue(allText(home).contains(tooMuch));
        assertEquals(0, map.map.getMarkers().size());
        assertEquals(View.VISIBLE, map.mBtnPickUp.getVisibility());

        moveCamera(LAT, LNG);
        click(R.id.button_pick_me_up_here);
        // 1.5° north is about 167 km, over 100 km, so dropping off there clears the route and
        // sends no calculate request.
        moveCamera(LAT + 1.5, LNG);
        click(R.id.button_drop_me_off_here);
        assertEquals(0, map.map.getMarkers().size());
        assertTrue(sent("v5/client/calculate").isEmpty());

        moveCamera(LAT, LNG);
        click(R.id.button_pick_me_up_here);
        // 0.005° north, about 556 m, is inside the limits and adds the second marker.
        moveCamera(LAT + 0.005, LNG);
        click(R.id.button_next);
        assertEquals(2, map.map.getMarkers().size());
    }

    /**
     * The app as started when remote config gives a route of 50 m to 5 km.
     */
    public static class ShortRoutesApp extends App {
        @Override
        public void onCreate() {
            // The limits are set before super.onCreate so they are in place while the app starts.
            Map<String, String> limits = new HashMap<>();
            limits.put("MIN_DISTANCE", "50");
            limits.put("MAX_DISTANCE", "5000");
            FirebaseRemoteConfig.setServerValues(limits);
            super.onCreate();
        }
    }

    @Test
    @Config(application = ShortRoutesApp.class)
    public void remoteConfigSetsOtherDistanceLimits() {
        try {
            openMap("09126000009");
            click(R.id.button_pick_me_up_here);
            // 0.002°, about 222 m, would be under the default 400 m but passes the 50 m minimum
            // here; the next leg, a further 5 * KM, is refused under the 5000 m maximum and clears
            // the route.
            moveCamera(LAT + 0.002, LNG);
            click(R.id.button_next);
            assertEquals(2, map.map.getMarkers().size());
            moveCamera(LAT + 0.002 + 5 * KM, LNG);
            click(R.id.button_next);
            assertEquals(0, map.map.getMarkers().size());
        } finally {
            // Reset even when an assertion fails, so these limits do not carry into later tests.
            FirebaseRemoteConfig.setServerValues(Collections.emptyMap());
        }
    }

    @Test
    public void backKeyTakesOffTheLastPointThenTheRoute() {
        openMap("09126000010");
        click(R.id.button_pick_me_up_here);
        moveCamera(LAT + KM, LNG);
        click(R.id.button_next);
        moveCamera(LAT + 2 * KM, LNG);
        click(R.id.button_next);
        assertEquals(3, map.map.getMarkers().size());

        // Each back key removes the newest point. The cards first drop to two with the first
        // destination on top, then the destination goes, then the pick-up. The pick-up button then
        // returns and the home does not finish.
        backKey();
        assertEquals(2, map.map.getMarkers().size());
        assertEquals(2, cards());
        assertEquals(MapRun.Gazetteer.shownFor(LAT + KM, LNG), topCard());
        backKey();
        assertEquals(1, map.map.getMarkers().size());
        backKey();
        assertEquals(0, map.map.getMarkers().size());
        assertEquals(View.VISIBLE, map.mBtnPickUp.getVisibility());
        assertFalse(home.isFinishing());
    }

    @Test
    public void noDriverAndDriverOnTheWayPushesMoveTheMapOn() {
        openMap("09126000011");
        requestTrip();
        // Push "1" hides gif_layout and clears the route back to the pick-up button.
        StandIn.push(home, "1", "", null);
        await(() -> map.gif_layout.getVisibility() == View.GONE);
        assertEquals(0, map.map.getMarkers().size());
        assertEquals(View.VISIBLE, map.mBtnPickUp.getVisibility());

        requestTrip();
        int trip = DbHelper.getTrip().getTrip_id();
        // The driver's token comes from the server for this trip, so the accept acts on the
        // rider's own request.
        String driver = "Bearer " + StandIn.server().driverFor(trip);
        StandIn.api().d_acceptRide(driver, 223, trip).blockingGet();
        // The trip screen binds the VoIP service the app declares, as on a device.
        System.setProperty("robolectric.bindRealServices", "true");
        // Push "5" after the accept puts TripFragment in the container and removes the map
        // fragment.
        StandIn.push(home, "5", "", null);
        await(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TripFragment);
        assertNull(mapFragment());
        StandIn.api().d_cancelRide(driver, 223).blockingGet();
    }

    @Test
    public void tripCanceledPushShowsTheCancelInvoiceOnce() {
        openMap("09126000012");
        requestTrip();
        int trip = DbHelper.getTrip().getTrip_id();
        String driver = "Bearer " + StandIn.server().driverFor(trip);
        StandIn.api().d_acceptRide(driver, 223, trip).blockingGet();
        // The driver accepts and then cancels before push "2" arrives.
        StandIn.api().d_cancelRide(driver, 223).blockingGet();

        StandIn.push(home, "2", "", null);
        await(() -> home.getSupportFragmentManager().findFragmentByTag(InvoiceFragment.class.getSimpleName()) != null);
        assertTrue(allText(home).contains(home.getString(R.string.trip_canceled)));
        assertEquals(View.GONE, map.gif_layout.getVisibility());

        // A cancellation without invoice, then another with one: the invoice shown is not added twice.
        StandIn.push(home, "4", "", null);
        MapRun.settle(100);
        StandIn.push(home, "2", "", null);
        await(() -> sent("v1/client/invoice/cancel").size() == 2);
        MapRun.settle(500);
        // Two invoice/cancel requests show push "4" and the second push "2" were both handled, yet
        // only one InvoiceFragment may remain.
        int invoices = 0;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof InvoiceFragment) {
                invoices++;
            }
        }
        assertEquals(1, invoices);
    }
}
