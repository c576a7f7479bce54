package websocket;

import java.util.List;

/**
 * State of the browser-cast servers, for a screen that shows it.
 */
public interface ServerEventListener {

    void onHttpServerStateChanged(boolean started);

    void onHttpServerError(int error);

    void onWsClientsChanged(List<String> clientIdList);

    void onWsServerError(int error);
}
