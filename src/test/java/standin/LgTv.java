package standin;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.KeyControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.config.ServiceDescription;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A stand-in LG (webOS) TV behind the Connect SDK replacement: its description answers on a free
 * port of 127.0.0.1, and its service records the capability calls the remote makes.
 */
public class LgTv extends DeviceService implements AutoCloseable {
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private final Description server;

    private LgTv(ServiceDescription description, Description server) {
        super(description);
        this.server = server;
    }

    public static LgTv start() throws IOException {
        Description server = new Description();
        return new LgTv(new ServiceDescription(WEBOS, "127.0.0.1", URI.create(server.url()).getPort(), server.url(),
                "Stand-in LG", "webOS TV", "LG Electronics"), server);
    }

    private void record(String call, ResponseListener<Object> listener) {
        calls.add(call);
        accepted(listener);
    }

    @Override
    public void up(ResponseListener<Object> listener) {
        record("up", listener);
    }

    @Override
    public void home(ResponseListener<Object> listener) {
        record("home", listener);
    }

    @Override
    public void volumeUp(ResponseListener<Object> listener) {
        record("volumeUp", listener);
    }

    @Override
    public void volumeDown(ResponseListener<Object> listener) {
        record("volumeDown", listener);
    }

    @Override
    public void channelUp(ResponseListener<Object> listener) {
        record("channelUp", listener);
    }

    @Override
    public void sendKeyCode(KeyControl.KeyCode keyCode, ResponseListener<Object> listener) {
        record("key " + keyCode, listener);
    }

    @Override
    public void sendText(String text) {
        calls.add("text " + text);
    }

    @Override
    public void sendDelete() {
        calls.add("delete");
    }

    @Override
    public void close() {
        server.close();
    }
}
