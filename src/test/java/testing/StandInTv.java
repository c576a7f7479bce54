package testing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.discovery.DiscoveryManager;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.adapter.DeviceAdapter;
import app.binding.ItemDeviceCastBinding;
import app.loading.TVConnectFragment;
import standin.RokuTv;
import standin.Wait;

/**
 * Four TVs on this machine as discovery finds them, each at a loopback address of its own: the
 * stand-in Roku (standin.RokuTv, started here on a free port of 127.0.0.1), an LG webOS TV that
 * pairs with a PIN, a Samsung TV and an Android TV offering a media renderer beside its remote
 * (whose TLS end is standin.AndroidTv, started by its test at ANDROID_TV_HOST). It answers SSDP
 * searches sent to its UDP port and serves the other TVs' device descriptions. The Connect SDK
 * replacement is pointed at it through its SSDP system properties.
 */
public final class StandInTv {
    public static final String LG_NAME = "Stand-in LG";
    public static final String SAMSUNG_NAME = "Stand-in Samsung";
    public static final String ANDROID_TV_NAME = "Stand-in Android TV";
    public static final String LG_HOST = "127.0.0.2";
    public static final String SAMSUNG_HOST = "127.0.0.3";
    public static final String ANDROID_TV_HOST = "127.0.0.4";
    private static final String SAMSUNG_TYPE = "urn:samsung.com:device:RemoteControlReceiver:1";

    public final RokuTv roku;
    private final DatagramSocket ssdp;
    private final HttpServer lg;
    private final HttpServer samsung;
    private final HttpServer androidTv;

    private StandInTv() throws IOException {
        roku = new RokuTv(0);
        lg = serve(LG_HOST, description(LG_NAME, "<manufacturer>LG Electronics</manufacturer>", "urn:lge-com:device:webos-tv:1"));
        samsung = serve(SAMSUNG_HOST, description(SAMSUNG_NAME, "<manufacturer>Samsung Electronics</manufacturer>", SAMSUNG_TYPE));
        androidTv = serve(ANDROID_TV_HOST, description(ANDROID_TV_NAME, "", "urn:schemas-upnp-org:device:MediaRenderer:1"));
        ssdp = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread answer = new Thread(this::answerSearches, "stand-in TV SSDP");
        answer.setDaemon(true);
        answer.start();
    }

    /**
     * Starts the TVs and points discovery at them; the search the program started with its
     * application is started again, so that its first round reaches them.
     */
    public static StandInTv start() throws IOException {
        StandInTv tv = new StandInTv();
        System.setProperty(DiscoveryManager.SSDP_HOST_PROPERTY, InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty(DiscoveryManager.SSDP_PORT_PROPERTY, String.valueOf(tv.ssdp.getLocalPort()));
        DiscoveryManager.getInstance().stop();
        DiscoveryManager.getInstance().start();
        return tv;
    }

    public void close() throws IOException {
        if (!ssdp.isClosed()) {
            ssdp.close();
            lg.stop(0);
            samsung.stop(0);
            androidTv.stop(0);
            roku.close();
        }
    }

    /** An HTTP server at the host that answers every request with the description. */
    private static HttpServer serve(String host, String description) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), 0), 0);
        byte[] body = description.getBytes(StandardCharsets.UTF_8);
        http.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            exchange.close();
        });
        http.start();
        return http;
    }

    private static String description(String name, String manufacturer, String type) {
        return "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>"
                + "<deviceType>" + type + "</deviceType><friendlyName>" + name + "</friendlyName>"
                + manufacturer + "<modelName>Stand-in</modelName></device></root>";
    }

    private static String location(HttpServer http) {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
    }

    /**
     * Waits until the connect screen lists the four TVs of this run (entries of an earlier run's
     * TVs are replaced as the new ones answer), then returns the named TV's row, laid out.
     */
    public View row(TVConnectFragment screen, String name) throws InterruptedException {
        RecyclerView list = screen.getBinding().rcvDevices;
        String[] locations = {"http://127.0.0.1:" + roku.getPort() + "/", location(lg), location(samsung), location(androidTv)};
        if (!Wait.until(15000, () -> {
            DeviceAdapter adapter = (DeviceAdapter) list.getAdapter();
            if (adapter == null || adapter.getItemCount() != 4) {
                return false;
            }
            for (TVConnectFragment.TVObject entry : adapter.getDevices()) {
                if (!Arrays.asList(locations).contains(entry.listTV.get(0).getServiceDescription().getLocation())) {
                    return false;
                }
            }
            return true;
        })) {
            throw new AssertionError("the connect screen does not list this run's four TVs");
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(ItemDeviceCastBinding.bind(list.getChildAt(i)).tvDeviceName.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not in the list");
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
                reply(search, "roku:ecp", "http://127.0.0.1:" + roku.getPort() + "/");
                reply(search, "urn:lge-com:service:webos-second-screen:1", location(lg));
                reply(search, SAMSUNG_TYPE, location(samsung));
                reply(search, "urn:schemas-upnp-org:device:MediaRenderer:1", location(androidTv));
                reply(search, "androidtvremote2", location(androidTv));
            } catch (IOException e) {
                return;
            }
        }
    }
}
