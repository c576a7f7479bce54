package testing;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Two TVs on this machine for the tests, a Roku and an LG webOS TV that pairs with a PIN: it
 * answers SSDP searches sent to its UDP port, serves each TV's device description and records
 * the requests it receives. The Connect SDK replacement is pointed at it through its SSDP system
 * properties.
 */
public final class StandInTv {
    public static final String NAME = "Stand-in Roku";
    public static final String LG_NAME = "Stand-in LG";

    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final DatagramSocket ssdp;
    private final HttpServer http;
    private volatile boolean up = true;

    private StandInTv() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", exchange -> {
            String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            requests.add(request);
            String description = request.equals("GET /roku/") ? description(NAME, "Roku", "urn:roku-com:device:player:1-0")
                    : request.equals("GET /lg/") ? description(LG_NAME, "LG Electronics", "urn:lge-com:device:webos-tv:1") : "";
            byte[] body = description.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(up ? 200 : 503, body.length == 0 ? -1 : body.length);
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
        System.setProperty("connectsdk.ssdp.host", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("connectsdk.ssdp.port", String.valueOf(tv.ssdp.getLocalPort()));
        return tv;
    }

    public void close() {
        if (!ssdp.isClosed()) {
            ssdp.close();
            http.stop(0);
        }
    }

    /** While down, the TV answers every HTTP request with an error, so connecting fails. */
    public void setUp(boolean up) {
        this.up = up;
    }

    private static String description(String name, String manufacturer, String type) {
        return "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>"
                + "<deviceType>" + type + "</deviceType><friendlyName>" + name + "</friendlyName>"
                + "<manufacturer>" + manufacturer + "</manufacturer><modelName>Stand-in</modelName></device></root>";
    }

    /** The address the TVs serve at, which their descriptions' locations start with. */
    public String base() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    private void reply(DatagramPacket search, String target, String path) throws IOException {
        String base = base();
        byte[] reply = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nST: " + target + "\r\n"
                + "USN: uuid:standin-" + path + "::" + target + "\r\nLOCATION: " + base + "/" + path + "/\r\n\r\n")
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
                reply(search, "roku:ecp", "roku");
                reply(search, "urn:lge-com:service:webos-second-screen:1", "lg");
            } catch (IOException e) {
                return;
            }
        }
    }
}
