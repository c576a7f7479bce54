/*
 * Loads an AdMob rewarded ad for the configured rewarded unit and reports it through
 * RewardedCallback. Each load request makes a new Explorer, which holds the ad before
 * onRewardedLoaded fires, so the callback can call showFullScreen on it directly.
 */
package ads;

import android.app.Activity;

import com.alroren.core.AdSettings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One rewarded ad loaded for the app's rewarded unit (AdSettings) and shown once. Its loader
 * reports the result to a RewardedCallback.
 */
public final class Explorer {
    @NotNull
    public static final Companion Companion = new Companion();

    @Nullable
    public RewardedAd rewardedAd;

    public static final class Companion {
        public final void show(@NotNull Activity activity, @NotNull RewardedCallback callback) {
            int id = AdSettings.getInstance().getRewardedId();
            // With no rewarded unit (id 0) the failure is reported synchronously and no request is
            // made.
            if (id == 0) {
                callback.onFailed();
                return;
            }
            Explorer explorer = new Explorer();
            RewardedAd.load(activity, activity.getString(id), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(@NotNull RewardedAd loaded) {
                    // Stored before the callback so the Explorer passed along can already be
                    // shown.
                    explorer.rewardedAd = loaded;
                    callback.onRewardedLoaded(explorer, loaded);
                }

                @Override
                public void onAdFailedToLoad(@NotNull LoadAdError error) {
                    callback.onFailed();
                }
            });
        }
    }

    /**
     * Does nothing when no ad is stored, for instance when called before the load callback or
     * after a failed load.
     */
    public final void showFullScreen(@NotNull Activity activity, @NotNull FullScreenContentCallback callback) {
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(callback);
            rewardedAd.show(activity, rewardItem -> { });
        }
    }
}
