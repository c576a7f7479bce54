/*
 * Holds at most one preloaded AdMob interstitial in a lazily created singleton and gates showing
 * it by a minimum interval since the last display. load requests an ad only when none is held or
 * in flight and the consent flag allows it. show hands the held ad to the screen, clears the field
 * and reloads after dismissal or a failed show. The Companion picks intervals from AdSettings and
 * also offers the raw load helpers that BInterstitialAd uses.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import app.ads.AppPreferences;
import app.util2.AdsCallbackSingleton;

import com.alroren.core.AdSettings;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The interstitial store behind AdManager: keeps one loaded interstitial for the app's unit and
 * shows it when the interval since the last one has passed. When no ad is shown the listener is
 * told at once (onAdClosed), so the caller's flow goes on. While an ad shows, AdsCallbackSingleton
 * is SHOWING; its dismissal runs the callbacks registered there.
 */
public final class PrivateListeningStore {
    @NotNull
    public static final Companion Companion = new Companion();

    @Nullable
    public InterstitialAd interstitialAd;
    /**
     * True from the moment a request starts until either callback runs; it keeps load from issuing
     * a second request in parallel.
     */
    public boolean loading;
    /**
     * Epoch millis of the last display, set when the ad actually appears; it stays 0 until the
     * first display, so the interval check then passes.
     */
    public long lastShowTime;

    /** The consent flag (AppPreferences) that says whether ads may be requested. */
    @NotNull
    public static String getStoreKey() {
        return AppPreferences.KEY_UMP_OBTAINED;
    }

    public final boolean isReady() {
        return interstitialAd != null;
    }

    public final boolean canRequest(@Nullable Context context, @NotNull String key) {
        // A missing key reads as true, so requests are allowed until the flag is stored as false;
        // a null context always denies.
        return context != null && context.getSharedPreferences(AppPreferences.PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, true);
    }

    public final void load(@Nullable Context context) {
        // Each guard ends the call silently: no context, a request already pending, an ad already
        // held, or consent denied.
        if (context == null || loading || interstitialAd != null || !canRequest(context, getStoreKey())) {
            return;
        }
        loading = true;
        // unitId is null when no interstitial unit is configured; loadInterstitial then returns
        // false without calling either callback.
        boolean started = Companion.loadInterstitial(context, BInterstitialAd.Companion.unitId(context), ad -> {
            loading = false;
            interstitialAd = ad;
            return Unit.INSTANCE;
        }, () -> {
            loading = false;
            return Unit.INSTANCE;
        });
        // Without this reset a refused request would leave loading at true and block every later
        // load.
        if (!started) {
            loading = false;
        }
    }

    /** Shows the loaded ad when minIntervalMs has passed since the last one; else tells the listener now. */
    public final void show(@Nullable Activity activity, @Nullable AdListener listener, long minIntervalMs, boolean allowLoadAd) {
        InterstitialAd ad = interstitialAd;
        // Example: minIntervalMs 30000, last display at 100000, now 120000; 20000 is below 30000,
        // so this branch runs.
        if (activity == null || ad == null || System.currentTimeMillis() - lastShowTime < minIntervalMs) {
            if (listener != null) {
                listener.onAdClosed();
            }
            if (allowLoadAd) {
                load(activity);
            }
            return;
        }
        // Cleared before showing so the same ad is not handed out by a later show and load may
        // fetch the next one at once.
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Time is taken on display rather than on the show call, so a failed show does not
                // restart the interval.
                lastShowTime = System.currentTimeMillis();
                AdsCallbackSingleton.getInstance().updateState(AdsCallbackSingleton.State.SHOWING);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Order: shared dismiss callbacks, then this call's listener, then a preload for
                // the next show.
                AdsCallbackSingleton.getInstance().dismissAll();
                if (listener != null) {
                    listener.onAdClosed();
                }
                load(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NotNull AdError adError) {
                // A failed show sets neither lastShowTime nor the SHOWING state and skips
                // dismissAll; only the listener and the reload run.
                if (listener != null) {
                    listener.onAdClosed();
                }
                load(activity);
            }
        });
        ad.show(activity);
    }

    public static final class Companion {
        @Nullable
        public PrivateListeningStore instance;

        @NotNull
        public final synchronized PrivateListeningStore getInstance() {
            if (instance == null) {
                instance = new PrivateListeningStore();
            }
            return instance;
        }

        public final void init(@Nullable Context context) {
            getInstance().load(context);
        }

        public final void release() {
            // Only the held ad is dropped; a request still in flight keeps loading set and stores
            // its ad when it completes.
            getInstance().interstitialAd = null;
        }

        public final void setShowFrom(@NotNull String from) {
        }

        public final void showInterstitial(@Nullable Activity activity, @Nullable AdListener listener, boolean allowLoadAd) {
            getInstance().show(activity, listener, AdSettings.getInstance().getInterAdIntervalTime(), allowLoadAd);
        }

        public final void showInterstitialWithInterval(@Nullable Activity activity, @Nullable AdListener listener, boolean allowShowImmediately, long interval) {
            PrivateListeningStore store = getInstance();
            // Example: allowShowImmediately true and no display yet gives interval 0, so a held ad
            // shows at once; after that the given interval applies. This path always reloads after
            // a skip.
            store.show(activity, listener, allowShowImmediately && store.lastShowTime == 0L ? 0L : interval, true);
        }

        public final void forceShowInterstitial(@Nullable Activity activity, @Nullable AdListener listener, boolean allowLoadAd) {
            getInstance().show(activity, listener, AdSettings.getInstance().getForceAdIntervalTime(), allowLoadAd);
        }

        public final boolean loadInterstitial(@Nullable Context context, @Nullable String placementAdsID,
                                              @NotNull Function1<? super InterstitialAd, Unit> onAdLoaded,
                                              @NotNull Function0<Unit> onAdFailedToLoad) {
            // false means no request was made and neither callback will run; true only means the
            // request started, with its outcome arriving later through one callback.
            if (context == null || placementAdsID == null) {
                return false;
            }
            InterstitialAd.load(context, placementAdsID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NotNull InterstitialAd ad) {
                    onAdLoaded.invoke(ad);
                }

                @Override
                public void onAdFailedToLoad(@NotNull LoadAdError error) {
                    onAdFailedToLoad.invoke();
                }
            });
            return true;
        }

        public final boolean loadAdManagerInterstitial(@Nullable Context context, @Nullable String placementAdsID,
                                                       @NotNull Function1<? super AdManagerInterstitialAd, Unit> onAdLoaded,
                                                       @NotNull Function0<Unit> onAdFailedToLoad) {
            if (context == null || placementAdsID == null) {
                return false;
            }
            AdManagerInterstitialAd.load(context, placementAdsID, new AdManagerAdRequest.Builder().build(), new AdManagerInterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NotNull AdManagerInterstitialAd ad) {
                    onAdLoaded.invoke(ad);
                }

                @Override
                public void onAdFailedToLoad(@NotNull LoadAdError error) {
                    onAdFailedToLoad.invoke();
                }
            });
            return true;
        }
    }
}
