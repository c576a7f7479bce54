package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A stand-in Roku TV on 127.0.0.1 (a free port) with a media player channel: a media URL it is
 * sent on /input/15985 is fetched as a TV would, and the answer recorded. Keypresses and every
 * request are recorded as "METHOD /path".
 */
public class MediaTv implements AutoCloseable {
    /** One fetch of a media URL by the TV: the URL, its status, type and bytes. */
    public static final class Fetch {
        public final String url;
        public final int status;
        public final String contentType;
        public final byte[] body;

        Fetch(String url, int status, String contentType, byte[] body) {
            this.url = url;
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    static {
        // The JDK's server writes an answer's headers and body apart; without this each answer with a body waits
        // ~40 ms for the client's delayed ACK, about as long as the player's position polls are apart.
        System.setProperty("sun.net.httpserver.nodelay", "true");
    }

    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final BlockingQueue<Fetch> fetches = new LinkedBlockingQueue<>();
    private final HttpServer server;

    public MediaTv() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getRawPath();
            requests.add(exchange.getRequestMethod() + " " + path);
            String query = exchange.getRequestURI().getRawQuery();
            if (path.startsWith("/input/") && query != null) {
                for (String pair : query.split("&")) {
                    if (pair.startsWith("u=")) {
                        fetches.add(fetch(URLDecoder.decode(pair.substring(2), "UTF-8")));
                    }
                }
            }
            byte[] bytes = path.equals("/query/media-player")
                    ? "<player error=\"false\" state=\"play\"><position>1000 ms</position></player>".getBytes(StandardCharsets.UTF_8)
                    : new byte[0];
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        // Requests are served in parallel, so a media URL on this same server can be fetched.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    static Fetch fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int status = connection.getResponseCode();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                if (in != null) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) body.write(buffer, 0, read);
                }
            }
            return new Fetch(url, status, connection.getContentType(), body.toByteArray());
        } catch (IOException e) {
            return new Fetch(url, -1, null, new byte[0]);
        }
    }

    /** Runs the program's main looper until the TV has fetched a media URL; null when none came within 10 s. */
    public Fetch awaitFetch() {
        CastScreens.waitFor(() -> !fetches.isEmpty());
        return fetches.poll();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
