package app.remote;

import android.content.Context;
import android.view.KeyEvent;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.config.ServiceDescription;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import standin.AndroidTv;
import standin.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J11: the Android TV remote pairs with the PIN the TV shows, then its keys reach the TV over TLS. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AndroidTvRemoteTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final AtomicBoolean pinRequired = new AtomicBoolean();
    private final AtomicBoolean connected = new AtomicBoolean();
    private final AtomicInteger failureCode = new AtomicInteger();

    private AndroidTvRemote connect() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectableDevice device = new ConnectableDevice(DeviceService.create(new ServiceDescription(
                DeviceService.ANDROID_TV2, "127.0.0.1", AndroidTv.REMOTE_PORT, "http://127.0.0.1/", "Stand-in TV",
                "Stand-in", "Google")));
        AndroidTvRemote remote = new AndroidTvRemote(context, () -> { }, null);
        remote.connect(device, new AbstractRemote.ConnectListener() {
            @Override
            public void onPinRequired() {
                pinRequired.set(true);
            }

            @Override
            public void onConnectCode(int code) {
                failureCode.set(code);
            }

            @Override
            public void onConnected() {
                connected.set(true);
            }

            @Override
            public void onConnectionFailed() {
                failureCode.set(-1);
            }
        });
        return remote;
    }

    @Test
    public void pairsWithTheShownPinThenSendsKeys() throws Exception {
        try (AndroidTv tv = new AndroidTv(folder.getRoot())) {
            AndroidTvRemote remote = connect();
            assertTrue("the TV asks for its PIN", Wait.until(pinRequired::get));
            remote.submitPairingSecret(tv.awaitPin());
            assertTrue("connected after pairing", Wait.until(connected::get));
            remote.scrollUp();
            remote.showHelp();
            remote.stop();
            assertTrue(Wait.until(() -> tv.keysDown.size() == 3));
            assertEquals(KeyEvent.KEYCODE_DPAD_UP, (int) tv.keysDown.get(0));
            assertEquals(KeyEvent.KEYCODE_DPAD_CENTER, (int) tv.keysDown.get(1));
            assertEquals(KeyEvent.KEYCODE_HOME, (int) tv.keysDown.get(2));
            remote.disconnect();
        }
    }

    @Test
    public void aWrongPinFailsThePairingWith403() throws Exception {
        try (AndroidTv tv = new AndroidTv(folder.getRoot())) {
            AndroidTvRemote remote = connect();
            assertTrue(Wait.until(pinRequired::get));
            String pin = tv.awaitPin();
            String wrong = (pin.charAt(0) == '0' ? "1" : "0") + pin.substring(1);
            remote.submitPairingSecret(wrong);
            assertTrue(Wait.until(() -> failureCode.get() != 0));
            assertEquals(403, failureCode.get());
            assertTrue(!tv.paired && !connected.get());
        }
    }
}
