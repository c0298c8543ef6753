/*
 * Stand-in for the servers this program talks to (the game studio's server, the bulletin host,
 * the user centre and stats hosts, the ad backend), which cannot be had here: one in-memory HTTP
 * server on 127.0.0.1. Plain-http URLs that the code names reach it through the JVM's standard
 * proxy setting, which start() points at it; the code keeps its URLs. Tests and runs start it.
 * The game studio's server is also served over https (the update check): an https server on
 * 127.0.0.1 with a certificate for www.game-studio.example that keytool makes at start and that
 * the JVM's https connections are set to trust, reached through a CONNECT tunnel set as the JVM's
 * https proxy.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StandInServer {
    private static final String SECURE_HOST = "www.game-studio.example";
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static HttpServer server;
    private static ServerSocket tunnel;

    private StandInServer() {
    }

    /** Starts the server once, points the JVM's http proxy at it and returns its port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.setExecutor(POOL);
            // Each part's handlers register here.
            GameStudio.register(server);
            server.createContext("/adparams", new AdBackend());
            server.createContext("/bulletin", new Bulletin());
            UserCentre.register(server);
            server.start();
            startSecure();
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        return port;
    }

    /** The https server of the game studio, its certificate, and the CONNECT tunnel to it. */
    private static void startSecure() throws IOException {
        try {
            File store = File.createTempFile("standin", ".p12");
            store.delete();
            store.deleteOnExit();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                    "-genkeypair", "-alias", "standin", "-keyalg", "EC", "-dname", "CN=" + SECURE_HOST,
                    "-ext", "SAN=dns:" + SECURE_HOST, "-validity", "2", "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", "standin").inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            char[] password = "standin".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            InputStream in = new FileInputStream(store);
            keys.load(in, password);
            in.close();
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keys);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            HttpsServer secure = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            secure.setHttpsConfigurator(new HttpsConfigurator(tls));
            secure.setExecutor(POOL);
            GameStudio.register(secure);
            secure.start();
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
            final int securePort = secure.getAddress().getPort();
            tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            POOL.execute(new Runnable() {
                public void run() {
                    try {
                        while (true) {
                            final Socket client = tunnel.accept();
                            POOL.execute(new Runnable() {
                                public void run() {
                                    connect(client, securePort);
                                }
                            });
                        }
                    } catch (IOException e) {
                        // the tunnel is closed
                    }
                }
            });
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** Answers a proxy's CONNECT, then passes the bytes both ways to the https server. */
    private static void connect(final Socket client, int port) {
        try {
            // the CONNECT request ends with an empty line
            InputStream in = client.getInputStream();
            for (int matched = 0; matched < 4;) {
                int c = in.read();
                if (c < 0) {
                    client.close();
                    return;
                }
                matched = c == "\r\n\r\n".charAt(matched) ? matched + 1 : c == '\r' ? 1 : 0;
            }
            final Socket target = new Socket(InetAddress.getLoopbackAddress(), port);
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
            POOL.execute(new Runnable() {
                public void run() {
                    pipe(target, client);
                }
            });
            pipe(client, target);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Copies from one socket to the other until either ends, then closes both. */
    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // either side closed
        } finally {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
            }
        }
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
