package app.ads2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import annotations.LayoutResource;

import util.AppUtils;

/**
 * Loads native ads into a container. One NativeAdView is inflated up front and reused for every ad
 * this loader delivers.
 */
public class NativeAdLoader {
    public final Context context;
    public final String adUnitId;
    public NativeAd currentAd;
    public AdLoader adLoader;
    public LoaderListener listener;
    /**
     * Allows one automatic retry after a failure. It is reset only when an ad is actually placed
     * in the container.
     */
    public boolean retried = false;
    /**
     * Interface for handling native ad loading results.
     */
    public interface LoaderListener {
        void onNativeAdLoaded();
        void onAdFailedToLoad(int errorCode);
    }

    /**
     * Builder pattern for constructing a NativeAdLoader with optional configurations.
     */
    public static class LoaderBuilder {
        public final Context context;
        public String adUnitId;
        public int layoutResId;
        public FrameLayout container;

        public LoaderBuilder(Context context) {
            this.context = context;
            layoutResId = AdsResources.AdsLayouts.native_ad_view;
        }

        public LoaderBuilder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public LoaderBuilder setLayoutResId(@LayoutResource int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public LoaderBuilder setContainer(FrameLayout container) {
            this.container = container;
            return this;
        }

        public NativeAdLoader build3() {
            return new NativeAdLoader(context, container, adUnitId, layoutResId);
        }
    }

    public NativeAdLoader(Context context, FrameLayout container, String adUnitId, int layoutResId) {
        this.context = context;
        this.adUnitId = adUnitId;
        // Zero or negative resource ids fall back to native_ad_view.
        if(layoutResId <= 0) {
            layoutResId = AdsResources.AdsLayouts.native_ad_view;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent and kept for the loader's lifetime. Construction does not
        // request an ad; call loadAd.
        NativeAdView view = (NativeAdView) inflater.inflate(layoutResId, null);
        buildLoader(container, view);
    }

    public final void buildLoader(ViewGroup container, NativeAdView adView) {
        adLoader = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(nativeAd -> addAdToContainer(container, adView, nativeAd))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        // Retry once when no other load is in progress.
                        if(!adLoader.isLoading() && !retried) {
                            retried = true;
                            loadAd();
                        }
                        if(listener != null) listener.onAdFailedToLoad(adError.getCode());
                    }
                })
                .build();

    }

    public void loadAd() {
        // Ad-free users get no request, so neither listener callback fires.
        if(AppUtils.isAdFree(context)) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    private void addAdToContainer(ViewGroup container, NativeAdView view, NativeAd nativeAd) {
        // With no container, or while the loader is still loading, the ad is destroyed without being
        // shown and currentAd is not updated.
        if(container == null || adLoader.isLoading()) {
            nativeAd.destroy();
            return;
        }
        // A success restores the single retry for the next failure.
        retried = false;
        populateAdView(nativeAd, view);
        // The reused view may already be a child of this container. Removing all children first
        // lets addView accept it again.
        container.removeAllViews();
        container.addView(view);
        if(listener != null) listener.onNativeAdLoaded();
    }

    /**
     * Populates the NativeAdView components with ad content.
     * @param nativeAd The loaded NativeAd to populate.
     * @param adView The NativeAdView to populate with ad content.
     */
    public final void populateAdView(NativeAd nativeAd, NativeAdView adView) {
        // Records the latest populated ad for destroyAd. An earlier ad is destroyed here.
        if(currentAd != null && currentAd != nativeAd) currentAd.destroy();
        currentAd = nativeAd;

        // Set the media view. Media content will be automatically populated in the media view once
        // adView.setNativeAd() is called.
        MediaView mediaView = adView.findViewById(AdsResources.AdsIds.ad_media);
        adView.setMediaView(mediaView);

        // Set other ad assets.
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

        // Set the headline view.
        TextView headlineView = adView.findViewById(AdsResources.AdsIds.ad_headline);
        headlineView.setText(nativeAd.getHeadline());
        adView.setHeadlineView(headlineView);

        // Set the body view.
        TextView bodyView = adView.findViewById(AdsResources.AdsIds.ad_body);
        // Unlike the exit dialog, this layout must also contain an ad_body view.
        bodyView.setText(nativeAd.getBody());
        adView.setBodyView(bodyView);

        // Set the call to action view.
        TextView callToActionView = (Button) adView.findViewById(AdsResources.AdsIds.ad_call_to_action);
        callToActionView.setText(nativeAd.getCallToAction());
        adView.setCallToActionView(callToActionView);

        // Set the icon
        ImageView iconView = adView.findViewById(AdsResources.AdsIds.ad_icon);
        NativeAd.Image icon = nativeAd.getIcon();
        if(icon == null) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageDrawable(icon.getDrawable());
            iconView.setVisibility(View.VISIBLE);
        }
        adView.setIconView(iconView);

        // Set the advertiser view and rating assets
        // If there is no rating, then display the advertiser.  If no advertiser then hide both.
        TextView advertiserView = adView.findViewById(AdsResources.AdsIds.ad_advertiser);
        RatingBar ratingBar = adView.findViewById(AdsResources.AdsIds.ad_stars);

        if(nativeAd.getStarRating() == null) {
            ratingBar.setVisibility(View.GONE);
            if(nativeAd.getAdvertiser() == null) {
                advertiserView.setVisibility(View.GONE);
            } else {
                advertiserView.setText(nativeAd.getAdvertiser());
                advertiserView.setVisibility(View.VISIBLE);
            }
        } else {
            ratingBar.setRating(nativeAd.getStarRating().floatValue());
            ratingBar.setVisibility(View.VISIBLE);
            advertiserView.setVisibility(View.GONE);
        }
        adView.setAdvertiserView(advertiserView);
        adView.setStarRatingView(ratingBar);

        // Assign the ad to the NativeAdView.
        // This enables viewability and video tracking automatically.
        adView.setNativeAd(nativeAd);
    }

    public void destroyAd() {
        // Destroys only the most recently populated ad.
        if(currentAd != null) currentAd.destroy();
    }

    /**
     * May be set after construction. Both callbacks check for null.
     */
    public void setListener(LoaderListener listener) {
        this.listener = listener;
    }
}
