package standin;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.config.ServiceDescription;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * The device description of a stand-in TV that has no HTTP server of its own (Android TV, Fire TV,
 * Samsung, LG), answered on 127.0.0.1 so that the Connect SDK replacement connects it.
 */
public final class Description implements AutoCloseable {
    private final HttpServer server;

    public Description() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    /** The description's address. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The TV's service at the given port, as discovery describes it. */
    public DeviceService service(String service, int port, String manufacturer) {
        return DeviceService.create(new ServiceDescription(service, "127.0.0.1", port,
                url(), "Stand-in " + service, "Stand-in", manufacturer));
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
