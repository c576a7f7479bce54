package app.remote;

import android.content.Context;
import android.view.KeyEvent;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.config.ServiceDescription;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import com.alroren.tools.universal.tv.remote.control.R;
import com.connectsdk.core.AppInfo;
import com.lorrorix.screenmirroring.remotetv.ui.activity.MainActivity;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.LaunchSession;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.atomic.AtomicInteger;

import app.callback.ConnectionCallback;
import app.cast.MainRemoteFragment;
import app.dialog.PinCodeDialog2;
import core.cast.TVConnectSingleton;
import standin.AdbTv;
import standin.AndroidTv;
import standin.CastScreens;
import standin.Description;
import standin.Hub;
import standin.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J11: the Android TV remote pairs with the PIN the TV shows, then its keys reach the TV over TLS; a wrong PIN, voice, apps over ADB. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AndroidTvRemoteTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final AtomicBoolean pinRequired = new AtomicBoolean();
    private final AtomicBoolean connected = new AtomicBoolean();
    private final AtomicInteger failureCode = new AtomicInteger();

    private final AtomicReference<Float> voiceLevel = new AtomicReference<>();
    private final AtomicBoolean voiceEnded = new AtomicBoolean();

    private final ConnectionCallback hub = new ConnectionCallback() {
        @Override
        public void onIdle() {
        }

        @Override
        public void onVolumeChanged(Float value) {
            voiceLevel.set(value);
        }

        @Override
        public void onRestartRequested() {
            voiceEnded.set(true);
        }

        @Override
        public void onDisconnectedWithCode(RemoteController remote, int error) {
        }
    };

    @After
    public void close() {
        TVConnectSingleton.getInstance().setDevice(null);
    }

    private AndroidTvRemote connect() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectableDevice device = new ConnectableDevice(DeviceService.create(new ServiceDescription(
                DeviceService.ANDROID_TV2, "127.0.0.1", AndroidTv.REMOTE_PORT, "http://127.0.0.1/", "Stand-in TV",
                "Stand-in", "Google")));
        AndroidTvRemote remote = new AndroidTvRemote(context, () -> { }, hub);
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

    /** J11 through the screens: the hub asks for the PIN in its dialog, then the remote page's d-pad reaches the TV. */
    @Test
    public void pairsWithThePinTypedInTheHubsDialogThenTheRemotePageSendsKeys() throws Exception {
        try (AndroidTv tv = new AndroidTv(folder.getRoot()); Description description = new Description()) {
            MainActivity activity = CastScreens.start();
            CastScreens.connect(description.service(DeviceService.ANDROID_TV2, AndroidTv.REMOTE_PORT, "Google"));
            activity.openMainMenu(null);
            assertTrue("the hub asks for the TV's PIN", CastScreens.waitFor(() ->
                    activity.getSupportFragmentManager().findFragmentByTag("PinCodeDialog2") != null));
            PinCodeDialog2 dialog = (PinCodeDialog2) activity.getSupportFragmentManager().findFragmentByTag("PinCodeDialog2");
            dialog.getBinding().edtPinCodeInput.setText(tv.awaitPin());
            dialog.getBinding().tvPinCodeOk.performClick();
            MainRemoteFragment hub = (MainRemoteFragment) activity.getMainFragment();
            assertTrue("paired and connected", CastScreens.waitFor(() -> tv.paired && "AndroidTV".equals(hub.tvType)));
            Hub.click(Hub.remotePage(hub), R.id.iv_nav_top);
            assertTrue(Wait.until(() -> tv.keysDown.contains(KeyEvent.KEYCODE_DPAD_UP)));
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

    /** J16 on Android TV: the phone's microphone is streamed to the TV as a voice session. */
    @Test
    public void voiceIsStreamedAsAVoiceSession() throws Exception {
        try (AndroidTv tv = new AndroidTv(folder.getRoot())) {
            AndroidTvRemote remote = connect();
            assertTrue(Wait.until(pinRequired::get));
            remote.submitPairingSecret(tv.awaitPin());
            assertTrue(Wait.until(connected::get));
            remote.goHome();
            assertTrue(Wait.until(() -> tv.voice.contains("begin")));
            byte[] pcm = new byte[640];
            for (int i = 0; i < pcm.length; i++) {
                pcm[i] = (byte) (i % 2 == 0 ? 40 : -40);
            }
            remote.sendData(pcm);
            assertTrue(Wait.until(() -> tv.voice.contains("payload 640")));
            assertEquals(40F, voiceLevel.get(), 0.5F);
            assertTrue("the TV's end of the session reaches the hub", Wait.until(voiceEnded::get));
            remote.pageUp();
            assertTrue(Wait.until(() -> tv.voice.contains("end")));
            remote.disconnect();
        }
    }

    /** J19 on Android TV: the app list comes from the TV's package list over ADB, and a launch is a shell command. */
    @Test
    public void appsAreListedAndLaunchedOverAdb() throws Exception {
        try (AdbTv adb = new AdbTv()) {
            AndroidTvRemote remote = connect();
            AtomicReference<List<AppInfo>> apps = new AtomicReference<>();
            AtomicReference<ServiceCommandError> firstError = new AtomicReference<>();
            Launcher.AppListListener listener = new Launcher.AppListListener() {
                @Override
                public void onSuccess(List<AppInfo> list) {
                    apps.set(list);
                }

                @Override
                public void onError(ServiceCommandError error) {
                    firstError.set(error);
                }
            };
            remote.getAppList(listener);
            assertTrue(Wait.until(() -> apps.get() != null));
            assertEquals("no ADB shell yet: reported, then connected", 403, firstError.get().getCode());
            assertTrue("the app's key signed the token", adb.signatureVerified);
            AppInfo one = null;
            for (AppInfo app : apps.get()) {
                if (app.getId().equals("com.example.one")) {
                    one = app;
                }
            }
            assertTrue(one != null);
            remote.launchApp(one, new Launcher.AppLaunchListener() {
                @Override
                public void onSuccess(LaunchSession session) {
                }

                @Override
                public void onError(ServiceCommandError error) {
                }
            });
            assertTrue(Wait.until(() -> adb.commands.contains(
                    "monkey -p 'com.example.one' -c android.intent.category.LAUNCHER 1")));
            remote.disconnect();
        }
    }
}
