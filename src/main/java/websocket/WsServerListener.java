package websocket;

import java.util.List;

/**
 * Events of the WebSocket server that the TV browser connects to. Errors: 1 the port is in use,
 * 210 one client's connection failed, 0 any other server failure.
 */
public interface WsServerListener {

    void onWsServerConnChanged(List<String> clientIdList);

    void onWsServerError(int error);

    void onClose(int code, String reason, boolean remote);

    void onStarted(boolean started);
}
