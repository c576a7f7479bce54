package standin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

import app.bugreport.ViewBindingFragment;

/**
 * A stand-in Fire TV on https://127.0.0.1:8080 (self-signed): shows PIN 1234 on pin/display, gives
 * the client token "token-1" for that PIN on pin/verify (400 otherwise), and records the key actions
 * sent with that token and the right API key.
 */
public class FireTv implements AutoCloseable {
    public static final int PORT = 8080;
    public static final String PIN = "1234";
    public static final String TOKEN = "token-1";
    public final List<String> actions = new CopyOnWriteArrayList<>();
    public volatile boolean pinShown;
    private final HttpsServer server;

    public FireTv(File dir) throws Exception {
        ViewBindingFragment credentials = ViewBindingFragment.load(new File(dir, "firetv.keystore"), "Stand-in Fire TV");
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(credentials.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean apiKey = "0987654321".equals(exchange.getRequestHeaders().getFirst("x-api-key"));
            int status = 200;
            String answer = "";
            if (!apiKey) {
                status = 403;
            } else if (path.equals("/v1/FireTV/pin/display")) {
                pinShown = true;
            } else if (path.equals("/v1/FireTV/pin/verify")) {
                if (body.contains("\"" + PIN + "\"")) {
                    answer = "{\"description\":\"" + TOKEN + "\"}";
                } else {
                    status = 400;
                }
            } else if (!TOKEN.equals(exchange.getRequestHeaders().getFirst("x-client-token"))) {
                status = 403;
            } else if (path.equals("/v1/FireTV") && query != null && query.startsWith("action=")) {
                actions.add(query.substring("action=".length()));
            } else if (path.equals("/v1/media") && "action=scan".equals(query)) {
                try {
                    actions.add("scan " + new JSONObject(body).getString("direction"));
                } catch (JSONException e) {
                    status = 400;
                }
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public boolean awaitAction(String action) throws InterruptedException {
        return Wait.until(() -> actions.contains(action));
    }

    @Override
    public void close() throws IOException {
        server.stop(0);
    }
}
