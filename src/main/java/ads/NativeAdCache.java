/*
 * Keeps a process-wide pool of loaded native ads, each paired with its load time, filled by
 * AdLoader callbacks and read by random picks that drop entries older than ten minutes. The static
 * entry points forward to Companion, which reaches the one shared instance through
 * SingletonHolder. loadAds requests ads only for an Activity context. A success appends to the
 * pool, resets the failure counter and attaches revenue tracking, while a failure retries while
 * the pool is empty until the counter passes maxFailures. The separate loadAd path loads a
 * caller-chosen unit and, on failure, falls back to the first pooled ad.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import app.ads.AdRevenueTracker;
import app.ads.AnalyticsHelper;

import com.alroren.core.AdSettings;

import kotlin.jvm.JvmStatic;

import java.util.ArrayList;

import android.util.Pair;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.random.Random;
import kotlin.random.RandomKt;

public final class NativeAdCache {
    /**
     * Used as the count for preloads and retries; because it is 1, loadAds takes its single loadAd
     * branch rather than the multi-ad request.
     */
    public static final int DEFAULT_LOAD_COUNT = 1;
    /**
     * That is 600000 ms; pollAd compares an entry's age against it and discards the entry instead
     * of returning it.
     */
    public static final int CACHE_TTL_MS = 10 * 60 * 1000; // TTL: 10 phút

    @NotNull
    public static final Companion Companion = new Companion();

    @NotNull
    private final ArrayList<Pair<NativeAd, Long>> cachedAds;

    /**
     * Set to 5 in the constructor, so loadAds' failure listener may retry for failure counts 1
     * through 5 only.
     */
    private final int maxFailures;
    /**
     * Incremented by each failed loadAds request and reset to 0 by onAdLoaded, so the retry budget
     * restarts after any success.
     */
    private int failCount;

    @NotNull
    private final Random random = RandomKt.Random(System.currentTimeMillis());

    @NotNull
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public NativeAdCache() {
        // Singleton instance
        cachedAds = new ArrayList<>();
        maxFailures = 5;
    }

    @JvmStatic
    public static final void preload(@Nullable Context context) {
        Companion.preload(context);
    }

    @JvmStatic
    public static final void preloadInActivity(@Nullable Activity context) {
        Companion.preloadInActivity(context);
    }

    @JvmStatic
    public static final NativeAdCache getInstance() {
        return Companion.getInstance();
    }

    @JvmStatic
    @Nullable
    public static final NativeAd getAd(@NotNull Context context) {
        return Companion.getAd(context);
    }

    @JvmStatic
    @Nullable
    public static final NativeAd getAdInActivity(@NotNull Activity context) {
        return Companion.getAdInActivity(context);
    }

    @JvmStatic
    public static final boolean isEmpty2() {
        return Companion.isEmpty2();
    }

    @JvmStatic
    public static final void loadAd(@Nullable Activity context, @NotNull String adUnitId, @NotNull Function1<? super NativeAd, Unit> onAdLoaded, @NotNull Function0<Unit> onAdFailedToLoad, boolean startMuted) {
        Companion.loadAd(context, adUnitId, onAdLoaded, onAdFailedToLoad, startMuted);
    }

    /**
     * Returns an unexpired pooled ad, or null. An empty pool or an expired pick schedules a one-ad
     * reload 500 ms later, so a later call may succeed. Any exception during lookup also yields
     * null.
     */
    @Nullable
    public final NativeAd pollAd(@NotNull Context context) {
        NativeAd ad = null;
        synchronized (cachedAds) {
            try {
                if (cachedAds.isEmpty()) {
                    // Retry load AD
                    mainHandler.postDelayed(() -> retryLoadDelayed(NativeAdCache.this, context), 500L);
                    return null;
                }

                // The upper bound is exclusive: with three pooled ads the index is 0, 1 or 2.
                int randomIndex = random.nextInt(0, cachedAds.size());
                Pair<NativeAd, Long> adPair = cachedAds.get(randomIndex);

                long currentTime = System.currentTimeMillis();
                // Example: an ad stored at time T and polled at T+600001 is 600001 ms old, which
                // exceeds CACHE_TTL_MS, so it is removed and null is returned even if other
                // entries are still fresh.
                if (currentTime - adPair.second > CACHE_TTL_MS) {
                    // Remove expired ad
                    cachedAds.remove(randomIndex);

                    // Reload new ads from server
                    mainHandler.postDelayed(() -> retryLoad(NativeAdCache.this, context), 500L);
                    return null;
                }

                ad = adPair.first;
            } catch (Exception exception) {
                // A failed lookup yields no ad
            }
            return ad;
        }
    }

    /**
     * Mask 4 forces startMuted to true, so the false passed here has no effect; the count stays
     * DEFAULT_LOAD_COUNT.
     */
    private static final void retryLoad(NativeAdCache cache, Context context) {
        loadWithDefaults(cache, context, NativeAdCache.DEFAULT_LOAD_COUNT, false, 4, null);
        AnalyticsHelper.logEvent("load_more_native_ad");
    }

    private static final void retryLoadDelayed(NativeAdCache cache, Context context) {
        loadWithDefaults(cache, context, NativeAdCache.DEFAULT_LOAD_COUNT, false, 4, null);
        AnalyticsHelper.logEvent("load_more_native_ad");
    }

    // Bit 2 of the mask defaults the load count, bit 4 the mute flag
    public static void loadWithDefaults(NativeAdCache cache, Context context, int count, boolean startMuted, int defaultsMask, Object marker) {
        // Example: mask 6 is 2 plus 4, so a call passing count 0 and startMuted false still loads
        // one ad, muted.
        if ((defaultsMask & 2) != 0) {
            count = NativeAdCache.DEFAULT_LOAD_COUNT;
        }
        if ((defaultsMask & 4) != 0) {
            startMuted = true;
        }

        cache.loadAds(context, count, startMuted);
    }

    public final void loadAds(Context context, int numAdsToLoad, boolean startMuted) {
        // A null or non-Activity context is rejected here, so preload with an application context
        // loads nothing.
        if (!(context instanceof Activity)) {
            return;
        }

        // Get Ad ID
        String adID;
        // In debug mode a fixed unit id string is used. Otherwise the id comes from the string
        // resource AdSettings names; 0 means none is set, so an event is logged and the literal
        // "none" is still requested as the unit id.
        if (AdSettings.isDebugMode()) {
            adID = "ca-app-pub-3940256099942544/2247696110";
        } else {
            if (AdSettings.getInstance().nativeId != 0) {
                adID = context.getString(AdSettings.getInstance().nativeId);
            } else {
                AnalyticsHelper.logEvent("none_unit_native_ads");
                adID = "none";
            }
        }

        // Configure video options
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(startMuted)
                .setCustomControlsRequested(true)
                .build();

        // Configure native ad options
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        // Configure AdLoader
        AdLoader.Builder builder = new AdLoader.Builder(context, adID)
                .withNativeAdOptions(nativeAdOptions);

        // Every ad the loader delivers goes through onAdLoaded into the pool.
        AdLoader adLoader = builder
                .forNativeAd((NativeAd ad) -> onAdLoaded(NativeAdCache.this, ad))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NotNull LoadAdError loadAdError) {
                        // Counted before the check. With maxFailures 5, failures one to five retry
                        // at once if the pool is empty; the sixth and later only log the failure
                        // event. When the pool holds ads, a failure does not trigger a retry.
                        failCount++;

                        if (failCount > maxFailures) {
                            AnalyticsHelper.logEvent("native_ad_failed_load");
                        } else if (cachedAds.isEmpty()) {
                            // Retry to load Native Ad
                            loadWithDefaults(NativeAdCache.this, context, 0, false, 6, null);

                            // Records the current failure count, as a string, with the retry
                            // event.
                            Bundle bundle = new Bundle();
                            bundle.putString("retry_time", String.valueOf(failCount));
                            AnalyticsHelper.logEventWithBundle("native_ad_retry_load", bundle);
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        // Log ad impression event
                        AnalyticsHelper.logEvent("native_ad_impr");
                    }
                })
                .build();

        // Load ads
        if (numAdsToLoad > 1) {
            // Counts above 1 use the multi-ad request. Counts of 1 or less, including 0 or
            // negatives, make a single request.
            adLoader.loadAds(new AdManagerAdRequest.Builder().build(), numAdsToLoad);
        } else {
            adLoader.loadAd(new AdManagerAdRequest.Builder().build());
        }

        // Logged once per request made, whichever branch ran.
        AnalyticsHelper.logEvent("load_native_ad");
    }

    /**
     * Locks the pool so appends do not interleave with pollAd's reads and removals. A null ad is
     * ignored and leaves failCount unchanged.
     */
    private static final void onAdLoaded(NativeAdCache cache, NativeAd ad) {
        synchronized (cache.cachedAds) {
            if (ad != null) {
                cache.failCount = 0;
                cache.cachedAds.add(new Pair<>(ad, System.currentTimeMillis()));
                ad.setOnPaidEventListener((AdValue it) -> onPaidEvent(ad, it));
                AnalyticsHelper.logEvent("native_ad_loaded");
            }
        }
    }

    /**
     * Passes each paid-event value, together with its ad, to the revenue tracker.
     */
    private static final void onPaidEvent(NativeAd ad, AdValue it) {
        AdRevenueTracker.trackNativeAdRevenue(ad, it);
    }

    /**
     * Holds the instance logic behind the static methods; every method here works on the shared
     * instance from SingletonHolder.
     */
    public static final class Companion {
        @JvmStatic
        public final void preload(@Nullable Context context) {
            // Mask 6 sets count to DEFAULT_LOAD_COUNT and startMuted to true, overriding the false
            // passed here.
            NativeAdCache.loadWithDefaults(NativeAdCache.Companion.getInstance(), context, NativeAdCache.DEFAULT_LOAD_COUNT, false, 6, null);
        }

        @JvmStatic
        public final void preloadInActivity(@Nullable Activity context) {
            NativeAdCache.loadWithDefaults(NativeAdCache.Companion.getInstance(), context, NativeAdCache.DEFAULT_LOAD_COUNT, false, 6, null);
        }

        @JvmStatic
        @NotNull
        public final NativeAdCache getInstance() {
            return NativeAdCache.SingletonHolder.INSTANCE.getCache();
        }

        @JvmStatic
        @Nullable
        public final NativeAd getAd(@NotNull Context context) {
            // Delegates to pollAd; getAdInActivity does the same with an Activity.
            return NativeAdCache.getInstance().pollAd(context);
        }

        @JvmStatic
        @Nullable
        public final NativeAd getAdInActivity(@NotNull Activity context) {
            return NativeAdCache.getInstance().pollAd(context);
        }

        @JvmStatic
        public final boolean isEmpty2() {
            // Reads the pool without taking its lock and counts expired entries not yet polled, so
            // false does not guarantee pollAd will return an ad.
            return NativeAdCache.getInstance().cachedAds.isEmpty();
        }

        /**
         * Used only by loadAd. When a caller-chosen unit fails, it substitutes a pooled ad for the
         * caller's failure callback when one exists.
         */
        public static final class AdFailoverListener extends AdListener {
            private final Function0<Unit> onAdFailedToLoad;
            private final Function1<NativeAd, Unit> onAdLoaded;

            public AdFailoverListener(@NotNull Function0<Unit> onAdFailedToLoad, @NotNull Function1<? super NativeAd, Unit> onAdLoaded) {
                this.onAdFailedToLoad = onAdFailedToLoad;
                // Unchecked cast that narrows the wildcard type so the callback can be invoked
                // with a NativeAd.
                this.onAdLoaded = (Function1<NativeAd, Unit>) onAdLoaded;
            }

            @Override
            public void onAdFailedToLoad(@NotNull LoadAdError p0) {
                NativeAdCache cacheInstance = NativeAdCache.Companion.getInstance();

                // The failure callback runs only when the pool is empty.
                if (cacheInstance.cachedAds.isEmpty()) {
                    // Failed to load ad -> Default Fail
                    AnalyticsHelper.logEvent("native_ad_failed_load");
                    this.onAdFailedToLoad.invoke();
                } else {
                    // Failed to load ad -> Use cached ad
                    Pair<NativeAd, Long> adPair = CollectionsKt.first(cacheInstance.cachedAds);
                    NativeAd ad = adPair.first;
                    this.onAdLoaded.invoke(ad);

                    AnalyticsHelper.logEvent("native_ad_loaded");
                }
            }

            @Override
            public void onAdLoaded() {
                // Log ad loaded event
                AnalyticsHelper.logEvent("native_ad_loaded");
            }

            @Override
            public void onAdImpression() {
                // Log ad impression event
                AnalyticsHelper.logEvent("native_ad_impr");
            }
        }

        /**
         * Uses the given unit id and a plain AdRequest rather than AdSettings and
         * AdManagerAdRequest. A null context makes no request and invokes neither callback.
         */
        @JvmStatic
        public final void loadAd(@Nullable Activity context, @NotNull String adUnitId, @NotNull Function1<? super NativeAd, Unit> onAdLoaded, @NotNull Function0<Unit> onAdFailedToLoad, boolean startMuted) {
            // Configure video options
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(startMuted)
                    .setCustomControlsRequested(true)
                    .build();

            // Configure native ad options
            NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();

            // Configure and build AdLoader
            if (context != null) {
                AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                        .withNativeAdOptions(nativeAdOptions)
                        .forNativeAd((NativeAd nativeAd) -> {
                            onNativeAdLoaded(onAdLoaded, nativeAd);
                        })
                        .withAdListener(new AdFailoverListener(onAdFailedToLoad, onAdLoaded))
                        .build();

                // Load the ad
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        }

        // Bit 16 of the mask defaults the mute flag
        public static void loadAdDefault(Companion companion, Activity context, String adUnitId, Function1<? super NativeAd, Unit> onAdLoaded, Function0<Unit> onAdFailedToLoad, boolean startMuted, int defaultsMask, Object marker) {
            // Bit 16 forces startMuted to true; other bits are ignored.
            if ((defaultsMask & 16) != 0) {
                startMuted = true;
            }

            companion.loadAd(context, adUnitId, onAdLoaded, onAdFailedToLoad, startMuted);
        }

        /**
         * Stores the ad in the shared pool with its load time, so pollAd can later return it,
         * attaches revenue tracking, then calls the caller. It does not reset failCount.
         */
        private static final void onNativeAdLoaded(Function1 onAdLoaded, NativeAd nativeAd) {
            if (nativeAd != null) {
                NativeAdCache.Companion.getInstance().cachedAds.add(new Pair<>(nativeAd, System.currentTimeMillis()));
                nativeAd.setOnPaidEventListener((AdValue it) -> onPaidEventListener(nativeAd, it));
                onAdLoaded.invoke(nativeAd);
            }
        }

        private static final void onPaidEventListener(NativeAd ad, AdValue value) {
            AdRevenueTracker.trackNativeAdRevenue(ad, value);
        }
    }

    /**
     * The shared cache is created when this class is initialized, which the JVM does once, on
     * first use of getCache.
     */
    public static final class SingletonHolder {
        @NotNull
        public static final SingletonHolder INSTANCE = new SingletonHolder();

        @NotNull
        private static final NativeAdCache sharedCache = new NativeAdCache();

        private SingletonHolder() {
        }

        @NotNull
        public final NativeAdCache getCache() {
            return sharedCache;
        }
    }
}
