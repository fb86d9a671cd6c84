package com.caldafen.app_client.ui.component.map;

import static com.caldafen.app_client.MapRun.sent;
import static com.caldafen.app_client.StandIn.await;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.caldafen.app_client.MapRun;
import com.caldafen.app_client.R;
import com.caldafen.app_client.StandIn;
import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.ui.component.home.HomeActivity;
import com.caldafen.app_client.ui.component.trip.TripInfoFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;


import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The home screen's map as a rider uses it in the tests: opened with the device at a point, the
 * camera panned, buttons and the back key pressed, a trip priced and requested.
 */
public abstract class MapScreen {

    /**
     * Where the device is in the runs, 1.5 km from the map's default point, in the server's
     * traffic zone.
     */
    static final double LAT = 35.7000;
    static final double LNG = 51.4000;
    /**
     * About 1 km of latitude.
     */
    static final double KM = 0.009;

    ActivityController<HomeActivity> controller;
    protected HomeActivity home;
    MainMapFragment map;

    /**
     * Signs in, opens home with the device at the pick-up and waits for the map to settle there
     * with the car types and nearby drivers shown.
     */
    protected MainMapFragment openMap(String phone) {
        StandIn.signIn(phone);
        MapRun.allowLocation();
        StandIn.newApp();
        MapRun.logRequests();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        await(() -> mapFragment() != null && mapFragment().map.getMap() != null);
        map = mapFragment();
        MapRun.deviceAt(LAT, LNG);
        awaitCameraAt(LAT, LNG);
        await(() -> map.driver_count.getText().length() > 0);
        return map;
    }

    @After
    public void closeHome() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    MainMapFragment mapFragment() {
        return (MainMapFragment) home.getSupportFragmentManager().findFragmentByTag(MainMapFragment.class.getSimpleName());
    }

    CameraPosition camera() {
        return map.map.getMap().getCameraPosition();
    }

    void awaitCameraAt(double lat, double lng) {
        await(() -> Math.abs(camera().target.latitude - lat) < 1e-6
                && Math.abs(camera().target.longitude - lng) < 1e-6 && map.mBtnNext.isEnabled());
    }

    /**
     * Pans the map to the point, as the rider does before confirming it; the address of the point
     * comes while the route is being made.
     */
    void moveCamera(double lat, double lng) {
        map.map.moveToLoc(new LatLng(lat, lng), 17);
        awaitCameraAt(lat, lng);
        await(() -> map.loc_address.getText().toString().equals(MapRun.Gazetteer.shownFor(lat, lng)));
    }

    void click(int id) {
        home.findViewById(id).performClick();
        MapRun.settle(100);
    }

    void backKey() {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        MapRun.settle(1200);
    }

    /**
     * The address cards on the stack (it shows three at most), and the text of the top one.
     */
    int cards() {
        return map.address_card.getChildCount();
    }

    String topCard() {
        View top = map.address_card.getChildAt(map.address_card.getChildCount() - 1);
        return ((TextView) top.findViewById(R.id.address_text)).getText().toString();
    }

    /**
     * The free drivers of a car type the server last told of (other runs may keep some busy).
     */
    int driversAround(int carType) {
        await(() -> sent("v5/client/nearby").get(sent("v5/client/nearby").size() - 1).answer != null);
        JsonObject answer = JsonParser.parseString(sent("v5/client/nearby").get(sent("v5/client/nearby").size() - 1).answer)
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        int n = 0;
        for (JsonElement driver : answer.getAsJsonArray("nearby")) {
            if (driver.getAsJsonObject().get("parent_id").getAsInt() == carType) {
                n++;
            }
        }
        return n;
    }

    /**
     * Picks up at the device's point and goes to the points the given km north of it, the last
     * one as the drop-off; the trip's price screen opens.
     */
    void openTripInfo(int... kmNorth) {
        moveCamera(LAT, LNG);
        click(R.id.button_pick_me_up_here);
        for (int i = 0; i < kmNorth.length; i++) {
            moveCamera(LAT + kmNorth[i] * KM, LNG);
            click(i < kmNorth.length - 1 ? R.id.button_next : R.id.button_drop_me_off_here);
        }
        await(() -> tripInfo() != null && tripInfo().getView() != null);
        MapRun.settle(100);
    }

    /**
     * Asks a price for a trip to a point 2 km north and requests it as offered; the waiting
     * screen shows.
     */
    protected void requestTrip() {
        openTripInfo(2);
        int before = DbHelper.getTrip() == null ? 0 : DbHelper.getTrip().getTrip_id();
        tripInfo().getView().findViewById(R.id.trip_info_ok).performClick();
        await(() -> DbHelper.getTrip() != null && DbHelper.getTrip().getTrip_id() != before && tripInfo() == null);
        await(() -> map.gif_layout.getVisibility() == View.VISIBLE);
    }

    Fragment tripInfo() {
        return home.getSupportFragmentManager().findFragmentByTag(TripInfoFragment.class.getSimpleName());
    }

    JsonObject lastBody(String path) {
        return JsonParser.parseString(sent(path).get(sent(path).size() - 1).body).getAsJsonObject();
    }

}
