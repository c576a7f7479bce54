/*
 * Fills a NativeAdView from an ad held in NativeAdCache. It returns quietly when hiding is
 * requested, when no context is given, or when the cache returns no ad. The $default method fills
 * in the mute flag for Kotlin callers that leave it out.
 */
package app.ads3;

import android.content.Context;

import ads.NativeAdCache;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.ads2.ActivityLauncher;

public final class NativeAdViewsKt {
    // Default-argument bridge: shouldMute falls back to false when bit 8 of the mask is set
    public static void populateNativeAd$default(NativeAdCache.Companion companion, Context context, NativeAdView nativeAdView, boolean z, boolean z2, int i, Object obj) {
        if ((i & 8) != 0) {
            z2 = false;
        }
        populateNativeAd(companion, context, nativeAdView, z, z2);
    }

    /**
     * Order matters here. shouldHide is checked before the cache is asked, so a hidden slot never
     * calls getAd. The last argument to populateNativeAdView is always true from this path.
     */
    public static final void populateNativeAd(@NotNull NativeAdCache.Companion $this$populateNativeAd, @Nullable Context context, @NotNull NativeAdView adView, boolean shouldHide, boolean shouldMute) {
        NativeAd nativeAd;
        Intrinsics.checkNotNullParameter($this$populateNativeAd, "<this>");
        Intrinsics.checkNotNullParameter(adView, "adView");
        if (shouldHide) {
            return;
        }
        Context ctx = context;
        if (ctx == null || (nativeAd = $this$populateNativeAd.getAd(ctx)) == null) {
            return;
        }
        ActivityLauncher.populateNativeAdView(nativeAd, adView, shouldMute, true);
    }
}
