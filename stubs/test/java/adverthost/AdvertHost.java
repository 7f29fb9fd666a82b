// A plain stand-in of the advert host (static.advert-host.example), which can't be reached here:
// a local HTTP server on 127.0.0.1 that serves the files put into it (advert files in the
// "id;image;imageTablet;link" form and their pictures) and answers 404 to anything else. Tests
// point the app's "advert_url_format" setting at it with urlFormat().
package adverthost;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdvertHost {

    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static HttpServer server;

    private AdvertHost() {
    }

    /** The advert URL format, as AdvertManager's, on this host; starts the host on first use. */
    public static String urlFormat() throws IOException {
        return url("/adverts/%s.%s.advert.txt");
    }

    /** The URL of a path on this host. */
    public static synchronized String url(String path) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                byte[] body = FILES.get(exchange.getRequestURI().getPath());
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
                exchange.close();
            });
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public static void put(String path, byte[] body) {
        FILES.put(path, body);
    }

    public static void clear() {
        FILES.clear();
    }
}
