/*
 * Shows that a purchase reported by billing grants premium. setUp initialises preferences,
 * restarts the IAPController singleton's connection and idles the main looper for a second. The
 * test registers a callback, swaps in PaidBilling, refreshes purchases and idles again. It then
 * checks the callback count, the premium preference, ad suppression and the YouTube lock. At the
 * end the test removes the callback and revokes premium, so the singleton and the preferences do
 * not carry premium into other tests.
 */
package iap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import app.util2.AppPrefs;
import app.util2.CastPolicy;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.lorrorix.screenmirroring.remotetv.MyApplication;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * A purchase that billing reports (a paid billing set here, in test code) unlocks the
 * features (the unpaid buy and restore: PaywallScreenTest).
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseGateTest {
    private Application app;
    private IAPController controller;

    /** Test-only billing that reports one purchased item. */
    static final class PaidBilling extends BillingClient {
        PaidBilling() {
            super(null, null);
        }

        @Override
        public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
            // A purchase with state 1, acknowledged, with token "token", which the assertions
            // expect the controller to accept as a completed purchase.
            Purchase bought = new Purchase() {
                @Override
                public int getPurchaseState() {
                    return 1;
                }

                @Override
                public boolean isAcknowledged() {
                    return true;
                }

                @Override
                public String getPurchaseToken() {
                    return "token";
                }
            };
            // Lets the base query run, then answers with its result but replaces the purchase list
            // with the one fake purchase.
            super.queryPurchasesAsync(params, (result, none) -> listener.onQueryPurchasesResponse(result, Collections.singletonList(bought)));
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppPrefs.INSTANCE.initPrefs(app);
        controller = IAPController.getInstance();
        controller.restartConnection(app);
        // Gives the restarted connection a second of looper time before the test replaces the
        // billing client.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void purchaseReportedByBillingUnlocksTheFeatures() {
        AtomicInteger granted = new AtomicInteger();
        IAPController.PurchaseCallback callback = new IAPController.PurchaseCallback() {
            @Override
            public void onPremiumGranted() {
                granted.incrementAndGet();
            }

            @Override
            public void onPremiumRevoked() {
            }
        };
        controller.addCallback(callback);
        controller.setBillingClient(new PaidBilling());
        controller.refreshPurchases();
        ShadowLooper.idleMainLooper();

        assertTrue(granted.get() > 0);
        assertTrue(AppPrefs.INSTANCE.isPremium(app));
        assertTrue(MyApplication.isAdSuppressed());
        assertFalse(CastPolicy.INSTANCE.isYoutubeLocked(app));
        controller.removeCallback(callback);
        // premiumActive is cleared before revokePremium runs.
        controller.getPremiumActive().set(false);
        controller.revokePremium();
    }
}
