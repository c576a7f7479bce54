/*
 * Drives the ad helpers under Robolectric where no ad ever loads, and checks that each flow
 * waiting on an ad still reaches its continuation. setUp puts the interstitial and banner unit ids
 * on the shared AdSettings, clears the PrivateListeningStore instance and the AppPreferences
 * holder, re-initialises preferences on this test's application and opens an activity through
 * ScreenHost. Each test makes its calls, then runs ShadowLooper.idleMainLooper so posted results
 * such as load failures and visibility changes land before the asserts. The consent test and the
 * premium branch change global flags and set them back so later tests see the defaults.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AppPreferences;
import app.ads.ConsentManager;
import app.util2.AdsCallbackSingleton;

import com.alroren.core.AdManager;
import com.alroren.core.AdSettings;
import com.alroren.tools.universal.tv.remote.control.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.lorrorix.screenmirroring.remotetv.MyApplication;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import testing.ScreenHost;
import ui.nativead.NativeAdPlacer;

/**
 * Ads against the ad network stand-in, which fills nothing. The flows that wait for an
 * ad go on, the banner container hides, and the consent flag decides whether ads are requested.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdFlowTest {
    /**
     * Opened fresh in every setUp and passed to the ad helpers as the host screen.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // The unit ids live on the AdSettings singleton, so they are set before any helper reads
        // them.
        AdSettings.getInstance().setInterstitialId(R.string.admob_full_id);
        AdSettings.getInstance().setBannerId(R.string.admob_collapsible_banner_id);
        // Cleared so the store's loading flag from an earlier test does not carry into this one.
        PrivateListeningStore.Companion.instance = null;
        // The preferences holder keeps the first app's file; each test starts with a new app
        AppPreferences.prefs = null;
        // init has to follow the null reset above, which binds preferences to this test's
        // application.
        AppPreferences.INSTANCE.init(RuntimeEnvironment.getApplication());
        activity = ScreenHost.open(AppCompatActivity.class);
    }

    @Test
    public void interstitialWithoutFillLetsTheFlowGoOn() {
        // Counts onAdClosed calls, which the flow uses as its signal to go on.
        AtomicInteger closed = new AtomicInteger();
        AdManager.showInterstitial(activity, "test", new AdListener() {
            @Override
            public void onAdClosed() {
                closed.incrementAndGet();
            }
        }, true);
        // One close before any looper idle: the continuation has already run while a load is still
        // marked in progress on the store.
        assertEquals(1, closed.get());
        assertTrue(PrivateListeningStore.Companion.getInstance().loading);

        // Running the posted load failure clears the loading flag, leaves no interstitial ready
        // and leaves the shared callback state at CLOSED.
        ShadowLooper.idleMainLooper();
        assertFalse(PrivateListeningStore.Companion.getInstance().loading);
        assertFalse(AdManager.isReady());
        assertEquals(AdsCallbackSingleton.State.CLOSED, AdsCallbackSingleton.getInstance().getState());
    }

    @Test
    public void fullScreenAdFailureClosesTheLoadingDialog() {
        AtomicInteger failed = new AtomicInteger();
        AtomicInteger dismissed = new AtomicInteger();
        // Only the show failure is overridden; the first lambda counts dismissals of the loading
        // dialog and the second does nothing.
        AdManager.showFullScreenAd(activity, new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                failed.incrementAndGet();
            }
        }, () -> {
            dismissed.incrementAndGet();
            return Unit.INSTANCE;
        }, () -> Unit.INSTANCE);
        // The failure and the dismissal come from posted work, so both counts are checked after
        // idling, and each must be exactly 1.
        ShadowLooper.idleMainLooper();
        assertEquals(1, failed.get());
        assertEquals(1, dismissed.get());
    }

    @Test
    public void bannerWithoutFillHidesItsContainer() {
        // Set as the content view before the banner is created into it, so the container is
        // attached when its visibility changes.
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        BannerAd banner = AdManager.createBanner(activity, container, false, true);
        assertNotNull(banner);
        // createBanner adds its view to the container at once, before any load result.
        assertEquals(1, container.getChildCount());
        // After the posted no-fill, the whole container is GONE rather than left as empty space.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void consentRefusedStopsAdRequests() {
        // The consent stand-in needs no form, so the stored consent stays as it was
        new ConsentManager(activity).requestConsentInfo();
        ShadowLooper.idleMainLooper();
        // No form was shown, so the stored consent flag still allows requests.
        assertTrue(AdManager.canRequestAds(activity));

        // Clearing the stored flag on its own turns canRequestAds false, and load then leaves
        // loading false; the flag is set back at the end for later tests.
        AppPreferences.INSTANCE.setUmpObtained(false);
        assertFalse(AdManager.canRequestAds(activity));
        PrivateListeningStore.Companion.getInstance().load(activity);
        assertFalse(PrivateListeningStore.Companion.getInstance().loading);
        AppPreferences.INSTANCE.setUmpObtained(true);
    }

    @Test
    public void nativePlacementWithoutFillReportsFailureAndPremiumHidesIt() {
        FrameLayout container = new FrameLayout(activity);
        ShimmerFrameLayout shimmer = new ShimmerFrameLayout(activity);
        AtomicInteger failed = new AtomicInteger();
        NativeAdPlacer.NativeAdCallback callback = new NativeAdPlacer.NativeAdCallback() {
            @Override
            public void onNativeAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                failed.incrementAndGet();
            }

            @Override
            public void onRemoveAds() {
            }
        };
        // First call, without premium: the request fails, the callback gets exactly one failure,
        // nothing is added and the shimmer is hidden.
        NativeAdPlacer.loadInflatedWithShimmer(activity, R.layout.native_ads_scale_height, shimmer, container, false, callback, "unit");
        ShadowLooper.idleMainLooper();
        assertEquals(1, failed.get());
        assertEquals(0, container.getChildCount());
        assertEquals("the loading shimmer goes when no ad comes", View.GONE, shimmer.getVisibility());

        // Premium (set here, in test code) hides the placement without asking for an ad
        MyApplication.setAdSuppressed(true);
        // finally resets the static suppression flag even if an assert fails, so later tests run
        // without it.
        try {
            NativeAdPlacer.loadInflatedWithShimmer(activity, R.layout.native_ads_scale_height, shimmer, container, false, callback, "unit");
            ShadowLooper.idleMainLooper();
            assertEquals(View.GONE, container.getVisibility());
            // The failure count stays at 1 because the suppressed call hides the container without
            // a request that could fail.
            assertEquals(1, failed.get());
        } finally {
            MyApplication.setAdSuppressed(false);
        }
    }
}
