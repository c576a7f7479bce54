package ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import app.ads.AdRevenueTracker;
import app.ads.AnalyticsHelper;

import kotlin.Unit;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Loads native ads with the given media aspect ratio and video options.
 */
public final class NativeAdLoader {
    @NotNull
    public static final NativeAdLoader INSTANCE = new NativeAdLoader();

    /**
     * Load native ad. Does nothing when context or adUnit is null.
     *
     * @param context context used to initialize ad loader.
     * @param adUnit admob ad unit.
     * @param onAdLoaded callback in case of success.
     * @param onAdFailedToLoad callback in case of failure.
     * @param mediaAspectRatio aspect ratio to use for image.
     * @param prefMute is start sound should be muted at the beginning.
     */
    @JvmStatic
    public static final void loadNativeAd(
            @Nullable Context context,
            @Nullable String adUnit,
            @NotNull Function1<? super NativeAd, Unit> onAdLoaded,
            @NotNull Function0<Unit> onAdFailedToLoad,
            int mediaAspectRatio,
            boolean prefMute
    ) {
        // Both context and adUnit must be non-null; otherwise no request is made and neither
        // callback ever runs.
        if(context != null && adUnit != null) {
            AdLoader.Builder builder = new AdLoader.Builder(context, adUnit);
            // Video starts muted only when prefMute is true, and custom playback controls are
            // requested for video ads.
            VideoOptions options = new VideoOptions.Builder()
                .setStartMuted(prefMute)
                .setCustomControlsRequested(true)
                .build();
            // The video options are carried inside these native options, so they must be built
            // first. Both apply to every ad from this loader.
            NativeAdOptions aspectRatio = new NativeAdOptions.Builder()
                .setMediaAspectRatio(mediaAspectRatio)
                .setVideoOptions(options)
                .build();
            builder.withNativeAdOptions(aspectRatio);
            // Each delivered ad passes through notifyAdLoaded, so it gets its paid-event listener
            // before the caller receives it.
            builder.forNativeAd(ad -> notifyAdLoaded(onAdLoaded, ad));
            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(@NotNull LoadAdError p0) {
                    // The LoadAdError is dropped, so the caller learns only that loading failed,
                    // not why.
                    onAdFailedToLoad.invoke();
                }

                @Override
                public void onAdImpression() {
                    // These two events only go to analytics and never reach the caller's
                    // callbacks.
                    AnalyticsHelper.logger.logEvent("native_ad_impr");
                }

                @Override
                public void onAdLoaded() {
                    AnalyticsHelper.logger.logEvent("full_native_ad_loaded");
                }
            });
            AdLoader adLoader = builder.build();
            // Every call sends a new request, because nothing is cached between calls.
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Calls loadNativeAd, replacing parameters whose bits are set in mask by their default values.
     *
     * @param context context used to initialize ad loader.
     * @param adUnit admob ad unit.
     * @param onAdLoaded callback in case of success.
     * @param onAdFailedToLoad callback in case of failure.
     * @param mediaAspectRatio aspect ratio to use for image. default value 1.
     * @param prefMute is start sound should be muted at the beginning. default value false.
     * @param mask bits of the parameters that take their default value.
     * @param marker unused.
     */
    public static void loadNativeAdWithDefaults(Context context, String adUnit, Function1 onAdLoaded, Function0 onAdFailedToLoad, int mediaAspectRatio, boolean prefMute, int mask, Object marker) {
        // Bit 16 resets mediaAspectRatio to 1 and bit 32 resets prefMute to false. For example,
        // mask 48 resets both, and other bits have no effect.
        if ((mask & 16) != 0) {
            mediaAspectRatio = 1;
        }
        if ((mask & 32) != 0) {
            prefMute = false;
        }
        loadNativeAd(context, adUnit, onAdLoaded, onAdFailedToLoad, mediaAspectRatio, prefMute);
    }

    private static final void notifyAdLoaded(Function1 onAdLoaded, NativeAd it) {
        // The listener is attached before onAdLoaded so that revenue events raised once the caller
        // shows the ad are already tracked.
        it.setOnPaidEventListener(value -> reportPaidEvent(it, value));
        onAdLoaded.invoke(it);
    }

    private static final void reportPaidEvent(NativeAd it, AdValue value) {
        AdRevenueTracker.trackNativeAdRevenue(it, value);
    }
}
