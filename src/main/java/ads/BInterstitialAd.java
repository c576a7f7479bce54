package ads;

import android.app.Activity;
import android.content.Context;

import com.alroren.core.AdSettings;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;

/**
 * One interstitial loaded for the app's interstitial unit (AdSettings) and shown once. Its loader
 * reports the result to an ads.Logger.
 */
public final class BInterstitialAd {
    @NotNull
    public static final Companion Companion = new Companion();

    @Nullable
    public InterstitialAd interstitialAd;
    @Nullable
    public AdManagerInterstitialAd adManagerInterstitialAd;

    public static final class Companion {
        /**
         * Loads an interstitial for the activity (through Ad Manager when useAdManager is set) and
         * reports the result to callback; a missing unit id fails at once.
         */
        public final void show(@NotNull Activity activity, @NotNull Logger callback, boolean useAdManager) {
            String unitId = unitId(activity);
            if (unitId == null) {
                callback.onFailed();
                return;
            }
            BInterstitialAd ad = new BInterstitialAd();
            if (useAdManager) {
                PrivateListeningStore.Companion.loadAdManagerInterstitial(activity, unitId, loaded -> {
                    ad.adManagerInterstitialAd = loaded;
                    callback.onAdManagerLoaded(ad, loaded);
                    return Unit.INSTANCE;
                }, () -> {
                    callback.onFailed();
                    return Unit.INSTANCE;
                });
            } else {
                PrivateListeningStore.Companion.loadInterstitial(activity, unitId, loaded -> {
                    ad.interstitialAd = loaded;
                    callback.onLoaded(ad, unitId);
                    return Unit.INSTANCE;
                }, () -> {
                    callback.onFailed();
                    return Unit.INSTANCE;
                });
            }
        }

        @Nullable
        public static String unitId(@NotNull Context context) {
            int id = AdSettings.getInstance().getInterstitialId();
            return id != 0 ? context.getString(id) : null;
        }
    }

    /**
     * Shows the loaded ad on the activity; callback receives the show and dismiss events.
     */
    public final void showFullScreen(@NotNull Activity activity, @NotNull FullScreenContentCallback callback) {
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(callback);
            interstitialAd.show(activity);
        } else if (adManagerInterstitialAd != null) {
            adManagerInterstitialAd.setFullScreenContentCallback(callback);
            adManagerInterstitialAd.show(activity);
        }
    }
}
