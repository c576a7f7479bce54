/*
 * Binds a native ad layout, R.layout.native_ads_bottom, whose root is a NativeAdView. It exposes
 * text views, an icon, a rating bar, a call-to-action button and three LinearLayout containers as
 * typed fields. inflate builds the tree and passes its root to bind. NativeAdsBottomShimmerBinding
 * also calls bind directly on an already-inflated copy of this layout that it includes. bind
 * checks nine children in a fixed order and throws on the first one missing.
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
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdBottomBinding implements ViewBinding {

  /**
   * Holds the same object as adView; bind casts the one root view into both fields.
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
  public final RatingBar adStars;

  /**
   * Not found by a lookup. bind takes it from the root itself, because the ad view is the layout's
   * top element rather than one of its children.
   */
  @NonNull
  public final NativeAdView adView;

  @NonNull
  public final LinearLayout llAll;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LinearLayout menuRate;

  public NativeAdBottomBinding(@NonNull NativeAdView rootView,
      @NonNull TextView adAdvertiser, @NonNull TextView adBody,
      @NonNull AppCompatButton adCallToAction, @NonNull TextView adHeadline,
      @NonNull ImageFilterView adIcon, @NonNull RatingBar adStars, @NonNull NativeAdView adView,
      @NonNull LinearLayout llAll, @NonNull LinearLayout llTitle,
      @NonNull LinearLayout menuRate) {
    this.rootView = rootView;
    this.adAdvertiser = adAdvertiser;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adIcon = adIcon;
    this.adStars = adStars;
    this.adView = adView;
    this.llAll = llAll;
    this.llTitle = llTitle;
    this.menuRate = menuRate;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here. Attaching is done separately, and that
    // step needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.native_ads_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdBottomBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last ID tried, so the message names exactly the missing view. For example, with
    // ad_advertiser and ad_body present but ad_call_to_action absent, the exception names
    // ad_call_to_action and the later views are not searched.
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
      AppCompatButton adCallToAction = ViewBindings.findChildViewById(rootView, id);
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

      // This cast runs between lookups. A root that is not a NativeAdView fails here with
      // ClassCastException even if ll_all, ll_title and menu_rate are present.
      NativeAdView adView = (NativeAdView) rootView;

      id = R.id.ll_all;
      LinearLayout llAll = ViewBindings.findChildViewById(rootView, id);
      if (llAll == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.menu_rate;
      LinearLayout menuRate = ViewBindings.findChildViewById(rootView, id);
      if (menuRate == null) {
        break missingId;
      }

      // All nine child lookups succeeded. The root is cast again for the rootView field, so
      // rootView and adView refer to the same view.
      return new NativeAdBottomBinding((NativeAdView) rootView, adAdvertiser, adBody,
          adCallToAction, adHeadline, adIcon, adStars, adView, llAll, llTitle, menuRate);
    }
    // getResourceName gives the full resource name of the failed ID for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
