/*
 * Connects a DLNA device whose description names the maker as Sony Corporation, hands it to
 * RemoteManager with a listener that records failure, and asserts that failure was reported. The
 * listener's flag is set by either onConnectionFailed or onConnectCode, so either callback
 * satisfies the assertion, while onPinRequired and onConnected leave it false.
 */
package app.remote;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

import core.cast.TVConnectSingleton;
import standin.CastScreens;
import standin.Description;
import standin.ReadyListener;

import static org.junit.Assert.assertTrue;

/**
 * RemoteManager picks the controller by the TV's brand (the brands' keys: the remote screen tests);
 * a TV with no remote protocol here is reported as failed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RemoteManagerBrandsTest {
    /**
     * Set by the connect callbacks and read by the test straight after connectDevice returns, with
     * no waiting, so the test passes only if a failing callback has already run by then.
     */
    private final AtomicBoolean failed = new AtomicBoolean();

    private final AbstractRemote.ConnectListener connectListener = new AbstractRemote.ConnectListener() {
        @Override
        public void onPinRequired() {
        }

        @Override
        public void onConnectCode(int code) {
            failed.set(true);
        }

        @Override
        public void onConnected() {
        }

        @Override
        public void onConnectionFailed() {
            failed.set(true);
        }
    };

    @After
    public void close() {
        // Clears the device that the test's connection left in the shared singleton, so the next
        // test starts with none.
        TVConnectSingleton.getInstance().setDevice(null);
    }

    @Test
    public void aTvWithoutARemoteProtocolIsReportedAsFailed() throws Exception {
        try (Description description = new Description()) {
            ConnectableDevice device = CastScreens.connect(description.service(DeviceService.DLNA, 8080,
                    "Sony Corporation"));
            RemoteManager manager = new RemoteManager(RuntimeEnvironment.getApplication(), new ReadyListener(), null);
            manager.connectDevice(device, connectListener);
            assertTrue(failed.get());
        }
    }
}
