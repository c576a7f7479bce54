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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import testing.ScreenHost;
import tutorial.AndroidTvTutorialFragment;
import tutorial.HowToGuideFragment;
import tutorial.WebCastGuideFrag;
import tutorial.WebCastSimpleGuideFrag;

/** J03: each row of the settings screen opens what it names. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private ScreenHost host;
    private SettingFragment settings;

    @Before
    public void setUp() {
        host = ScreenHost.open();
        settings = SettingFragment.Companion.newInstance();
        host.show(settings, null);
    }

    private Fragment open(View row) {
        row.performClick();
        ShadowLooper.idleMainLooper();
        Fragment top = host.top();
        host.getSupportFragmentManager().popBackStackImmediate();
        return top;
    }

    private Intent started(View row) {
        row.performClick();
        Intent intent = Shadows.shadowOf(host.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    @Test
    public void eachRowOpensWhatItNames() {
        Fragment cast = open(settings.getBinding().layoutCast.getRoot());
        assertEquals(HowToGuideFragment.castGuideType(), ((HowToGuideFragment) cast).getType());
        Fragment remote = open(settings.getBinding().layoutRemote.getRoot());
        assertEquals(HowToGuideFragment.remoteGuideType(), ((HowToGuideFragment) remote).getType());
        assertTrue(open(settings.getBinding().layoutWeb.getRoot()) instanceof WebCastGuideFrag);
        assertTrue(open(settings.getBinding().layoutBrowser.getRoot()) instanceof WebCastSimpleGuideFrag);
        assertTrue(open(settings.getBinding().layoutAndroid.getRoot()) instanceof AndroidTvTutorialFragment);
        assertTrue(host.top() instanceof SettingFragment);

        Intent rate = started(settings.getBinding().layoutRate.getRoot());
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().contains(host.getPackageName()));
        assertNotNull(started(settings.getBinding().layoutShare.getRoot()));
        assertEquals(Intent.ACTION_VIEW, started(settings.getBinding().layoutPrivacy.getRoot()).getAction());

        settings.getBinding().layoutRestore.getRoot().performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(IAPController.getInstance().isConnected());

        settings.getBinding().layoutPremium.tvUpgrade.performClick();
        assertEquals("vip_clicked_fromsetting", host.iapFrom);
        assertEquals(host.getString(R.string.setting_android_tv), settings.getBinding().layoutAndroid.tvTitle.getText().toString());
    }

    /** J33: the loading overlay before an interstitial closes by itself, and with no ad the flow goes on. */
    @Test
    public void loadingOverlayThenInterstitialLetsTheFlowGoOn() {
        settings.showAdDialog();
        ShadowLooper.idleMainLooper();
        assertTrue(settings.getDialog().isAdded());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertFalse(settings.getDialog().isAdded());

        java.util.concurrent.atomic.AtomicInteger goneOn = new java.util.concurrent.atomic.AtomicInteger();
        settings.showFullAd(() -> {
            goneOn.incrementAndGet();
            return kotlin.Unit.INSTANCE;
        }, "test");
        assertEquals(1, goneOn.get());
    }
}
