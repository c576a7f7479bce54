package app.remote;

import com.alroren.tools.universal.tv.remote.control.R;
import com.connectsdk.core.AppInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;
import com.lorrorix.screenmirroring.remotetv.ui.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.cast.MainRemoteFragment;
import core.cast.TVConnectSingleton;
import remote.RemoteClient;
import standin.SamsungTv;
import standin.Wait;

import static org.junit.Assert.assertTrue;

/**
 * J14: the Samsung remote channel falls back from 8002 to 8001, then the remote page's keys go over
 * the websocket; text goes as base64.
 */
@RunWith(RobolectricTestRunner.class)
public class SamsungRemoteTest {
    private HttpServer description;

    @After
    public void close() {
        TVConnectSingleton.getInstance().setDevice(null);
        TVConnectSingleton.getInstance().disconnectRemote();
        if (description != null) {
            description.stop(0);
        }
    }

    @Test
    public void fallsBackTo8001ThenTheRemotePageSendsKeys() throws Exception {
        try (SamsungTv tv = new SamsungTv()) {
            // the connect screen's channel to the TV: 8002 first, then 8001
            RemoteClient client = new RemoteClient(RuntimeEnvironment.getApplication(), "127.0.0.1",
                    new Launcher.AppListListener() {
                        @Override
                        public void onSuccess(List<AppInfo> object) {
                        }

                        @Override
                        public void onError(ServiceCommandError error) {
                        }
                    });
            TVConnectSingleton.getInstance().remoteClient = client;
            AtomicReference<RemoteController> connected = new AtomicReference<>();
            AtomicReference<String> failed8002 = new AtomicReference<>();
            client.connect(8002, new RemoteClient.Callback() {
                @Override
                public void onFailure(String errorCode, RemoteController controller) {
                    failed8002.set(errorCode);
                    client.connect(8001, new RemoteClient.Callback() {
                        @Override
                        public void onFailure(String code, RemoteController tvController) {
                        }

                        @Override
                        public void onSuccess(RemoteController tvController) {
                            connected.set(tvController);
                        }
                    });
                }

                @Override
                public void onSuccess(RemoteController controller) {
                    connected.set(controller);
                }
            });
            assertTrue(Wait.until(() -> connected.get() != null));
            assertTrue("8002 has no TV here", failed8002.get() != null);
            assertTrue(tv.paths.get(0).startsWith("/api/v2/channels/samsung.remote.control?name="));

            description = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            description.createContext("/", exchange -> {
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            });
            description.start();
            ConnectableDevice device = new ConnectableDevice(DeviceService.create(new ServiceDescription(DeviceService.SAMSUNG,
                    "127.0.0.1", SamsungTv.PORT, "http://127.0.0.1:" + description.getAddress().getPort() + "/",
                    "Stand-in Samsung", "Stand-in", "Samsung Electronics")));
            device.connect();
            assertTrue(Wait.until(device::isConnected));
            TVConnectSingleton.getInstance().setDevice(device);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity.openMainMenu(null);
            assertTrue(Wait.until(() -> activity.getMainFragment() instanceof MainRemoteFragment));
            MainRemoteFragment hub = (MainRemoteFragment) activity.getMainFragment();
            assertTrue(Wait.until(() -> hub.getPagerAdapter() != null && hub.getPagerAdapter().fragments.get(0).getView() != null
                    && hub.getPagerAdapter().fragments.get(0).getView().findViewById(R.id.iv_nav_top) != null
                    && hub.getConnectionManager().getRemoteDevice() instanceof SamsungRemote));
            hub.getPagerAdapter().fragments.get(0).getView().findViewById(R.id.iv_nav_top).performClick();
            assertTrue(tv.awaitMessageContaining("\"DataOfCmd\":\"KEY_UP\""));
            connected.get().sendText("hi");
            assertTrue(tv.awaitMessageContaining("\"DataOfCmd\":\"base64\""));
        }
    }
}
