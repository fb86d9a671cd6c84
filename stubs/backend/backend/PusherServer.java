// Stand-in for the Pusher realtime service (Channels), which can't be had: a small server of the
// Pusher WebSocket protocol on this machine for BackService's pusher-java-client. A minimal
// WebSocket (RFC 6455) handshake and framing on a plain ServerSocket, no TLS; it says
// pusher:connection_established, answers pusher:ping with pusher:pong, subscribes to a private
// channel only with the auth that the stand-in server's /broadcasting/auth signs
// (Backend.PUSHER_KEY ":" hmac-sha256(Backend.PUSHER_SECRET, socket_id ":" channel)), and sends
// the event App\Events\StateChanged with {trip_id, message, team} on private-User.<rider id> each
// time the stand-in server moves a trip to a state the rider is told of ("message": the app's push
// code). The app reaches it through the system properties pusher.host and pusher.port.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The realtime channel's server: one thread accepts, one thread reads each connection.
 */
public class PusherServer {

    public static final String STATE_CHANGED = "App\\Events\\StateChanged";

    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final ServerSocket server;
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private final AtomicInteger sockets = new AtomicInteger(1000);

    private PusherServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    /** Starts a server on 127.0.0.1 at the port (0 = a free one), sending the backend's trip moves. */
    public static PusherServer start(Backend backend, int port) {
        try {
            PusherServer p = new PusherServer(port);
            backend.addTripListener((userId, trip) ->
                    p.publish("private-User." + userId, STATE_CHANGED, trip.toString()));
            thread(p::acceptLoop, "pusher-accept");
            return p;
        } catch (IOException e) {
            throw new IllegalStateException("pusher server did not start: " + e.getMessage(), e);
        }
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Connection c : connections) {
            c.close();
        }
    }

    /** Sends an event with its data (a JSON text) to every connection subscribed to the channel. */
    public void publish(String channel, String event, String data) {
        for (Connection c : connections) {
            if (c.channels.contains(channel)) {
                c.send(message(event, channel, data));
            }
        }
    }

    private static void thread(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Connection c = new Connection(s, sockets.incrementAndGet() + "." + sockets.incrementAndGet());
                thread(c::run, "pusher-" + c.socketId);
            } catch (IOException e) {
                return;
            }
        }
    }

    private static String message(String event, String channel, String data) {
        JsonObject o = new JsonObject();
        o.addProperty("event", event);
        if (channel != null) {
            o.addProperty("channel", channel);
        }
        o.addProperty("data", data);
        return o.toString();
    }

    /** The auth a private channel needs from this socket: "KEY:" + hex hmac-sha256 of "socket_id:channel". */
    static String auth(String socketId, String channel) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(Backend.PUSHER_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder(Backend.PUSHER_KEY + ":");
            for (byte b : mac.doFinal((socketId + ":" + channel).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** One client: the WebSocket handshake, then Pusher messages in text frames. */
    private final class Connection {
        final Socket socket;
        final String socketId;
        final Set<String> channels = new CopyOnWriteArraySet<>();
        OutputStream out;

        Connection(Socket socket, String socketId) {
            this.socket = socket;
            this.socketId = socketId;
        }

        void run() {
            try {
                InputStream in = socket.getInputStream();
                out = socket.getOutputStream();
                if (!handshake(in)) {
                    return;
                }
                connections.add(this);
                JsonObject established = new JsonObject();
                established.addProperty("socket_id", socketId);
                established.addProperty("activity_timeout", 120);
                send(message("pusher:connection_established", null, established.toString()));
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                while (true) {
                    int b0 = in.read();
                    int b1 = in.read();
                    if (b0 < 0 || b1 < 0) {
                        return;
                    }
                    long len = b1 & 0x7f;
                    if (len == 126) {
                        len = ((long) in.read() << 8) | in.read();
                    } else if (len == 127) {
                        len = 0;
                        for (int i = 0; i < 8; i++) {
                            len = (len << 8) | in.read();
                        }
                    }
                    // Client frames are taken whether masked or not, whereas RFC 6455 has a server
                    // fail the connection on an unmasked client frame.
                    byte[] mask = (b1 & 0x80) != 0 ? in.readNBytes(4) : null;
                    byte[] payload = in.readNBytes((int) len);
                    for (int i = 0; mask != null && i < payload.length; i++) {
                        payload[i] ^= mask[i % 4];
                    }
                    int opcode = b0 & 0x0f;
                    if (opcode == 8) {
                        frame(8, payload);
                        return;
                    } else if (opcode == 9) {
                        frame(10, payload);
                    } else if (opcode == 1 || opcode == 0) {
                        text.write(payload);
                        if ((b0 & 0x80) != 0) {
                            onMessage(text.toString(StandardCharsets.UTF_8));
                            text.reset();
                        }
                    }
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                close();
            }
        }

        /** Reads the HTTP upgrade request and answers 101 with the key's accept value. */
        private boolean handshake(InputStream in) throws IOException {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return false;
                }
                head.write(b);
            }
            String key = null;
            for (String line : head.toString(StandardCharsets.ISO_8859_1).split("\r\n")) {
                int i = line.indexOf(':');
                if (i > 0 && line.substring(0, i).trim().equalsIgnoreCase("Sec-WebSocket-Key")) {
                    key = line.substring(i + 1).trim();
                }
            }
            if (key == null) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return false;
            }
            String accept;
            try {
                accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                        .digest((key + WS_GUID).getBytes(StandardCharsets.ISO_8859_1)));
            } catch (Exception e) {
                throw new IOException(e);
            }
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            return true;
        }

        /**
         * Only pusher:ping and pusher:subscribe get an answer here; pusher:unsubscribe and client-
         * events are dropped, whereas Pusher removes the subscription and relays client events on
         * private channels, so a channel once subscribed stays until the connection closes.
         */
        private void onMessage(String text) {
            JsonObject m = JsonParser.parseString(text).getAsJsonObject();
            String event = m.has("event") ? m.get("event").getAsString() : "";
            if (event.equals("pusher:ping")) {
                send(message("pusher:pong", null, "{}"));
            } else if (event.equals("pusher:subscribe")) {
                JsonObject data = m.getAsJsonObject("data");
                String channel = data.get("channel").getAsString();
                String given = data.has("auth") ? data.get("auth").getAsString() : null;
                // Only private- channels need a signature here; presence- channels, which Pusher
                // also authorises with channel_data, subscribe with no auth at all.
                if (channel.startsWith("private-") && !auth(socketId, channel).equals(given)) {
                    JsonObject error = new JsonObject();
                    error.add("code", null);
                    error.addProperty("message", "Invalid signature: Expected HMAC SHA256 hex digest of "
                            + socketId + ":" + channel);
                    JsonObject o = new JsonObject();
                    o.addProperty("event", "pusher:error");
                    o.add("data", error);
                    send(o.toString());
                    return;
                }
                channels.add(channel);
                send(message("pusher_internal:subscription_succeeded", channel, "{}"));
            }
        }

        void send(String text) {
            try {
                frame(1, text.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                close();
            }
        }

        /** A server frame: final, unmasked. */
        private synchronized void frame(int opcode, byte[] payload) throws IOException {
            ByteArrayOutputStream f = new ByteArrayOutputStream();
            f.write(0x80 | opcode);
            if (payload.length < 126) {
                f.write(payload.length);
            } else if (payload.length < 65536) {
                f.write(126);
                f.write(payload.length >>> 8);
                f.write(payload.length & 0xff);
            } else {
                f.write(127);
                for (int i = 7; i >= 0; i--) {
                    f.write(i > 3 ? 0 : (payload.length >>> (8 * i)) & 0xff);
                }
            }
            f.write(payload);
            out.write(f.toByteArray());
            out.flush();
        }

        void close() {
            connections.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
