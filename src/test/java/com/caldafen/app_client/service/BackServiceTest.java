package com.caldafen.app_client.service;

import static com.caldafen.app_client.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import backend.PusherServer;

import com.caldafen.app_client.MapRun;
import com.caldafen.app_client.R;
import com.caldafen.app_client.StandIn;
import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.ui.component.map.MapScreen;
import com.caldafen.app_client.ui.component.trip.InvoiceFragment;
import com.caldafen.app_client.ui.component.trip.TripFragment;

import ir.rentevio.api.RetroClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * The realtime channel during a trip, against the stand-in server and its Pusher-protocol server:
 * the trip moves on the screens by its events alone, with no push delivered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapRun.Gazetteer.class)
public class BackServiceTest extends MapScreen {

    @Test
    public void theTripScreenFollowsTheDriverByTheChannelAlone() {
        PusherServer realtime = PusherServer.start(StandIn.server(), 0);
        System.setProperty("pusher.host", "127.0.0.1");
        System.setProperty("pusher.port", String.valueOf(realtime.port()));
        // bindService reaches the app's declared service, as on a device (the trip screen's VoIP).
        System.setProperty("robolectric.bindRealServices", "true");
        openMap("09127200001");
        requestTrip();

        // From here the app talks to the stand-in server itself, whose /broadcasting/auth signs the
        // channel (the request log of the map runs forwards /api/ alone).
        RetroClient api = StandIn.api();
        // OK on the price screen started the service; Android creates it from that start.
        Intent started;
        do {
            started = shadowOf(home.getApplication()).getNextStartedService();
        } while (!BackService.class.getName().equals(started.getComponent().getClassName()));
        ServiceController<BackService> service = Robolectric.buildService(BackService.class, started).create().startCommand(0, 1);
        await(() -> {
            try {
                return service.get().getPusher().getPrivateChannel("private-User." + DbHelper.getUser().getUser_id()).isSubscribed();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        int trip = DbHelper.getTrip().getTrip_id();
        String driver = "Bearer " + StandIn.server().driverFor(trip);
        api.d_acceptRide(driver, 223, trip).blockingGet();
        await(() -> fragment(TripFragment.class) != null && fragment(TripFragment.class).isResumed()
                && home.getString(R.string.Driver_Is_On_Way).equals(title()));
        api.d_arrived(driver, 223).blockingFirst();
        await(() -> home.getString(R.string.Driver_Arrived).equals(title()));
        api.d_tripStarted(driver, 223).blockingFirst();
        await(() -> home.getString(R.string.Trip_Started).equals(title()));
        api.d_tripEnded(driver, 223).blockingFirst();
        await(() -> fragment(InvoiceFragment.class) != null && fragment(InvoiceFragment.class).isResumed());
        assertEquals(home.getString(R.string.Trip_Ended), title());
        assertEquals(7, DbHelper.getTripState());

        service.destroy();
        realtime.stop();
        System.clearProperty("pusher.host");
        System.clearProperty("pusher.port");
    }

    private Fragment fragment(Class<? extends Fragment> type) {
        return home.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    /** The title the trip screens set on the home toolbar. */
    private String title() {
        return ((TextView) home.findViewById(android.R.id.text1)).getText().toString();
    }
}
