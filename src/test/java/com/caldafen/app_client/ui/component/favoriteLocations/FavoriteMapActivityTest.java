/*
 * Drives the favourite-location map screen end to end. A new favourite opened with an empty
 * FavLocResponse cannot be saved without a title, and with one it is stored at the device's point.
 * The stored favourite is then reopened, dragged and renamed, and the server still holds a single
 * entry with the new values. The single test shares the helpers open, gpsListeners, camera and
 * drag; gpsListeners is compared with an earlier reading, never with zero.
 */
package com.caldafen.app_client.ui.component.favoriteLocations;

import static com.caldafen.app_client.ui.component.favoriteLocations.FavoriteLocationsActivityTest.onServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.caldafen.app_client.MapRun;
import com.caldafen.app_client.R;
import com.caldafen.app_client.Screen;
import com.caldafen.app_client.StandIn;
import com.google.android.gms.maps.model.LatLng;

import ir.rentevio.api.model.FavLocResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The favourite's map screen: a title is required; save creates or updates the favourite at the
 * camera's point.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteMapActivityTest {

    /**
     * Passes the favourite under the "location" extra and runs setup, so the views and map
     * fragment exist on return; an empty FavLocResponse is how the test asks for a new favourite.
     */
    private static FavoriteMapActivity open(FavLocResponse location) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteMapActivity.class);
        intent.putExtra("location", location);
        return Robolectric.buildActivity(FavoriteMapActivity.class, intent).setup().get();
    }

    /**
     * Counts GPS requests on the shadow LocationManager; requests from screens already closed are
     * included, so only a change in the count means something.
     */
    private static int gpsListeners() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        return shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).size();
    }

    private static LatLng camera(FavoriteMapActivity activity) {
        return activity.map.getMap().getCameraPosition().target;
    }

    /**
     * The user drags the map by the given pixels.
     */
    private static void drag(FavoriteMapActivity activity, float dx, float dy) {
        // Presses at the centre of the view of the fragment tagged "map", then moves in five 20 ms
        // steps, each a fifth of the offset, and lifts at 120 ms; for dx = -120 the moves land at
        // -24, -48, -72, -96 and -120 px from the centre.
        View surface = activity.getSupportFragmentManager().findFragmentByTag("map").getView();
        float x = surface.getWidth() / 2f;
        float y = surface.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            surface.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
        }
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        MapRun.settle(0);
    }

    @Test
    public void titleRequiredThenSaveCreatesAndUpdatesAtTheCameraPoint() {
        StandIn.newApp();
        String token = StandIn.signIn("09120000902");
        MapRun.allowLocation();

        // A new favourite (the list's add button): the map follows the device.
        FavoriteMapActivity add = open(new FavLocResponse());
        MapRun.deviceAt(35.7000, 51.4000);
        // Three things are awaited together: a ready map, a camera on the device's latitude within
        // 1e-6, and an enabled save button, so the click acts on a positioned map.
        StandIn.await(() -> add.map.getMap() != null && Math.abs(camera(add).latitude - 35.7) < 1e-6
                && add.btnSetLocation.isEnabled());

        add.btnSetLocation.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screen.texts(add.getWindow().getDecorView()).contains(add.getString(R.string.favorite_title_err)));
        assertTrue(onServer(token).isEmpty());

        ((EditText) add.findViewById(R.id.et_location_title)).setText("Gym");
        add.btnSetLocation.performClick();
        StandIn.await(add::isFinishing);
        List<FavLocResponse> saved = onServer(token);
        assertEquals(1, saved.size());
        assertEquals("Gym", saved.get(0).getTitle());
        assertEquals(35.7, Double.valueOf(saved.get(0).getLatitude()), 1e-9);
        assertEquals(51.4, Double.valueOf(saved.get(0).getLongitude()), 1e-9);

        // Editing it (a row of the list): the map shows its point; moved and renamed, it is updated.
        int listening = gpsListeners();
        // The GPS count was read just before this open, so the wait below detects the request this
        // screen adds rather than older ones.
        FavoriteMapActivity edit = open(saved.get(0));
        // The screen asks for the location on a background thread; the closed one still listens.
        StandIn.await(() -> gpsListeners() > listening);
        assertEquals("Gym", ((EditText) edit.findViewById(R.id.et_location_title)).getText().toString());
        MapRun.deviceAt(35.7600, 51.3000);
        // The device moved elsewhere first, yet the camera must stay on the saved latitude at zoom
        // 17, so the edit screen shows the stored point instead of following the device.
        StandIn.await(() -> edit.map.getMap() != null && Math.abs(camera(edit).latitude - 35.7) < 1e-6
                && edit.map.getMap().getCameraPosition().zoom == 17f);
        drag(edit, -120, 80);
        LatLng moved = camera(edit);
        // The drag must have moved the camera off the saved latitude; this moved point is what the
        // update must store.
        assertNotEquals(35.7, moved.latitude, 1e-6);
        assertTrue(edit.btnSetLocation.isEnabled());
        ((EditText) edit.findViewById(R.id.et_location_title)).setText("Gym, north door");
        edit.btnSetLocation.performClick();
        StandIn.await(edit::isFinishing);
        saved = onServer(token);
        // Still one entry, so the save updated the existing favourite instead of adding another.
        assertEquals(1, saved.size());
        assertEquals("Gym, north door", saved.get(0).getTitle());
        assertEquals(moved.latitude, Double.valueOf(saved.get(0).getLatitude()), 1e-9);
        assertEquals(moved.longitude, Double.valueOf(saved.get(0).getLongitude()), 1e-9);
    }
}
