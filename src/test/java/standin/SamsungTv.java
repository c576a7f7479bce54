package standin;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A stand-in Samsung TV: the remote-control websocket on port 8001 of a loopback address that accepts the app
 * with a token and records every message the app sends.
 */
public class SamsungTv extends WebSocketServer implements AutoCloseable {
    public static final int PORT = 8001;
    public final List<String> messages = new CopyOnWriteArrayList<>();

    /** The TV at the given loopback address. */
    public SamsungTv(String host) throws Exception {
        super(new InetSocketAddress(InetAddress.getByName(host), PORT));
        setReuseAddr(true);
        start();
        Thread.sleep(200);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        conn.send("{\"event\":\"ms.channel.connect\",\"data\":{\"token\":\"t-1\"}}");
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        messages.add(message);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
    }

    public boolean awaitMessageContaining(String text) throws InterruptedException {
        return Wait.until(() -> messages.stream().anyMatch(message -> message.contains(text)));
    }

    @Override
    public void close() throws Exception {
        stop(1000);
    }
}
