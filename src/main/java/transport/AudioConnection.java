/*
 * Runs a request/response protocol over one websocket to the TV's ecp-session endpoint, and
 * connect must succeed before send. send numbers each request from a counter and registers a queue
 * under that id in pending. It then blocks until the socket thread's onMessage puts the matching
 * response into that queue, or until ten seconds pass. A 200 answer with content is Base64-decoded
 * to XML and read by Simple XML into the reference's type, then returned wrapped in Reply.
 */
package transport;

import android.util.Base64;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.core.Persister;

import java.io.IOException;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import model.holder.TypedReference;

/**
 * Roku's ECP session: a websocket to ws://host:8060/ecp-session. A request is a JSON object
 * {"request": name, "request-id": n, "param-*": ...}; the TV answers {"response-id": n,
 * "status": "200", "content-data": base64 of an XML document}. Blocking: call off the main thread.
 */
public class AudioConnection {
    public static final int ECP_PORT = 8060;
    public static final long TIMEOUT_SECONDS = 10;

    private final String address;
    private final AtomicInteger lastRequestId = new AtomicInteger();
    /**
     * Shared between the thread calling send and the socket thread, hence a concurrent map; an
     * entry exists only while its send waits.
     */
    private final Map<String, LinkedBlockingQueue<JSONObject>> pending = new ConcurrentHashMap<>();
    private WebSocketClient socket;

    public AudioConnection(String address) {
        this.address = address;
    }

    public URI getSessionUri() {
        URI base = URI.create(address.contains("://") ? address : "http://" + address);
        int port = base.getPort() > 0 ? base.getPort() : ECP_PORT;
        return URI.create("ws://" + base.getHost() + ":" + port + "/ecp-session");
    }

    public void connect() throws InterruptedException, IOException {
        socket = new WebSocketClient(getSessionUri()) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
                try {
                    JSONObject json = new JSONObject(message);
                    // Responses are matched by response-id. Answers no request is waiting for, and
                    // messages without the field (optString gives ""), are dropped.
                    LinkedBlockingQueue<JSONObject> waiter = pending.get(json.optString("response-id"));
                    if (waiter != null) {
                        waiter.add(json);
                    }
                } catch (JSONException ignored) {
                    // notifications the remote does not use
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        // Waits up to ten seconds for the handshake; a timeout or refusal becomes an IOException.
        if (!socket.connectBlocking(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
            throw new IOException("No ECP session at " + getSessionUri());
        }
    }

    /** Sends the request and waits for its answer; the content is read as reference.type when given. */
    public Reply send(TypedReference reference) throws Exception {
        if (socket == null || !socket.isOpen()) {
            throw new IOException("ECP session not open");
        }
        // Ids start at 1 and rise with each request, so concurrent sends on one connection get
        // distinct keys.
        String id = String.valueOf(lastRequestId.incrementAndGet());
        JSONObject request = new JSONObject().put("request", reference.getKey().getName()).put("request-id", id);
        // Each parameter is sent as param-<name>, so SetOutputRequest("device") adds
        // "param-audio-output": "device".
        for (Map.Entry<String, String> param : reference.getKey().params.entrySet()) {
            request.put("param-" + param.getKey(), param.getValue());
        }
        LinkedBlockingQueue<JSONObject> waiter = new LinkedBlockingQueue<>();
        // The waiter is registered before the send, so a fast answer always finds it.
        pending.put(id, waiter);
        try {
            socket.send(request.toString());
            JSONObject response = waiter.poll(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            if (response == null) {
                throw new IOException("No answer to " + reference.getKey().getName());
            }
            if (!"200".equals(response.optString("status"))) {
                throw new IOException(reference.getKey().getName() + " failed: " + response.optString("status"));
            }
            String content = response.optString("content-data");
            // With no type requested, or empty content, the reply's value is null.
            if (reference.getType() == null || content.isEmpty()) {
                return new Reply(null);
            }
            String xml = new String(Base64.decode(content, Base64.DEFAULT), "UTF-8");
            // A non-strict read, so XML elements the target type does not declare are ignored.
            return new Reply(new Persister().read(reference.getType(), xml, false));
        } finally {
            // Removes the waiter on every exit, timeouts included, so late answers are dropped.
            pending.remove(id);
        }
    }

    public void close() {
        if (socket != null) {
            socket.close();
        }
    }

    public static class Reply {
        private final Object value;

        public Reply(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }
    }
}
