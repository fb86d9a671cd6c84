// Stand-in for the service's own server (which can't be had): the rider's endpoints of RetroClient
// (v*/client/*), computed from what was sent, what the server holds and data.json. Part of the
// stand-in server in stubs/backend.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.Backend.Auth.NONE;
import static backend.Backend.Auth.SESSION;
import static backend.Backend.Auth.USER;
import static backend.Backend.dbl;
import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.okList;
import static backend.Backend.page;
import static backend.Backend.str;

/**
 * The rider's endpoints, the pictures and pages the answers link to, and the app-update JSON.
 */
final class ClientRoutes {

    private final Backend b;
    private final Store s;

    private ClientRoutes(Backend b) {
        this.b = b;
        this.s = b.store;
    }

    static ClientRoutes register(Backend b) {
        ClientRoutes c = new ClientRoutes(b);
        c.routes();
        return c;
    }

    private void routes() {
        b.route("GET", "img/{name}", NONE, r -> Backend.Reply.bytes("image/png", Backend.png(r.param(0))));
        b.route("GET", "staticmap", NONE, r -> Backend.Reply.bytes("image/png", StaticMap.draw(r.ex.getRequestURI().getRawQuery())));
        b.route("GET", "files/{uid}/{name}", NONE, this::file);
        b.route("GET", "pages/{name}", NONE, r -> Backend.Reply.bytes("text/html; charset=utf-8",
                ("<html><body><h1>" + r.param(0).replaceAll("[<>&\"]", "") + "</h1></body></html>")
                        .getBytes(StandardCharsets.UTF_8)));
        b.route("GET", "v1/client/app/update", NONE, r -> s.data.get("app_update"));

        b.route("POST", "v2/client/register", NONE, this::register);
        b.route("POST", "v2/client/verify", SESSION, this::verify);
        b.route("POST", "v2/client/verify/call", SESSION, this::verifyCall);
        b.route("GET", "v1/client/resend", SESSION, this::resend);
        b.route("GET", "v1/client/states", NONE, r -> okList("States", s.data.getAsJsonArray("states")));
        b.route("GET", "v1/driver/states", NONE, r -> okList("States", s.data.getAsJsonArray("states")));
        b.route("GET", "v2/client/profile", USER, r -> ok("Profile", null, profile(r.user)));
        b.route("POST", "v1/client/profile", USER, this::updateProfile);
        b.route("GET", "v1/client/lang/{id}", USER, this::lang);
        b.route("POST", "v1/client/revoke_device_token", USER, this::revoke);

        b.route("GET", "v1/client/fav_locations", USER, r -> okList("Favourites", arrayOf(r.user.favs)));
        b.route("POST", "v1/client/fav_locations", USER, r -> saveFav(r, null));
        b.route("PUT", "v1/client/fav_locations/{id}", USER, r -> saveFav(r, r.param(0)));
        b.route("DELETE", "v1/client/fav_locations/{id}", USER, this::deleteFav);

        b.route("POST", "v5/client/nearby", USER, this::nearby);
        b.route("GET", "v1/client/car/types", USER, r -> okList("Car types", carTypes(null)));
        b.route("POST", "v5/client/calculate", USER, this::calculate);
        b.route("POST", "v1/client/promocode/check", USER, this::checkPromo);

        b.route("POST", "v4/client/trip", USER, this::requestTrip);
        b.route("POST", "v1/client/trip/multi", USER, this::requestTwoPointTrip);
        b.route("GET", "v1/client/cancel", USER, this::cancel);
        b.route("GET", "v2/client/trip", USER, this::currentTrip);
        b.route("POST", "v1/client/rate", USER, this::rate);
        b.route("POST", "v1/client/trip/message", USER, this::message);
        b.route("POST", "v2/client/location", USER, this::location);
        b.route("GET", "v1/client/invoice/cancel", USER, this::cancelInvoice);
        b.route("GET", "v1/client/invoice/end", USER, this::endInvoice);
        b.route("GET", "v1/client/pay/cash", USER, r -> pay(r, false));
        b.route("GET", "v1/client/pay/wallet", USER, r -> pay(r, true));

        b.route("GET", "v1/client/balance", USER, r -> ok("Balance", null, obj("balance", r.user.balance)));
        b.route("GET", "v1/client/transaction", USER, this::transactions);
        b.route("POST", "v1/client/promocode/addtowallet", USER, this::addPromo);
        b.route("GET", "v3/client/history", USER, this::history);
        b.route("GET", "v1/client/client_achievements", USER, r -> ok("Achievements", null,
                page("data", list(s.data.getAsJsonArray("achievements")), r.queryInt("page", 1))));
        b.route("GET", "v1/client/achievements", USER, this::myAchievements);
        b.route("GET", "v1/client/invitation", USER, this::invitation);
        b.route("GET", "v2/client/contact", USER, r -> ok("Contact", null, s.data.get("contact")));
        b.route("GET", "v1/client/banners", USER, r -> ok("Banners", null, obj("data", s.data.get("banners"))));
        b.route("POST", "v1/client/advertisement", USER, this::ads);
        b.route("GET", "v1/client/places/categories", USER, r -> ok("Categories", null,
                page("category", list(s.data.getAsJsonArray("place_categories")), r.queryInt("page", 1))));
        b.route("GET", "v1/client/places", USER, this::places);
    }

    // ------------------------------------------------------------ account

    private Object register(Backend.Req r) {
        JsonObject in = r.json();
        String phone = str(in, "phone");
        String state = str(in, "state");
        if (phone == null || !phone.matches("09[0-9]{9}")) {
            return fail("Invalid phone", "The phone number must be 09 followed by nine digits");
        }
        if (findState(state) == null) {
            return fail("Invalid state", "Choose your state from the list");
        }
        Store.User u = s.usersByPhone.get(phone);
        if (u == null) {
            u = new Store.User();
            u.id = s.nextUserId++;
            u.phone = phone;
            u.balance = s.num("initial_balance");
            s.usersByPhone.put(phone, u);
            s.usersById.put(u.id, u);
        }
        u.state = state;
        if (str(in, "lang") != null) {
            u.lang = str(in, "lang");
        }
        u.deviceToken = str(in, "device_token") != null ? str(in, "device_token") : "";
        u.deviceType = str(in, "device_type") != null ? str(in, "device_type") : "";
        u.code = Store.newCode();
        b.codeMade(u);
        String token = Store.newToken();
        s.sessions.put(token, new Store.Session(u, false));
        return ok("Code sent", "A verification code was sent to " + phone, obj("access_token", token));
    }

    private Object verify(Backend.Req r) {
        String code = str(r.json(), "code");
        if (code == null || !code.trim().equals(r.user.code)) {
            return fail("Wrong code", "The verification code is not correct");
        }
        s.sessions.values().remove(r.session);
        String token = Store.newToken();
        s.sessions.put(token, new Store.Session(r.user, true));
        return ok("Verified", "Your phone number is verified", obj("access_token", token));
    }

    private Object verifyCall(Backend.Req r) {
        r.user.callRequested = true;
        return ok("Calling", "A call will read the verification code to " + r.user.phone);
    }

    private Object resend(Backend.Req r) {
        r.user.code = Store.newCode();
        b.codeMade(r.user);
        return ok("Code sent", "A new verification code was sent to " + r.user.phone);
    }

    private JsonObject findState(String id) {
        for (JsonElement e : s.data.getAsJsonArray("states")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject profile(Store.User u) {
        return obj("id", u.id, "user_id", u.id, "first_name", u.firstName, "last_name", u.lastName,
                "email", u.email, "gender", u.gender, "phone", u.phone,
                "picture", u.picture != null ? u.picture : "/api/img/no-profile.png",
                "state", u.state, "lang", u.lang, "total_rating", rating(u.ratings),
                "device_token", u.deviceToken, "device_type", u.deviceType);
    }

    static String rating(List<Float> ratings) {
        if (ratings.isEmpty()) {
            return "5.0";
        }
        double sum = 0;
        for (float f : ratings) {
            sum += f;
        }
        return String.format(Locale.ROOT, "%.1f", sum / ratings.size());
    }

    private Object updateProfile(Backend.Req r) {
        Store.User u = r.user;
        String first;
        String last;
        String email;
        String gender;
        Backend.Part picture = null;
        if (r.isMultipart()) {
            Map<String, Backend.Part> parts = r.multipart();
            first = parts.containsKey("first_name") ? parts.get("first_name").text() : null;
            last = parts.containsKey("last_name") ? parts.get("last_name").text() : null;
            email = parts.containsKey("email") ? parts.get("email").text() : null;
            gender = parts.containsKey("gender") ? parts.get("gender").text() : null;
            picture = parts.get("picture");
        } else {
            JsonObject in = r.json();
            first = str(in, "first_name");
            last = str(in, "last_name");
            email = str(in, "email");
            gender = str(in, "gender");
        }
        if (email != null && !email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return fail("Invalid email", "The email address is not valid");
        }
        if (gender != null && !gender.isEmpty() && !gender.equals("male") && !gender.equals("female")) {
            return fail("Invalid gender", "Gender is male or female");
        }
        if (first != null) {
            u.firstName = first;
        }
        if (last != null) {
            u.lastName = last;
        }
        if (email != null) {
            u.email = email;
        }
        if (gender != null) {
            u.gender = gender;
        }
        if (picture != null && picture.data.length > 0) {
            u.pictureBytes = picture.data;
            u.pictureType = picture.type != null && picture.type.startsWith("image/") ? picture.type : "image/jpeg";
            String name = (picture.filename != null ? picture.filename : "picture.jpg").replaceAll("[^A-Za-z0-9._-]", "_");
            u.picture = "/api/files/" + u.id + "/" + System.currentTimeMillis() + "_" + name;
        }
        return ok("Profile saved", "Your profile was updated", profile(u));
    }

    private Object file(Backend.Req r) {
        Store.User u = r.param(0).matches("[0-9]{1,9}") ? s.usersById.get(Integer.valueOf(r.param(0))) : null;
        if (u == null || u.picture == null || !u.picture.endsWith("/" + r.param(1))) {
            throw new Backend.Fail(404, "Not found", "No such file");
        }
        return Backend.Reply.bytes(u.pictureType, u.pictureBytes);
    }

    private Object lang(Backend.Req r) {
        String lang = r.param(0);
        if (!lang.equals("fa") && !lang.equals("en") && !lang.equals("ar")) {
            return fail("Unsupported language", "The language " + lang + " is not supported");
        }
        r.user.lang = lang;
        return ok("Language set", "Messages will be in " + lang);
    }

    private Object revoke(Backend.Req r) {
        r.user.deviceToken = "";
        return ok("Signed out", "This device will get no more notifications");
    }

    // ------------------------------------------------------------ favourites

    private Object saveFav(Backend.Req r, String id) {
        JsonObject in = r.json();
        String title = str(in, "title");
        Double lat = dbl(in, "lat");
        Double lng = dbl(in, "lng");
        if (title == null || title.trim().isEmpty()) {
            return fail("Title needed", "Give the place a title");
        }
        if (lat == null || lng == null) {
            return fail("Point needed", "The place has no valid point");
        }
        JsonObject fav;
        if (id == null) {
            fav = obj("id", r.user.nextFavId++);
            r.user.favs.add(fav);
        } else {
            fav = findFav(r.user, id);
            if (fav == null) {
                return fail("Not found", "No favourite place with id " + id);
            }
        }
        fav.addProperty("title", title.trim());
        fav.addProperty("latitude", String.valueOf(lat));
        fav.addProperty("longitude", String.valueOf(lng));
        return ok("Saved", "The place \"" + title.trim() + "\" was saved");
    }

    private Object deleteFav(Backend.Req r) {
        JsonObject fav = findFav(r.user, r.param(0));
        if (fav == null) {
            return fail("Not found", "No favourite place with id " + r.param(0));
        }
        r.user.favs.remove(fav);
        return ok("Deleted", "The place \"" + fav.get("title").getAsString() + "\" was deleted");
    }

    private static JsonObject findFav(Store.User u, String id) {
        for (JsonObject f : u.favs) {
            if (f.get("id").getAsString().equals(id)) {
                return f;
            }
        }
        return null;
    }

    // ------------------------------------------------------------ map and price

    /** Free drivers placed around a point (each at its offset of data.json). */
    private List<double[]> driversAround(double lat, double lng, List<Store.Driver> out) {
        List<double[]> pos = new ArrayList<>();
        for (Store.Driver d : s.drivers) {
            if (s.driverTrip(d) == null) {
                out.add(d);
                pos.add(Geo.offset(lat, lng, d.north, d.east));
            }
        }
        return pos;
    }

    private Object nearby(Backend.Req r) {
        JsonObject in = r.json();
        Double lat = dbl(in, "lat");
        Double lng = dbl(in, "lng");
        if (lat == null || lng == null) {
            return fail("Point needed", "Send lat and lng");
        }
        List<Store.Driver> ds = new ArrayList<>();
        List<double[]> pos = driversAround(lat, lng, ds);
        JsonArray nearby = new JsonArray();
        for (int i = 0; i < ds.size(); i++) {
            Store.Driver d = ds.get(i);
            JsonObject cat = s.categories.get(d.category);
            int parent = cat.get("parent_id").getAsInt();
            nearby.add(obj("id", d.id, "parent_id", parent, "cat_id", d.category, "latitude", pos.get(i)[0],
                    "longitude", pos.get(i)[1], "parent_icon", s.parents.get(parent).get("icon").getAsString()));
        }
        JsonObject o = new JsonObject();
        o.add("nearby", nearby);
        o.add("car_types", carTypes(ds));
        return ok("Nearby", ds.size() + " drivers nearby", o);
    }

    /** The car types with the count of the given drivers in each (all counts 0 for null). */
    private JsonArray carTypes(List<Store.Driver> ds) {
        JsonArray a = new JsonArray();
        for (JsonObject p : s.parents.values()) {
            int count = 0;
            if (ds != null) {
                for (Store.Driver d : ds) {
                    if (s.categories.get(d.category).get("parent_id").getAsInt() == p.get("id").getAsInt()) {
                        count++;
                    }
                }
            }
            JsonObject t = p.deepCopy();
            t.addProperty("count", count);
            a.add(t);
        }
        return a;
    }

    private static List<double[]> points(JsonObject in) {
        List<double[]> pts = new ArrayList<>();
        JsonElement loc = in.get("location");
        if (loc != null && loc.isJsonArray()) {
            for (JsonElement e : loc.getAsJsonArray()) {
                Double lat = dbl(e.getAsJsonObject(), "lat");
                Double lng = dbl(e.getAsJsonObject(), "lng");
                if (lat != null && lng != null) {
                    pts.add(new double[]{lat, lng});
                }
            }
        }
        return pts;
    }

    private double routeMetres(List<double[]> pts) {
        double m = 0;
        for (int i = 1; i < pts.size(); i++) {
            m += Geo.distance(pts.get(i - 1)[0], pts.get(i - 1)[1], pts.get(i)[0], pts.get(i)[1]);
        }
        return m * s.data.get("road_factor").getAsDouble();
    }

    double seconds(double metres) {
        return metres / (s.data.get("speed_kmh").getAsDouble() / 3.6);
    }

    private boolean inTraffic(List<double[]> pts) {
        JsonObject z = s.data.getAsJsonObject("traffic_zone");
        for (double[] p : pts) {
            if (Geo.distance(p[0], p[1], z.get("lat").getAsDouble(), z.get("lng").getAsDouble())
                    <= z.get("radius_m").getAsDouble()) {
                return true;
            }
        }
        return false;
    }

    /** The fare of a category for a route, with the rules that apply added to the two lists. */
    private int fare(JsonObject cat, double metres, boolean traffic, int points, JsonArray surcharges, JsonArray discounts) {
        double km = metres / 1000;
        double price = cat.get("base").getAsDouble() + cat.get("per_km").getAsDouble() * km
                + cat.get("per_min").getAsDouble() * seconds(metres) / 60;
        price = Math.max(price, cat.get("min_price").getAsDouble());
        double percent = 0;
        for (JsonElement e : s.data.getAsJsonArray("rules")) {
            JsonObject rule = e.getAsJsonObject();
            String when = rule.get("when").getAsString();
            boolean applies = when.equals("traffic") && traffic
                    || when.equals("long") && km >= rule.get("min_km").getAsDouble()
                    || when.equals("multi") && points > 2;
            if (!applies) {
                continue;
            }
            JsonObject shown = obj("name", rule.get("name").getAsString(),
                    "description", rule.get("description").getAsString());
            if (rule.get("kind").getAsString().equals("surcharge")) {
                percent += rule.get("percent").getAsDouble();
                surcharges.add(shown);
            } else {
                percent -= rule.get("percent").getAsDouble();
                discounts.add(shown);
            }
        }
        price = price * (100 + percent) / 100;
        return (int) (Math.ceil(price / 1000) * 1000);
    }

    private boolean hasFreeDriver(int category) {
        for (Store.Driver d : s.drivers) {
            if (d.category == category && s.driverTrip(d) == null) {
                return true;
            }
        }
        return false;
    }

    private Object calculate(Backend.Req r) {
        JsonObject in = r.json();
        List<double[]> pts = points(in);
        if (pts.size() < 2) {
            return fail("Points needed", "Choose a pick-up and at least one destination");
        }
        int type = in.has("type") ? in.get("type").getAsInt() : -1;
        if (!s.parents.containsKey(type)) {
            return fail("Unknown car type", "Choose a car type");
        }
        double metres = routeMetres(pts);
        boolean traffic = inTraffic(pts);
        JsonArray transactions = new JsonArray();
        for (JsonObject cat : s.categories.values()) {
            if (cat.get("parent_id").getAsInt() != type) {
                continue;
            }
            JsonArray sur = new JsonArray();
            JsonArray dis = new JsonArray();
            int total = fare(cat, metres, traffic, pts.size(), sur, dis);
            int id = cat.get("id").getAsInt();
            JsonObject t = obj("car_type", cat.get("name").getAsString(), "car_type_id", id,
                    "currency", s.data.get("currency").getAsString(), "total", total,
                    "enabled", hasFreeDriver(id));
            t.add("surcharge_rules", sur);
            t.add("discount_rules", dis);
            transactions.add(t);
        }
        JsonObject o = obj("distance", obj("text", Geo.distanceText(metres), "value", Math.round(metres)),
                "duration", obj("text", Geo.durationText(seconds(metres)), "value", Math.round(seconds(metres))),
                "source", s.placeName(pts.get(0)[0], pts.get(0)[1]),
                "destination", s.placeName(pts.get(pts.size() - 1)[0], pts.get(pts.size() - 1)[1]),
                "traffic_label", traffic);
        o.add("options", s.data.get("options"));
        o.add("transactions", transactions);
        return ok("Price", null, o);
    }

    /** A trip promo code the user may use, or null with the reason in why[0]. */
    private JsonObject tripPromo(Store.User u, String code, String[] why) {
        JsonObject p = code == null ? null : s.promos.get(code.trim().toUpperCase());
        if (p == null || !p.get("target").getAsString().equals("trip")) {
            why[0] = "The code " + code + " is not a valid trip code";
            return null;
        }
        if (u.usedPromos.contains(p.get("code").getAsString())) {
            why[0] = "You have already used the code " + p.get("code").getAsString();
            return null;
        }
        return p;
    }

    private Object checkPromo(Backend.Req r) {
        String[] why = new String[1];
        JsonObject p = tripPromo(r.user, str(r.json(), "promocode"), why);
        if (p == null) {
            return fail("Invalid code", why[0]);
        }
        JsonObject o = obj("valid", true, "promocode", obj("code", p.get("code").getAsString(),
                "value", p.get("value").getAsInt()));
        return ok("Valid code", p.get("value").getAsInt() + " off your next trip", o);
    }

    // ------------------------------------------------------------ trips

    private Object requestTrip(Backend.Req r) {
        JsonObject in = r.json();
        int type = in.has("type") ? in.get("type").getAsInt() : -1;
        return createTrip(r.user, type, points(in), in.get("options"), str(in, "promocode"), str(in, "description"));
    }

    private Object requestTwoPointTrip(Backend.Req r) {
        JsonObject in = r.json();
        List<double[]> pts = new ArrayList<>();
        Double sLat = dbl(in, "s_lat");
        Double sLng = dbl(in, "s_lng");
        Double dLat = dbl(in, "d_lat");
        Double dLng = dbl(in, "d_lng");
        if (sLat != null && sLng != null && dLat != null && dLng != null) {
            pts.add(new double[]{sLat, sLng});
            pts.add(new double[]{dLat, dLng});
        }
        return createTrip(r.user, s.categories.keySet().iterator().next(), pts, null, null, null);
    }

    private Object createTrip(Store.User u, int category, List<double[]> pts, JsonElement options,
                              String promo, String description) {
        Store.Trip old = s.currentTrip(u);
        if (old != null && (old.status == Store.ACCEPTED || old.status == Store.ARRIVED || old.status == Store.STARTED)) {
            return fail("Trip in progress", "You already have a trip in progress");
        }
        JsonObject cat = s.categories.get(category);
        if (cat == null) {
            return fail("Unknown car type", "Choose a car type");
        }
        if (pts.size() < 2) {
            return fail("Points needed", "Choose a pick-up and at least one destination");
        }
        JsonObject p = null;
        if (promo != null && !promo.trim().isEmpty()) {
            String[] why = new String[1];
            p = tripPromo(u, promo, why);
            if (p == null) {
                return fail("Invalid code", why[0]);
            }
        }
        if (old != null) {
            // A request still searching is replaced; an ended one is left behind.
            if (old.status == Store.SEARCHING) {
                old.status = Store.CANCELED;
                old.canceledBy = "rider";
                old.endedAt = ZonedDateTime.now(Store.ZONE);
            }
            old.closed = true;
        }
        Store.Trip t = new Store.Trip();
        t.id = s.nextTripId++;
        t.rider = u;
        t.category = category;
        t.points.addAll(pts);
        for (double[] pt : pts) {
            t.names.add(s.placeName(pt[0], pt[1]));
        }
        t.distanceM = routeMetres(pts);
        t.durationS = seconds(t.distanceM);
        t.traffic = inTraffic(pts);
        t.fare = fare(cat, t.distanceM, t.traffic, pts.size(), new JsonArray(), new JsonArray());
        if (options != null && options.isJsonArray()) {
            for (JsonElement e : options.getAsJsonArray()) {
                String key = str(e.getAsJsonObject(), "key");
                String value = str(e.getAsJsonObject(), "value");
                for (JsonElement g : s.data.getAsJsonArray("options")) {
                    if (!g.getAsJsonObject().get("key").getAsString().equals(key)) {
                        continue;
                    }
                    for (JsonElement o : g.getAsJsonObject().getAsJsonArray("opt")) {
                        if (o.getAsJsonObject().get("id").getAsString().equals(value)) {
                            t.optionPrice += o.getAsJsonObject().get("price").getAsInt();
                            t.options.add(key + "=" + value);
                        }
                    }
                }
            }
        }
        if (p != null) {
            t.promo = p.get("code").getAsString();
            t.promotion = Math.min(p.get("value").getAsInt(), t.total());
            u.usedPromos.add(t.promo);
        }
        t.description = description;
        t.createdAt = ZonedDateTime.now(Store.ZONE);
        s.trips.add(t);
        b.changed(t);

        double eta = t.durationS;
        for (Store.Driver d : s.drivers) {
            if (d.category == category && s.driverTrip(d) == null) {
                eta = Math.min(eta, seconds(Math.hypot(d.north, d.east)));
            }
        }
        JsonArray locations = new JsonArray();
        for (int i = 0; i < pts.size(); i++) {
            locations.add(obj("latitude", pts.get(i)[0], "longitude", pts.get(i)[1], "name", t.names.get(i)));
        }
        JsonObject o = obj("content", "Your request was sent. Looking for a driver.",
                "distance_text", Geo.distanceText(t.distanceM), "distance_value", Math.round(t.distanceM),
                "eta_text", Geo.durationText(eta), "eta_value", Math.round(eta),
                "trip_id", t.id, "trip_status", t.status);
        o.add("locations", locations);
        return ok("Request sent", "Looking for a driver", o);
    }

    private Object cancel(Backend.Req r) {
        Store.Trip t = s.currentTrip(r.user);
        if (t == null) {
            return fail("No trip", "You have no trip to cancel");
        }
        if (t.status == Store.STARTED || t.status == Store.ENDED || t.status == Store.PAID) {
            return fail("Cannot cancel", "A trip that has started cannot be cancelled");
        }
        t.penalty = t.status == Store.ARRIVED ? s.num("cancel_penalty") : 0;
        t.status = Store.CANCELED;
        t.canceledBy = "rider";
        t.endedAt = ZonedDateTime.now(Store.ZONE);
        b.changed(t);
        return ok("Trip cancelled", t.penalty > 0
                ? "A cancellation fee of " + t.penalty + " " + s.data.get("currency").getAsString() + " applies"
                : "Your trip was cancelled");
    }

    static String statusName(int status) {
        switch (status) {
            case Store.SEARCHING: return "searching";
            case Store.ACCEPTED: return "accepted";
            case Store.ARRIVED: return "arrived";
            case Store.STARTED: return "started";
            case Store.ENDED: return "ended";
            case Store.PAID: return "paid";
            case Store.CANCELED: return "canceled";
            default: return "unknown";
        }
    }

    private static JsonObject point(double[] p, String name) {
        return obj("latitude", String.valueOf(p[0]), "longitude", String.valueOf(p[1]), "name", name);
    }

    /** A trip in the shape of CurrentTripResponse. */
    JsonObject tripJson(Store.Trip t) {
        Store.Driver d = t.driver;
        double[] src = t.points.get(0);
        double[] dst = t.points.get(t.points.size() - 1);
        JsonObject o = new JsonObject();
        int angle = 0;
        if (d != null && d.prevLat != null && d.lat != null) {
            angle = Geo.bearing(d.prevLat, d.prevLng, d.lat, d.lng);
        }
        o.addProperty("angle", angle);
        if (d != null) {
            JsonObject car = d.info.getAsJsonObject("car").deepCopy();
            car.addProperty("type_id", d.category);
            o.add("car", car);
            o.add("driver", obj("first_name", str(d.info, "first_name"), "last_name", str(d.info, "last_name"),
                    "email", str(d.info, "email"), "gender", str(d.info, "gender"), "phone", str(d.info, "phone"),
                    "picture", str(d.info, "picture")));
            o.add("driver_location", d.lat == null ? JsonNull.INSTANCE
                    : point(new double[]{d.lat, d.lng}, s.placeName(d.lat, d.lng)));
        } else {
            o.add("car", JsonNull.INSTANCE);
            o.add("driver", JsonNull.INSTANCE);
            o.add("driver_location", JsonNull.INSTANCE);
        }
        o.add("source", point(src, t.names.get(0)));
        o.add("destination", point(dst, t.names.get(t.names.size() - 1)));
        o.addProperty("multitrip", t.multi());
        o.addProperty("paid", t.payable() == 0);
        o.addProperty("payment", String.valueOf(t.paid));
        o.addProperty("payment_type", t.payMethod != null ? t.payMethod : "cash");
        o.addProperty("promotion", String.valueOf(t.promotion));
        o.add("status", obj("name", statusName(t.status), "value", t.status));
        o.addProperty("step", t.step);
        o.addProperty("total", String.valueOf(t.total()));
        o.add("type", obj("name", s.categories.get(t.category).get("name").getAsString()));

        // Driver distance and ETA to the pick-up while coming; ETD to the last point.
        double toTarget = 0;
        double eta = 0;
        double etd = t.durationS;
        if (d != null && d.lat != null) {
            if (t.status == Store.ACCEPTED || t.status == Store.ARRIVED) {
                toTarget = Geo.distance(d.lat, d.lng, src[0], src[1]) * s.data.get("road_factor").getAsDouble();
                eta = seconds(toTarget);
            } else if (t.status == Store.STARTED) {
                List<double[]> rest = new ArrayList<>();
                rest.add(new double[]{d.lat, d.lng});
                rest.addAll(t.points.subList(Math.min(t.step, t.points.size() - 1), t.points.size()));
                toTarget = routeMetres(rest);
                etd = seconds(toTarget);
            } else {
                etd = 0;
            }
        }
        JsonArray subs = new JsonArray();
        if (t.multi()) {
            for (int i = 1; i < t.points.size(); i++) {
                double leg = routeMetres(t.points.subList(i - 1, i + 1));
                int legStatus = i <= t.legsDone ? Store.ENDED : i == t.step ? t.status : 0;
                JsonObject sub = obj("id", t.id * 100 + i, "parent", t.id, "priority", i, "step", i,
                        "status_id", legStatus, "distance_text", Geo.distanceText(leg),
                        "distance_value", String.valueOf(Math.round(leg)),
                        "eta_text", Geo.durationText(seconds(leg)), "eta_value", String.valueOf(Math.round(seconds(leg))));
                sub.add("source", point(t.points.get(i - 1), t.names.get(i - 1)));
                sub.add("destination", point(t.points.get(i), t.names.get(i)));
                subs.add(sub);
            }
        }
        JsonObject trip = obj("id", t.id, "trip_code", t.code(),
                "distance_text", Geo.distanceText(t.distanceM), "distance_value", String.valueOf(Math.round(t.distanceM)),
                "driver_distance_text", Geo.distanceText(toTarget), "driver_distance_value", String.valueOf(Math.round(toTarget)),
                "eta_text", Geo.durationText(eta), "eta_value", String.valueOf(Math.round(eta)),
                "etd_text", Geo.durationText(etd), "etd_value", String.valueOf(Math.round(etd)));
        trip.add("subtrips", subs);
        o.add("trip", trip);
        return o;
    }

    private Object currentTrip(Backend.Req r) {
        Store.Trip t = s.currentTrip(r.user);
        if (t == null) {
            return fail("No trip", "You have no trip in progress");
        }
        return ok(statusName(t.status), null, tripJson(t));
    }

    private Object rate(Backend.Req r) {
        JsonObject in = r.json();
        Store.Trip t = s.currentTrip(r.user);
        if (t == null || (t.status != Store.ENDED && t.status != Store.PAID) || t.rated) {
            return fail("Nothing to rate", "You have no ended trip to rate");
        }
        Double stars = dbl(in, "stars");
        if (stars == null || stars < 1 || stars > 5) {
            return fail("Stars needed", "Rate the trip with one to five stars");
        }
        t.driver.ratings.add(stars.floatValue());
        t.rated = true;
        t.closed = true;
        t.ratedAt = ZonedDateTime.now(Store.ZONE);
        return ok("Thank you", "Your rating was saved");
    }

    private Object message(Backend.Req r) {
        Store.Trip t = s.currentTrip(r.user);
        String text = str(r.json(), "message");
        if (t == null || t.driver == null || t.status == Store.ENDED || t.status == Store.PAID) {
            return fail("No driver", "You have no driver to write to");
        }
        if (text == null || text.trim().isEmpty()) {
            return fail("Empty message", "Write a message");
        }
        t.messages.add(obj("from", "rider", "message", text, "at", Geo.jalaliText(ZonedDateTime.now(Store.ZONE))));
        return ok("Sent", "The message was sent to the driver");
    }

    private Object location(Backend.Req r) {
        JsonObject in = r.json();
        Double lat = dbl(in, in.has("latitude") ? "latitude" : "lat");
        Double lng = dbl(in, in.has("longitude") ? "longitude" : "lng");
        if (lat == null || lng == null) {
            return fail("Point needed", "Send lat and lng");
        }
        r.user.lat = lat;
        r.user.lng = lng;
        return ok("Location received", s.placeName(lat, lng));
    }

    private Object cancelInvoice(Backend.Req r) {
        List<Store.Trip> ts = s.tripsOf(r.user, Store.CANCELED);
        if (ts.isEmpty()) {
            return fail("No invoice", "You have no cancelled trip");
        }
        Store.Trip t = ts.get(0);
        return ok("Cancellation invoice", null, obj("total", String.valueOf(t.penalty), "promotion", "0",
                "paid", t.paid, "payable", t.payable(), "penalty", t.penalty));
    }

    private Object endInvoice(Backend.Req r) {
        List<Store.Trip> ts = s.tripsOf(r.user, Store.STARTED, Store.ENDED, Store.PAID);
        if (ts.isEmpty()) {
            return fail("No invoice", "You have no trip to pay for");
        }
        Store.Trip t = ts.get(0);
        return ok("Invoice", null, obj("total", String.valueOf(t.total()), "promotion", String.valueOf(t.promotion),
                "paid", t.paid, "payable", t.payable()));
    }

    private Object pay(Backend.Req r, boolean wallet) {
        Store.Trip t = null;
        for (Store.Trip x : s.tripsOf(r.user, Store.STARTED, Store.ENDED, Store.PAID, Store.CANCELED)) {
            if (x.payable() > 0) {
                t = x;
                break;
            }
        }
        if (t == null) {
            return fail("Nothing to pay", "You owe nothing");
        }
        int due = t.payable();
        String currency = s.data.get("currency").getAsString();
        if (wallet) {
            if (r.user.balance < due) {
                return fail("Not enough balance", "Your balance is " + r.user.balance + " " + currency
                        + "; " + due + " " + currency + " is due");
            }
            r.user.balance -= due;
            addTx(r.user, -due, "withdraw", "Payment for trip " + t.code());
        }
        t.paid += due;
        t.payMethod = wallet ? "wallet" : "cash";
        if (t.status == Store.ENDED) {
            t.status = Store.PAID;
            b.changed(t);
        }
        return ok("Paid", due + " " + currency + (wallet ? " was paid from your wallet" : " paid in cash"));
    }

    // ------------------------------------------------------------ wallet and the side screens

    private void addTx(Store.User u, int amount, String type, String description) {
        Store.Tx tx = new Store.Tx();
        tx.id = s.nextTxId++;
        tx.amount = amount;
        tx.type = type;
        tx.description = description;
        tx.at = ZonedDateTime.now(Store.ZONE);
        u.txs.add(tx);
    }

    private Object transactions(Backend.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (int i = r.user.txs.size() - 1; i >= 0; i--) {
            Store.Tx tx = r.user.txs.get(i);
            String when = Geo.jalaliText(tx.at);
            rows.add(obj("id", tx.id, "amount", String.valueOf(tx.amount), "type", tx.type,
                    "description", tx.description, "jdate", when, "created_at", when));
        }
        return ok("Transactions", null, obj("transactions", page("data", rows, r.queryInt("page", 1))));
    }

    private Object addPromo(Backend.Req r) {
        String code = str(r.json(), "promocode");
        JsonObject p = code == null ? null : s.promos.get(code.trim().toUpperCase());
        if (p == null || !p.get("target").getAsString().equals("wallet")) {
            return fail("Invalid code", "The code " + code + " is not a valid wallet code");
        }
        String c = p.get("code").getAsString();
        if (r.user.usedPromos.contains(c)) {
            return fail("Code used", "You have already used the code " + c);
        }
        int value = p.get("value").getAsInt();
        r.user.usedPromos.add(c);
        r.user.balance += value;
        addTx(r.user, value, "deposit", "Promo code " + c);
        String currency = s.data.get("currency").getAsString();
        return ok("Code added", null, obj("new_balance", r.user.balance, "promo_title", "Promo code " + c,
                "promo_detail", value + " " + currency + " was added to your wallet",
                "promocode", obj("code", c, "value", value)));
    }

    private Object history(Backend.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        String currency = s.data.get("currency").getAsString();
        for (Store.Trip t : s.tripsOf(r.user, Store.CANCELED, Store.ENDED, Store.PAID)) {
            if (t.driver == null) {
                continue;
            }
            JsonArray locs = new JsonArray();
            for (int i = 0; i < t.points.size(); i++) {
                locs.add(obj("lat", t.points.get(i)[0], "lng", t.points.get(i)[1], "name", t.names.get(i)));
            }
            JsonObject d = t.driver.info;
            JsonObject row = obj("trip_code", t.code(), "status_id", t.status, "multitrip", t.multi(),
                    "driver", obj("first_name", str(d, "first_name"), "last_name", str(d, "last_name"),
                            "picture", str(d, "picture"), "car_type", s.categories.get(t.category).get("name").getAsString(),
                            "color", str(d.getAsJsonObject("car"), "color"), "number", str(d.getAsJsonObject("car"), "number")),
                    "transaction", obj("total", String.valueOf(t.total()), "currency", currency,
                            "promotion", String.valueOf(t.promotion), "created_at", Geo.jalaliText(t.createdAt)));
            row.add("locations", locs);
            if (t.paid > 0) {
                JsonArray pays = new JsonArray();
                pays.add(obj("amount", String.valueOf(t.paid), "description", "wallet".equals(t.payMethod) ? "Wallet" : "Cash"));
                row.add("payments", pays);
            } else {
                row.add("payments", JsonNull.INSTANCE);
            }
            rows.add(row);
        }
        return ok("History", null, page("trips", rows, r.queryInt("page", 1)));
    }

    private Object myAchievements(Backend.Req r) {
        List<Store.Trip> done = s.tripsOf(r.user, Store.ENDED, Store.PAID);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("achievements")) {
            JsonObject a = e.getAsJsonObject();
            int points = a.get("points").getAsInt();
            String type = a.get("type").getAsString();
            double progress = 0;
            String reached = null;
            for (int i = done.size() - 1; i >= 0 && reached == null; i--) {
                Store.Trip t = done.get(i);
                if (type.equals("trips")) {
                    progress += 1;
                } else if (type.equals("km")) {
                    progress += t.distanceM / 1000;
                } else if (type.equals("ratings") && t.rated) {
                    progress += 1;
                }
                if (progress >= points) {
                    ZonedDateTime at = type.equals("ratings") ? t.ratedAt : t.endedAt;
                    reached = Geo.jalaliText(at);
                }
            }
            JsonObject row = a.deepCopy();
            row.addProperty("exp", (int) Math.min(points, Math.floor(progress)));
            row.addProperty("jalali_date", reached);
            rows.add(row);
        }
        return ok("My achievements", null, page("data", rows, r.queryInt("page", 1)));
    }

    private Object invitation(Backend.Req r) {
        String code = "INV" + (1000 + r.user.id);
        return ok("Invitation", null, obj("invitation_code", code, "invitation_url", "/api/pages/invite-" + code,
                "invited_users", 0, "registered_invited_users", 0));
    }

    private Object ads(Backend.Req r) {
        String position = str(r.json(), "position");
        JsonObject ads = s.data.getAsJsonObject("ads");
        JsonElement on = position == null ? null : ads.get(position);
        boolean active = position != null && (on != null ? on.getAsBoolean() : ads.get("*").getAsBoolean());
        return ok("Advertisement", null, obj("active", active,
                "url", active ? "/api/pages/ad-" + position.replaceAll("[^A-Za-z0-9_-]", "") : null));
    }

    private Object places(Backend.Req r) {
        int cat = r.queryInt("cat", -1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("places")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("cat").getAsInt() == cat) {
                rows.add(obj("id", p.get("id").getAsInt(), "name", p.get("name").getAsString(),
                        "photo", "/api/img/place-" + p.get("id").getAsInt(),
                        "point", obj("latitude", p.get("lat").getAsString(), "longitude", p.get("lng").getAsString())));
            }
        }
        return ok("Places", null, page("place", rows, r.queryInt("page", 1)));
    }

    // ------------------------------------------------------------ helpers

    private static JsonArray arrayOf(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }
}
