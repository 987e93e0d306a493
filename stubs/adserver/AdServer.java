// Stand-in for the ad server (the host of the ad library's requests: VolleyManager.request with LogReportReq,
// ad statistics, configuration), which cannot be had: a small HTTP server on this machine (loopback address,
// port chosen by the system). It takes any POST, reads its JSON body (gunzipped when the request says
// Content-Encoding: gzip), keeps what it received, and answers a valid empty configuration
// {"code":0,"msg":"ok","update":0,"placeList":[],"log":false,"logTime":0,"logSize":0}.
// Point the app at it with the system property ad.server = getBaseUrl().
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class AdServer {

    private static final String EMPTY_CONFIG =
            "{\"code\":0,\"msg\":\"ok\",\"update\":0,\"placeList\":[],\"log\":false,\"logTime\":0,\"logSize\":0}";

    private final HttpServer server;
    private final List<Received> received = new ArrayList<>();

    /** One request as the server got it. */
    public static final class Received {
        public final String path;
        public final boolean gzip;
        public final String body;

        Received(String path, boolean gzip, String body) {
            this.path = path;
            this.gzip = gzip;
            this.body = body;
        }
    }

    public AdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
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

    /** scheme://host:port of the running server, the value for the ad.server property. */
    public String getBaseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    /** The requests received so far, oldest first. */
    public synchronized List<Received> getReceived() {
        return new ArrayList<>(received);
    }

    private void answer(HttpExchange exchange) throws IOException {
        boolean gzip = "gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"));
        InputStream in = gzip ? new GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody();
        String body = readBody(in);
        synchronized (this) {
            received.add(new Received(exchange.getRequestURI().getPath(), gzip, body));
        }
        byte[] bytes = EMPTY_CONFIG.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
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
}
