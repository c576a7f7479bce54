/*
 * Walks the paywall opened from the settings premium row when no product can be bought. Buy shows
 * the product_not_found toast, restore leaves premium, ad suppression and the YouTube lock as they
 * were, and close removes the fragment. Before the premium click the clock is moved to an odd
 * uptime, and the looper runs for six seconds of looper time before the first button is pressed.
 */
package app.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import app.cast.SettingFragment;
import app.util2.AppPrefs;
import app.util2.CastPolicy;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.MyApplication;
import com.lorrorix.screenmirroring.remotetv.ui.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import standin.CastScreens;

/** The paywall screen (the settings' premium row): buy ends unpaid with the program's message, restore finds nothing, close leaves. */
@RunWith(RobolectricTestRunner.class)
public class PaywallScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    @Config(instrumentedPackages = "com.lorrorix.screenmirroring.remotetv.ui.activity") // MainActivity's clock reads become the looper clock's, which the test sets odd
    public void paywallScreenBuysUnpaidRestoresNothingAndCloses() {
        MainActivity activity = CastScreens.start();
        SettingFragment settings = CastScreens.settings(activity);
        // An even uptime gets one millisecond added, for example 1000 becomes 1001, and an odd one
        // is left as it is.
        if (SystemClock.uptimeMillis() % 2 == 0) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
        settings.getBinding().layoutPremium.tvUpgrade.performClick();
        ShadowLooper.idleMainLooper();
        // With the clock odd, the cast states that IapFragment is the paywall shown.
        IapFragment paywall = (IapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.full_screen);
        // Six seconds of looper time before buy is pressed, so delayed work posted when the screen
        // opened has run.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);

        paywall.getBinding().btnFreeTrial.performClick();
        assertEquals(app.getString(R.string.product_not_found), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        paywall.getBinding().btnClearIap.performClick();
        ShadowLooper.idleMainLooper();
        // Restore with nothing owned leaves all three premium effects off.
        assertFalse(AppPrefs.INSTANCE.isPremium(app));
        assertFalse(MyApplication.isAdSuppressed());
        assertTrue(CastPolicy.INSTANCE.isYoutubeLocked(app));

        paywall.getBinding().ivClose.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(paywall.isAdded());
    }
}
