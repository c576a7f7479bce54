package app.remote;

import com.connectsdk.device.ConnectableDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

import core.cast.TVConnectSingleton;
import standin.CastScreens;
import standin.Hub;
import standin.RokuTv;
import standin.ReadyListener;

import static org.junit.Assert.assertTrue;

/**
 * The Roku remote's rule below the screens (its keys, text, touch pad and channels go through the
 * remote page in app.cast.RemoteHubTest): once the TV is gone no key leaves, and the screen is told
 * to refresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RokuRemoteTest {
    @Test
    public void withTheTvGoneNoKeyLeavesAndTheScreenRefreshes() throws Exception {
        try (RokuTv tv = new RokuTv()) {
            ConnectableDevice device = CastScreens.connect(Hub.roku());
            AtomicBoolean refreshed = new AtomicBoolean();
            ReadyListener ready = new ReadyListener() {
                @Override
                public void onRefresh() {
                    refreshed.set(true);
                }
            };
            RemoteManager manager = new RemoteManager(RuntimeEnvironment.getApplication(), ready, null);
            manager.connectDevice(device, null);
            assertTrue(ready.get() instanceof KeyRemote);

            device.disconnect();
            manager.pressUp();
            assertTrue(refreshed.get());
            CastScreens.settle(500);
            assertTrue(tv.requests.stream().noneMatch(request -> request.startsWith("POST /keypress/")));
            TVConnectSingleton.getInstance().setDevice(null);
        }
    }
}
