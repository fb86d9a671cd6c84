package com.caldafen.app_client.ui.component.trip;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import backend.Backend;

import com.caldafen.app_client.StandIn;
import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.ui.component.home.HomeActivity;

import ir.rentevio.api.RetroClient;
import ir.rentevio.api.model.CurrentTripResponse;
import ir.rentevio.api.model.Loc;
import ir.rentevio.api.model.RequestTripBody;
import ir.rentevio.api.model.RequestTripResponse;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One rider's trip for the trip screens' tests: the rider signed in with a requested trip (as the
 * map screen stores it), the home screen, the pushes delivered to the app's FCM service, and the
 * driver's side played on the stand-in server through the server contract.
 */
final class TripRun {

    static final double[] PICKUP = {35.7000, 51.4100};
    static final double[] DROPOFF = {35.7150, 51.4200};
    /**
     * Comfort: a car type whose drivers the other tests do not take.
     */
    private static final int CAR_TYPE = 21;

    final Backend backend = StandIn.server();
    final RetroClient api = StandIn.api();
    final Application app = RuntimeEnvironment.getApplication();
    final String phone;
    int tripId;
    String driver;
    ActivityController<HomeActivity> home;

    TripRun(String phone) {
        this.phone = phone;
        StandIn.signIn(phone);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO);
        StandIn.newApp();
        // bindService reaches the app's declared service, as on a device (the VoIP service).
        System.setProperty("robolectric.bindRealServices", "true");
    }

    /**
     * Requests the trip on the server and stores it, as the map screen does on a request.
     */
    TripRun requested() {
        RequestTripBody body = new RequestTripBody();
        body.setType(CAR_TYPE);
        ArrayList<Loc> locations = new ArrayList<>();
        for (double[] p : new double[][]{PICKUP, DROPOFF}) {
            Loc loc = new Loc();
            loc.setLat(p[0]);
            loc.setLng(p[1]);
            locations.add(loc);
        }
        body.setLocation(locations);
        RequestTripResponse response = api.c_requestTrip(DbHelper.getToken(), 223, body).blockingGet().getData().get(0);
        DbHelper.saveTrip(0, response);
        tripId = response.getTrip_id();
        return this;
    }

    HomeActivity open() {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        StandIn.await(() -> home.get().getSupportFragmentManager().findFragmentById(com.caldafen.app_client.R.id.container) != null);
        return home.get();
    }

    /**
     * The driver accepts; the push "driver on the way" follows; the trip screen has the driver.
     */
    TripFragment onTheWay() {
        driver = "Bearer " + backend.driverFor(tripId);
        api.d_acceptRide(driver, 223, tripId).blockingGet();
        push("5");
        StandIn.await(() -> trip() != null && trip().isResumed() && trip().tvDriverName.getText().length() > 0);
        return trip();
    }

    void push(String code) {
        StandIn.push(app, code, "", null);
    }

    TripFragment trip() {
        return (TripFragment) fragment(TripFragment.class);
    }

    Fragment fragment(Class<? extends Fragment> type) {
        return home.get().getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    CurrentTripResponse serverTrip() {
        return api.c_requestCurrentTripStatus(DbHelper.getToken(), 223).blockingFirst().getData().get(0);
    }

    /**
     * The title the screens set on the home toolbar.
     */
    String title() {
        return ((TextView) home.get().findViewById(android.R.id.text1)).getText().toString();
    }

    /**
     * Chooses the item with this title in the trip screen's sheet menu.
     */
    void menu(int titleRes) {
        trip().getView().findViewById(com.caldafen.app_client.R.id.fab_menu).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        View item = find(sheet.getWindow().getDecorView(), app.getString(titleRes));
        item.performClick();
        StandIn.await(() -> true);
    }

    /**
     * The visible text view showing exactly this text, or null.
     */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * What the stand-in server holds for this rider or trip (its state, for what the app's calls
     * leave only there).
     */
    Object serverRider() {
        Object store = ReflectionHelpers.getField(backend, "store");
        return ((Map<?, ?>) ReflectionHelpers.getField(store, "usersByPhone")).get(phone);
    }

    List<?> serverMessages() {
        Object store = ReflectionHelpers.getField(backend, "store");
        for (Object t : (List<?>) ReflectionHelpers.getField(store, "trips")) {
            if ((int) ReflectionHelpers.getField(t, "id") == tripId) {
                return ReflectionHelpers.getField(t, "messages");
            }
        }
        return null;
    }

    /**
     * Ends the run: the screens close and the driver is free for other tests.
     */
    void close() {
        if (home != null) {
            home.pause().stop().destroy();
        }
        if (driver != null) {
            api.d_cancelRide(driver, 223).blockingGet();
            api.d_tripEnded(driver, 223).blockingFirst();
        }
    }
}
