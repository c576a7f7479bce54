package app.remote;

import com.connectsdk.device.ConnectableDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import core.cast.TVConnectSingleton;
import standin.LgTv;
import standin.ReadyListener;
import standin.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J13: on an LG TV the remote's keys, volume, channel and text go through the Connect SDK capabilities. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LgRemoteTest {
    @Test
    public void keysVolumeChannelAndTextReachTheTv() throws Exception {
        try (LgTv tv = LgTv.start()) {
            ConnectableDevice device = new ConnectableDevice(tv);
            device.connect();
            assertTrue(Wait.until(device::isConnected));
            TVConnectSingleton.getInstance().setDevice(device);
            ReadyListener ready = new ReadyListener();
            RemoteManager manager = new RemoteManager(RuntimeEnvironment.getApplication(), ready, null);
            manager.connectDevice(device, null);
            assertTrue(ready.get() instanceof RemoteController2);

            manager.pressUp();
            manager.pressChannelUp();
            manager.pressInput();
            manager.pressConfirm();
            manager.pressInfo();
            manager.sendText("hello");
            manager.pressMute();
            assertTrue(Wait.until(() -> tv.calls.size() == 7));
            assertEquals(List.of("up", "home", "volumeUp", "volumeDown", "channelUp", "text hello", "delete"), tv.calls);
            TVConnectSingleton.getInstance().setDevice(null);
        }
    }
}
