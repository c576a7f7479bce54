/*
 * Binds a FrameLayout that holds a shimmer placeholder and an included native ad layout. bind
 * finds the include by R.id.incl_ads and hands it to NativeAdBottomBinding.bind. Because that
 * nested call runs first, a missing view inside the ad layout is reported before shimmer_layout is
 * even checked here.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class NativeAdsBottomShimmerBinding implements ViewBinding {

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final NativeAdBottomBinding inclAds;

  /**
   * Same object as rootView; bind assigns the one root view to both fields.
   */
  @NonNull
  public final FrameLayout layoutNativeAd;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  public NativeAdsBottomShimmerBinding(@NonNull FrameLayout rootView,
      @NonNull NativeAdBottomBinding inclAds, @NonNull FrameLayout layoutNativeAd,
      @NonNull ShimmerFrameLayout shimmerLayout) {
    this.rootView = rootView;
    this.inclAds = inclAds;
    this.layoutNativeAd = layoutNativeAd;
    this.shimmerLayout = shimmerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdsBottomShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdsBottomShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.native_ads_bottom_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdsBottomShimmerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.incl_ads;
      View inclAds = ViewBindings.findChildViewById(rootView, id);
      if (inclAds == null) {
        break missingId;
      }
      NativeAdBottomBinding binding_inclAds = NativeAdBottomBinding.bind(inclAds);

      // The root doubles as layoutNativeAd. The cast throws ClassCastException if the layout's top
      // element is not a FrameLayout, and it runs before the shimmer lookup.
      FrameLayout layoutNativeAd = (FrameLayout) rootView;

      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      return new NativeAdsBottomShimmerBinding((FrameLayout) rootView, binding_inclAds,
          layoutNativeAd, shimmerLayout);
    }
    // Reached only when incl_ads or shimmer_layout is missing, and id names whichever one it was.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
