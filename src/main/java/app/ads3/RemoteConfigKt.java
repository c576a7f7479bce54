/*
 * Reads typed settings from RemoteConfig by key, passing a fallback value with each lookup. The
 * settings cover ad intervals, VIP and rating flags, intro behaviour and in-app purchase prompts.
 * Keys come from AdConfigKeys or are written inline. The three percentage checks are not pure:
 * each call draws a fresh random number, so repeated calls with the same config can disagree. The
 * other getters involve no randomness.
 */
package app.ads3;

import android.text.TextUtils;

import app.ads.RemoteConfig;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import kotlin.ranges.RangesKt;

public final class RemoteConfigKt {
    public static final long getAdInterval(@NotNull RemoteConfig $this$adInterval) {
        Intrinsics.checkNotNullParameter($this$adInterval, "<this>");
        // All four interval getters share the fallback 20000, so an unset key gives the same
        // interval for plain, button, extra and forced ads.
        return $this$adInterval.getLong(AdConfigKeys.adIntervalKey, 20000L);
    }

    public static final long getAdIntervalButton(@NotNull RemoteConfig $this$adIntervalButton) {
        Intrinsics.checkNotNullParameter($this$adIntervalButton, "<this>");
        return $this$adIntervalButton.getLong(AdConfigKeys.adIntervalButtonKey, 20000L);
    }

    public static final long getExtraAdInterval(@NotNull RemoteConfig $this$extraAdInterval) {
        Intrinsics.checkNotNullParameter($this$extraAdInterval, "<this>");
        return $this$extraAdInterval.getLong(AdConfigKeys.extraAdIntervalKey, 20000L);
    }

    public static final long getForceAdInterval(@NotNull RemoteConfig $this$forceAdInterval) {
        Intrinsics.checkNotNullParameter($this$forceAdInterval, "<this>");
        return $this$forceAdInterval.getLong(AdConfigKeys.forceAdIntervalKey, 20000L);
    }

    public static final int getMirroringCountLock(@NotNull RemoteConfig $this$mirroringCountLock) {
        Intrinsics.checkNotNullParameter($this$mirroringCountLock, "<this>");
        // This key is written inline rather than taken from AdConfigKeys; its fallback is 3.
        return $this$mirroringCountLock.getInt("mirroring_count_lock", 3);
    }

    public static final int getPressCountLock(@NotNull RemoteConfig $this$pressCountLock) {
        Intrinsics.checkNotNullParameter($this$pressCountLock, "<this>");
        return $this$pressCountLock.getInt(AdConfigKeys.pressCountLockKey, 100);
    }

    @NotNull
    public static final String getSaleInfo(@NotNull RemoteConfig $this$saleInfo) {
        Intrinsics.checkNotNullParameter($this$saleInfo, "<this>");
        // TextUtils.isEmpty treats both null and "" as empty, so either result is replaced by the
        // default JSON string. Callers always get a non-null value, and by default it declares no
        // sale.
        String str = $this$saleInfo.getString(AdConfigKeys.saleInfoKey, "{\"has_sale\": false}");
        return !TextUtils.isEmpty(str) ? str : "{\"has_sale\": false}";
    }

    public static final boolean hasRestore(@NotNull RemoteConfig $this$hasRestore) {
        Intrinsics.checkNotNullParameter($this$hasRestore, "<this>");
        return $this$hasRestore.getBoolean(AdConfigKeys.hasRestoreKey, false);
    }

    public static final boolean isForceVip(@NotNull RemoteConfig $this$isForceVip) {
        Intrinsics.checkNotNullParameter($this$isForceVip, "<this>");
        return $this$isForceVip.getBoolean(AdConfigKeys.forceVipKey, false);
    }

    public static final boolean isInAppRatingEnabled(@NotNull RemoteConfig $this$isInAppRatingEnabled) {
        Intrinsics.checkNotNullParameter($this$isInAppRatingEnabled, "<this>");
        return $this$isInAppRatingEnabled.getBoolean(AdConfigKeys.inAppRatingKey, false);
    }

    public static final boolean requireVipYtb(@NotNull RemoteConfig $this$requireVipYtb) {
        Intrinsics.checkNotNullParameter($this$requireVipYtb, "<this>");
        // requireVipYtb, shouldSkipOnIntro and shouldShowNativeAdsIntro default to true. Every
        // other boolean flag read from config here defaults to false.
        return $this$requireVipYtb.getBoolean(AdConfigKeys.requireVipYtbKey, true);
    }

    public static final boolean isNativeAdsOff(@NotNull RemoteConfig $this$isNativeAdsOff) {
        Intrinsics.checkNotNullParameter($this$isNativeAdsOff, "<this>");
        return false;
    }

    public static final boolean isAdsOnNavigation(@NotNull RemoteConfig $this$isAdsOnNavigation) {
        Intrinsics.checkNotNullParameter($this$isAdsOnNavigation, "<this>");
        return $this$isAdsOnNavigation.getBoolean(AdConfigKeys.adsOnNavigationKey, false);
    }

    public static final boolean shouldShowWatchAdsMira(@NotNull RemoteConfig $this$shouldShowWatchAdsMira) {
        Intrinsics.checkNotNullParameter($this$shouldShowWatchAdsMira, "<this>");
        return $this$shouldShowWatchAdsMira.getBoolean("show_watch_ads_mira", false);
    }

    public static final boolean isShowIapConnected(@NotNull RemoteConfig $this$isShowIapConnected) {
        Intrinsics.checkNotNullParameter($this$isShowIapConnected, "<this>");
        return $this$isShowIapConnected.getBoolean("show_iap_connected", false);
    }

    public static final boolean shouldSkipOnIntro(@NotNull RemoteConfig $this$shouldSkipOnIntro) {
        Intrinsics.checkNotNullParameter($this$shouldSkipOnIntro, "<this>");
        return $this$shouldSkipOnIntro.getBoolean(AdConfigKeys.skipOnIntroKey, true);
    }

    public static final long getTimeShowCloseIap(@NotNull RemoteConfig $this$timeShowCloseIap) {
        Intrinsics.checkNotNullParameter($this$timeShowCloseIap, "<this>");
        return $this$timeShowCloseIap.getLong("time_show_close_iap", 3000L);
    }

    // Rolls a random number in 1..100 against the configured percentage
    public static final boolean shouldShowIapOnBack(@NotNull RemoteConfig $this$shouldShowIapOnBack) {
        Intrinsics.checkNotNullParameter($this$shouldShowIapOnBack, "<this>");
        // The fallback of 100 makes the check pass on every call when the key is unset, since the
        // roll never exceeds 100.
        int percent = $this$shouldShowIapOnBack.getInt("percent_show_iap_back_main", 100);
        // The roll is inclusive at both ends. With percent 50, rolls 1 through 50 pass and 51
        // through 100 fail, an even chance. Percent 0 or below never passes, and 100 or above
        // always does.
        return RangesKt.random(new kotlin.ranges.IntRange(1, 100), kotlin.random.Random.Default) <= percent;
    }

    public static final boolean shouldShowIapWhenCast(@NotNull RemoteConfig $this$shouldShowIapWhenCast) {
        Intrinsics.checkNotNullParameter($this$shouldShowIapWhenCast, "<this>");
        // Unlike the other two percentage checks, this one falls back to 50, so an unset key
        // returns true on about half the calls.
        int percent = $this$shouldShowIapWhenCast.getInt("percent_show_iap_when_cast", 50);
        return RangesKt.random(new kotlin.ranges.IntRange(1, 100), kotlin.random.Random.Default) <= percent;
    }

    public static final boolean shouldShowIapOnDiscount(@NotNull RemoteConfig $this$shouldShowIapOnDiscount) {
        Intrinsics.checkNotNullParameter($this$shouldShowIapOnDiscount, "<this>");
        int percent = $this$shouldShowIapOnDiscount.getInt("percent_show_iap_discount", 100);
        return RangesKt.random(new kotlin.ranges.IntRange(1, 100), kotlin.random.Random.Default) <= percent;
    }

    public static final boolean shouldShowNativeAdsIntro(@NotNull RemoteConfig $this$shouldShowNativeAdsIntro) {
        Intrinsics.checkNotNullParameter($this$shouldShowNativeAdsIntro, "<this>");
        return $this$shouldShowNativeAdsIntro.getBoolean(AdConfigKeys.nativeAdsIntroKey, true);
    }

    public static final boolean isIapPromoOff(@NotNull RemoteConfig $this$isIapPromoOff) {
        Intrinsics.checkNotNullParameter($this$isIapPromoOff, "<this>");
        return false;
    }
}
