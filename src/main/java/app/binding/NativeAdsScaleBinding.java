/*
 * Binds the native ad layout whose root is a NativeAdView. It exposes the headline, body,
 * call-to-action button, icon and media views with their card containers, a background layout, a
 * constraint Group, a body row and two label texts. bind checks twelve child ids in a fixed order
 * and stops at the first absent one, throwing a NullPointerException that names it. Only when all
 * twelve are found does it build the binding. The root doubles as the adView field, so code that
 * fills in the native ad can use either reference.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.alroren.tools.universal.tv.remote.control.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NativeAdsScaleBinding implements ViewBinding {
  /**
   * Root of the inflated tree; identical to adView below.
   */
  @NonNull
  public final NativeAdView root;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final AppCompatButton adCallToAction;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final AppCompatImageView adIcon;

  /**
   * Found by the id adIconContainer, which is camelCase unlike most ids here; the layout must keep
   * that exact spelling or bind fails.
   */
  @NonNull
  public final CardView adIconContainer;

  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final CardView adMediaContainer;

  /**
   * Same instance as root, filled from a cast of rootView rather than from a lookup.
   */
  @NonNull
  public final NativeAdView adView;

  @NonNull
  public final ConstraintLayout backgroundAds;

  /**
   * Looked up like the other children, so it must be present in the tree even though it only
   * groups other views.
   */
  @NonNull
  public final Group groupAds;

  @NonNull
  public final LinearLayout llAdsBody;

  @NonNull
  public final TextView tvAd;

  @NonNull
  public final TextView tvAdvertisement;

  public NativeAdsScaleBinding(@NonNull NativeAdView root, @NonNull TextView adBody,
      @NonNull AppCompatButton adCallToAction, @NonNull TextView adHeadline,
      @NonNull AppCompatImageView adIcon, @NonNull CardView adIconContainer,
      @NonNull MediaView adMedia, @NonNull CardView adMediaContainer,
      @NonNull NativeAdView adView, @NonNull ConstraintLayout backgroundAds,
      @NonNull Group groupAds, @NonNull LinearLayout llAdsBody, @NonNull TextView tvAd,
      @NonNull TextView tvAdvertisement) {
    this.root = root;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adIcon = adIcon;
    this.adIconContainer = adIconContainer;
    this.adMedia = adMedia;
    this.adMediaContainer = adMediaContainer;
    this.adView = adView;
    this.backgroundAds = backgroundAds;
    this.groupAds = groupAds;
    this.llAdsBody = llAdsBody;
    this.tvAd = tvAd;
    this.tvAdvertisement = tvAdvertisement;
  }

  @NonNull
  public NativeAdView getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static NativeAdsScaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdsScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root of this layout must be a NativeAdView; bind casts it twice and would throw
    // ClassCastException otherwise.
    View root = inflater.inflate(R.layout.native_ads_scale_height, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdsScaleBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // Lookups run in the listed order, so with several ids missing the exception names the
    // earliest, e.g. ad_body before ad_media.
    missingId: {
      id = R.id.ad_body;
      TextView adBody = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      AppCompatButton adCallToAction = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView adHeadline = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.ad_icon;
      AppCompatImageView adIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (adIcon == null) {
        break missingId;
      }

      // This id and adMediaContainer below are camelCase, unlike the snake_case ids around them;
      // the names must match the layout exactly.
      id = R.id.adIconContainer;
      CardView adIconContainer = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (adIconContainer == null) {
        break missingId;
      }

      id = R.id.ad_media;
      MediaView adMedia = (MediaView) ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.adMediaContainer;
      CardView adMediaContainer = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (adMediaContainer == null) {
        break missingId;
      }

      // Taken from rootView by cast rather than found by id, since it is the root itself.
      NativeAdView adView = (NativeAdView) rootView;

      id = R.id.background_ads;
      ConstraintLayout backgroundAds = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (backgroundAds == null) {
        break missingId;
      }

      id = R.id.group_ads;
      Group groupAds = (Group) ViewBindings.findChildViewById(rootView, id);
      if (groupAds == null) {
        break missingId;
      }

      id = R.id.ll_ads_body;
      LinearLayout llAdsBody = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAdsBody == null) {
        break missingId;
      }

      id = R.id.tv_ad;
      TextView tvAd = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAd == null) {
        break missingId;
      }

      id = R.id.tv_advertisement;
      TextView tvAdvertisement = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAdvertisement == null) {
        break missingId;
      }

      // root and adView receive the same object through two separate casts of rootView.
      return new NativeAdsScaleBinding((NativeAdView) rootView, adBody, adCallToAction, adHeadline,
          adIcon, adIconContainer, adMedia, adMediaContainer, adView, backgroundAds, groupAds,
          llAdsBody, tvAd, tvAdvertisement);
    }
    // Only breaks reach here, so id names the child that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
