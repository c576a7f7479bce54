package app.cast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testing.ScreenHost;

/** J36: the exit screen goes back to the hub on "yes" and closes the app on "no". */
@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {

    @Test
    public void yesReturnsToTheHubAndNoClosesTheApp() {
        ScreenHost host = ScreenHost.open();
        Fragment hub = new Fragment();
        host.show(hub, MainRemoteFragment.TAG);
        ExitFragment exit = new ExitFragment();
        host.show(exit, null);

        exit.getBinding().tvYes.performClick();
        ShadowLooper.idleMainLooper();
        assertSame(hub, host.top());
        assertFalse(host.isFinishing());

        exit = new ExitFragment();
        host.show(exit, null);
        exit.getBinding().tvNo.performClick();
        assertTrue(host.isFinishing());
    }
}
