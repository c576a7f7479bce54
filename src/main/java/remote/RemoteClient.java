/*
 * Opens and drives a websocket remote-control session to a TV at a given IP. connect builds the
 * URI from the app name and any stored token, and waits for the TV's connect event. That event
 * marks the session open, saves the token it carries for later URIs and reports success through
 * Callback once. While the session is open, sendKey, sendText, requestAppList and launchApp wrap
 * their data in JSON messages and send them. Installed-app answers come back through onMessage to
 * the stored listener. close tears the socket down, and connect calls it first, so the client
 * holds at most one socket at a time.
 */
package remote;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.connectsdk.core.AppInfo;
import com.connectsdk.core.Util;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.command.ServiceCommandError;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.remote.HttpClientFactory;
import app.remote.RemoteController;
import app.remote.SamsungRemote;

/**
 * The Samsung TV remote channel: a websocket to the TV ("samsung.remote.control" on 8002 over TLS,
 * 8001 plain). The TV accepts the app with an "ms.channel.connect" event carrying a token, kept for
 * later connections; keys, text and app requests are then JSON messages on the socket.
 */
public class RemoteClient {
    public static final String TAG = "RemoteClient";
    public static final String APP_NAME = "TV Remote";
    /**
     * Preferences file that holds the token the TV hands out: buildUri reads it, and the connect
     * event writes it.
     */
    public static final String PREFS = "samsung_remote";
    public static final String KEY_TOKEN = "token";
    /**
     * Port that selects wss and the custom socket factory; any other port gets plain ws.
     */
    public static final int SECURE_PORT = 8002;

    public interface Callback {
        void onFailure(String errorCode, RemoteController controller);

        void onSuccess(RemoteController controller);
    }

    private final Context context;
    private final String ip;
    private final SamsungRemote controller;
    private Launcher.AppListListener appListListener;
    private WebSocketClient socket;
    /**
     * Set true only by the TV's connect event, and cleared by onClose and close. It is volatile
     * because the socket's callbacks run on the library's own thread, while send and
     * requestAppList read it from the caller's thread.
     */
    private volatile boolean open;

    public RemoteClient(Context context, String ip, Launcher.AppListListener appListListener) {
        this.context = context;
        this.ip = ip;
        this.appListListener = appListListener;
        // The controller is created once here with this client, and it is the object both Callback
        // methods receive.
        this.controller = new SamsungRemote(context, this);
    }

    public SamsungRemote getController() {
        return controller;
    }

    public boolean isOpen() {
        return open;
    }

    public URI buildUri(int port) {
        String name = Base64.encodeToString(APP_NAME.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        String token = prefs().getString(KEY_TOKEN, "");
        String scheme = port == SECURE_PORT ? "wss" : "ws";
        return URI.create(scheme + "://" + ip + ":" + port + "/api/v2/channels/samsung.remote.control?name=" + name
                + (token.isEmpty() ? "" : "&token=" + token));
    }

    /** Reports once: success when the TV accepts the app, failure when the socket fails or closes first. */
    public void connect(int port, final Callback callback) {
        // Drops any earlier socket and clears open before the new socket is built.
        close();
        // One-element array so the anonymous callbacks can flip it; it makes the Callback fire
        // once per connect, whichever of acceptance or close comes first. A later connect event
        // only refreshes open and the token.
        final boolean[] reported = {false};
        socket = new WebSocketClient(buildUri(port)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                Log.d(TAG, "open " + getURI());
            }

            @Override
            public void onMessage(String message) {
                try {
                    JSONObject json = new JSONObject(message);
                    String event = json.optString("event");
                    if ("ms.channel.connect".equals(event)) {
                        JSONObject data = json.optJSONObject("data");
                        String token = data == null ? "" : data.optString("token");
                        // An empty or absent token leaves the stored one in place.
                        if (!token.isEmpty()) {
                            prefs().edit().putString(KEY_TOKEN, token).apply();
                        }
                        open = true;
                        if (!reported[0]) {
                            reported[0] = true;
                            callback.onSuccess(controller);
                        }
                    } else if ("ms.channel.unauthorized".equals(event)) {
                        // An unauthorized answer closes the session.
                        close();
                    } else if ("ed.installedApp.get".equals(event)) {
                        deliverApps(json);
                    }
                } catch (JSONException e) {
                    // Unparsable messages are logged and dropped; they never report to the
                    // Callback.
                    Log.w(TAG, "bad message " + message);
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                open = false;
                if (!reported[0]) {
                    reported[0] = true;
                    // The close code becomes the error code as text, so code 1000 arrives as
                    // "1000".
                    callback.onFailure(String.valueOf(code), controller);
                }
            }

            @Override
            public void onError(Exception ex) {
                // Errors are only logged here; reporting is left to onClose.
                Log.w(TAG, "error " + ex);
            }
        };
        if (port == SECURE_PORT) {
            socket.setSocketFactory(HttpClientFactory.trustAllContext().getSocketFactory());
        }
        socket.connect();
    }

    /**
     * Reads the app array from data.data. Each entry must have an appId, because getString throws
     * otherwise and onMessage logs the whole message as bad. A missing name becomes empty. A
     * missing array yields an empty list, which is still posted.
     */
    private void deliverApps(JSONObject json) throws JSONException {
        JSONObject data = json.optJSONObject("data");
        JSONArray apps = data == null ? null : data.optJSONArray("data");
        List<AppInfo> list = new ArrayList<>();
        for (int i = 0; apps != null && i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            list.add(new AppInfo(app.getString("appId"), app.optString("name"), ""));
        }
        if (appListListener != null) {
            // Delivers to whichever listener requestAppList stored last, or else the one given to
            // the constructor.
            Util.postSuccess(appListListener, list);
        }
    }

    public void sendKey(String key) {
        // Builds an ms.remote.control message with "Click" as Cmd and the key as DataOfCmd.
        send(command("SendRemoteKey", "Click", key));
    }

    public void sendText(String text) {
        // Here the encoded text goes into Cmd and "base64" into DataOfCmd, the other way round
        // from sendKey.
        send(command("SendInputString",
                Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "base64"));
    }

    public void requestAppList(Launcher.AppListListener listener) {
        // While the session is not open, the listener gets an error posted instead, and the stored
        // listener stays unchanged.
        if (!open) {
            Util.postError(listener, new ServiceCommandError(0, "Samsung TV not connected"));
            return;
        }
        // The listener is kept because the answer arrives later, as an ed.installedApp.get event
        // handled in onMessage.
        appListListener = listener;
        send(emit("ed.installedApp.get", null));
    }

    public void launchApp(String appId) {
        try {
            // put only throws for a null key or a non-finite number, so the checked exception is
            // rethrown as unchecked.
            send(emit("ed.apps.launch", new JSONObject().put("appId", appId).put("action_type", "DEEP_LINK")));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject command(String type, String cmd, String data) {
        try {
            return new JSONObject().put("method", "ms.remote.control").put("params", new JSONObject()
                    .put("Cmd", cmd).put("DataOfCmd", data).put("Option", "false").put("TypeOfRemote", type));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject emit(String event, JSONObject data) {
        try {
            // Emit messages are addressed to "host". The data field is left out entirely when
            // null, as in the app-list request.
            JSONObject params = new JSONObject().put("event", event).put("to", "host");
            if (data != null) {
                params.put("data", data);
            }
            return new JSONObject().put("method", "ms.channel.emit").put("params", params);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void send(JSONObject message) {
        WebSocketClient current = socket;
        // Messages are dropped silently unless the TV has accepted the app and the socket is still
        // open. The local copy keeps a concurrent close from nulling socket between the check and
        // the send.
        if (open && current != null && current.isOpen()) {
            current.send(message.toString());
        }
    }

    public void close() {
        // A second call finds socket null and only clears the flag again.
        open = false;
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
