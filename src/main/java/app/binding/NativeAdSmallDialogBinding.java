/*
 * Holds typed references to every view of the small native ad layout, so callers can fill an ad
 * without repeated lookups. inflate only builds the tree and delegates to bind. bind checks the
 * children in alphabetical order of their id names. The first one absent ends the search and
 * becomes a NullPointerException naming its resource. NativeAdShimmerDialogBinding reuses this
 * bind for its included ad view, so the ids required here also constrain that layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdSmallDialogBinding implements ViewBinding {
  @NonNull
  public final NativeAdView rootView;

  @NonNull
  public final TextView adAdvertiser;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final TextView adCallToAction;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final ImageFilterView adIcon;

  @NonNull
  public final RatingBar adStars;

  /**
   * Not a separate child: bind sets it to the root, so adView and rootView are one object.
   */
  @NonNull
  public final NativeAdView adView;

  @NonNull
  public final ConstraintLayout groupAds;

  @NonNull
  public final LinearLayout menuRate;

  @NonNull
  public final TextView tvAdvertisement;

  public NativeAdSmallDialogBinding(@NonNull NativeAdView rootView, @NonNull TextView adAdvertiser,
      @NonNull TextView adBody, @NonNull TextView adCallToAction, @NonNull TextView adHeadline,
      @NonNull ImageFilterView adIcon, @NonNull RatingBar adStars,
      @NonNull NativeAdView adView, @NonNull ConstraintLayout groupAds,
      @NonNull LinearLayout menuRate, @NonNull TextView tvAdvertisement) {
    this.rootView = rootView;
    this.adAdvertiser = adAdvertiser;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adIcon = adIcon;
    this.adStars = adStars;
    this.adView = adView;
    this.groupAds = groupAds;
    this.menuRate = menuRate;
    this.tvAdvertisement = tvAdvertisement;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdSmallDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdSmallDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params sized for it without attaching
    // it. When attachToParent is true, addView does the attaching, and that needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.native_ads_small_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdSmallDialogBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the exception can name the missing view.
    int id;
    missingId: {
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
      TextView adCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      // Example: if ad_icon is absent, id still holds R.id.ad_icon when the block is left. The
      // message then reads "Missing required view with ID: " followed by the name getResourceName
      // returns, which ends in id/ad_icon.
      id = R.id.ad_icon;
      ImageFilterView adIcon = ViewBindings.findChildViewById(rootView, id);
      if (adIcon == null) {
        break missingId;
      }

      id = R.id.ad_stars;
      RatingBar adStars = ViewBindings.findChildViewById(rootView, id);
      if (adStars == null) {
        break missingId;
      }

      // The cast comes after six lookups have passed. A root that is not a NativeAdView fails here
      // with ClassCastException, not with the missing-view message.
      NativeAdView adView = (NativeAdView) rootView;

      id = R.id.group_ads;
      ConstraintLayout groupAds = ViewBindings.findChildViewById(rootView, id);
      if (groupAds == null) {
        break missingId;
      }

      id = R.id.menu_rate;
      LinearLayout menuRate = ViewBindings.findChildViewById(rootView, id);
      if (menuRate == null) {
        break missingId;
      }

      id = R.id.tv_advertisement;
      TextView tvAdvertisement = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvertisement == null) {
        break missingId;
      }

      // Arguments are positional and five of them are TextViews. Swapping two here would still
      // compile but store views in the wrong fields, so keep the order matching the constructor.
      return new NativeAdSmallDialogBinding((NativeAdView) rootView, adAdvertiser, adBody,
          adCallToAction, adHeadline, adIcon, adStars, adView, groupAds, menuRate, tvAdvertisement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
