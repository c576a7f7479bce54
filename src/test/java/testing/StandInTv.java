package testing;

import com.connectsdk.discovery.DiscoveryManager;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import standin.RokuTv;

/**
 * Three TVs on this machine as discovery finds them: the stand-in Roku (standin.RokuTv, started
 * here on a free port), an LG webOS TV that pairs with a PIN and a Samsung TV. It answers SSDP searches sent to
 * its UDP port and serves the LG's and the Samsung's device descriptions. The Connect SDK
 * replacement is pointed at it through its SSDP system properties.
 */
public final class StandInTv {
    public static final String LG_NAME = "Stand-in LG";
    public static final String SAMSUNG_NAME = "Stand-in Samsung";
    private static final String SAMSUNG_TYPE = "urn:samsung.com:device:RemoteControlReceiver:1";

    public final RokuTv roku;
    private final DatagramSocket ssdp;
    private final HttpServer http;

    private StandInTv() throws IOException {
        roku = new RokuTv(0);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String description = path.equals("/lg/") ? description(LG_NAME, "LG Electronics", "urn:lge-com:device:webos-tv:1")
                    : path.equals("/samsung/") ? description(SAMSUNG_NAME, "Samsung Electronics", SAMSUNG_TYPE) : "";
            byte[] body = description.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        http.start();
        ssdp = new DatagramSocket(0, loopback);
        Thread answer = new Thread(this::answerSearches, "stand-in TV SSDP");
        answer.setDaemon(true);
        answer.start();
    }

    /** Starts the TVs and points discovery at them; discovery reads the setting when it starts. */
    public static StandInTv start() throws IOException {
        StandInTv tv = new StandInTv();
        System.setProperty(DiscoveryManager.SSDP_HOST_PROPERTY, InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty(DiscoveryManager.SSDP_PORT_PROPERTY, String.valueOf(tv.ssdp.getLocalPort()));
        return tv;
    }

    public void close() throws IOException {
        if (!ssdp.isClosed()) {
            ssdp.close();
            http.stop(0);
            roku.close();
        }
    }

    private static String description(String name, String manufacturer, String type) {
        return "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>"
                + "<deviceType>" + type + "</deviceType><friendlyName>" + name + "</friendlyName>"
                + "<manufacturer>" + manufacturer + "</manufacturer><modelName>Stand-in</modelName></device></root>";
    }

    /** The address the LG and the Samsung serve at, which their descriptions' locations start with. */
    public String base() {
        return address(http.getAddress().getPort());
    }

    /** The address the Roku serves at. */
    public String rokuBase() {
        return address(roku.getPort());
    }

    private static String address(int port) {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port;
    }

    private void reply(DatagramPacket search, String target, String location) throws IOException {
        byte[] reply = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nST: " + target + "\r\n"
                + "USN: uuid:standin-" + target.hashCode() + "::" + target + "\r\nLOCATION: " + location + "\r\n\r\n")
                .getBytes(StandardCharsets.US_ASCII);
        ssdp.send(new DatagramPacket(reply, reply.length, search.getSocketAddress()));
    }

    private void answerSearches() {
        byte[] buffer = new byte[2048];
        while (!ssdp.isClosed()) {
            try {
                DatagramPacket search = new DatagramPacket(buffer, buffer.length);
                ssdp.receive(search);
                String text = new String(search.getData(), 0, search.getLength(), StandardCharsets.US_ASCII);
                if (!text.startsWith("M-SEARCH")) {
                    continue;
                }
                reply(search, "roku:ecp", rokuBase() + "/");
                reply(search, "urn:lge-com:service:webos-second-screen:1", base() + "/lg/");
                reply(search, SAMSUNG_TYPE, base() + "/samsung/");
            } catch (IOException e) {
                return;
            }
        }
    }
}
