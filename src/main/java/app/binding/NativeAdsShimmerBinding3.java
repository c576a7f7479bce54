/*
 * Binds the native_ads_small_media_shimmer layout: a FrameLayout root that holds a shimmer
 * placeholder and an included native ad layout. bind first binds the included ad through
 * NativeAdSmallMediaBinding, so all of that layout's checks run before the shimmer lookup. It then
 * returns an instance whose root field and container field are the same object.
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

public final class NativeAdsShimmerBinding3 implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final NativeAdSmallMediaBinding inclAds;

  /**
   * The same FrameLayout as rootView, set from the root cast in bind.
   */
  @NonNull
  public final FrameLayout shimmerContainer;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  public NativeAdsShimmerBinding3(@NonNull FrameLayout rootView,
      @NonNull NativeAdSmallMediaBinding inclAds, @NonNull FrameLayout shimmerContainer,
      @NonNull ShimmerFrameLayout shimmerLayout) {
    this.rootView = rootView;
    this.inclAds = inclAds;
    this.shimmerContainer = shimmerContainer;
    this.shimmerLayout = shimmerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdsShimmerBinding3 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdsShimmerBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.native_ads_small_media_shimmer, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdsShimmerBinding3 bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.incl_ads;
      View inclAds = ViewBindings.findChildViewById(rootView, id);
      if (inclAds == null) {
        break missingId;
      }
      // A view missing inside the included layout throws from this nested bind under that inner
      // id; incl_ads itself is reported only when the whole include is absent.
      NativeAdSmallMediaBinding binding_inclAds = NativeAdSmallMediaBinding.bind(inclAds);

      // The container is the root itself, taken by casting, because the child lookup never
      // examines the root view.
      FrameLayout shimmerContainer = (FrameLayout) rootView;

      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      return new NativeAdsShimmerBinding3((FrameLayout) rootView, binding_inclAds, shimmerContainer,
          shimmerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
