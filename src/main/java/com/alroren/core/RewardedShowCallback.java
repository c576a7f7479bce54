/*
 * Turns the ads library's RewardedCallback load results into showing a rewarded ad. On either load
 * path it shows the loaded Explorer full screen on the stored activity with the caller's callback,
 * then passes that Explorer to cbDismissLoadingDialog. On failure the callback receives an AdError
 * with code -100 and the dialog callback receives null, so a null argument means no ad is
 * available.
 */
package com.alroren.core;

import android.app.Activity;

import ads.Explorer;
import ads.RewardedCallback;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class RewardedShowCallback implements RewardedCallback {

    private final FullScreenContentCallback callback;
    private final Function1<Explorer, Unit> cbDismissLoadingDialog;
    private final Activity activity;

    public RewardedShowCallback(FullScreenContentCallback callback,
                                Function1<? super Explorer, Unit> cbDismissLoadingDialog,
                                Activity activity) {
        this.callback = callback;
        // The cast only narrows the declared type: a function that accepts any supertype of
        // Explorer can also take an Explorer or null.
        this.cbDismissLoadingDialog = (Function1<Explorer, Unit>) cbDismissLoadingDialog;
        this.activity = activity;
    }

    @Override
    public void onFailed() {
        callback.onAdFailedToShowFullScreenContent(new AdError(-100, "", ""));
        cbDismissLoadingDialog.invoke(null);
    }

    @Override
    public void onRewardedLoaded(@NotNull Explorer bInterstitialAd, @NotNull RewardedAd adManagerInterstitialAd) {
        bInterstitialAd.showFullScreen(activity, callback);
        cbDismissLoadingDialog.invoke(bInterstitialAd);
    }

    @Override
    public void onLoaded(@NotNull Explorer bInterstitialAd, @NotNull String placementId) {
        bInterstitialAd.showFullScreen(activity, callback);
        cbDismissLoadingDialog.invoke(bInterstitialAd);
    }
}
