/*
 * Opens the hub on an LgTv through Hub.open, checks that it chose LgRemote, and clicks the remote
 * page's buttons, comparing the calls LgTv records, in order. openHub clears those calls after
 * setup, so each test's list holds only its own clicks, and close clears the singleton's device
 * and stops the TV.
 */
package app.remote;

import android.view.View;
import android.widget.EditText;

import app.cast.MainRemoteFragment;
import app.dialog.PinCodeDialog;

import com.alroren.tools.universal.tv.remote.control.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import core.cast.TVConnectSingleton;
import standin.CastScreens;
import standin.Hub;
import standin.LgTv;
import tvremote.RemoteFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The remote page on an LG TV: its buttons and keyboard dialog go through the Connect SDK
 * capabilities, and its colour popup sends the colour keys.
 */
@RunWith(RobolectricTestRunner.class)
public class LgRemoteTest {
    private LgTv tv;
    private RemoteFragment remote;

    @Before
    public void openHub() throws Exception {
        tv = LgTv.start();
        MainRemoteFragment hub = Hub.open(tv);
        // The hub's connection manager must have picked LgRemote for this TV.
        assertTrue(hub.connectionManager.getRemoteDevice() instanceof LgRemote);
        remote = Hub.remotePage(hub);
        tv.calls.clear();
    }

    @After
    public void close() {
        TVConnectSingleton.getInstance().setDevice(null);
        tv.close();
    }

    @Test
    public void keysVolumeChannelAndTextReachTheTv() throws Exception {
        for (int button : new int[]{R.id.iv_nav_top, R.id.iv_home, R.id.iv_volume_up, R.id.iv_volume_down,
                R.id.iv_ch_up, R.id.iv_remote_keyboard}) {
            Hub.click(remote, button);
        }
        // The keyboard button opened a PinCodeDialog whose field sends text as it changes:
        // appending h sends text h, and deleting it sends delete.
        PinCodeDialog dialog = (PinCodeDialog) remote.getParentFragmentManager().findFragmentByTag("PinCodeDialog");
        EditText field = dialog.getBinding().edtPinCodeInput;
        field.append("h");
        field.getText().delete(0, 1);
        // Seven calls are expected: five keys, the typed letter and its deletion; the keyboard
        // button adds none.
        assertTrue(CastScreens.waitFor(() -> tv.calls.size() == 7));
        assertEquals(List.of("up", "home", "volumeUp", "volumeDown", "channelUp", "text h", "delete"), tv.calls);
    }

    @Test
    public void colourKeysReachTheTv() throws Exception {
        Hub.click(remote, R.id.iv_remote_color);
        // The colour button opens a popup window, and Robolectric keeps the latest one, whose
        // buttons send the colour keys in click order.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int button : new int[]{R.id.btn_red, R.id.btn_green, R.id.btn_yellow, R.id.btn_blue}) {
            popup.findViewById(button).performClick();
        }
        assertTrue(CastScreens.waitFor(() -> tv.calls.size() == 4));
        assertEquals(List.of("key RED", "key GREEN", "key YELLOW", "key BLUE"), tv.calls);
    }
}
