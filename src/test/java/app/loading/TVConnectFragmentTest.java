/*
 * Drives the connect screen inside a MainActivity built by Robolectric, against the TVs that
 * StandInTv starts on this machine, and checks both the screens and what TVConnectSingleton holds
 * afterwards. setUp resets the shared state each test relies on (the network flag, the click
 * throttle and the singleton's connection) before it builds the activity. tearDown takes the
 * activity down before it closes the TVs. Most tests tap a row from tv.row and then poll with
 * waitFor rather than assert at once, since right after the click and an idle the loading overlay
 * is still up. overlay and dialog look fragments up by container id and by tag, so assertions
 * follow what the fragment manager holds now, not references kept earlier.
 */
package app.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.binding.DialogPairingCodeBinding;
import app.binding.MainFragmentBinding;
import app.binding.ItemDeviceCastBinding;
import app.dialog.ConfirmDialogFragment;
import app.dialog.ConnectPermissionDialog;
import app.dialog.ConnectWifiDialog;
import app.dialog.PairingCodeDialog;
import app.remote.SamsungRemote;
import app.util2.AppPrefs;
import app.util2.ClickThrottle;
import app.util2.NetworkUtils;

import app.cast.MainRemoteFragment;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.srv.WFService;
import com.lorrorix.screenmirroring.remotetv.ui.activity.MainActivity;

import core.cast.TVConnectSingleton;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.CastScreens;
import standin.Hub;
import standin.RokuTv;
import standin.SamsungTv;
import standin.Wait;
import testing.StandInTv;

/**
 * The connect screen against stand-in TVs on this machine, opened in MainActivity as the
 * program opens it, from the main hub's toolbar while no TV is connected: the list, connecting
 * with and without a PIN, a TV that does not answer, no Wi-Fi, the permission dialog's
 * "don't show again" and disconnecting.
 */
@RunWith(RobolectricTestRunner.class)
public class TVConnectFragmentTest {
    /**
     * The TVs for one test, started fresh in setUp and closed in tearDown; a test may close them
     * earlier.
     */
    private StandInTv tv;
    /**
     * Kept beside activity because tearDown and recreate go through the controller, and after
     * recreate activity must be read from it again.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The TVs are up before MainActivity is built.
        tv = StandInTv.start();
        // The flag is static, and the Wi-Fi test sets it false, so every test sets it back to true
        // here.
        NetworkUtils.connectedFlag.set(true);
        // Each test starts as the program does: no earlier tap throttles the first one.
        ClickThrottle.lastClickTime = 0;
        // The singleton outlives each activity, so a TV left connected by an earlier test is
        // cleared before the new activity reads it.
        TVConnectSingleton.getInstance().reset(null);
        // setup() runs the activity through create, start and resume, so it is on screen before
        // any test touches it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs what the activity posted to the main looper while starting, so its first main
        // fragment is in place.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        // Takes the activity through pause, stop and destroy, the same steps a real one passes,
        // before the TVs go away.
        controller.pause().stop().destroy();
        tv.close();
    }

    /**
     * Checks the condition once first and polls for up to 15000 ms through Wait.until only if it
     * is false; on a timeout the test fails with a message naming what never happened.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        if (!condition.getAsBoolean() && !Wait.until(15000, condition)) {
            fail("timed out waiting for " + what);
        }
    }

    /**
     * The fragment in the full_screen container, where the loading overlay sits while connecting;
     * null once the program has removed it.
     */
    private Fragment overlay() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.full_screen);
    }

    /**
     * Null when no fragment is held under that tag, so callers can poll on it.
     */
    private Fragment dialog(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Connected, and the program has taken the connect screen and its overlay away: the hub shows. */
    private void waitForConnected(String what) throws InterruptedException {
        // The three conditions are polled together, so code after this sees the singleton, the
        // main fragment and the overlay all in their final state at once.
        waitFor(what, () -> TVConnectSingleton.getInstance().isTvConnected()
                && activity.getMainFragment() instanceof MainRemoteFragment && overlay() == null);
    }

    @Test
    public void listsTheTvsThatDiscoveryFinds() throws Exception {
        // connectScreen opens the connect screen and returns it, and tv.row gives the row view for
        // the named TV.
        TVConnectFragment fragment = CastScreens.connectScreen(activity);
        View roku = tv.row(fragment, RokuTv.NAME);
        // The device list shows because discovery found TVs.
        assertEquals(View.VISIBLE, fragment.getBinding().rcvDevices.getVisibility());
        // The row's badge text is the roku string resource.
        assertEquals(activity.getString(R.string.roku), ItemDeviceCastBinding.bind(roku).tvIcDevice.getText().toString());
        // a brand's row shows its badge alone, without the device icon beside it
        assertEquals(View.GONE, ItemDeviceCastBinding.bind(roku).ivDevice.getVisibility());
        // With TVs listed, the Wi-Fi dialog was never shown.
        assertNull(dialog("DIALOG_CONNECT_WIFI"));
    }

    @Test
    public void tappingTheRokuConnectsAndTheStateFollows() throws Exception {
        tv.row(CastScreens.connectScreen(activity), RokuTv.NAME).performClick();
        // One idle runs the click's posted work, and at that point the loading overlay covers the
        // screen while the connection is still under way.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(overlay() instanceof LoadingConnectFragment);
        waitForConnected("the Roku connected");
        // The friendly name reported is RokuTv.NAME, the name the listed TV answers with.
        assertEquals(RokuTv.NAME, TVConnectSingleton.getInstance().getFriendlyName(activity));
    }

    @Test
    public void theSamsungConnectsThroughItsRemoteChannelAfterThePermissionPrompt() throws Exception {
        // The SamsungTv on SAMSUNG_HOST records the remote channel's messages; try-with-resources
        // closes it even when an assertion fails.
        try (SamsungTv samsung = new SamsungTv(StandInTv.SAMSUNG_HOST)) {
            View row = tv.row(CastScreens.connectScreen(activity), StandInTv.SAMSUNG_NAME);
            List<Fragment> shown = new ArrayList<>();
            // Records every fragment attached from here on, because the permission prompt is shown
            // and dismissed while connecting and can no longer be found by tag afterwards; false
            // keeps the callback to this manager's own fragments, not their children.
            activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentAttached(FragmentManager manager, Fragment fragment, Context context) {
                    shown.add(fragment);
                }
            }, false);
            row.performClick();
            waitForConnected("the Samsung connected");
            ConnectPermissionDialog prompt = null;
            // If several prompts were attached, the last one is kept.
            for (Fragment fragment : shown) {
                if (fragment instanceof ConnectPermissionDialog) {
                    prompt = (ConnectPermissionDialog) fragment;
                }
            }
            assertNotNull("the permission prompt", prompt);
            // getType names the kind of TV the prompt asked about.
            assertEquals("Samsung TV", prompt.getType());
            // By the time the hub shows, the prompt has already been dismissed.
            assertFalse(prompt.isAdded());
            // The remote channel (8001 here, after 8002) that the hub's Samsung remote takes over.
            assertTrue(TVConnectSingleton.getInstance().remoteClient.getController().isConnected());
            MainRemoteFragment hub = (MainRemoteFragment) activity.getMainFragment();
            waitFor("the Samsung remote", () -> hub.getConnectionManager() != null
                    && hub.getConnectionManager().getRemoteDevice() instanceof SamsungRemote);
            // buttons and keys are parallel arrays: the i-th button must send the i-th key, so
            // iv_nav_top sends KEY_UP and iv_remote_stop sends KEY_STOP.
            int[] buttons = {R.id.iv_nav_top, R.id.tv_nav_exit, R.id.iv_remote_setting, R.id.tv_tools, R.id.iv_remote_stop};
            String[] keys = {"KEY_UP", "KEY_EXIT", "KEY_MENU", "KEY_TOOLS", "KEY_STOP"};
            for (int i = 0; i < buttons.length; i++) {
                Hub.click(Hub.remotePage(hub), buttons[i]);
                // Each key is matched by a substring of the JSON message, for example
                // "DataOfCmd":"KEY_UP".
                assertTrue(keys[i], samsung.awaitMessageContaining("\"DataOfCmd\":\"" + keys[i] + "\""));
            }
            // Text goes straight through the singleton's controller, not a screen, and its message
            // carries base64 as DataOfCmd.
            TVConnectSingleton.getInstance().remoteClient.getController().sendText("hi");
            assertTrue("text goes as base64", samsung.awaitMessageContaining("\"DataOfCmd\":\"base64\""));
        }
    }

    @Test
    public void theLgConnectsWithThePinTypedInThePairingDialog() throws Exception {
        // Tapping the LG row ends in the PairingCodeDialog, not in a connection.
        tv.row(CastScreens.connectScreen(activity), StandInTv.LG_NAME).performClick();
        waitFor("the PIN dialog", () -> dialog("PairingCodeDialog") != null);
        PairingCodeDialog pin = (PairingCodeDialog) dialog("PairingCodeDialog");
        // No connection is made while the PIN is still being asked for.
        assertFalse(TVConnectSingleton.getInstance().isTvConnected());
        DialogPairingCodeBinding binding = pin.getBinding();
        // The PIN 1234 is typed into the dialog's field before OK, which is the PIN this TV
        // accepts.
        binding.edtPinCodeInput.setText("1234");
        binding.tvPinCodeOk.performClick();
        waitForConnected("the LG connected");
        assertEquals(StandInTv.LG_NAME, TVConnectSingleton.getInstance().getFriendlyName(activity));
    }

    @Test
    public void anEmptyPinOrCancellingGivesTheConnectionUp() throws Exception {
        TVConnectFragment screen = CastScreens.connectScreen(activity);
        tv.row(screen, StandInTv.LG_NAME).performClick();
        // Once the dialog appears, OK is clicked with the field left empty, which gives the
        // connection up.
        waitFor("the PIN dialog", () -> dialog("PairingCodeDialog") != null);
        ((PairingCodeDialog) dialog("PairingCodeDialog")).getBinding().tvPinCodeOk.performClick();
        waitFor("the overlay gone", () -> overlay() == null);
        assertFalse(TVConnectSingleton.getInstance().isTvConnected());

        // The same screen object is reused, since the failed attempt left the connect screen in
        // place.
        tv.row(screen, StandInTv.LG_NAME).performClick();
        // Requires isAdded as well as the tag, so the Cancel click goes to a dialog that is
        // attached.
        waitFor("the PIN dialog", () -> dialog("PairingCodeDialog") != null && dialog("PairingCodeDialog").isAdded());
        ((PairingCodeDialog) dialog("PairingCodeDialog")).getBinding().tvPinCodeCancel.performClick();
        waitFor("the overlay gone", () -> overlay() == null);
        assertFalse(TVConnectSingleton.getInstance().isTvConnected());
        // Giving up leaves the connect screen as the main fragment.
        assertTrue(activity.getMainFragment() instanceof TVConnectFragment);
    }

    @Test
    public void aTvThatDoesNotAnswerLeavesTheConnectionDown() throws Exception {
        View roku = tv.row(CastScreens.connectScreen(activity), RokuTv.NAME);
        // The RokuTv stops answering only after its row is listed, so discovery has found it but
        // connecting to it fails.
        tv.roku.setUp(false);
        roku.performClick();
        // The failure toast names the TV that did not answer.
        waitFor("the failure toast", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains(RokuTv.NAME));
        waitFor("the overlay gone", () -> overlay() == null);
        assertFalse(TVConnectSingleton.getInstance().isTvConnected());
        assertTrue(activity.getMainFragment() instanceof TVConnectFragment);
    }

    @Test
    public void withoutWifiTheWifiDialogOpensTheSystemSettings() throws Exception {
        // Without Wi-Fi no TV answers; a TV in the list would close the dialog.
        tv.close();
        // No network is reported, so the reload tap on an empty list opens the Wi-Fi dialog.
        NetworkUtils.connectedFlag.set(false);
        CastScreens.connectScreen(activity).getBinding().ivReloadSearch.performClick();
        waitFor("the Wi-Fi dialog", () -> dialog("DIALOG_CONNECT_WIFI") != null);
        ConnectWifiDialog wifi = (ConnectWifiDialog) dialog("DIALOG_CONNECT_WIFI");
        // tvYes starts the system Wi-Fi settings, and Robolectric records the intent instead of
        // opening anything.
        wifi.getBinding().tvYes.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.WIFI_SETTINGS", settings.getAction());
    }

    @Test
    public void thePermissionDialogRemembersDontShowAgain() {
        // The prompt is expected to be due at the start.
        assertTrue(AppPrefs.INSTANCE.shouldShowAndroidTvPermission());
        // The dialog is shown on its own with a null second argument, outside any connection.
        ConnectPermissionDialog plain = ConnectPermissionDialog.companion.newInstance("AndroidTV", null);
        plain.show(activity.getSupportFragmentManager(), "plain");
        shadowOf(Looper.getMainLooper()).idle();
        plain.requireView().findViewById(R.id.tv_ok).performClick();
        // OK alone, without ticking, leaves the prompt due next time.
        assertTrue(AppPrefs.INSTANCE.shouldShowAndroidTvPermission());

        ConnectPermissionDialog checked = ConnectPermissionDialog.companion.newInstance("AndroidTV", null);
        checked.show(activity.getSupportFragmentManager(), "checked");
        shadowOf(Looper.getMainLooper()).idle();
        // Ticking btn_do_not_show before OK is what turns the prompt off.
        checked.requireView().findViewById(R.id.btn_do_not_show).performClick();
        checked.requireView().findViewById(R.id.tv_ok).performClick();
        assertFalse(AppPrefs.INSTANCE.shouldShowAndroidTvPermission());
    }

    @Test
    public void theConnectedIconOnTheHubAsksToDisconnect() throws Exception {
        tv.row(CastScreens.connectScreen(activity), RokuTv.NAME).performClick();
        waitForConnected("the Roku connected");
        MainFragmentBinding hub = ((MainRemoteFragment) activity.getMainFragment()).getBinding();
        // connectedView is the toolbar's mark of a connected TV.
        assertEquals(View.VISIBLE, hub.toolbar.connectedView.getVisibility());
        hub.toolbar.ivStateConnect.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm dialog is read from activity.iapDialog, where the activity keeps it.
        ConfirmDialogFragment confirm = activity.iapDialog;
        // The title ends with the TV's name and a question mark, here RokuTv.NAME followed by "?".
        assertTrue(confirm.getBinding().tvTitle.getText().toString().endsWith(RokuTv.NAME + "?"));
        // Cancel keeps the connection.
        confirm.getBinding().tvCancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TVConnectSingleton.getInstance().isTvConnected());

        hub.toolbar.ivStateConnect.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every service stopped earlier, so the next stopped service read at the end is the
        // one that disconnecting stops.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null) {
            // only the stop that disconnecting brings counts below
        }
        // The dialog is read from iapDialog again for this second tap.
        activity.iapDialog.getBinding().tvDisconnect.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(TVConnectSingleton.getInstance().isTvConnected());
        // Disconnecting also drops the device from the singleton.
        assertNull(TVConnectSingleton.getInstance().getDevice());
        // The hub follows: its toolbar no longer marks a TV as connected and asks to connect one.
        assertEquals(View.GONE, hub.toolbar.connectedView.getVisibility());
        assertEquals(activity.getString(R.string.tap_to_connect), hub.toolbar.tvTitle.getText().toString());
        // The connection's foreground service stops with it.
        assertEquals(WFService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aDisconnectDialogThatTheSystemRecreatesCloses() throws Exception {
        tv.row(CastScreens.connectScreen(activity), RokuTv.NAME).performClick();
        waitForConnected("the Roku connected");
        ((MainRemoteFragment) activity.getMainFragment()).getBinding().toolbar.ivStateConnect.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found under the tag ConfirmDialogFragment.
        assertNotNull(dialog("ConfirmDialogFragment"));
        // turned while it shows: the re-created dialog has no callback, so it closes
        controller.recreate();
        // recreate replaces the activity, so the field must point at the new one before any
        // lookup.
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog("ConfirmDialogFragment"));
        // Closing the re-created dialog leaves the connection up.
        assertTrue(TVConnectSingleton.getInstance().isTvConnected());
    }
}
