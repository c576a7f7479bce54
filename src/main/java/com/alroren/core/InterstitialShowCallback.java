/*
 * Turns the ads library's Logger load results into showing an interstitial. On either load path it
 * shows the BInterstitialAd full screen on the stored activity with the caller's callback; on
 * failure it reports an AdError with code -100 to that callback. Each of the three handlers ends
 * by invoking cbDismissDialog, so the caller's loading dialog closes whatever the outcome.
 */
package com.alroren.core;

import android.app.Activity;

import ads.BInterstitialAd;
import ads.Logger;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class InterstitialShowCallback implements Logger {

    private final FullScreenContentCallback callback;
    private final Function0<Unit> cbDismissDialog;
    private final Activity activity;

    public InterstitialShowCallback(FullScreenContentCallback callback,
                                    Function0<Unit> cbDismissDialog,
                                    Activity activity) {
        this.callback = callback;
        this.cbDismissDialog = cbDismissDialog;
        this.activity = activity;
    }

    @Override
    public void onFailed() {
        callback.onAdFailedToShowFullScreenContent(new AdError(-100, "", ""));
        cbDismissDialog.invoke();
    }

    @Override
    public void onAdManagerLoaded(@NotNull BInterstitialAd bInterstitialAd, @NotNull AdManagerInterstitialAd adManagerInterstitialAd) {
        // The show is requested before the dialog callback runs, so the dialog is dismissed only
        // after the ad has been asked to appear.
        bInterstitialAd.showFullScreen(activity, callback);
        cbDismissDialog.invoke();
    }

    @Override
    public void onLoaded(@NotNull BInterstitialAd bInterstitialAd, @NotNull String placementId) {
        bInterstitialAd.showFullScreen(activity, callback);
        cbDismissDialog.invoke();
    }
}
