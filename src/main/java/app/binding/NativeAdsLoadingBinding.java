/*
 * Wraps an inflated native_ads_loading_dialog tree, whose root is a NativeAdView, in typed
 * references to its ad asset views and the layout pieces around them. inflate builds the tree and
 * passes its root to bind. bind looks up fourteen children by id in a fixed order and takes the ad
 * container from the root itself. It then returns one binding holding sixteen references, or
 * throws naming the first id it could not find. The object only holds references and keeps no
 * other state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdsLoadingBinding implements ViewBinding {
    /**
     * The inflated root. bind stores this same object in adContainer too.
     */
    @NonNull
    public final NativeAdView rootView;

    @NonNull
    public final TextView adAdvertiser;

    @NonNull
    public final TextView adBody;

    @NonNull
    public final Button adCallToAction;

    @NonNull
    public final TextView adHeadline;

    @NonNull
    public final ImageFilterView adIcon;

    @NonNull
    public final MediaView adMedia;

    @NonNull
    public final RatingBar adStars;

    /**
     * Not looked up by id. bind casts the root to NativeAdView and stores it here as well, so in
     * any instance built by bind, adContainer and rootView are the same object.
     */
    @NonNull
    public final NativeAdView adContainer;

    /**
     * A ConstraintLayout Group: a helper that draws nothing itself and applies visibility changes
     * to the views it references.
     */
    @NonNull
    public final Group groupAds;

    @NonNull
    public final ConstraintLayout llContent;

    @NonNull
    public final LinearLayout llControl;

    @NonNull
    public final LinearLayout menuRate;

    @NonNull
    public final TextView tvAds;

    @NonNull
    public final TextView tvAdvertisement;

    @NonNull
    public final LinearLayoutCompat viewBlur;

    public NativeAdsLoadingBinding(
            @NonNull NativeAdView rootView,
            @NonNull TextView adAdvertiser,
            @NonNull TextView adBody,
            @NonNull Button adCallToAction,
            @NonNull TextView adHeadline,
            @NonNull ImageFilterView adIcon,
            @NonNull MediaView adMedia,
            @NonNull RatingBar adStars,
            @NonNull NativeAdView adContainer,
            @NonNull Group groupAds,
            @NonNull ConstraintLayout llContent,
            @NonNull LinearLayout llControl,
            @NonNull LinearLayout menuRate,
            @NonNull TextView tvAds,
            @NonNull TextView tvAdvertisement,
            @NonNull LinearLayoutCompat viewBlur) {
        this.rootView = rootView;
        this.adAdvertiser = adAdvertiser;
        this.adBody = adBody;
        this.adCallToAction = adCallToAction;
        this.adHeadline = adHeadline;
        this.adIcon = adIcon;
        this.adMedia = adMedia;
        this.adStars = adStars;
        this.adContainer = adContainer;
        this.groupAds = groupAds;
        this.llContent = llContent;
        this.llControl = llControl;
        this.menuRate = menuRate;
        this.tvAds = tvAds;
        this.tvAdvertisement = tvAdvertisement;
        this.viewBlur = viewBlur;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the root as a plain View for the ViewBinding interface. getRootView returns the
        // same object typed as a NativeAdView.
        return rootView;
    }

    @NonNull
    public NativeAdView getRootView() {
        return rootView;
    }

    @NonNull
    public static NativeAdsLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NativeAdsLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only so the inflater can build matching layout params. Attaching is
        // done separately below, so bind always gets the layout's root.
        View root = inflater.inflate(R.layout.native_ads_loading_dialog, parent, false);
        if (attachToParent) {
            // attachToParent set to true with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NativeAdsLoadingBinding bind(@NonNull View rootView) {
        // Leaving the block reports the id of the first view that was not found.
        int id;
        missingId: {
            // The seven ad asset lookups come first. So if ad_media and tv_ads are both absent,
            // the error names ad_media.
            id = R.id.ad_advertiser;
            TextView adAdvertiser = ViewBindings.findChildViewById(rootView, id);
            if (adAdvertiser == null) {
                break missingId;
            }

            id = R.id.ad_body;
            TextView adBody = ViewBindings.findChildViewById(rootView, id);
            if (adBody == null) {
                break missingId;
            }

            id = R.id.ad_call_to_action;
            Button adCallToAction = ViewBindings.findChildViewById(rootView, id);
            if (adCallToAction == null) {
                break missingId;
            }

            id = R.id.ad_headline;
            TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
            if (adHeadline == null) {
                break missingId;
            }

            id = R.id.ad_icon;
            ImageFilterView adIcon = ViewBindings.findChildViewById(rootView, id);
            if (adIcon == null) {
                break missingId;
            }

            id = R.id.ad_media;
            MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
            if (adMedia == null) {
                break missingId;
            }

            id = R.id.ad_stars;
            RatingBar adStars = ViewBindings.findChildViewById(rootView, id);
            if (adStars == null) {
                break missingId;
            }

            // findChildViewById does not match the root itself, so the container is taken straight
            // from the root. This cast throws ClassCastException if the root is not a
            // NativeAdView, before any of the later lookups run.
            NativeAdView adContainer = (NativeAdView) rootView;

            id = R.id.group_ads;
            // The Group helper is found by id like any other child, even though it draws nothing.
            Group groupAds = ViewBindings.findChildViewById(rootView, id);
            if (groupAds == null) {
                break missingId;
            }

            id = R.id.ll_content;
            ConstraintLayout llContent = ViewBindings.findChildViewById(rootView, id);
            if (llContent == null) {
                break missingId;
            }

            id = R.id.ll_control;
            LinearLayout llControl = ViewBindings.findChildViewById(rootView, id);
            if (llControl == null) {
                break missingId;
            }

            id = R.id.menu_rate;
            LinearLayout menuRate = ViewBindings.findChildViewById(rootView, id);
            if (menuRate == null) {
                break missingId;
            }

            id = R.id.tv_ads;
            TextView tvAds = ViewBindings.findChildViewById(rootView, id);
            if (tvAds == null) {
                break missingId;
            }

            id = R.id.tv_advertisement;
            TextView tvAdvertisement = ViewBindings.findChildViewById(rootView, id);
            if (tvAdvertisement == null) {
                break missingId;
            }

            id = R.id.view_blur;
            LinearLayoutCompat viewBlur = ViewBindings.findChildViewById(rootView, id);
            if (viewBlur == null) {
                break missingId;
            }

            // The same cast as for adContainer, so it cannot fail here once that earlier cast has
            // succeeded.
            return new NativeAdsLoadingBinding((NativeAdView) rootView, adAdvertiser, adBody, adCallToAction,
                    adHeadline, adIcon, adMedia, adStars, adContainer, groupAds, llContent, llControl, menuRate,
                    tvAds, tvAdvertisement, viewBlur);
        }
        // Reached only through a break, with id holding the failed lookup. If view_blur is
        // missing, the message ends with the package-qualified name id/view_blur.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
