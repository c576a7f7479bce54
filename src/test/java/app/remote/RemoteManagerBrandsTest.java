package app.remote;

import com.connectsdk.core.AppInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import core.cast.TVConnectSingleton;
import remote.RemoteClient;
import standin.FireTv;
import standin.SamsungTv;
import standin.ReadyListener;
import standin.Wait;

import static org.junit.Assert.assertTrue;

/**
 * RemoteManager picks the controller by the TV's brand: Fire TV pairs with its PIN and sends keys
 * (J12), Samsung keys go through the connect screen's websocket client (J14), a TV with no remote
 * protocol here is reported as failed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RemoteManagerBrandsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final AtomicBoolean pinRequired = new AtomicBoolean();
    private final AtomicBoolean connected = new AtomicBoolean();
    private final AtomicBoolean failed = new AtomicBoolean();
    private final ReadyListener ready = new ReadyListener();
    private HttpServer description;

    private final AbstractRemote.ConnectListener connectListener = new AbstractRemote.ConnectListener() {
        @Override
        public void onPinRequired() {
            pinRequired.set(true);
        }

        @Override
        public void onConnectCode(int code) {
            failed.set(true);
        }

        @Override
        public void onConnected() {
            connected.set(true);
        }

        @Override
        public void onConnectionFailed() {
            failed.set(true);
        }
    };

    private RemoteManager manager() {
        return new RemoteManager(RuntimeEnvironment.getApplication(), ready, null);
    }

    /** A TV of the given service at 127.0.0.1, connected through the Connect SDK replacement. */
    private ConnectableDevice device(String service, String manufacturer) throws Exception {
        description = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        description.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        description.start();
        int port = description.getAddress().getPort();
        ConnectableDevice device = new ConnectableDevice(DeviceService.create(new ServiceDescription(service,
                "127.0.0.1", port, "http://127.0.0.1:" + port + "/", "Stand-in " + service, service, manufacturer)));
        device.connect();
        assertTrue(Wait.until(device::isConnected));
        TVConnectSingleton.getInstance().setDevice(device);
        return device;
    }

    @After
    public void close() {
        TVConnectSingleton.getInstance().setDevice(null);
        TVConnectSingleton.getInstance().remoteClient = null;
        if (description != null) {
            description.stop(0);
        }
    }

    @Test
    public void fireTvPairsWithItsPinThenSendsKeys() throws Exception {
        try (FireTv tv = new FireTv(folder.getRoot())) {
            RemoteManager manager = manager();
            manager.connectDevice(device(DeviceService.FIRE_TV, "Amazon"), connectListener);
            assertTrue("the hub is asked for the PIN", Wait.until(pinRequired::get));
            ((FireTVControllerV3) manager.getRemoteDevice()).verifyPin(FireTv.PIN);
            assertTrue(Wait.until(connected::get));
            manager.pressUp();
            assertTrue(tv.awaitAction("dpad_up"));
            manager.pressChannelUp();
            assertTrue(tv.awaitAction("home"));
        }
    }

    @Test
    public void samsungKeysGoThroughTheConnectScreensClient() throws Exception {
        try (SamsungTv tv = new SamsungTv()) {
            RemoteClient client = new RemoteClient(RuntimeEnvironment.getApplication(), "127.0.0.1",
                    new Launcher.AppListListener() {
                        @Override
                        public void onSuccess(List<AppInfo> object) {
                        }

                        @Override
                        public void onError(ServiceCommandError error) {
                        }
                    });
            AtomicBoolean open = new AtomicBoolean();
            client.connect(8001, new RemoteClient.Callback() {
                @Override
                public void onFailure(String errorCode, RemoteController controller) {
                }

                @Override
                public void onSuccess(RemoteController controller) {
                    open.set(true);
                }
            });
            assertTrue(Wait.until(open::get));
            TVConnectSingleton.getInstance().remoteClient = client;
            RemoteManager manager = manager();
            manager.connectDevice(device(DeviceService.SAMSUNG, "Samsung Electronics"), connectListener);
            assertTrue(ready.get() instanceof SamsungRemote);
            manager.pressUp();
            assertTrue(tv.awaitMessageContaining("\"DataOfCmd\":\"KEY_UP\""));
        }
    }

    @Test
    public void aTvWithoutARemoteProtocolIsReportedAsFailed() throws Exception {
        RemoteManager manager = manager();
        manager.connectDevice(device(DeviceService.DLNA, "Sony Corporation"), connectListener);
        assertTrue(failed.get());
    }
}
