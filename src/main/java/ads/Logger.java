package ads;

import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

import org.jetbrains.annotations.NotNull;

/**
 * Load result of a BInterstitialAd: failed, or loaded (by Ad Manager or by AdMob with its unit id).
 */
public interface Logger {
    void onFailed();

    void onAdManagerLoaded(@NotNull BInterstitialAd bInterstitialAd, @NotNull AdManagerInterstitialAd adManagerInterstitialAd);

    void onLoaded(@NotNull BInterstitialAd bInterstitialAd, @NotNull String placementId);
}
