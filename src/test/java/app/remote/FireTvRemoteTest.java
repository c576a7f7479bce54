package app.remote;

import com.connectsdk.service.command.ServiceCommandError;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import standin.FireTv;
import standin.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J12: the Fire TV shows a PIN, the typed PIN gives the client token, and keys carry it over HTTPS. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FireTvRemoteTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final AtomicBoolean pinShown = new AtomicBoolean();
    private final AtomicReference<String> token = new AtomicReference<>();
    private final AtomicReference<ServiceCommandError> failure = new AtomicReference<>();

    private final PairingManager.PairingListener listener = new PairingManager.PairingListener() {
        @Override
        public void onHostMissing() {
            failure.set(new ServiceCommandError(0, "no host"));
        }

        @Override
        public void onPinDisplay() {
            pinShown.set(true);
        }

        @Override
        public void onPaired(String clientToken) {
            token.set(clientToken);
        }

        @Override
        public void onFailure(ServiceCommandError error) {
            failure.set(error);
        }

        @Override
        public void onError(ServiceCommandError error) {
            failure.set(error);
        }
    };

    @Test
    public void pinDisplayVerifyThenKeys() throws Exception {
        try (FireTv tv = new FireTv(folder.getRoot())) {
            FireTVControllerV3 remote = new FireTVControllerV3(RuntimeEnvironment.getApplication(), () -> { }, listener, "");
            remote.openUrl("127.0.0.1");
            assertTrue("the TV shows its PIN", Wait.until(pinShown::get));
            remote.verifyPin(FireTv.PIN);
            assertTrue(Wait.until(() -> token.get() != null));
            assertEquals(FireTv.TOKEN, token.get());
            assertTrue(remote.isConnected());
            remote.scrollUp();
            assertTrue(tv.awaitAction("dpad_up"));
            remote.showHelp();
            assertTrue(tv.awaitAction("select"));
        }
    }

    @Test
    public void aWrongPinIsReportedAndGivesNoToken() throws Exception {
        try (FireTv tv = new FireTv(folder.getRoot())) {
            FireTVControllerV3 remote = new FireTVControllerV3(RuntimeEnvironment.getApplication(), () -> { }, listener, "");
            remote.openUrl("127.0.0.1");
            assertTrue(Wait.until(pinShown::get));
            remote.verifyPin("9999");
            assertTrue(Wait.until(() -> failure.get() != null));
            assertEquals(400, failure.get().getCode());
            assertFalse(remote.isConnected());
        }
    }

    @Test
    public void noAddressMeansNoHost() throws Exception {
        FireTVControllerV3 remote = new FireTVControllerV3(RuntimeEnvironment.getApplication(), () -> { }, listener, "");
        remote.openUrl("");
        assertTrue(Wait.until(() -> failure.get() != null));
        assertFalse(pinShown.get());
    }
}
