/*
 * Binds a FrameLayout that wraps a shimmer placeholder and an included banner-style native ad.
 * bind first wraps the included ad view with NativeAdLikeBannerBinding, so a child missing inside
 * it fails there before shimmer_layout is checked. The root FrameLayout is exposed twice, as
 * rootView and container.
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

public final class NativeAdLikeBannerShimmerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final NativeAdLikeBannerBinding inclAds;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  public NativeAdLikeBannerShimmerBinding(@NonNull FrameLayout rootView,
      @NonNull NativeAdLikeBannerBinding inclAds, @NonNull FrameLayout container,
      @NonNull ShimmerFrameLayout shimmerLayout) {
    this.rootView = rootView;
    this.inclAds = inclAds;
    this.container = container;
    this.shimmerLayout = shimmerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdLikeBannerShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdLikeBannerShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.native_ads_like_banner_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdLikeBannerShimmerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.incl_ads;
      View inclAds = ViewBindings.findChildViewById(rootView, id);
      if (inclAds == null) {
        break missingId;
      }
      // The included view's bind resolves its own eight ids and casts the view to NativeAdView. A
      // failure there names an id from the included layout, not from this one.
      NativeAdLikeBannerBinding binding_inclAds = NativeAdLikeBannerBinding.bind(inclAds);

      // container is the root itself, taken by cast rather than by lookup. A root that is not a
      // FrameLayout throws ClassCastException before shimmer_layout is checked.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      // rootView and container are the same FrameLayout.
      return new NativeAdLikeBannerShimmerBinding((FrameLayout) rootView, binding_inclAds,
          container, shimmerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
