/*
 * Starts a JDK HttpServer on a free loopback port that records the method, path, Version header
 * and body of each request and answers with a fixed successful Result. The base URL system
 * property is pointed at that server, and a RetroClient is built with a different base URL. One
 * register call then checks which address was used and what was sent. tearDown clears the property
 * and stops the server, so later tests see neither.
 */
package ir.rentevio.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import ir.rentevio.api.model.RegisterBody;
import ir.rentevio.api.model.RegisterResponse;
import ir.rentevio.api.model.Result;

import org.junit.After;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A RetroClient call made through ServiceGenerator reaches the server that api.base.url names.
 */
public class ServiceGeneratorTest {

    private HttpServer server;

    @After
    public void tearDown() {
        System.clearProperty(ServiceGenerator.BASE_URL_PROPERTY);
        if (server != null) server.stop(0);
    }

    @Test
    public void callGoesToTheConfiguredServerWithHeadersAndBody() throws Exception {
        AtomicReference<String> path = new AtomicReference<>();
        AtomicReference<String> version = new AtomicReference<>();
        AtomicReference<String> body = new AtomicReference<>();
        // Port 0 lets the system pick a free port, which is read back below through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path.set(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            version.set(exchange.getRequestHeaders().getFirst("Version"));
            body.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The answer follows the Result shape, so the client can parse success and detail from
            // it.
            byte[] answer = "{\"success\":true,\"title\":\"\",\"detail\":\"sent\",\"data\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.setProperty(ServiceGenerator.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/api/");

        // This URL is never contacted; the request reaches the local server only because the
        // system property set above wins over it.
        RetroClient client = ServiceGenerator.createService(RetroClient.class, "https://unreachable.example/api/", false);
        RegisterBody registerBody = new RegisterBody();
        registerBody.setPhone("09121234567");
        registerBody.setState("1");
        Result<RegisterResponse> result = client.c_register(223, registerBody).blockingGet();

        assertTrue(result.isSuccess());
        assertEquals("sent", result.getDetail());
        // The call's relative path is resolved under the property's "/api/" base.
        assertEquals("POST /api/v2/client/register", path.get());
        // The version number passed to c_register travels as the Version header, not in the body.
        assertEquals("223", version.get());
        JsonObject sent = JsonParser.parseString(body.get()).getAsJsonObject();
        assertEquals("09121234567", sent.get("phone").getAsString());
        assertEquals("1", sent.get("state").getAsString());
    }
}
