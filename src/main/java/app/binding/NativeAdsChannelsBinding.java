/*
 * Wraps the native_ads_channels layout, whose root is a NativeAdView, and exposes its ad asset
 * views and decorations as typed fields. The inflate overloads create the tree and defer to bind,
 * which resolves twelve children by id in a fixed order and reuses the root as adView. Any missing
 * child stops the lookup and raises a NullPointerException with that child's resource name.
 * Because of this, every field of a constructed binding refers to a view in the same tree.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alroren.tools.universal.tv.remote.control.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NativeAdsChannelsBinding implements ViewBinding {
  /**
   * Same object as adView; both hold the root NativeAdView.
   */
  @NonNull
  public final NativeAdView rootView;

  @NonNull
  public final TextView adAdvertiser;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final AppCompatButton adCallToAction;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final ImageFilterView adIcon;

  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final RatingBar adStars;

  /**
   * Not a child lookup: bind assigns the root here, so this and rootView always refer to the same
   * view.
   */
  @NonNull
  public final NativeAdView adView;

  @NonNull
  public final CardView cardMedia;

  @NonNull
  public final ConstraintLayout groupAds;

  @NonNull
  public final LinearLayout menuRate;

  @NonNull
  public final TextView tvAdvertisement;

  /**
   * Typed only as View because bind uses it without any cast, so any view class with the id view
   * is accepted.
   */
  @NonNull
  public final View view;

  public NativeAdsChannelsBinding(@NonNull NativeAdView rootView, @NonNull TextView adAdvertiser,
      @NonNull TextView adBody, @NonNull AppCompatButton adCallToAction,
      @NonNull TextView adHeadline, @NonNull ImageFilterView adIcon, @NonNull MediaView adMedia,
      @NonNull RatingBar adStars, @NonNull NativeAdView adView, @NonNull CardView cardMedia,
      @NonNull ConstraintLayout groupAds, @NonNull LinearLayout menuRate,
      @NonNull TextView tvAdvertisement, @NonNull View view) {
    this.rootView = rootView;
    this.adAdvertiser = adAdvertiser;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adIcon = adIcon;
    this.adMedia = adMedia;
    this.adStars = adStars;
    this.adView = adView;
    this.cardMedia = cardMedia;
    this.groupAds = groupAds;
    this.menuRate = menuRate;
    this.tvAdvertisement = tvAdvertisement;
    this.view = view;
  }

  /**
   * Returns the root with its NativeAdView type, sparing callers the cast that getRoot would need.
   */
  @NonNull
  public NativeAdView getRootAdView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdsChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdsChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent only supplies layout params; the root is
    // added afterwards only on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.native_ads_channels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdsChannelsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error below.
    int id;
    missingId:
    {
      id = R.id.ad_advertiser;
      // Each lookup below casts to the declared widget type, so an id present with a different
      // view class throws ClassCastException instead of the missing-view error.
      TextView adAdvertiser = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adAdvertiser == null) {
        break missingId;
      }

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
      ImageFilterView adIcon = (ImageFilterView) ViewBindings.findChildViewById(rootView, id);
      if (adIcon == null) {
        break missingId;
      }

      id = R.id.ad_media;
      MediaView adMedia = (MediaView) ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.ad_stars;
      RatingBar adStars = (RatingBar) ViewBindings.findChildViewById(rootView, id);
      if (adStars == null) {
        break missingId;
      }

      // Taken from the root by cast, not by id, so it cannot trigger the missing-view branch; a
      // root that is not a NativeAdView fails here with ClassCastException.
      NativeAdView adView = (NativeAdView) rootView;

      id = R.id.card_media;
      CardView cardMedia = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardMedia == null) {
        break missingId;
      }

      id = R.id.group_ads;
      ConstraintLayout groupAds = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (groupAds == null) {
        break missingId;
      }

      id = R.id.menu_rate;
      LinearLayout menuRate = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (menuRate == null) {
        break missingId;
      }

      id = R.id.tv_advertisement;
      TextView tvAdvertisement = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAdvertisement == null) {
        break missingId;
      }

      id = R.id.view;
      // Checked last, so it is reported only when all eleven earlier children were found.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new NativeAdsChannelsBinding((NativeAdView) rootView, adAdvertiser, adBody,
          adCallToAction, adHeadline, adIcon, adMedia, adStars, adView, cardMedia, groupAds,
          menuRate, tvAdvertisement, view);
    }
    // For example, if menu_rate is absent, id is R.id.menu_rate at the break and the message names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
