/*
 * Stand-in for the servers this program talks to (the game studio's server, the bulletin host,
 * the user centre and stats hosts, the ad backend), which cannot be had here: one in-memory HTTP
 * server on 127.0.0.1. Plain-http URLs that the code names reach it through the JVM's standard
 * proxy setting, which start() points at it; the code keeps its URLs. Tests and runs start it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {
    private static HttpServer server;

    private StandInServer() {
    }

    /** Starts the server once, points the JVM's http proxy at it and returns its port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.setExecutor(Executors.newCachedThreadPool());
            // Each part's handlers register here.
            UserCentre.register(server);
            server.start();
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    /** The request's query parameters, URL-decoded; later ones win. */
    static Map<String, String> query(HttpExchange exchange) throws IOException {
        return params(exchange.getRequestURI().getRawQuery());
    }

    /** Parameters of a form-encoded string such as "a=1&b=2", URL-decoded. */
    static Map<String, String> params(String encoded) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return params;
    }

    /** The request body as UTF-8 text. */
    static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Answers with the given status and UTF-8 text, and closes the exchange. */
    static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
