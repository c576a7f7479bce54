/*
 * Offers a static ad API in which every method forwards to one shared AdManagerImpl, which hands
 * the work to the ads library: PrivateListeningStore for readiness, request checks and
 * interstitial loading or showing, BInterstitialAd and Explorer for interstitial and rewarded
 * display, and BannerAd for banners. initialize must come first: it starts Mobile Ads SDK setup on
 * a background thread, and when setup completes it runs the caller's callback on the main thread,
 * then initializes PrivateListeningStore and preloads native ads. Show methods wrap the caller's
 * FullScreenContentCallback in InterstitialShowCallback or RewardedShowCallback, which show the ad
 * once it is loaded and close the caller's loading dialog.
 */
package com.alroren.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import ads.BInterstitialAd;
import ads.BannerAd;
import ads.Explorer;
import ads.NativeAdCache;
import ads.PrivateListeningStore;
import ads.TransportAssociations;

import app.ads.AnalyticsHelper;
import app.util2.AdsCallbackSingleton;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import kotlin.Unit;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util.BundleUtils;

/**
 * Quản lý và cung cấp các method để các ứng dụng khác sử dụng.
 */
@SuppressWarnings("unused")
public final class AdManager {
    /**
     * Single shared instance behind every static method below; AdManagerImpl has no fields of its
     * own, so the static facade and direct use of impl reach the same library objects.
     */
    public static final AdManagerImpl impl = new AdManagerImpl();

    /**
     * Hàm quan trọng bắt buộc phải gọi để khởi tạo App, sẽ gọi init sdk: Ad Fmob
     */
    @JvmStatic
    public static void initialize(@Nullable Context ctx, @NotNull String unityGameID, boolean isDebug, @NotNull Function1<? super InitializationStatus, Unit> onInitDone) {
        // A null ctx returns at once, without starting the SDK and without ever calling
        // onInitDone.
        impl.initialize(ctx, unityGameID, isDebug, onInitDone);
    }

    @JvmStatic
    public static boolean isReady() {
        return impl.isReady();
    }

    @JvmStatic
    public static void setMaxAdContentRating(@Nullable String adRatingStr) {
        impl.setMaxAdContentRating(adRatingStr);
    }

    @JvmStatic
    public static void release() {
        impl.release();
    }

    /**
     * The app-open ad was closed: the callbacks waiting for ads to close (AdsCallbackSingleton) run.
     */
    @JvmStatic
    public static void onAppOpenAdDismissed() {
        AdsCallbackSingleton.getInstance().dismissAll();
    }

    @JvmStatic
    public static void showFullScreenAd(@Nullable Activity activity, @NotNull FullScreenContentCallback fullScreenContentCallback, @NotNull Function0<Unit> cbDismissDialog,
                                        @NotNull Function0<Unit> cbAdShowing) {
        impl.showFullScreenAd(activity, fullScreenContentCallback, cbDismissDialog, cbAdShowing);
    }

    @JvmStatic
    public static void showInterstitial(@Nullable Activity ctx, @NotNull String from, @Nullable AdListener adListener, boolean allowLoadAdd) {
        impl.showInterstitial(ctx, from, adListener, allowLoadAdd);
    }

    @JvmStatic
    public static void forceShowInterstitial(@Nullable Activity ctx,
                                             @Nullable AdListener adListener,
                                             boolean allowLoadAdd,
                                             @NotNull String showFrom) {
        impl.forceShowInterstitial(ctx, adListener,
            allowLoadAdd, showFrom);
    }

    @JvmStatic
    public static void showInterstitialWithInterval(@Nullable Activity ctx, @Nullable AdListener adListener, long interval,
                                                    boolean allowShowImmediately,
                                                    @NotNull String from) {
        impl.showInterstitialWithInterval(ctx, adListener, interval, allowShowImmediately, from);
    }

    @JvmStatic
    public static boolean loadAdManagerInterstitial(@Nullable Context ctx, @Nullable String placementAdsID,
                                                    @NotNull Function1<? super AdManagerInterstitialAd, Unit> onAdLoaded,
                                                    @NotNull Function0<Unit> onAdFailedToLoad) {
        return impl.loadAdManagerInterstitial(ctx, placementAdsID, onAdLoaded, onAdFailedToLoad);
    }

    @JvmStatic
    public static boolean loadInterstitial(@Nullable Context ctx, @Nullable String placementAdsID,
                                           @NotNull Function1<? super InterstitialAd, Unit> onAdLoaded,
                                           @NotNull Function0<Unit> onAdFailedToLoad) {
        return impl.loadInterstitial(ctx, placementAdsID, onAdLoaded, onAdFailedToLoad);
    }

    @JvmStatic
    public static void showRewarded(@Nullable Activity ctx, @NotNull FullScreenContentCallback fullScreenContentCallback,
                                    @NotNull Function1<? super Explorer, Unit> cbDismissLoadingDialog) {
        impl.showRewarded(ctx, fullScreenContentCallback, cbDismissLoadingDialog);
    }

    @JvmStatic
    public static boolean canRequestAds(@Nullable Context ctx) {
        return impl.canRequestAds(ctx);
    }

    @Nullable
    @JvmStatic
    public static BannerAd createBanner(@Nullable Activity activity,
                                        @Nullable FrameLayout bannerContainer, boolean disableCache, boolean shouldUseCollapsible) {
        return impl.createBanner(activity, bannerContainer, disableCache, shouldUseCollapsible);
    }

    public static final class AdManagerImpl {

        public boolean isReady() {
            // The answer comes from the PrivateListeningStore instance, which initialize sets up
            // only after the SDK reports that setup is complete.
            return PrivateListeningStore.Companion.getInstance().isReady();
        }

        public void initialize(@Nullable final Context ctx, @NotNull String unityGameID, boolean isDebug, @NotNull Function1<? super InitializationStatus, Unit> onInitDone) {
            if (ctx == null) return;
            AdSettings adSettings = AdSettings.getInstance();
            // The value of AdSettings.appLovinKey is applied as the maximum ad content rating
            // before the SDK starts; a null value leaves the request configuration unchanged.
            setMaxAdContentRating(adSettings.appLovinKey);

            // SDK initialization runs on a new background thread, so this call returns immediately
            // and results arrive later through onInitDone on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // ctx is passed as both arguments, so the SDK, the store init and the
                    // native-ad preload all use the same Context.
                    initMobileAds(ctx, onInitDone, ctx);
                }
            }).start();

        }

        private void initMobileAds(@NotNull Context ctx, @NotNull Function1<? super InitializationStatus, Unit> onInitDone, Context context) {
            MobileAds.initialize(ctx, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(@NotNull InitializationStatus it) {
                    // Callbacks and ad preloading run on the main thread
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            // Within this single main-thread task the caller's callback runs
                            // first, before PrivateListeningStore.init and NativeAdCache.preload.
                            onInitDone.invoke(it);
                            PrivateListeningStore.Companion.init(context);
                            NativeAdCache.preload(context);
                        }
                    });

                }
            });
        }

        public void release() {
            PrivateListeningStore.Companion.release();
        }

        public void setMaxAdContentRating(@Nullable String adRatingStr) {
            // A null rating skips the change; otherwise the current configuration is copied
            // through toBuilder, so settings already applied are kept and only the rating is
            // replaced.
            if (adRatingStr != null) {

                RequestConfiguration requestConfiguration = MobileAds.getRequestConfiguration().toBuilder()
                    .setMaxAdContentRating(adRatingStr)
                    .build();
                MobileAds.setRequestConfiguration(requestConfiguration);

            }
        }

        public void showFullScreenAd(@Nullable Activity activity, @NotNull FullScreenContentCallback fullScreenContentCallback, @NotNull Function0<Unit> cbDismissDialog,
                                     @NotNull Function0<Unit> cbAdShowing) {
            Function0<Unit> _cbShowOnDismiss = cbDismissDialog;

            // With no activity nothing can be shown: the caller gets a failure event carrying code
            // -100 and empty messages, then both the dismiss and showing callbacks run, so loading
            // UI closes and waiting code continues.
            if (activity == null) {
                fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(-100, "", ""));
                _cbShowOnDismiss.invoke();
                cbAdShowing.invoke();
                return;
            }
            // Forwards every event unchanged to the caller's callback, with one addition: once the
            // ad is on screen, cbAdShowing also runs.
            FullScreenContentCallback showCallback = new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    fullScreenContentCallback.onAdClicked();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    fullScreenContentCallback.onAdDismissedFullScreenContent();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NotNull AdError adError) {
                    fullScreenContentCallback.onAdFailedToShowFullScreenContent(adError);
                }

                @Override
                public void onAdImpression() {
                    fullScreenContentCallback.onAdImpression();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    fullScreenContentCallback.onAdShowedFullScreenContent();
                    cbAdShowing.invoke();
                }
            };
            // The adapter shows the ad when the library reports it loaded and invokes
            // cbDismissDialog on success and on failure alike.
            InterstitialShowCallback adCallback = new InterstitialShowCallback(showCallback, cbDismissDialog, activity);
            BInterstitialAd.Companion.show(activity, adCallback, false);

        }

        @Nullable
        public BannerAd createBanner(@Nullable Activity ctx, @Nullable FrameLayout adContainer, boolean disableCache, boolean shouldUseCollapsible) {
            // The banner is collapsible only when both the global setting and the caller ask for
            // it. For example, setting true with shouldUseCollapsible false gives false and
            // position NONE, while both true gives BOTTOM.
            boolean isRuntimeConfigEnabled = AdSettings.getInstance().useCollapsibleBanner && shouldUseCollapsible;
            TransportAssociations adPosition = isRuntimeConfigEnabled ? TransportAssociations.BOTTOM : TransportAssociations.NONE;

            // A null activity or a null container returns null instead of a banner.
            if (ctx != null && adContainer != null)
                return BannerAd.Companion
                    .create(ctx, adContainer, isRuntimeConfigEnabled, disableCache, adPosition, null);
            return null;
        }

        public boolean canRequestAds(@Nullable Context ctx) {
            // The decision rests entirely with the store, which gets the context and the key from
            // PrivateListeningStore.getStoreKey().
            boolean can = PrivateListeningStore.Companion.getInstance().canRequest(ctx, PrivateListeningStore.getStoreKey());
            return can;
        }

        public void showInterstitial(@Nullable Activity ctx, @NotNull String from, @Nullable AdListener adListener, boolean allowLoadAdd) {
            // The source label is stored before the show call so the store has it during showing;
            // the analytics event is logged afterwards whether or not an ad actually appeared.
            PrivateListeningStore.Companion.setShowFrom(from);
            PrivateListeningStore.Companion.showInterstitial(ctx, adListener, allowLoadAdd);
            AnalyticsHelper.logEventWithBundle("show_interstitial", BundleUtils.bundleOf("from", from));
        }


        public void showInterstitialWithInterval(@Nullable Activity ctx, @Nullable AdListener adListener, long interval, boolean allowShowImmediately, @NotNull String from) {
            PrivateListeningStore.Companion.setShowFrom(from);
            // The store takes allowShowImmediately before interval, the reverse of this method's
            // parameter order.
            PrivateListeningStore.Companion.showInterstitialWithInterval(ctx, adListener, allowShowImmediately, interval);
            AnalyticsHelper.logEventWithBundle("show_interstitial_wit_interval", BundleUtils.bundleOf("from", from));
        }

        public void forceShowInterstitial(@Nullable Activity ctx, @Nullable AdListener adListener, boolean allowLoadAdd,
                                          @NotNull String from) {
            PrivateListeningStore.Companion.setShowFrom(from);
            // Follows the same order as showInterstitial (source, then show, then log), but uses
            // the store's force path and its own analytics event name.
            PrivateListeningStore.Companion.forceShowInterstitial(ctx, adListener, allowLoadAdd);
            AnalyticsHelper.logEventWithBundle("force_show_interstitial", BundleUtils.bundleOf("from", from));
        }

        public boolean loadAdManagerInterstitial(@Nullable Context ctx, @Nullable String placementAdsID,
                                                 @NotNull Function1<? super AdManagerInterstitialAd, Unit> onAdLoaded,
                                                 @NotNull Function0<Unit> onAdFailedToLoad) {
            // Returns the store's boolean unchanged; the loaded ad or the failure arrives through
            // onAdLoaded or onAdFailedToLoad.
            return PrivateListeningStore.Companion.loadAdManagerInterstitial(ctx, placementAdsID, onAdLoaded, onAdFailedToLoad);
        }

        public boolean loadInterstitial(@Nullable Context ctx, @Nullable String placementAdsID,
                                        @NotNull Function1<? super InterstitialAd, Unit> onAdLoaded,
                                        @NotNull Function0<Unit> onAdFailedToLoad) {
            return PrivateListeningStore.Companion.loadInterstitial(ctx, placementAdsID, onAdLoaded, onAdFailedToLoad);
        }

        public void showRewarded(@Nullable Activity ctx, @NotNull FullScreenContentCallback fullScreenContentCallback, @NotNull Function1<? super Explorer, Unit> cbDismissLoadingDialog) {
            // With no activity the caller gets a failure event, and cbDismissLoadingDialog
            // receives null in place of an ad.
            if (ctx == null) {
                fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(-100, "", ""));
                cbDismissLoadingDialog.invoke(null);
                return;
            }

            // The adapter shows the rewarded ad once it is loaded and passes the loaded Explorer
            // to cbDismissLoadingDialog.
            RewardedShowCallback adCallback = new RewardedShowCallback(fullScreenContentCallback, cbDismissLoadingDialog, ctx);
            Explorer.Companion.show(ctx, adCallback);
        }
    }
}
