package app.remote;

import com.connectsdk.core.AppInfo;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.command.ServiceCommandError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import remote.RemoteClient;
import standin.SamsungTv;
import standin.Wait;

import static org.junit.Assert.assertTrue;

/** J14: the Samsung remote channel falls back from 8002 to 8001, then keys and text go over the websocket. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SamsungRemoteTest {
    @Test
    public void fallsBackTo8001ThenSendsKeysAndText() throws Exception {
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
            RemoteController remote = connected.get();
            assertTrue(remote.isConnected());
            remote.scrollUp();
            assertTrue(tv.awaitMessageContaining("\"DataOfCmd\":\"KEY_UP\""));
            remote.volumeUp2();
            assertTrue(tv.awaitMessageContaining("\"DataOfCmd\":\"KEY_VOLUP\""));
            remote.sendText("hi");
            assertTrue(tv.awaitMessageContaining("\"DataOfCmd\":\"base64\""));
        }
    }
}
