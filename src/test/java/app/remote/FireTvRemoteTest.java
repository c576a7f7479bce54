/*
 * Tests the FireTv pairing both through MainActivity's screens and by driving FireTVControllerV3
 * directly against a local FireTv. The screen test connects a service description, opens the hub,
 * types FireTv.PIN into the hub's dialog, and checks the token that is kept and the actions that
 * FireTv records. The direct tests give listener to the controller; it copies the pairing outcome
 * into atomic fields that the tests poll with Wait.until. A wrong PIN must end in a failure with
 * code 400, and no address must end in a failure with no PIN shown.
 */
package app.remote;

import com.alroren.tools.universal.tv.remote.control.R;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;
import com.lorrorix.screenmirroring.remotetv.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.cast.MainRemoteFragment;
import app.dialog.PairingCodeDialog;
import app.util2.AppPrefs;
import core.cast.TVConnectSingleton;
import standin.CastScreens;
import standin.Description;
import standin.FireTv;
import standin.Hub;
import standin.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Fire TV shows a PIN, the typed PIN gives the client token, and keys carry it over HTTPS. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FireTvRemoteTest {
    /**
     * Gives each FireTv a fresh directory, which JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Written by listener and read by the tests: pinShown on onPinDisplay, token on onPaired and
     * failure on any failure.
     */
    private final AtomicBoolean pinShown = new AtomicBoolean();
    private final AtomicReference<String> token = new AtomicReference<>();
    private final AtomicReference<ServiceCommandError> failure = new AtomicReference<>();

    /**
     * onFailure and onError both land in failure, and onHostMissing stores a code-0 error, so the
     * no-host test only asks whether failure is set.
     */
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

    @After
    public void close() {
        // Clears the singleton's device so the next test does not start with one.
        TVConnectSingleton.getInstance().setDevice(null);
    }

    /** Through the screens: the hub's PIN dialog takes the PIN the TV shows, then the remote page's d-pad reaches it. */
    @Test
    public void pinFromTheHubsDialogThenTheRemotePageSendsKeys() throws Exception {
        // Description is closed together with FireTv at the end of the try.
        try (FireTv tv = new FireTv(folder.getRoot()); Description description = new Description()) {
            MainActivity activity = CastScreens.start();
            // Premium is set in test code only, after billing has answered unpaid at the start: the scan keys are premium.
            AppPrefs.INSTANCE.setPremium(RuntimeEnvironment.getApplication(), true);
            // Connects a FIRE_TV service description on FireTv.PORT, and toHub then opens the hub
            // for it.
            CastScreens.connect(description.service(DeviceService.FIRE_TV, FireTv.PORT, "Amazon"));
            CastScreens.toHub(activity);
            // Waits until both the TV shows its PIN and the hub's dialog is present.
            assertTrue("the hub asks for the PIN the TV shows", CastScreens.waitFor(() -> tv.pinShown
                    && activity.getSupportFragmentManager().findFragmentByTag("PairingCodeDialog") != null));
            PairingCodeDialog dialog = (PairingCodeDialog) activity.getSupportFragmentManager().findFragmentByTag("PairingCodeDialog");
            dialog.getBinding().edtPinCodeInput.setText(FireTv.PIN);
            dialog.getBinding().tvPinCodeOk.performClick();
            MainRemoteFragment hub = (MainRemoteFragment) activity.getMainFragment();
            assertTrue(CastScreens.waitFor(() -> "FireTV".equals(hub.tvType)));
            // The client token ends up in the singleton's name field.
            assertEquals("the client token is kept", FireTv.TOKEN, TVConnectSingleton.getInstance().name);
            Hub.click(Hub.remotePage(hub), R.id.iv_nav_top);
            // The up key reaches FireTv as the dpad_up action.
            assertTrue(tv.awaitAction("dpad_up"));
            // The scan keys send their direction in a JSON body.
            Hub.click(Hub.remotePage(hub), R.id.iv_fast_forward);
            assertTrue(tv.awaitAction("scan forward"));
            Hub.click(Hub.remotePage(hub), R.id.iv_fast_backward);
            assertTrue(tv.awaitAction("scan back"));
        }
    }

    @Test
    public void aWrongPinIsReportedAndGivesNoToken() throws Exception {
        try (FireTv tv = new FireTv(folder.getRoot())) {
            // Built without the screens, so only listener reports the outcome.
            FireTVControllerV3 remote = new FireTVControllerV3(RuntimeEnvironment.getApplication(), () -> { }, listener, "");
            // openUrl takes the host alone, and FireTv answers by showing its PIN.
            remote.openUrl("127.0.0.1");
            assertTrue(Wait.until(pinShown::get));
            // 9999 is taken as a wrong PIN, and the failure carries code 400.
            remote.verifyPin("9999");
            assertTrue(Wait.until(() -> failure.get() != null));
            assertEquals(400, failure.get().getCode());
            assertFalse(remote.isConnected());
        }
    }

    @Test
    public void noAddressMeansNoHost() throws Exception {
        FireTVControllerV3 remote = new FireTVControllerV3(RuntimeEnvironment.getApplication(), () -> { }, listener, "");
        // With no address, a failure is set and no PIN is ever shown.
        remote.openUrl("");
        assertTrue(Wait.until(() -> failure.get() != null));
        assertFalse(pinShown.get());
    }
}
