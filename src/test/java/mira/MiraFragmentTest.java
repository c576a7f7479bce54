/*
 * Declares the Wi-Fi Direct system feature, starts the activity and follows the cast page's
 * Miracast entry to MiraFragment. MiraFragment's start button must then launch an activity with
 * ACTION_CAST_SETTINGS.
 */
package mira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import app.cast.CastFragment;

import com.lorrorix.screenmirroring.remotetv.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CastScreens;

/** The cast page's Miracast entry opens the Miracast screen, which opens the system cast settings. */
@RunWith(RobolectricTestRunner.class)
public class MiraFragmentTest {
    @Test
    public void theMiracastScreenOpensAndLeadsToTheCastSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the activity starts, so the cast page is built with the feature present when
        // the entry's visibility is checked.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.wifi.direct", true);
        MainActivity activity = CastScreens.start();
        CastFragment castPage = CastScreens.castPage(activity);
        assertEquals(View.VISIBLE, castPage.getBinding().layoutMira.miraCast.getVisibility());

        castPage.getBinding().layoutMira.miraCast.performClick();
        CastScreens.idle();
        assertTrue(activity.getMainFragment() instanceof MiraFragment);
        ((MiraFragment) activity.getMainFragment()).getBinding().btnStart.performClick();
        // getNextStartedActivity reads the intent that the shadow recorded from the button's start
        // call.
        assertEquals(MiraFragment.ACTION_CAST_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
