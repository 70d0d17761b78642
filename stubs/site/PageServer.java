// Stand-in for the site's page server, which can't be had here: a loopback HTTP server that serves
// one page file for every path, and a URL stream handler factory set on this JVM that sends the
// app's https requests for the mobile site (m.facebook.*) to it. The app's URLs stay as they are.
package site;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;

public class PageServer {
    private static HttpServer server;
    private static volatile File page;

    /** Serves the file from now on; the first call starts the server and points https at it. */
    public static synchronized void serve(File file) throws IOException {
        page = file;
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(page.toPath());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("pageserver.port", String.valueOf(server.getAddress().getPort()));
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    if (!u.getHost().startsWith("m.facebook.")) {
                        throw new IOException("no network here for " + u);
                    }
                    return new URL("http", "127.0.0.1", Integer.getInteger("pageserver.port"), u.getFile()).openConnection();
                }
            });
        } catch (Error alreadySet) {
            // set by an earlier class loader of this JVM; it reads pageserver.port, so it reaches this server
        }
    }
}
