package app.remote;

import com.alroren.tools.universal.tv.remote.control.R;
import com.connectsdk.core.AppInfo;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.command.ServiceCommandError;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.cast.MainRemoteFragment;
import core.cast.TVConnectSingleton;
import remote.RemoteClient;
import standin.Description;
import standin.Hub;
import standin.SamsungTv;
import standin.Wait;

import static org.junit.Assert.assertTrue;

/**
 * J14: the Samsung remote channel falls back from 8002 to 8001, then the remote page's keys go over
 * the websocket; text goes as base64.
 */
@RunWith(RobolectricTestRunner.class)
public class SamsungRemoteTest {
    @After
    public void close() {
        TVConnectSingleton.getInstance().setDevice(null);
        TVConnectSingleton.getInstance().disconnectRemote();
    }

    @Test
    public void fallsBackTo8001ThenTheRemotePageSendsKeys() throws Exception {
        try (SamsungTv tv = new SamsungTv(); Description description = new Description()) {
            // the connect screen's channel to the TV: 8002 first, then 8001, kept for the hub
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
            assertTrue(Wait.until(() -> !tv.paths.isEmpty()));
            assertTrue(tv.paths.get(0).startsWith("/api/v2/channels/samsung.remote.control?name="));

            MainRemoteFragment hub = Hub.open(description.service(DeviceService.SAMSUNG, SamsungTv.PORT, "Samsung Electronics"));
            assertTrue(hub.getConnectionManager().getRemoteDevice() instanceof SamsungRemote);
            Hub.click(Hub.remotePage(hub), R.id.iv_nav_top);
            assertTrue(tv.awaitMessageContaining("\"DataOfCmd\":\"KEY_UP\""));
            connected.get().sendText("hi");
            assertTrue(tv.awaitMessageContaining("\"DataOfCmd\":\"base64\""));
        }
    }
}
