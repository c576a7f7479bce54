package app.remote;

import com.alroren.tools.universal.tv.remote.control.R;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;
import com.lorrorix.screenmirroring.remotetv.ui.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.annotation.ConscryptMode;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.cast.MainRemoteFragment;
import app.dialog.PinCodeDialog2;
import core.cast.TVConnectSingleton;
import standin.FireTv;
import standin.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J12: the Fire TV shows a PIN, the typed PIN gives the client token, and keys carry it over HTTPS. */
@RunWith(RobolectricTestRunner.class)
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

    private HttpServer description;

    @After
    public void close() {
        TVConnectSingleton.getInstance().setDevice(null);
        if (description != null) {
            description.stop(0);
        }
    }

    /** J12 through the screens: the hub's PIN dialog takes the PIN the TV shows, then the remote page's d-pad reaches it. */
    @Test
    public void pinFromTheHubsDialogThenTheRemotePageSendsKeys() throws Exception {
        try (FireTv tv = new FireTv(folder.getRoot())) {
            description = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            description.createContext("/", exchange -> {
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            });
            description.start();
            ConnectableDevice device = new ConnectableDevice(DeviceService.create(new ServiceDescription(DeviceService.FIRE_TV,
                    "127.0.0.1", FireTv.PORT, "http://127.0.0.1:" + description.getAddress().getPort() + "/",
                    "Stand-in Fire TV", "Stand-in", "Amazon")));
            device.connect();
            assertTrue(Wait.until(device::isConnected));
            TVConnectSingleton.getInstance().setDevice(device);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity.openMainMenu(null);
            assertTrue("the hub asks for the PIN the TV shows", Wait.until(() -> tv.pinShown
                    && activity.getSupportFragmentManager().findFragmentByTag("PinCodeDialog2") != null));
            PinCodeDialog2 dialog = (PinCodeDialog2) activity.getSupportFragmentManager().findFragmentByTag("PinCodeDialog2");
            dialog.getBinding().edtPinCodeInput.setText(FireTv.PIN);
            dialog.getBinding().tvPinCodeOk.performClick();
            MainRemoteFragment hub = (MainRemoteFragment) activity.getMainFragment();
            assertTrue(Wait.until(() -> hub.getConnectionManager().getRemoteDevice().isConnected()));
            assertEquals(FireTv.TOKEN, TVConnectSingleton.getInstance().name);
            assertTrue(Wait.until(() -> hub.getPagerAdapter().fragments.get(0).getView() != null
                    && hub.getPagerAdapter().fragments.get(0).getView().findViewById(R.id.iv_nav_top) != null));
            hub.getPagerAdapter().fragments.get(0).getView().findViewById(R.id.iv_nav_top).performClick();
            assertTrue(tv.awaitAction("dpad_up"));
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
