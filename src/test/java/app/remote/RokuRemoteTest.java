package app.remote;

import android.graphics.PointF;

import com.connectsdk.core.AppInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;
import com.connectsdk.service.sessions.LaunchSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import core.cast.TVConnectSingleton;
import standin.RokuTv;
import standin.ReadyListener;
import standin.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Roku remote (ECP over HTTP) as the remote screen drives it through RemoteManager: each button's
 * call sends the key it names (J10, J18), typed text (J15), touch pad swipes and taps (J17), the
 * channel list and a launch (J19).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RokuRemoteTest {
    private RokuTv tv;
    private RemoteManager manager;
    private final ReadyListener ready = new ReadyListener();

    @Before
    public void connect() throws Exception {
        tv = new RokuTv();
        ConnectableDevice device = new ConnectableDevice(DeviceService.create(new ServiceDescription(
                DeviceService.ROKU, "127.0.0.1", RokuTv.PORT, "http://127.0.0.1:8060/", "Stand-in Roku", "Roku",
                "Roku")));
        device.connect();
        assertTrue(Wait.until(device::isConnected));
        TVConnectSingleton.getInstance().setDevice(device);
        manager = new RemoteManager(RuntimeEnvironment.getApplication(), ready, null);
        manager.connectDevice(device, null);
        assertTrue(ready.get() instanceof KeyRemote);
    }

    @After
    public void close() throws Exception {
        TVConnectSingleton.getInstance().setDevice(null);
        tv.close();
    }

    private void assertKey(Runnable press, String key) throws InterruptedException {
        tv.requests.clear();
        press.run();
        assertTrue(key, tv.await("POST /keypress/" + key));
    }

    @Test
    public void eachButtonSendsTheKeyItNames() throws Exception {
        assertKey(manager::pressUp, "Up");
        assertKey(manager::pressPageDown, "Down");
        assertKey(manager::pressPlayPause, "Left");
        assertKey(manager::pressRefresh, "Right");
        assertKey(manager::pressHelp, "Select");
        assertKey(manager::pressChannelUp, "Home");
        assertKey(manager::pressBack, "Back");
        assertKey(manager::pressInput, "VolumeUp");
        assertKey(manager::pressConfirm, "VolumeDown");
        assertKey(manager::pressDismiss, "VolumeMute");
        assertKey(manager::pressInfo, "ChannelUp");
        assertKey(manager::pressOk, "ChannelDown");
        assertKey(manager::pressVolumeUp, "Info");
        assertKey(manager::pressPause, "Play");
        assertKey(manager::pressReverse, "Fwd");
        assertKey(manager::pressHideKeyboard, "Rev");
        assertKey(manager::pressMuteToggle, "Search");
        assertKey(manager::pressPower, "PowerOff");
        assertKey(manager::pressPower, "PowerOn");
        assertKey(manager::pressNumber7, "Lit_7");
        assertKey(manager::pressMute, "Backspace");
        assertKey(manager::pressBackspace, "Enter");
    }

    @Test
    public void typedTextArrivesCharacterByCharacter() throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        tv.requests.clear();
        manager.sendTextDelayed("hi 5", () -> done.set(true));
        assertTrue(Wait.until(done::get));
        assertTrue(tv.await("POST /keypress/Lit_5"));
        assertTrue(tv.await("POST /keypress/Lit_%20"));
        // one character per step; the last two go out in the same step, so their order is open
        List<String> keys = new ArrayList<>(tv.requests);
        assertEquals(List.of("POST /keypress/Lit_h", "POST /keypress/Lit_i"), keys.subList(0, 2));
        assertEquals(4, keys.size());
    }

    @Test
    public void touchPadSwipesBecomeDirectionsAndATapIsOk() throws Exception {
        float far = 600F;
        assertKey(() -> manager.onTouchMove(new PointF(100, 800), new PointF(100, 800 - far), false), "Up");
        manager.onTouchMove(new PointF(0, 0), new PointF(0, 0), true);
        assertKey(() -> manager.onTouchMove(new PointF(100, 100), new PointF(100 + far, 100), false), "Right");
        manager.onTouchMove(new PointF(0, 0), new PointF(0, 0), true);
        assertKey(manager::pressFastForward, "Select");
    }

    @Test
    public void channelsAreListedAndLaunched() throws Exception {
        AtomicReference<List<AppInfo>> apps = new AtomicReference<>();
        manager.getAppList(new Launcher.AppListListener() {
            @Override
            public void onSuccess(List<AppInfo> list) {
                apps.set(list);
            }

            @Override
            public void onError(ServiceCommandError error) {
            }
        });
        assertTrue(Wait.until(() -> apps.get() != null));
        assertEquals(2, apps.get().size());
        assertEquals("YouTube", apps.get().get(1).getName());
        AtomicBoolean launched = new AtomicBoolean();
        manager.launchApp(apps.get().get(1), new Launcher.AppLaunchListener() {
            @Override
            public void onSuccess(LaunchSession session) {
                launched.set(true);
            }

            @Override
            public void onError(ServiceCommandError error) {
            }
        });
        assertTrue(Wait.until(launched::get));
        assertTrue(tv.await("POST /launch/837"));
    }
}
