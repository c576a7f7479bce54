package app.cast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.lorrorix.screenmirroring.remotetv.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import core.cast.TVConnectSingleton;
import standin.CastScreens;
import standin.RokuTv;

/** Back on the hub opens the exit screen, which goes back to the hub on "yes" and closes the app on "no". */
@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {

    private static void pressBack(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        CastScreens.idle();
    }

    @Test
    public void backOnTheHubOpensTheExitScreenWhichReturnsOrEndsTheApp() throws Exception {
        try (RokuTv tv = new RokuTv(0)) {
            MainActivity activity = CastScreens.start();
            CastScreens.connect(tv);
            MainRemoteFragment hub = CastScreens.toHub(activity);

            pressBack(activity);
            ((ExitFragment) activity.getMainFragment()).getBinding().tvYes.performClick();
            CastScreens.idle();
            assertSame(hub, activity.getMainFragment());
            assertFalse(activity.isFinishing());

            // On the exit screen back is the default one: it goes back to the hub too.
            pressBack(activity);
            assertTrue(activity.getMainFragment() instanceof ExitFragment);
            pressBack(activity);
            assertSame(hub, activity.getMainFragment());

            pressBack(activity);
            ((ExitFragment) activity.getMainFragment()).getBinding().tvNo.performClick();
            assertTrue(activity.isFinishing());
        } finally {
            TVConnectSingleton.getInstance().reset(null);
        }
    }
}
