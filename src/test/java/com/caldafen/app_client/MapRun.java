package com.caldafen.app_client;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.sun.net.httpserver.HttpServer;

import ir.rentevio.api.ServiceGenerator;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * For runs of the home screen and the map: a log of what the app sends to the stand-in server (a
 * small forwarder in front of it), the device's location, a geocoder that knows the points it is
 * asked about, and the clock run for a while.
 */
public final class MapRun {

    /**
     * One request the app sent: method, path after the base URL (with its query) and body, and
     * the server's answer once it came.
     */
    public static final class Sent {
        public final String method;
        public final String path;
        public final String body;
        public volatile String answer;

        Sent(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }
    }

    private static HttpServer forwarder;
    private static final List<Sent> SENT = Collections.synchronizedList(new ArrayList<>());

    private MapRun() {
    }

    /**
     * Points the app at a forwarder to the stand-in server that keeps each request; the log starts
     * empty. Call after StandIn.signIn, which points the setting at the server itself.
     */
    public static synchronized void logRequests() {
        String target = StandIn.server().baseUrl();
        if (forwarder == null) {
            try {
                forwarder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            forwarder.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
            forwarder.createContext("/api/", ex -> {
                String path = ex.getRequestURI().getRawPath().substring("/api/".length())
                        + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery());
                byte[] body = readAll(ex.getRequestBody());
                Sent sent = new Sent(ex.getRequestMethod(), path, new String(body, StandardCharsets.UTF_8));
                SENT.add(sent);
                HttpURLConnection c = (HttpURLConnection) new URL(target + path).openConnection();
                c.setRequestMethod(ex.getRequestMethod());
                ex.getRequestHeaders().forEach((k, v) -> {
                    if (!k.equalsIgnoreCase("Host") && !k.equalsIgnoreCase("Content-Length")) {
                        c.setRequestProperty(k, String.join(",", v));
                    }
                });
                if (body.length > 0) {
                    c.setDoOutput(true);
                    try (OutputStream o = c.getOutputStream()) {
                        o.write(body);
                    }
                }
                int code = c.getResponseCode();
                byte[] answer = readAll(code < 400 ? c.getInputStream() : c.getErrorStream());
                sent.answer = new String(answer, StandardCharsets.UTF_8);
                if (c.getContentType() != null) {
                    ex.getResponseHeaders().set("Content-Type", c.getContentType());
                }
                ex.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
                try (OutputStream o = ex.getResponseBody()) {
                    o.write(answer);
                }
            });
            forwarder.start();
        }
        SENT.clear();
        System.setProperty(ServiceGenerator.BASE_URL_PROPERTY,
                "http://127.0.0.1:" + forwarder.getAddress().getPort() + "/api/");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The requests sent so far to a path (its start), oldest first.
     */
    public static List<Sent> sent(String path) {
        List<Sent> out = new ArrayList<>();
        synchronized (SENT) {
            for (Sent s : SENT) {
                if (s.path.startsWith(path)) {
                    out.add(s);
                }
            }
        }
        return out;
    }

    /**
     * Lets the app ask for the device's location, as a user allowing it does.
     */
    public static void allowLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Android's location service reports the device at the point (once the app listens).
     */
    public static void deviceAt(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        StandIn.await(() -> !shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(lat);
        loc.setLongitude(lng);
        loc.setAccuracy(5);
        loc.setTime(System.currentTimeMillis());
        loc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(loc);
    }

    /**
     * Runs the main looper for the real time given, for work that comes back from other threads.
     */
    public static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets the main looper run for the time given (animations, delayed work).
     */
    public static void settle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draws the activity's window frame by frame for the time given, as the screen does, so that
     * what moves while drawn (a drawer sliding) moves.
     */
    public static void frames(Activity activity, long millis) {
        for (long t = 0; t < millis; t += 16) {
            settle(16);
            Screen.picture(activity.getWindow().getDecorView());
        }
        settle(0);
    }

    /**
     * The device's geocoder, which knows every point ("Street N" with the point's coordinates as
     * its second line) and a few named places.
     */
    @Implements(Geocoder.class)
    public static class Gazetteer {

        public static final String MILAD_TOWER = "Milad Tower";
        public static final double MILAD_LAT = 35.7448;
        public static final double MILAD_LNG = 51.3753;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address a = new Address(new Locale("fa", "IR"));
            a.setAddressLine(0, "Street, Tehran");
            a.setAddressLine(1, "Street");
            a.setAddressLine(2, String.format(Locale.US, "%.4f,%.4f", latitude, longitude));
            a.setFeatureName("Street");
            a.setCountryCode("IR");
            a.setLatitude(latitude);
            a.setLongitude(longitude);
            return Collections.singletonList(a);
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            if (!MILAD_TOWER.toLowerCase(Locale.US).contains(name.toLowerCase(Locale.US))) {
                return Collections.emptyList();
            }
            Address a = new Address(Locale.US);
            a.setFeatureName(MILAD_TOWER);
            a.setCountryCode("IR");
            a.setLatitude(MILAD_LAT);
            a.setLongitude(MILAD_LNG);
            return Collections.singletonList(a);
        }

        /**
         * The address text the map shows for a point: "line 1 - line 2".
         */
        public static String shownFor(double latitude, double longitude) {
            return String.format(Locale.US, "Street - %.4f,%.4f", latitude, longitude);
        }
    }
}
