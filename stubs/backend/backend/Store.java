// Stand-in for the service's own server (which can't be had): the state it holds in memory and
// the fixed data it reads from data.json. Part of the stand-in server in stubs/backend.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in server's state (users, sessions, trips, drivers at work) and its fixed data.
 */
class Store {

    /** Trip status values as v2/client/trip reports them (see MainMapPresenter.checkPendingTrip). */
    static final int SEARCHING = 1;
    static final int STARTED = 6;
    static final int ACCEPTED = 7;
    static final int CANCELED = 8;
    static final int ENDED = 9;
    static final int ARRIVED = 12;
    static final int PAID = 15;

    static final ZoneId ZONE = ZoneId.of("Asia/Tehran");
    private static final SecureRandom RANDOM = new SecureRandom();

    final JsonObject data;
    final Map<Integer, JsonObject> parents = new LinkedHashMap<>();
    final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
    final Map<String, JsonObject> promos = new HashMap<>();
    final List<Driver> drivers = new ArrayList<>();

    final Map<String, User> usersByPhone = new HashMap<>();
    final Map<Integer, User> usersById = new HashMap<>();
    /** Access token to session; a session is verified once its code was checked. */
    final Map<String, Session> sessions = new HashMap<>();
    final List<Trip> trips = new ArrayList<>();
    int nextUserId = 1;
    int nextTripId = 1;
    int nextTxId = 1;

    Store() {
        InputStream in = Store.class.getResourceAsStream("/backend/data.json");
        if (in == null) {
            throw new IllegalStateException("/backend/data.json is not on the class path");
        }
        data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("car_types")) {
            parents.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("categories")) {
            categories.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("promocodes")) {
            promos.put(e.getAsJsonObject().get("code").getAsString().toUpperCase(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("drivers")) {
            drivers.add(new Driver(e.getAsJsonObject()));
        }
    }

    int num(String key) {
        return data.get(key).getAsInt();
    }

    static String newToken() {
        byte[] b = new byte[20];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    static String newCode() {
        return String.valueOf(10000 + RANDOM.nextInt(90000));
    }

    Driver driverByToken(String token) {
        for (Driver d : drivers) {
            if (d.token.equals(token)) {
                return d;
            }
        }
        return null;
    }

    Trip trip(int id) {
        for (Trip t : trips) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    /** The rider's trip that v2/client/trip reports: the latest one not closed and not cancelled. */
    Trip currentTrip(User u) {
        for (int i = trips.size() - 1; i >= 0; i--) {
            Trip t = trips.get(i);
            if (t.rider == u && !t.closed && t.status != CANCELED) {
                return t;
            }
        }
        return null;
    }

    /** The trip a driver is working on (accepted, arrived or started), or null. */
    Trip driverTrip(Driver d) {
        for (Trip t : trips) {
            if (t.driver == d && (t.status == ACCEPTED || t.status == ARRIVED || t.status == STARTED)) {
                return t;
            }
        }
        return null;
    }

    /** Trips of a rider, newest first, filtered by status. */
    List<Trip> tripsOf(User u, int... statuses) {
        List<Trip> out = new ArrayList<>();
        for (int i = trips.size() - 1; i >= 0; i--) {
            Trip t = trips.get(i);
            if (t.rider != u) {
                continue;
            }
            for (int s : statuses) {
                if (t.status == s) {
                    out.add(t);
                    break;
                }
            }
        }
        return out;
    }

    /** The name of a point: the nearest known place within 1.5 km, else its coordinates. */
    String placeName(double lat, double lng) {
        String best = null;
        double bestD = 1500;
        for (JsonElement e : data.getAsJsonArray("places")) {
            JsonObject p = e.getAsJsonObject();
            double d = Geo.distance(lat, lng, p.get("lat").getAsDouble(), p.get("lng").getAsDouble());
            if (d < bestD) {
                bestD = d;
                best = p.get("name").getAsString();
            }
        }
        return best != null ? "Near " + best : String.format("%.4f, %.4f", lat, lng);
    }

    /** A rider. */
    static class User {
        int id;
        String phone;
        String state;
        String lang = "fa";
        String deviceToken = "";
        String deviceType = "";
        String code;
        boolean callRequested;
        String firstName = "";
        String lastName = "";
        String email = "";
        String gender = "";
        String picture;
        byte[] pictureBytes;
        String pictureType;
        int balance;
        Double lat;
        Double lng;
        final List<Tx> txs = new ArrayList<>();
        final List<JsonObject> favs = new ArrayList<>();
        int nextFavId = 1;
        final Set<String> usedPromos = new HashSet<>();
        final List<Float> ratings = new ArrayList<>();
    }

    /** An access token and whether its code was checked. */
    static class Session {
        final User user;
        boolean verified;

        Session(User user, boolean verified) {
            this.user = user;
            this.verified = verified;
        }
    }

    /** A wallet transaction. */
    static class Tx {
        int id;
        int amount;
        String type;
        String description;
        ZonedDateTime at;
    }

    /** A driver of data.json and where it is while at work. */
    static class Driver {
        final JsonObject info;
        final int id;
        final String token;
        final int category;
        final double north;
        final double east;
        Double lat;
        Double lng;
        Double prevLat;
        Double prevLng;
        final Set<Integer> rejected = new HashSet<>();
        final List<Float> ratings = new ArrayList<>();

        Driver(JsonObject info) {
            this.info = info;
            id = info.get("id").getAsInt();
            token = info.get("token").getAsString();
            category = info.get("category").getAsInt();
            JsonArray off = info.getAsJsonArray("offset_m");
            north = off.get(0).getAsDouble();
            east = off.get(1).getAsDouble();
        }

        void moveTo(double la, double ln) {
            prevLat = lat;
            prevLng = lng;
            lat = la;
            lng = ln;
        }
    }

    /** A trip request and everything that happened to it. */
    static class Trip {
        int id;
        User rider;
        Driver driver;
        int category;
        /** Points as {lat, lng}, pick-up first. */
        final List<double[]> points = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        int status = SEARCHING;
        /** The leg being driven (1-based) and the legs already ended. */
        int step = 1;
        int legsDone;
        double distanceM;
        double durationS;
        boolean traffic;
        int fare;
        int optionPrice;
        String promo;
        int promotion;
        int penalty;
        int paid;
        String payMethod;
        boolean rated;
        boolean closed;
        String canceledBy;
        String description;
        final List<String> options = new ArrayList<>();
        final List<JsonObject> messages = new ArrayList<>();
        ZonedDateTime createdAt;
        ZonedDateTime endedAt;
        ZonedDateTime ratedAt;

        String code() {
            return String.valueOf(100000 + id);
        }

        boolean multi() {
            return points.size() > 2;
        }

        /** The price of the ride: fare with options, before the promotion. */
        int total() {
            return status == CANCELED ? penalty : fare + optionPrice;
        }

        int payable() {
            int owed = status == CANCELED ? penalty : total() - promotion;
            return Math.max(0, owed - paid);
        }
    }
}
