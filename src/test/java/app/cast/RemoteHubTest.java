/*
 * Drives the hub and the remote page against a RokuTv that records each HTTP request it gets as a
 * line such as "POST /keypress/Up". openHub creates the TV, opens the hub for it and takes the
 * remote page, then clears the recorded requests so each test sees only what it triggers. close
 * detaches the device from TVConnectSingleton and closes the TV. Tests click and type through the
 * real views, and assertKey waits for the expected keypress and clears the list, so keys are
 * checked in the order they are sent.
 */
package app.cast;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.MainFragmentBinding;
import app.dialog.PinCodeDialog;

import com.alroren.tools.universal.tv.remote.control.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import core.cast.TVConnectSingleton;
import standin.CastScreens;
import standin.Hub;
import standin.RokuTv;
import tvremote.ChannelsFragment;
import tvremote.RemoteFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hub and the remote page on a Roku (ECP over HTTP), each job through the page's own buttons and
 * dialogs: the hub's pages, the keys, the keyboard dialog, a speech result,
 * the touch pad, the number pad and the channels page.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteHubTest {
    /**
     * Created anew for each test; its requests list holds the received request lines in arrival
     * order.
     */
    private RokuTv tv;
    private MainRemoteFragment hub;
    private RemoteFragment remote;

    @Before
    public void openHub() throws Exception {
        tv = new RokuTv();
        hub = Hub.open(Hub.roku());
        remote = Hub.remotePage(hub);
        // Drops whatever opening the hub sent, so only the test's own actions can match.
        tv.requests.clear();
    }

    @After
    public void close() throws Exception {
        // Clearing the shared device keeps the next test from sending to this test's closed TV.
        TVConnectSingleton.getInstance().setDevice(null);
        if (tv != null) {
            tv.close();
        }
    }

    private void assertKey(String key) throws InterruptedException {
        // await blocks until the request arrives or gives up; the key doubles as the failure
        // message.
        assertTrue(key, tv.await("POST /keypress/" + key));
        tv.requests.clear();
    }

    @Test
    public void hubPagesAndTheChannelsPageLaunchesAnApp() throws Exception {
        MainFragmentBinding binding = hub.getBinding();
        assertEquals(0, binding.viewPager.getCurrentItem());

        // Selecting the channels tab moves the pager to page 1, and its fragment is taken straight
        // from the adapter's list.
        binding.bottomNavigation.setSelectedItemId(R.id.action_channels);
        CastScreens.idle();
        assertEquals(1, binding.viewPager.getCurrentItem());
        ChannelsFragment channels = (ChannelsFragment) hub.getPagerAdapter().fragments.get(1);
        RecyclerView list = channels.getBinding().rcvListApp;
        // The app list fills from the TV after the page opens, so the test waits for exactly two
        // rows before clicking the second.
        assertTrue(CastScreens.waitFor(() -> list.getChildCount() == 2));
        list.getChildAt(1).performClick();
        // The clicked row's app id appears in the launch request path.
        assertTrue(tv.await("POST /launch/837"));

        // The touchpad tab brings the hub back to page 0 and turns the remote page's own pager to
        // its page 1.
        binding.bottomNavigation.setSelectedItemId(R.id.action_touchpad);
        CastScreens.idle();
        assertEquals(0, binding.viewPager.getCurrentItem());
        assertEquals(1, remote.getViewPager().getCurrentItem());
    }

    @Test
    public void eachButtonSendsTheKeyItShows() throws Exception {
        // iv_power appears twice because the two presses must alternate, first PowerOff and then
        // PowerOn, so the two arrays have to stay index-aligned.
        int[] buttons = {R.id.iv_nav_top, R.id.iv_nav_bot, R.id.iv_nav_left, R.id.iv_nav_right, R.id.tv_ok,
                R.id.iv_home, R.id.iv_remote_back, R.id.iv_volume_up, R.id.iv_volume_down, R.id.iv_mute,
                R.id.iv_remote_play, R.id.iv_fast_forward, R.id.iv_fast_backward, R.id.iv_power, R.id.iv_power};
        String[] keys = {"Up", "Down", "Left", "Right", "Select", "Home", "Back", "VolumeUp", "VolumeDown",
                "VolumeMute", "Play", "Fwd", "Rev", "PowerOff", "PowerOn"};
        for (int i = 0; i < buttons.length; i++) {
            Hub.click(remote, buttons[i]);
            assertKey(keys[i]);
        }
    }

    @Test
    public void keyboardDialogSendsTypedTextDeleteAndEnter() throws Exception {
        Hub.click(remote, R.id.iv_remote_keyboard);
        // Found by the tag the keyboard button shows the dialog under.
        PinCodeDialog dialog = (PinCodeDialog) remote.getParentFragmentManager().findFragmentByTag("PinCodeDialog");
        EditText field = dialog.getBinding().edtPinCodeInput;
        assertEquals("the field opens empty", "", field.getText().toString());
        // Each appended character goes to the TV at once as a Lit_ keypress.
        field.append("h");
        assertKey("Lit_h");
        field.append("i");
        assertKey("Lit_i");
        // a press of the Delete key takes one character off, on the TV too
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals("h", field.getText().toString());
        // The 300 ms pause gives a duplicate Backspace time to arrive; the key event and the text
        // change it causes must count as a single keypress.
        assertTrue(tv.await("POST /keypress/Backspace"));
        Thread.sleep(300);
        assertEquals(1, Collections.frequency(tv.requests, "POST /keypress/Backspace"));
        tv.requests.clear();
        // Deleting text directly, without a key event, also sends Backspace.
        field.getText().delete(0, 1);
        assertKey("Backspace");
        // A newline is sent as Enter, not as a literal.
        field.append("\n");
        assertKey("Enter");
    }

    @Test
    public void aSpeechResultArrivesAsText() throws Exception {
        Hub.click(remote, R.id.iv_remote_mic);
        // The mic button starts speech recognition for a result, and the test answers that request
        // itself.
        Intent request = shadowOf(remote.requireActivity()).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        ArrayList<String> results = new ArrayList<>(List.of("hi"));
        shadowOf(remote.requireActivity()).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results));
        // "hi" goes out one letter at a time, so two keypresses, checked as a set because their
        // order is not asserted.
        assertTrue(CastScreens.waitFor(() -> tv.requests.size() == 2));
        assertTrue(tv.requests.containsAll(List.of("POST /keypress/Lit_h", "POST /keypress/Lit_i")));
    }

    private void touch(View pad, int action, float x, float y) {
        // Uses the current uptime as both down time and event time, then idles so the pad handles
        // the event before the next one.
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        CastScreens.idle();
    }

    @Test
    public void touchPadSwipesBecomeDirectionsAndATapIsOk() throws Exception {
        hub.getBinding().bottomNavigation.setSelectedItemId(R.id.action_touchpad);
        CastScreens.idle();
        assertTrue(CastScreens.waitFor(() -> Hub.find(remote, R.id.touchPad) != null));
        View pad = Hub.find(remote, R.id.touchPad);
        // A drag from y 800 to y 200 is a 600-pixel upward swipe and gives Up, x 100 to 700 gives
        // Right, and down and up at the same point is a tap that gives Select.
        touch(pad, MotionEvent.ACTION_DOWN, 100, 800);
        touch(pad, MotionEvent.ACTION_MOVE, 100, 200);
        touch(pad, MotionEvent.ACTION_UP, 100, 200);
        assertKey("Up");
        touch(pad, MotionEvent.ACTION_DOWN, 100, 100);
        touch(pad, MotionEvent.ACTION_MOVE, 700, 100);
        touch(pad, MotionEvent.ACTION_UP, 700, 100);
        assertKey("Right");
        touch(pad, MotionEvent.ACTION_DOWN, 300, 300);
        touch(pad, MotionEvent.ACTION_UP, 300, 300);
        assertKey("Select");
    }

    @Test
    public void numberPadSendsDigits() throws Exception {
        // Selecting page 2 first brings up the digit buttons that the clicks below need.
        hub.getPagerAdapter().selectPage(2);
        Hub.click(remote, R.id.tv_number_7);
        assertKey("Lit_7");
        Hub.click(remote, R.id.tv_number_0);
        assertKey("Lit_0");
    }
}
