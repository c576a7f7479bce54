/*
 * Holds typed references to the views of the small native-ad list layout, whose root is itself a
 * NativeAdView, so ad code can fill the headline, body, icon, stars, advertiser and call-to-action
 * in one place. Both inflate overloads pass the inflated root to bind. bind resolves eleven child
 * ids in a fixed order, and the first one that is absent aborts it with an exception naming that
 * id. The root appears twice in the binding, as rootView and as nativeAdView.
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
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdsSmallListBinding implements ViewBinding {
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
  public final RatingBar adStars;

  /**
   * Always the same object as rootView, because bind fills it by casting the root instead of by a
   * lookup.
   */
  @NonNull
  public final NativeAdView nativeAdView;

  /**
   * A ConstraintLayout helper: setting its visibility changes every view it references at once,
   * rather than being a container of its own.
   */
  @NonNull
  public final Group groupAds;

  /**
   * Looked up as a descendant, so it is a separate view from the NativeAdView root even though its
   * name suggests the content area.
   */
  @NonNull
  public final ConstraintLayout llContent;

  @NonNull
  public final LinearLayout menuRate;

  @NonNull
  public final TextView tvAds;

  @NonNull
  public final TextView tvAdvertisement;

  /**
   * Stores its arguments as given without checking them. bind is the path that guarantees none are
   * null, so code calling this constructor directly takes on that duty.
   */
  public NativeAdsSmallListBinding(@NonNull NativeAdView rootView, @NonNull TextView adAdvertiser,
      @NonNull TextView adBody, @NonNull Button adCallToAction, @NonNull TextView adHeadline,
      @NonNull ImageFilterView adIcon, @NonNull RatingBar adStars,
      @NonNull NativeAdView nativeAdView, @NonNull Group groupAds,
      @NonNull ConstraintLayout llContent, @NonNull LinearLayout menuRate,
      @NonNull TextView tvAds, @NonNull TextView tvAdvertisement) {
    this.rootView = rootView;
    this.adAdvertiser = adAdvertiser;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adIcon = adIcon;
    this.adStars = adStars;
    this.nativeAdView = nativeAdView;
    this.groupAds = groupAds;
    this.llContent = llContent;
    this.menuRate = menuRate;
    this.tvAds = tvAds;
    this.tvAdvertisement = tvAdvertisement;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdsSmallListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, and the caller must supply
    // them when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdsSmallListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params. Attaching happens below, so bind
    // always receives the inflated NativeAdView root rather than the parent.
    View root = inflater.inflate(R.layout.native_ads_small_list, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdsSmallListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below names the first missing view.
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

      id = R.id.ad_stars;
      RatingBar adStars = ViewBindings.findChildViewById(rootView, id);
      if (adStars == null) {
        break missingId;
      }

      // Taken by cast rather than by lookup, because the child search examines the root's
      // descendants and not the root itself. id is not updated here: a cast never yields null, and
      // a root of another type throws ClassCastException instead of the missing-view error.
      NativeAdView nativeAdView = (NativeAdView) rootView;

      id = R.id.group_ads;
      Group groupAds = ViewBindings.findChildViewById(rootView, id);
      if (groupAds == null) {
        break missingId;
      }

      id = R.id.ll_content;
      ConstraintLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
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

      // rootView is cast again here, so the same root fills both the rootView slot and the
      // nativeAdView slot.
      return new NativeAdsSmallListBinding((NativeAdView) rootView, adAdvertiser, adBody,
          adCallToAction, adHeadline, adIcon, adStars, nativeAdView, groupAds, llContent, menuRate,
          tvAds, tvAdvertisement);
    }
    // For example, if all six ad_ views resolve but group_ads is absent, id still holds group_ads.
    // The message then names it, and ll_content through tv_advertisement are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
