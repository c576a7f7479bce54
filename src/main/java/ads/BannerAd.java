/*
 * Builds an AdMob banner view for the configured banner unit, makes it the only child of the given
 * container and starts its request. The container's visibility follows the result: shown on load,
 * gone on failure or when no unit is configured. The returned BannerAd keeps the view together
 * with the collapsible flag and position the caller passed.
 */
package ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.alroren.core.AdSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A banner for the app's banner unit (AdSettings) placed in a container; the container is hidden
 * when no banner fills it.
 */
public final class BannerAd {
    @NotNull
    public static final Companion Companion = new Companion();

    @NotNull
    public final AdView adView;
    public final boolean collapsible;
    @NotNull
    public final TransportAssociations position;

    public BannerAd(@NotNull AdView adView, boolean collapsible, @NotNull TransportAssociations position) {
        this.adView = adView;
        this.collapsible = collapsible;
        this.position = position;
    }

    public static final class Companion {
        @Nullable
        public final BannerAd create(@NotNull Activity activity, @NotNull FrameLayout container, boolean collapsible,
                                     boolean disableCache, @NotNull TransportAssociations position, @Nullable AdListener listener) {
            // An id of 0 means no banner unit is set, so the container is hidden, no view is
            // created and callers get null.
            int id = AdSettings.getInstance().getBannerId();
            if (id == 0) {
                container.setVisibility(View.GONE);
                return null;
            }
            AdView adView = new AdView(activity);
            adView.setAdUnitId(activity.getString(id));
            adView.setAdSize(AdSize.BANNER);
            // The wrapper updates the container first and then forwards to the caller's listener,
            // which may be null.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    container.setVisibility(View.VISIBLE);
                    if (listener != null) listener.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(@NotNull LoadAdError error) {
                    container.setVisibility(View.GONE);
                    if (listener != null) listener.onAdFailedToLoad(error);
                }
            });
            // Clearing first keeps a single banner in the container when create runs again for the
            // same layout.
            container.removeAllViews();
            container.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
            return new BannerAd(adView, collapsible, position);
        }
    }
}
