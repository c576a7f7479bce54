/*
 * Opens MainActivity through CastScreens, goes to the settings screen and clicks each row in turn.
 * Rows that show a screen are checked through open, which reads the top fragment and pops it so
 * the next row starts from settings again. Rows that leave the app are checked through started,
 * which takes the next intent the application started. setUp empties the intents started on the
 * way to settings, since started reads them in order.
 */
package app.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alroren.tools.universal.tv.remote.control.R;

import iap.IAPController;

import app.iap.IAPUnlockFeaturesFragment;
import app.iap.IapFragment;

import com.lorrorix.screenmirroring.remotetv.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import standin.CastScreens;
import tutorial.AndroidTvTutorialFragment;
import tutorial.HowToGuideFragment;
import tutorial.WebCastGuideFrag;
import tutorial.WebCastSimpleGuideFrag;

/** Each row of the settings screen, opened from the hub's toolbar, opens what it names. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private MainActivity activity;
    private SettingFragment settings;

    @Before
    public void setUp() {
        activity = CastScreens.start();
        settings = CastScreens.settings(activity);
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue.
        while (Shadows.shadowOf(activity.getApplication()).getNextStartedActivity() != null) {
            // only what the rows start counts below
        }
    }

    private Fragment open(View row) {
        row.performClick();
        ShadowLooper.idleMainLooper();
        Fragment top = activity.getMainFragment();
        // Popping at once returns to settings before the next click; without it each row would
        // open over the last one.
        activity.getSupportFragmentManager().popBackStackImmediate();
        return top;
    }

    private Intent started(View row) {
        row.performClick();
        // Takes the oldest queued intent, which is this row's only because setUp emptied the
        // queue.
        Intent intent = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    @Test
    public void eachRowOpensWhatItNames() {
        Fragment cast = open(settings.getBinding().layoutCast.getRoot());
        // The cast and remote rows open the same fragment class, and only the type tells them
        // apart.
        assertEquals(HowToGuideFragment.castGuideType(), ((HowToGuideFragment) cast).getType());
        Fragment remote = open(settings.getBinding().layoutRemote.getRoot());
        assertEquals(HowToGuideFragment.remoteGuideType(), ((HowToGuideFragment) remote).getType());
        assertTrue(open(settings.getBinding().layoutWeb.getRoot()) instanceof WebCastGuideFrag);
        assertTrue(open(settings.getBinding().layoutBrowser.getRoot()) instanceof WebCastSimpleGuideFrag);
        assertTrue(open(settings.getBinding().layoutAndroid.getRoot()) instanceof AndroidTvTutorialFragment);
        // All five pops have left settings on top again.
        assertTrue(activity.getMainFragment() instanceof SettingFragment);

        Intent rate = started(settings.getBinding().layoutRate.getRoot());
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate link must name this app's package.
        assertTrue(rate.getDataString().contains(activity.getPackageName()));
        assertNotNull(started(settings.getBinding().layoutShare.getRoot()));
        assertEquals(Intent.ACTION_VIEW, started(settings.getBinding().layoutPrivacy.getRoot()).getAction());

        // The only result restore has to check is that the billing controller is connected.
        settings.getBinding().layoutRestore.getRoot().performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(IAPController.getInstance().isConnected());

        settings.getBinding().layoutPremium.tvUpgrade.performClick();
        ShadowLooper.idleMainLooper();
        // The paywall goes into the full_screen container, and either of the two paywall fragments
        // is accepted.
        Fragment paywall = activity.getSupportFragmentManager().findFragmentById(R.id.full_screen);
        assertTrue(paywall instanceof IapFragment || paywall instanceof IAPUnlockFeaturesFragment);
        assertEquals(activity.getString(R.string.setting_android_tv), settings.getBinding().layoutAndroid.tvTitle.getText().toString());
    }

    /** The loading overlay before an interstitial closes by itself, and with no ad the flow goes on. */
    @Test
    public void loadingOverlayThenInterstitialLetsTheFlowGoOn() {
        // The overlay must be added after one idle and gone after two more seconds of looper time,
        // so it closes on its own timer.
        settings.showAdDialog();
        ShadowLooper.idleMainLooper();
        assertTrue(settings.getDialog().isAdded());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertFalse(settings.getDialog().isAdded());

        java.util.concurrent.atomic.AtomicInteger goneOn = new java.util.concurrent.atomic.AtomicInteger();
        // With no ad, the continuation has run exactly once by the time showFullAd returns.
        settings.showFullAd(() -> {
            goneOn.incrementAndGet();
            return kotlin.Unit.INSTANCE;
        }, "test");
        assertEquals(1, goneOn.get());
    }
}
