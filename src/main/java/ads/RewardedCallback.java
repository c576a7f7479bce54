package ads;

import com.google.android.gms.ads.rewarded.RewardedAd;

import org.jetbrains.annotations.NotNull;

/**
 * Load result of an Explorer (rewarded ad): failed, or loaded.
 */
public interface RewardedCallback {
    void onFailed();

    void onRewardedLoaded(@NotNull Explorer explorer, @NotNull RewardedAd rewardedAd);

    void onLoaded(@NotNull Explorer explorer, @NotNull String placementId);
}
