/*
 * Tests AndroidTvRemote in two ways: through MainActivity's screens against the TV that StandInTv
 * lists, and directly through connect against a local AndroidTv. The screen tests share
 * pinDialogFromTheConnectScreen to reach the hub's PairingCodeDialog and then type the PIN that
 * AndroidTv reports through awaitPin, either as given or with its first digit changed. The direct
 * test records the remote's connect results and the hub callbacks in atomic fields, so values set
 * by callbacks are seen by the test thread polling with Wait.until. Each test creates its own TVs
 * and closes them with try-with-resources or finally, and close clears the singleton's device.
 */
package app.remote;

import android.content.Context;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowToast;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.ui.activity.MainActivity;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.atomic.AtomicInteger;

import app.callback.ConnectionCallback;
import app.cast.MainRemoteFragment;
import app.dialog.PairingCodeDialog;
import app.util2.AppPrefs;
import core.cast.TVConnectSingleton;
import standin.AdbTv;
import standin.AndroidTv;
import standin.CastScreens;
import standin.Hub;
import standin.Wait;
import testing.StandInTv;
import tvremote.ChannelsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Android TV from the connect screen pairs with the PIN the TV shows, then its keys and apps (over ADB) reach it; a wrong PIN; voice. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AndroidTvRemoteTest {
    /**
     * Gives each AndroidTv a fresh directory, which JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by the connect listener: pinRequired when the TV asks for pairing, connected on success,
     * and failureCode with onConnectCode's code or with -1 on onConnectionFailed.
     */
    private final AtomicBoolean pinRequired = new AtomicBoolean();
    private final AtomicBoolean connected = new AtomicBoolean();
    private final AtomicInteger failureCode = new AtomicInteger();

    /**
     * Filled by the hub callback: voiceLevel with the last onVolumeChanged value and voiceEnded
     * once onVoiceEnd arrives.
     */
    private final AtomicReference<Float> voiceLevel = new AtomicReference<>();
    private final AtomicBoolean voiceEnded = new AtomicBoolean();

    /**
     * Only the voice level and the voice end are recorded; voice begin and disconnect are ignored.
     */
    private final ConnectionCallback hub = new ConnectionCallback() {
        @Override
        public void onVoiceBegin() {
        }

        @Override
        public void onVolumeChanged(Float value) {
            voiceLevel.set(value);
        }

        @Override
        public void onVoiceEnd() {
            voiceEnded.set(true);
        }

        @Override
        public void onDisconnectedWithCode(RemoteController remote, int error) {
        }
    };

    @After
    public void close() {
        // Clears the singleton's device so the next test does not start with one.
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

    /**
     * Linear search of the channels page's list by app id; it returns -1 while the app is not yet
     * listed, which the polling callers rely on.
     */
    private static int positionOf(ChannelsFragment channels, String appId) {
        for (int i = 0; i < channels.getChannels().size(); i++) {
            if (appId.equals(channels.getChannels().get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    /** From the start: the connect screen lists the stand-in Android TV, a tap connects it, and the hub asks for the TV's PIN. */
    private static PairingCodeDialog pinDialogFromTheConnectScreen(MainActivity activity, StandInTv tvs) throws Exception {
        // Tapping the row connects and switches to the hub, which then shows the
        // PairingCodeDialog.
        tvs.row(CastScreens.connectScreen(activity), StandInTv.ANDROID_TV_NAME).performClick();
        assertTrue("the hub asks for the TV's PIN", CastScreens.waitFor(() -> activity.getMainFragment() instanceof MainRemoteFragment
                && activity.getSupportFragmentManager().findFragmentByTag("PairingCodeDialog") != null));
        return (PairingCodeDialog) activity.getSupportFragmentManager().findFragmentByTag("PairingCodeDialog");
    }

    /**
     * From the connect screen: the TV listed by its media service connects, the PIN it shows pairs
     * in the hub's dialog, then the remote page's d-pad reaches it, and the channels page shows the
     * permission dialog while it lists the TV's apps, one of which a tap launches.
     */
    @Test
    public void fromTheConnectScreenThePinPairsThenKeysAndTheChannelsPageReachTheTv() throws Exception {
        // Started outside the try so that finally can close it; the AndroidTv and AdbTv on
        // ANDROID_TV_HOST are closed by the try itself.
        StandInTv tvs = StandInTv.start();
        try (AndroidTv tv = new AndroidTv(folder.getRoot(), StandInTv.ANDROID_TV_HOST);
             AdbTv adb = new AdbTv(StandInTv.ANDROID_TV_HOST)) {
            MainActivity activity = CastScreens.start();
            // Premium is set in test code only, after billing has answered unpaid at the start: launching an app is premium.
            AppPrefs.INSTANCE.setPremium(RuntimeEnvironment.getApplication(), true);
            PairingCodeDialog dialog = pinDialogFromTheConnectScreen(activity, tvs);
            // The field opens empty, so the PIN sent is only what the test types.
            assertEquals("the field opens empty", "", dialog.getBinding().edtPinCodeInput.getText().toString());
            // awaitPin gives the PIN the AndroidTv shows for this pairing.
            dialog.getBinding().edtPinCodeInput.setText(tv.awaitPin());
            dialog.getBinding().tvPinCodeOk.performClick();
            MainRemoteFragment hub = (MainRemoteFragment) activity.getMainFragment();
            // Pairing is complete only when the TV marks itself paired and the hub's tvType reads
            // AndroidTV.
            assertTrue("paired and connected", CastScreens.waitFor(() -> tv.paired && "AndroidTV".equals(hub.tvType)));
            Hub.click(Hub.remotePage(hub), R.id.iv_nav_top);
            // The up arrow arrives among the TV's pressed keys as KEYCODE_DPAD_UP.
            assertTrue(Wait.until(() -> tv.keysDown.contains(KeyEvent.KEYCODE_DPAD_UP)));

            hub.getBinding().bottomNavigation.setSelectedItemId(R.id.action_channels);
            CastScreens.idle();
            // The channels page is the pager's second fragment, at index 1.
            ChannelsFragment channels = (ChannelsFragment) hub.getPagerAdapter().fragments.get(1);
            assertTrue("the TV's apps", CastScreens.waitFor(() -> positionOf(channels, "com.example.one") >= 0));
            assertTrue("the permission dialog showed while ADB was refused", hub.codeDialog != null);
            int position = positionOf(channels, "com.example.one");
            RecyclerView list = channels.getBinding().rcvListApp;
            // RecyclerView binds holders only for rows in view, so the list scrolls first and the
            // wait lets layout catch up before the click.
            list.scrollToPosition(position);
            assertTrue(CastScreens.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
            // The tap sends a monkey launch command for the app over ADB.
            assertTrue(Wait.until(() -> adb.commands.contains(
                    "monkey -p 'com.example.one' -c android.intent.category.LAUNCHER 1")));
        } finally {
            tvs.close();
        }
    }

    @Test
    public void aWrongPinInTheHubsDialogSaysSo() throws Exception {
        StandInTv tvs = StandInTv.start();
        try (AndroidTv tv = new AndroidTv(folder.getRoot(), StandInTv.ANDROID_TV_HOST)) {
            MainActivity activity = CastScreens.start();
            PairingCodeDialog dialog = pinDialogFromTheConnectScreen(activity, tvs);
            String pin = tv.awaitPin();
            // Changes only the first digit, so 1234 becomes 0234 and 0234 becomes 1234: the PIN
            // has the right length but is wrong.
            dialog.getBinding().edtPinCodeInput.setText((pin.charAt(0) == '0' ? "1" : "0") + pin.substring(1));
            dialog.getBinding().tvPinCodeOk.performClick();
            assertTrue(CastScreens.waitFor(() -> activity.getString(R.string.invalid_code).equals(ShadowToast.getTextOfLatestToast())));
            // The TV never marks itself paired.
            assertTrue(!tv.paired);
        } finally {
            tvs.close();
        }
    }

    /** On Android TV the phone's microphone is streamed to the TV as a voice session. */
    @Test
    public void voiceIsStreamedAsAVoiceSession() throws Exception {
        try (AndroidTv tv = new AndroidTv(folder.getRoot())) {
            AndroidTvRemote remote = connect();
            assertTrue(Wait.until(pinRequired::get));
            // submitPairingSecret answers the TV's PIN directly, without the dialog.
            remote.submitPairingSecret(tv.awaitPin());
            assertTrue(Wait.until(connected::get));
            remote.startVoice();
            assertTrue(Wait.until(() -> tv.voice.contains("begin")));
            // 640 bytes alternating 40 and -40; the level the hub receives is expected at 40
            // within 0.5.
            byte[] pcm = new byte[640];
            for (int i = 0; i < pcm.length; i++) {
                pcm[i] = (byte) (i % 2 == 0 ? 40 : -40);
            }
            remote.sendData(pcm);
            // The TV logs the payload with its size of 640 bytes.
            assertTrue(Wait.until(() -> tv.voice.contains("payload 640")));
            assertEquals(40F, voiceLevel.get(), 0.5F);
            assertTrue("the TV's end of the session reaches the hub", Wait.until(voiceEnded::get));
            remote.stopVoice();
            assertTrue(Wait.until(() -> tv.voice.contains("end")));
            remote.disconnect();
        }
    }
}
