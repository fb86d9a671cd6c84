// Stand-in for the service's own server, which can't be had: the API under .../api/ that the
// app's RetroClient talks to, plus the realtime channel's broadcasting auth and the app-update
// JSON. A small working server on the JDK's HttpServer and Gson, state in memory, fixed data in
// data.json beside it; it also plays the drivers' side (v*/driver/* endpoints) so a run can move a
// trip on. It does not use any class of the app.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The stand-in server: lifecycle, router, auth and the few answers that are not in Result shape.
 */
public class Backend {

    /** Key and secret of the realtime channel; the auth answer is "KEY:hmac-sha256(socket_id:channel)". */
    public static final String PUSHER_KEY = "YOUR_PUSHER_KEY";
    public static final String PUSHER_SECRET = "stand-in-pusher-secret";

    private static final Gson GSON = new Gson();

    final Store store = new Store();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<Route> routes = new ArrayList<>();
    private final List<BiConsumer<Integer, JsonObject>> tripListeners = new CopyOnWriteArrayList<>();

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::exchange);
        server.setExecutor(executor);
        DriverRoutes.register(this, ClientRoutes.register(this));
    }

    /** Starts a server on 127.0.0.1 at the port (0 = a free one). */
    public static Backend start(int port) {
        try {
            Backend b = new Backend(port);
            b.server.start();
            return b;
        } catch (IOException e) {
            throw new IllegalStateException("backend did not start: " + e.getMessage(), e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/api/", the base URL the app's RetroClient is pointed at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Set by main: each verification code made is also printed, as the SMS gateway would send it. */
    private volatile boolean printCodes;

    void codeMade(Store.User u) {
        if (printCodes) {
            System.out.println("code for " + u.phone + ": " + u.code);
        }
    }

    /** The verification code last made for a phone, or null if it never registered. */
    public synchronized String codeFor(String phone) {
        Store.User u = store.usersByPhone.get(phone);
        return u == null ? null : u.code;
    }

    /** The Bearer token of a driver of data.json. */
    public String driverToken(int driverId) {
        for (Store.Driver d : store.drivers) {
            if (d.id == driverId) {
                return d.token;
            }
        }
        return null;
    }

    /** The token of a free driver who can take the trip (its car category), or null. */
    public synchronized String driverFor(int tripId) {
        Store.Trip t = store.trip(tripId);
        if (t == null) {
            return null;
        }
        for (Store.Driver d : store.drivers) {
            if (d.category == t.category && store.driverTrip(d) == null && !d.rejected.contains(tripId)) {
                return d.token;
            }
        }
        return null;
    }

    /**
     * Called with the rider's user id and {trip_id, message, team} each time a trip moves to a state
     * that the rider's app is told of: "message" is the app's push code for it, "team" a short text.
     */
    public void addTripListener(BiConsumer<Integer, JsonObject> listener) {
        tripListeners.add(listener);
    }

    /** The app's push code for the trip's state, or null where the rider is not told (own acts). */
    private static String pushCode(Store.Trip t) {
        switch (t.status) {
            case Store.ACCEPTED: return "5";
            case Store.ARRIVED: return "8";
            case Store.STARTED: return "6";
            case Store.ENDED: return "7";
            // Paid at its end with nothing due; the rider's own payment is not told.
            case Store.PAID: return t.payMethod == null ? "7" : null;
            case Store.CANCELED: return "driver".equals(t.canceledBy) ? "2" : null;
            default: return null;
        }
    }

    void changed(Store.Trip t) {
        String code = pushCode(t);
        if (code == null) {
            return;
        }
        JsonObject ev = new JsonObject();
        ev.addProperty("trip_id", t.id);
        ev.addProperty("message", code);
        ev.addProperty("team", ClientRoutes.statusName(t.status));
        for (BiConsumer<Integer, JsonObject> l : tripListeners) {
            l.accept(t.rider.id, ev);
        }
    }

    public static void main(String[] args) {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        b.printCodes = true;
        System.out.println(b.baseUrl());
    }

    // ---------------------------------------------------------------- routing

    /** Who a route lets in. */
    enum Auth { NONE, SESSION, USER, DRIVER }

    /** A route's work: returns a JsonElement (sent as JSON, 200) or a Reply. */
    interface Handler {
        Object handle(Req req) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Auth auth;
        final Handler handler;

        Route(String method, Pattern path, Auth auth, Handler handler) {
            this.method = method;
            this.path = path;
            this.auth = auth;
            this.handler = handler;
        }
    }

    /** Adds a route; the path is relative to /api/ and "{x}" matches one path segment. */
    void route(String method, String path, Auth auth, Handler handler) {
        String regex = Pattern.quote(path).replaceAll("\\{[a-z_]+\\}", "\\\\E([^/]+)\\\\Q");
        routes.add(new Route(method, Pattern.compile(regex), auth, handler));
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (Fail f) {
            reply = Reply.json(f.status, fail(f.title, f.detail));
        } catch (Exception e) {
            reply = Reply.json(500, fail("Server error", String.valueOf(e)));
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        if (reply.json != null) {
            reply.body = GSON.toJson(absolute(reply.json, "http://" + (host != null ? host : "127.0.0.1:" + port())))
                    .getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private Reply dispatch(HttpExchange ex) throws Exception {
        Req req = new Req(ex);
        String path = ex.getRequestURI().getRawPath();
        if (path.equals("/broadcasting/auth") && req.method.equals("POST")) {
            synchronized (this) {
                return broadcastingAuth(req);
            }
        }
        if (!path.startsWith("/api/")) {
            throw new Fail(404, "Not found", path);
        }
        String rel = path.substring("/api/".length());
        boolean pathKnown = false;
        for (Route r : routes) {
            Matcher m = r.path.matcher(rel);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!r.method.equals(req.method)) {
                continue;
            }
            req.params = new String[m.groupCount()];
            for (int i = 0; i < m.groupCount(); i++) {
                req.params[i] = URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8);
            }
            synchronized (this) {
                authorize(req, r.auth);
                Object out = r.handler.handle(req);
                return out instanceof Reply ? (Reply) out : Reply.json(200, (JsonElement) out);
            }
        }
        throw new Fail(pathKnown ? 405 : 404, "Not found", req.method + " " + path);
    }

    private void authorize(Req req, Auth auth) {
        if (auth == Auth.NONE) {
            return;
        }
        String h = req.header("Authorization");
        String token = h != null && h.startsWith("Bearer ") ? h.substring(7).trim() : null;
        if (auth == Auth.DRIVER) {
            req.driver = token == null ? null : store.driverByToken(token);
            if (req.driver == null) {
                throw new Fail(401, "Unauthenticated", "No driver with this token");
            }
            return;
        }
        Store.Session s = token == null ? null : store.sessions.get(token);
        if (s == null || (auth == Auth.USER && !s.verified)) {
            throw new Fail(401, "Unauthenticated", s == null ? "Unknown token" : "The phone is not verified yet");
        }
        req.session = s;
        req.user = s.user;
    }

    /** Realtime channel auth: only the token's own channel private-User.<user_id> is signed. */
    private Reply broadcastingAuth(Req req) throws Exception {
        authorize(req, Auth.USER);
        Map<String, String> form = req.form();
        String socket = form.get("socket_id");
        String channel = form.get("channel_name");
        if (socket == null || channel == null || !channel.equals("private-User." + req.user.id)) {
            JsonObject o = new JsonObject();
            o.addProperty("message", "Forbidden");
            return Reply.json(403, o);
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(PUSHER_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] sig = mac.doFinal((socket + ":" + channel).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : sig) {
            hex.append(String.format("%02x", b));
        }
        JsonObject o = new JsonObject();
        o.addProperty("auth", PUSHER_KEY + ":" + hex);
        return Reply.json(200, o);
    }

    /** Paths of this server ("/api/...") in an answer become absolute URLs on the host asked. */
    private static JsonElement absolute(JsonElement e, String origin) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                o.add(en.getKey(), absolute(en.getValue(), origin));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(absolute(x, origin));
            }
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/api/")) {
            return new JsonPrimitive(origin + e.getAsString());
        }
        return e;
    }

    // ---------------------------------------------------------------- Result shape

    /** {success:true, title, detail, data}; with no data element, data is [{title, detail}]. */
    static JsonObject ok(String title, String detail, JsonElement... data) {
        JsonArray a = new JsonArray();
        for (JsonElement d : data) {
            a.add(d);
        }
        if (data.length == 0) {
            a.add(error(title, detail));
        }
        return result(true, title, detail, a);
    }

    static JsonObject okList(String title, JsonArray data) {
        return result(true, title, null, data);
    }

    /** {success:false, title, detail, data:[{title, detail}]}: the app reads data[0].detail. */
    static JsonObject fail(String title, String detail) {
        JsonArray a = new JsonArray();
        a.add(error(title, detail));
        return result(false, title, detail, a);
    }

    private static JsonObject error(String title, String detail) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("detail", detail);
        return o;
    }

    private static JsonObject result(boolean success, String title, String detail, JsonArray data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("title", title);
        o.addProperty("detail", detail);
        o.add("data", data);
        return o;
    }

    /** Ends a request with an HTTP status and a failed Result. */
    static final class Fail extends RuntimeException {
        final int status;
        final String title;
        final String detail;

        Fail(int status, String title, String detail) {
            super(title + ": " + detail);
            this.status = status;
            this.title = title;
            this.detail = detail;
        }
    }

    /** An answer: JSON (absolutised when sent) or raw bytes. */
    static final class Reply {
        int status;
        String type;
        JsonElement json;
        byte[] body = new byte[0];

        static Reply json(int status, JsonElement json) {
            Reply r = new Reply();
            r.status = status;
            r.type = "application/json; charset=utf-8";
            r.json = json;
            return r;
        }

        static Reply bytes(String type, byte[] body) {
            Reply r = new Reply();
            r.status = 200;
            r.type = type;
            r.body = body;
            return r;
        }
    }

    // ---------------------------------------------------------------- requests

    /** One request: method, path parameters, query, headers, body and who sent it. */
    static final class Req {
        final String method;
        final HttpExchange ex;
        final Map<String, String> query = new LinkedHashMap<>();
        final byte[] body;
        String[] params = new String[0];
        Store.Session session;
        Store.User user;
        Store.Driver driver;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            body = ex.getRequestBody().readAllBytes();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                query.putAll(decodeForm(q));
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String param(int i) {
            return params[i];
        }

        int queryInt(String name, int def) {
            try {
                return Integer.parseInt(query.get(name));
            } catch (RuntimeException e) {
                return def;
            }
        }

        /** The JSON body as an object; an empty body is an empty object. */
        JsonObject json() {
            String s = new String(body, StandardCharsets.UTF_8).trim();
            if (s.isEmpty()) {
                return new JsonObject();
            }
            try {
                return JsonParser.parseString(s).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail(400, "Bad request", "The body is not a JSON object");
            }
        }

        Map<String, String> form() {
            return decodeForm(new String(body, StandardCharsets.UTF_8));
        }

        boolean isMultipart() {
            String ct = header("Content-Type");
            return ct != null && ct.startsWith("multipart/form-data");
        }

        /** The parts of a multipart/form-data body by name. */
        Map<String, Part> multipart() {
            Map<String, Part> parts = new LinkedHashMap<>();
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(header("Content-Type"));
            if (!bm.find()) {
                throw new Fail(400, "Bad request", "No multipart boundary");
            }
            byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, headEnd);
                if (headEnd < 0 || next < 0) {
                    break;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                Part p = new Part();
                int from = headEnd + 4;
                p.data = java.util.Arrays.copyOfRange(body, from, next - 2);
                Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                Matcher tm = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
                p.filename = fm.find() ? fm.group(1) : null;
                p.type = tm.find() ? tm.group(1).trim() : null;
                if (nm.find()) {
                    parts.put(nm.group(1), p);
                }
                pos = next;
            }
            return parts;
        }
    }

    /** One part of a multipart body. */
    static final class Part {
        String filename;
        String type;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    static Map<String, String> decodeForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) {
                continue;
            }
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- JSON helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static Double dbl(JsonObject o, String key) {
        try {
            JsonElement e = o.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsDouble();
        } catch (RuntimeException ex) {
            return null;
        }
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) {
                o.add(k, com.google.gson.JsonNull.INSTANCE);
            } else if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }

    /** A page of a list, 10 per page from page 1, in the paginator shape under the given key. */
    static JsonObject page(String key, List<? extends JsonElement> all, int page) {
        int per = 10;
        int p = Math.max(1, page);
        JsonArray a = new JsonArray();
        for (int i = (p - 1) * per; i < Math.min(all.size(), p * per); i++) {
            a.add(all.get(i));
        }
        JsonObject o = obj("current_page", p, "per_page", per, "total", all.size(),
                "last_page", Math.max(1, (all.size() + per - 1) / per));
        o.add(key, a);
        return o;
    }

    // ---------------------------------------------------------------- pictures

    /** A 64x64 PNG of one colour, taken from the name, with a lighter band. */
    static byte[] png(String name) {
        int c = name.hashCode();
        int r = 64 + (c & 0x7f);
        int g = 64 + ((c >> 8) & 0x7f);
        int b = 64 + ((c >> 16) & 0x7f);
        int w = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < w; y++) {
            raw.write(0);
            boolean band = y > 24 && y < 40;
            for (int x = 0; x < w; x++) {
                raw.write(band ? Math.min(255, r + 80) : r);
                raw.write(band ? Math.min(255, g + 80) : g);
                raw.write(band ? Math.min(255, b + 80) : b);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        writeInt(out, data.length);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
