// Stand-in for the service's own server (which can't be had): the drivers' endpoints of
// RetroClient (v*/driver/*), played by a run to move a trip through accepted, arrived, started and
// ended on the same state the rider's endpoints report. Part of the stand-in server in stubs/backend.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.ZonedDateTime;

import static backend.Backend.Auth.DRIVER;
import static backend.Backend.dbl;
import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.okList;
import static backend.Backend.str;

/**
 * The drivers' side: requests, accept, reject, arrived, start, end (whole trip or one leg), cancel,
 * the driver's trip, location, rating the rider and messages. Drivers sign in with the fixed
 * tokens of data.json.
 */
final class DriverRoutes {

    private final Backend b;
    private final Store s;
    private final ClientRoutes client;

    private DriverRoutes(Backend b, ClientRoutes client) {
        this.b = b;
        this.s = b.store;
        this.client = client;
    }

    static void register(Backend b, ClientRoutes client) {
        DriverRoutes d = new DriverRoutes(b, client);
        b.route("GET", "v2/driver/requests", DRIVER, d::requests);
        b.route("GET", "v2/driver/accept/{trip_id}", DRIVER, d::accept);
        b.route("GET", "v1/driver/reject/{trip_id}", DRIVER, d::reject);
        b.route("GET", "v1/driver/arrived", DRIVER, d::arrived);
        b.route("GET", "v1/driver/start", DRIVER, d::start);
        b.route("GET", "v2/driver/end", DRIVER, d::end);
        b.route("GET", "v1/driver/cancel", DRIVER, d::cancel);
        b.route("GET", "v5/driver/trip", DRIVER, d::trip);
        b.route("POST", "v2/driver/location", DRIVER, d::location);
        b.route("POST", "v1/driver/rate", DRIVER, d::rate);
        b.route("POST", "v1/driver/trip/message", DRIVER, d::message);
    }

    private Object requests(Backend.Req r) {
        JsonArray a = new JsonArray();
        for (Store.Trip t : s.trips) {
            if (t.status == Store.SEARCHING && t.category == r.driver.category && !r.driver.rejected.contains(t.id)) {
                JsonObject o = obj("trip_id", t.id, "trip_code", t.code(), "total", String.valueOf(t.total()),
                        "distance_text", Geo.distanceText(t.distanceM), "source", t.names.get(0),
                        "destination", t.names.get(t.names.size() - 1));
                a.add(o);
            }
        }
        return okList("Requests", a);
    }

    private Store.Trip searching(Backend.Req r) {
        Store.Trip t;
        try {
            t = s.trip(Integer.parseInt(r.param(0)));
        } catch (NumberFormatException e) {
            t = null;
        }
        return t != null && t.status == Store.SEARCHING ? t : null;
    }

    private Object accept(Backend.Req r) {
        Store.Trip t = searching(r);
        if (t == null) {
            return fail("Not available", "Trip " + r.param(0) + " is not waiting for a driver");
        }
        if (s.driverTrip(r.driver) != null) {
            return fail("Busy", "Finish your current trip first");
        }
        if (t.category != r.driver.category) {
            return fail("Wrong car type", "This trip asks for another car type");
        }
        t.driver = r.driver;
        double[] at = Geo.offset(t.points.get(0)[0], t.points.get(0)[1], r.driver.north, r.driver.east);
        r.driver.prevLat = null;
        r.driver.lat = null;
        r.driver.moveTo(at[0], at[1]);
        t.status = Store.ACCEPTED;
        b.changed(t);
        return ok("Accepted", "You accepted trip " + t.code());
    }

    private Object reject(Backend.Req r) {
        Store.Trip t = searching(r);
        if (t == null) {
            return fail("Not available", "Trip " + r.param(0) + " is not waiting for a driver");
        }
        r.driver.rejected.add(t.id);
        return ok("Rejected", "Trip " + t.code() + " will not be offered to you again");
    }

    private Object arrived(Backend.Req r) {
        Store.Trip t = s.driverTrip(r.driver);
        if (t == null || t.status != Store.ACCEPTED) {
            return fail("Not on the way", "You have no accepted trip to arrive at");
        }
        r.driver.moveTo(t.points.get(0)[0], t.points.get(0)[1]);
        t.status = Store.ARRIVED;
        b.changed(t);
        return ok("Arrived", "The rider was told you have arrived");
    }

    private Object start(Backend.Req r) {
        Store.Trip t = s.driverTrip(r.driver);
        if (t == null || t.status == Store.STARTED) {
            return fail("Nothing to start", "You have no trip waiting to start");
        }
        r.driver.moveTo(t.points.get(0)[0], t.points.get(0)[1]);
        t.status = Store.STARTED;
        t.step = 1;
        b.changed(t);
        return ok("Started", "Trip " + t.code() + " started");
    }

    /** Ends the leg given as step (of a trip with several destinations) or the whole trip. */
    private Object end(Backend.Req r) {
        Store.Trip t = s.driverTrip(r.driver);
        if (t == null || t.status != Store.STARTED) {
            return fail("Nothing to end", "You have no started trip");
        }
        int legs = t.points.size() - 1;
        int step = r.queryInt("step", legs);
        if (step < 1 || step > legs) {
            return fail("Wrong step", "The trip has legs 1 to " + legs);
        }
        double[] at = t.points.get(step);
        r.driver.moveTo(at[0], at[1]);
        t.legsDone = step;
        if (step < legs) {
            t.step = step + 1;
            b.changed(t);
            return ok("Leg ended", "Leg " + step + " of " + legs + " ended");
        }
        t.status = t.payable() == 0 ? Store.PAID : Store.ENDED;
        t.endedAt = ZonedDateTime.now(Store.ZONE);
        b.changed(t);
        return ok("Trip ended", "Total " + t.total() + " " + s.data.get("currency").getAsString());
    }

    private Object cancel(Backend.Req r) {
        Store.Trip t = s.driverTrip(r.driver);
        if (t == null || t.status == Store.STARTED) {
            return fail("Cannot cancel", "You have no trip that can be cancelled");
        }
        t.status = Store.CANCELED;
        t.canceledBy = "driver";
        t.penalty = 0;
        t.endedAt = ZonedDateTime.now(Store.ZONE);
        b.changed(t);
        return ok("Cancelled", "Trip " + t.code() + " was cancelled");
    }

    /** The trip being worked on, else the driver's last one, as the rider sees it plus the rider. */
    private Store.Trip lastTrip(Store.Driver d) {
        Store.Trip t = s.driverTrip(d);
        for (int i = s.trips.size() - 1; t == null && i >= 0; i--) {
            if (s.trips.get(i).driver == d) {
                t = s.trips.get(i);
            }
        }
        return t;
    }

    private Object trip(Backend.Req r) {
        Store.Trip t = lastTrip(r.driver);
        if (t == null) {
            return fail("No trip", "You have had no trip yet");
        }
        JsonObject o = client.tripJson(t);
        o.add("rider", obj("first_name", t.rider.firstName, "last_name", t.rider.lastName, "phone", t.rider.phone,
                "total_rating", ClientRoutes.rating(t.rider.ratings)));
        return ok(ClientRoutes.statusName(t.status), null, o);
    }

    private Object location(Backend.Req r) {
        JsonObject in = r.json();
        Double lat = dbl(in, in.has("latitude") ? "latitude" : "lat");
        Double lng = dbl(in, in.has("longitude") ? "longitude" : "lng");
        if (lat == null || lng == null) {
            return fail("Point needed", "Send lat and lng");
        }
        r.driver.moveTo(lat, lng);
        return ok("Location received", s.placeName(lat, lng));
    }

    private Object rate(Backend.Req r) {
        Store.Trip t = lastTrip(r.driver);
        Double stars = dbl(r.json(), "stars");
        if (t == null || (t.status != Store.ENDED && t.status != Store.PAID)) {
            return fail("Nothing to rate", "You have no ended trip to rate");
        }
        if (stars == null || stars < 1 || stars > 5) {
            return fail("Stars needed", "Rate the rider with one to five stars");
        }
        t.rider.ratings.add(stars.floatValue());
        return ok("Thank you", "Your rating was saved");
    }

    private Object message(Backend.Req r) {
        Store.Trip t = s.driverTrip(r.driver);
        String text = str(r.json(), "message");
        if (t == null || text == null || text.trim().isEmpty()) {
            return fail("Not sent", "You have no trip or no message");
        }
        t.messages.add(obj("from", "driver", "message", text, "at", Geo.jalaliText(ZonedDateTime.now(Store.ZONE))));
        return ok("Sent", "The message was sent to the rider");
    }
}
