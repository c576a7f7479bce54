/*
 * Runs a WebSocket server on a given host and port, with address reuse on. Every text message goes
 * to PlayerControl.onBrowserMessage. Start, connection changes, closes and errors go to one
 * optional listener. Each open and close sends the full list of connected clients' remote
 * addresses, not only the change.
 */
package websocket;

import app.media3.PlayerControl;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.BindException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The WebSocket server of browser cast: commands are broadcast to the connected TV browsers, and
 * their replies go to PlayerControl.
 */
public class WsServer extends WebSocketServer {
    /**
     * Codes for onWsServerError: port in use for a BindException, client when a connection is
     * given with the error, and other when it is null.
     */
    public static final int ERROR_OTHER = 0;
    public static final int ERROR_PORT_IN_USE = 1;
    public static final int ERROR_CLIENT = 210;

    private WsServerListener listener;

    public WsServer(InetSocketAddress address) {
        super(address);
        // Address reuse lets a restarted server bind the port while the old socket is still in
        // TIME_WAIT.
        setReuseAddr(true);
    }

    public static WsServer create(String host, int port) {
        return new WsServer(new InetSocketAddress(host, port));
    }

    public void setListener(WsServerListener listener) {
        this.listener = listener;
    }

    /**
     * The remote address of each connected client.
     */
    public List<String> getClientIds() {
        // A snapshot of the connections at call time; it is empty when no client is connected.
        List<String> ids = new ArrayList<>();
        for (WebSocket connection : getConnections()) {
            ids.add(String.valueOf(connection.getRemoteSocketAddress()));
        }
        return ids;
    }

    @Override
    public void onStart() {
        if (listener != null) listener.onStarted(true);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        if (listener != null) listener.onWsServerConnChanged(getClientIds());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        if (listener != null) {
            // While no listener is set, these events are dropped, not queued.
            listener.onClose(code, reason, remote);
            listener.onWsServerConnChanged(getClientIds());
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        // Messages reach PlayerControl whether or not a listener is set.
        PlayerControl.onBrowserMessage(message);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (listener == null) return;
        if (ex instanceof BindException) {
            listener.onWsServerError(ERROR_PORT_IN_USE);
        } else {
            listener.onWsServerError(conn != null ? ERROR_CLIENT : ERROR_OTHER);
        }
    }
}
