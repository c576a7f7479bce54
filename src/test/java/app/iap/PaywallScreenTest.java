package app.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.util2.AppPrefs;
import app.util2.CastPolicy;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.MyApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J29 on the paywall screen: buy ends unpaid with the program's message, restore finds nothing, close leaves. */
@RunWith(RobolectricTestRunner.class)
public class PaywallScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void paywallScreenBuysUnpaidRestoresNothingAndCloses() {
        testing.ScreenHost host = testing.ScreenHost.open();
        // MainActivity connects billing at its start; the test host does the same.
        iap.IAPController.Companion.getInstance().initialize(app);
        IapFragment paywall = (IapFragment) IapFragment.Companion.newInstance("test", false, null);
        host.show(paywall, null);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        paywall.getBinding().btnFreeTrial.performClick();
        assertEquals(app.getString(R.string.product_not_found), ShadowToast.getTextOfLatestToast());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        paywall.getBinding().btnClearIap.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(AppPrefs.INSTANCE.isPremium(app));
        assertFalse(MyApplication.isAdSuppressed());
        assertTrue(CastPolicy.INSTANCE.isYoutubeLocked(app));

        paywall.getBinding().ivClose.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(paywall.isAdded());
    }
}
