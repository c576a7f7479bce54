package app.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DeviceAdapter;
import app.binding.DialogPairingCodeBinding;
import app.binding.ItemDeviceCastBinding;
import app.dialog.ConfirmDialogFragment;
import app.dialog.ConnectPermissionDialog;
import app.dialog.ConnectWifiDialog;
import app.dialog.PinCodeDialog2;
import app.util2.AppPrefs;
import app.util2.NetworkUtils;

import callback.ConnectCallback;

import com.alroren.tools.universal.tv.remote.control.R;
import com.connectsdk.discovery.DiscoveryManager;

import core.cast.TVConnectSingleton;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.ScreenHost;
import testing.StandInTv;

/**
 * The connect screen against two stand-in TVs on this machine (J05-J09): the list, connecting
 * with and without a PIN, a TV that does not answer, no Wi-Fi, the permission dialog's
 * "don't show again" and disconnecting.
 */
@RunWith(RobolectricTestRunner.class)
public class TVConnectFragmentTest {
    private StandInTv tv;
    private ScreenHost host;

    @Before
    public void setUp() throws Exception {
        tv = StandInTv.start();
        NetworkUtils.connectedFlag.set(true);
        TVConnectSingleton.getInstance().reset(null);
        host = Robolectric.buildActivity(ScreenHost.class).setup().get();
    }

    @After
    public void tearDown() {
        tv.close();
    }

    private TVConnectFragment openConnectScreen() {
        TVConnectFragment fragment = (TVConnectFragment) TVConnectFragment.Companion.newInstance(
                new ConnectCallback() {}, TVConnectFragment.Companion.getTYPE_LOCAL_MODE());
        host.addFragment(fragment, R.id.main_container, true, true, TVConnectFragment.Companion.getTAG());
        shadowOf(Looper.getMainLooper()).idle();
        // Each test has its TVs at new addresses, so the search restarted here reports them to the
        // open screen again.
        DiscoveryManager.getInstance().stop();
        DiscoveryManager.getInstance().start();
        return fragment;
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /**
     * Waits until the list shows both TVs at this test's address (entries of an earlier test's
     * TVs are replaced as the new ones answer), then returns the row of the named one.
     */
    private View rowOf(TVConnectFragment fragment, String name) throws InterruptedException {
        RecyclerView list = fragment.getBinding().rcvDevices;
        waitFor("both TVs in the list", () -> {
            DeviceAdapter adapter = (DeviceAdapter) list.getAdapter();
            if (adapter == null || adapter.getItemCount() != 2) {
                return false;
            }
            for (TVConnectFragment.TVObject entry : adapter.getDevices()) {
                if (!entry.listTV.get(0).getServiceDescription().getLocation().startsWith(tv.base())) {
                    return false;
                }
            }
            return true;
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(ItemDeviceCastBinding.bind(list.getChildAt(i)).tvDeviceName.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not in the list");
    }

    private Fragment overlay() {
        return host.getSupportFragmentManager().findFragmentById(R.id.full_screen);
    }

    private void connectToRoku() throws InterruptedException {
        rowOf(openConnectScreen(), StandInTv.NAME).performClick();
        waitFor("the Roku connected", () -> TVConnectSingleton.getInstance().isTvConnected() && host.refreshed);
    }

    @Test
    public void listsTheTvsThatDiscoveryFinds() throws Exception {
        TVConnectFragment fragment = openConnectScreen();
        View roku = rowOf(fragment, StandInTv.NAME);
        assertEquals(View.VISIBLE, fragment.getBinding().rcvDevices.getVisibility());
        assertEquals(host.getString(R.string.roku), ItemDeviceCastBinding.bind(roku).tvIcDevice.getText().toString());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("DIALOG_CONNECT_WIFI"));
    }

    @Test
    public void tappingTheRokuConnectsAndTheStateFollows() throws Exception {
        rowOf(openConnectScreen(), StandInTv.NAME).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(overlay() instanceof LoadingConnectFragment);
        waitFor("the Roku connected", () -> TVConnectSingleton.getInstance().isTvConnected() && host.refreshed);
        assertEquals(StandInTv.NAME, TVConnectSingleton.getInstance().getFriendlyName(host));
        assertNull(overlay());
    }

    @Test
    public void theLgConnectsWithThePinTypedInThePairingDialog() throws Exception {
        rowOf(openConnectScreen(), StandInTv.LG_NAME).performClick();
        waitFor("the PIN dialog", () -> host.getSupportFragmentManager().findFragmentByTag("PinCodeDialog2") != null);
        PinCodeDialog2 pin = (PinCodeDialog2) host.getSupportFragmentManager().findFragmentByTag("PinCodeDialog2");
        assertFalse(TVConnectSingleton.getInstance().isTvConnected());
        DialogPairingCodeBinding binding = pin.getBinding();
        binding.edtPinCodeInput.setText("1234");
        binding.tvPinCodeOk.performClick();
        waitFor("the LG connected", () -> TVConnectSingleton.getInstance().isTvConnected() && host.refreshed);
        assertEquals(StandInTv.LG_NAME, TVConnectSingleton.getInstance().getFriendlyName(host));
    }

    @Test
    public void cancellingThePinGivesTheConnectionUp() throws Exception {
        rowOf(openConnectScreen(), StandInTv.LG_NAME).performClick();
        waitFor("the PIN dialog", () -> host.getSupportFragmentManager().findFragmentByTag("PinCodeDialog2") != null);
        PinCodeDialog2 pin = (PinCodeDialog2) host.getSupportFragmentManager().findFragmentByTag("PinCodeDialog2");
        pin.getBinding().tvPinCodeCancel.performClick();
        waitFor("the overlay gone", () -> overlay() == null);
        assertFalse(TVConnectSingleton.getInstance().isTvConnected());
    }

    @Test
    public void aTvThatDoesNotAnswerLeavesTheConnectionDown() throws Exception {
        View roku = rowOf(openConnectScreen(), StandInTv.NAME);
        tv.setUp(false);
        roku.performClick();
        waitFor("the failure toast", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains(StandInTv.NAME));
        waitFor("the overlay gone", () -> overlay() == null);
        assertFalse(TVConnectSingleton.getInstance().isTvConnected());
        assertFalse(host.refreshed);
    }

    @Test
    public void withoutWifiTheWifiDialogOpensTheSystemSettings() throws Exception {
        // Without Wi-Fi no TV answers; a TV in the list would close the dialog.
        tv.close();
        NetworkUtils.connectedFlag.set(false);
        openConnectScreen().getBinding().ivReloadSearch.performClick();
        waitFor("the Wi-Fi dialog", () -> host.getSupportFragmentManager().findFragmentByTag("DIALOG_CONNECT_WIFI") != null);
        ConnectWifiDialog dialog = (ConnectWifiDialog) host.getSupportFragmentManager().findFragmentByTag("DIALOG_CONNECT_WIFI");
        dialog.getBinding().tvYes.performClick();
        Intent settings = shadowOf(host).getNextStartedActivity();
        assertEquals("android.settings.WIFI_SETTINGS", settings.getAction());
    }

    @Test
    public void thePermissionDialogRemembersDontShowAgain() {
        assertTrue(AppPrefs.INSTANCE.shouldShowAndroidTvPermission());
        ConnectPermissionDialog plain = ConnectPermissionDialog.companion.newInstance("AndroidTV", null);
        plain.show(host.getSupportFragmentManager(), "plain");
        shadowOf(Looper.getMainLooper()).idle();
        plain.requireView().findViewById(R.id.tv_ok).performClick();
        assertTrue(AppPrefs.INSTANCE.shouldShowAndroidTvPermission());

        ConnectPermissionDialog dialog = ConnectPermissionDialog.companion.newInstance("AndroidTV", null);
        dialog.show(host.getSupportFragmentManager(), "checked");
        shadowOf(Looper.getMainLooper()).idle();
        dialog.requireView().findViewById(R.id.btn_do_not_show).performClick();
        dialog.requireView().findViewById(R.id.tv_ok).performClick();
        assertFalse(AppPrefs.INSTANCE.shouldShowAndroidTvPermission());
    }

    @Test
    public void confirmingDisconnectResetsTheConnection() throws Exception {
        connectToRoku();
        ConfirmDialogFragment dialog = ConfirmDialogFragment.COMPANION.newInstance(ConfirmDialogFragment.keyDisconnect(), () -> {
            TVConnectSingleton.getInstance().reset(host);
            return Unit.INSTANCE;
        });
        dialog.show(host.getSupportFragmentManager(), "disconnect");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getBinding().tvTitle.getText().toString().endsWith(StandInTv.NAME + "?"));
        dialog.getBinding().tvDisconnect.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(TVConnectSingleton.getInstance().isTvConnected());
        assertNull(TVConnectSingleton.getInstance().getDevice());
    }
}
