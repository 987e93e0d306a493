// Stand-in for the novel home-URL server (the host novel/HomeUrlFetcher.kt posts to, which cannot be had):
// a small HTTP server on this machine (loopback address, port chosen by the system) answering
// POST /api/v1/open/book/native/home. It checks the request's sign as HomeUrlFetcher computes it (MD5 hex of
// time + salt + gaid, the salt being the placeholder SIGN_SALT_PLACEHOLDER) and answers
// {"status":200,"data":{"homeUrl":...,"expiration":...}}, the expiration in epoch milliseconds; a wrong sign
// gets {"status":403}. Point the app at it with the system property novel.server = getBaseUrl().
package novel.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class NovelServer {

    public static final String PATH = "/api/v1/open/book/native/home";
    private static final String SALT = "SIGN_SALT_PLACEHOLDER";
    /** How long an answered home URL stays valid. */
    private static final long VALIDITY_MILLIS = 24 * 60 * 60 * 1000L;

    private final HttpServer server;

    public NovelServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** scheme://host:port of the running server, the value for the novel.server property. */
    public String getBaseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    /** The home page URL the server hands out. */
    public String getHomeUrl() {
        return getBaseUrl() + "/book/home";
    }

    private void answer(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject();
        try {
            JSONObject request = new JSONObject(readBody(exchange.getRequestBody()));
            String expected = md5Hex(request.getLong("time") + SALT + request.getString("gaid"));
            if (expected.equals(request.getString("sign"))) {
                JSONObject data = new JSONObject();
                data.put("homeUrl", getHomeUrl());
                data.put("expiration", System.currentTimeMillis() + VALIDITY_MILLIS);
                reply.put("status", 200);
                reply.put("data", data);
            } else {
                reply.put("status", 403);
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int len = in.read(buffer); len != -1; len = in.read(buffer)) {
            bytes.write(buffer, 0, len);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String md5Hex(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }
}
