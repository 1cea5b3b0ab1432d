package com.epson.PFinder;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

/**
 * Test helper: puts the phone online, and answers the app's https requests from an HTTP server on
 * this machine's loopback that the test starts, so the app's own URLs stay as they are.
 */
public class Network {

    /**
     * 0 means the URL handler factory is not installed yet. The handler reads this field on every
     * request, so each new server takes over from the last.
     */
    private static volatile int port;
    public static volatile String lastRequest;

    /** Gives the active network Internet access, as a phone on a working Wi-Fi has. */
    public static void online() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }

    /**
     * Serves every https request the app makes with this status and body, from a loopback server.
     * Returns the server; stop it at the end of the test.
     */
    public static HttpServer serve(int status, String body) throws IOException {
        // Port 0 lets the system pick a free port, so tests never collide on a fixed one.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Every path and method gets the same status and body.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // An empty body gives length 0, which HttpServer sends as a chunked response with no
            // data.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        redirectHttps(server.getAddress().getPort());
        return server;
    }

    private static synchronized void redirectHttps(int serverPort) {
        // URL.setURLStreamHandlerFactory may be called only once per JVM and throws an Error on a
        // second call, so later servers only change the port.
        if (port == 0) {
            // Returning null for other protocols keeps their default handlers, so the plain http
            // URL opened below is not redirected again.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    // This keeps the app's https URL as it was before the redirect, for the tests
                    // to check.
                    lastRequest = url.toString();
                    // getFile() holds the path and the query, so only the scheme, host and port
                    // change.
                    return new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
                }
            });
        }
        port = serverPort;
    }
}
