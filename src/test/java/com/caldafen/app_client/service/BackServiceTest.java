package com.caldafen.app_client.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import backend.PusherServer;

import com.caldafen.app_client.R;
import com.caldafen.app_client.StandIn;
import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.ui.App;
import com.pusher.client.channel.PrivateChannel;
import com.pusher.client.channel.PrivateChannelEventListener;

import ir.rentevio.api.RetroClient;
import ir.rentevio.api.ServiceGenerator;
import ir.rentevio.api.model.Loc;
import ir.rentevio.api.model.RequestTripBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The realtime channel during a trip, against the stand-in server and its Pusher-protocol server.
 */
@RunWith(RobolectricTestRunner.class)
public class BackServiceTest {

    private static Loc loc(double lat, double lng) {
        Loc l = new Loc();
        l.setLat(lat);
        l.setLng(lng);
        return l;
    }

    @Test
    public void duringATripTheServiceListensOnTheRidersPrivateChannel() throws Exception {
        PusherServer realtime = PusherServer.start(StandIn.server(), 0);
        System.setProperty("pusher.host", "127.0.0.1");
        System.setProperty("pusher.port", String.valueOf(realtime.port()));
        String token = StandIn.signIn("09127000001");
        Application app = RuntimeEnvironment.getApplication();

        // The trip screens start it through App.
        App.startBackService();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BackService.class.getName(), started.getComponent().getClassName());
        ServiceController<BackService> controller = Robolectric.buildService(BackService.class, started).create().startCommand(0, 1);
        BackService service = controller.get();

        Notification foreground = shadowOf(service).getLastForegroundNotification();
        assertEquals(1700, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(app.getString(R.string.back_service_title), shadowOf(foreground).getContentTitle());

        // Subscribed only once the stand-in server's /broadcasting/auth signed this socket's channel.
        PrivateChannel channel = service.getPusher().getPrivateChannel("private-User." + DbHelper.getUser().getUser_id());
        StandIn.await(channel::isSubscribed);

        List<String> events = new CopyOnWriteArrayList<>();
        channel.bind(PusherServer.STATE_CHANGED, new PrivateChannelEventListener() {
            @Override
            public void onSubscriptionSucceeded(String channelName) {
            }

            @Override
            public void onAuthenticationFailure(String message, Exception e) {
            }

            @Override
            public void onEvent(String channelName, String eventName, String data) {
                events.add(data);
            }
        });

        RetroClient client = ServiceGenerator.createService(RetroClient.class, "https://api.example/api/", false);
        RequestTripBody body = new RequestTripBody();
        body.setType(11);
        ArrayList<Loc> points = new ArrayList<>();
        points.add(loc(35.6892, 51.3890));
        points.add(loc(35.7000, 51.4100));
        body.setLocation(points);
        int tripId = client.c_requestTrip("Bearer " + token, 223, body).blockingGet().getData().get(0).getTrip_id();
        client.d_acceptRide("Bearer " + StandIn.server().driverFor(tripId), 223, tripId).blockingGet();

        StandIn.await(() -> events.size() >= 2);
        assertTrue(events.get(1), events.get(1).contains("\"trip_id\":" + tripId));
        assertTrue(!events.get(0).equals(events.get(1)));

        controller.destroy();
        realtime.stop();
        System.clearProperty("pusher.host");
        System.clearProperty("pusher.port");
    }
}
