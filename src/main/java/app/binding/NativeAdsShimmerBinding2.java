/*
 * Wraps the views of the native_ads_scale_height_shimmer layout so callers get typed references
 * instead of repeated lookups. Callers either inflate the layout, which then binds the new root,
 * or call bind on a root they already have. Both paths end in one constructor call that fills four
 * final fields. bind fails with a NullPointerException naming the first required child id it
 * cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alroren.tools.universal.tv.remote.control.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NativeAdsShimmerBinding2 implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final NativeAdsScaleBinding inclAds;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  public NativeAdsShimmerBinding2(@NonNull FrameLayout rootLayout,
      @NonNull NativeAdsScaleBinding inclAds, @NonNull FrameLayout container,
      @NonNull ShimmerFrameLayout shimmerLayout) {
    this.rootLayout = rootLayout;
    this.inclAds = inclAds;
    this.container = container;
    this.shimmerLayout = shimmerLayout;
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static NativeAdsShimmerBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdsShimmerBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the new root itself rather than the parent, and
    // bind needs that root. The parent only supplies layout parameters, and attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.native_ads_scale_height_shimmer, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so that case needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdsShimmerBinding2 bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing; id then names it.
    int id;
    missingId: {
      id = R.id.incl_ads;
      View inclAds = ViewBindings.findChildViewById(rootView, id);
      if (inclAds == null) {
        break missingId;
      }
      NativeAdsScaleBinding binding_inclAds = NativeAdsScaleBinding.bind(inclAds);

      // The root itself serves as the container.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.shimmer_layout;
      // If the view under this id is of another class, this cast throws a ClassCastException, not
      // the missing-view exception.
      ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      // rootLayout and container end up as the same FrameLayout object, so either field reaches
      // the same view.
      return new NativeAdsShimmerBinding2((FrameLayout) rootView, binding_inclAds, container,
          shimmerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
