/*
 * Binds the shimmer placeholder layout, a FrameLayout root that contains an included ad layout and
 * a ShimmerFrameLayout. bind finds the included view, wraps it in its own
 * NativeAdsChannelsBinding, takes the root as container, then finds the shimmer view. An absent ID
 * ends in a NullPointerException naming it.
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

public final class NativeAdsShimmerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * A nested binding rather than a view, giving typed access to the children of the included
   * layout.
   */
  @NonNull
  public final NativeAdsChannelsBinding adsInclude;

  /**
   * The same object as rootView, typed as FrameLayout.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  public NativeAdsShimmerBinding(@NonNull FrameLayout rootView,
      @NonNull NativeAdsChannelsBinding adsInclude, @NonNull FrameLayout container,
      @NonNull ShimmerFrameLayout shimmerLayout) {
    this.rootView = rootView;
    this.adsInclude = adsInclude;
    this.container = container;
    this.shimmerLayout = shimmerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdsShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdsShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.native_ads_channels_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdsShimmerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.incl_ads;
      View adsInclude = ViewBindings.findChildViewById(rootView, id);
      if (adsInclude == null) {
        break missingId;
      }
      // The nested bind runs before shimmer_layout is checked, so any exception it throws surfaces
      // ahead of a missing shimmer view.
      NativeAdsChannelsBinding binding_adsInclude = NativeAdsChannelsBinding.bind(adsInclude);

      // Casting here throws ClassCastException for a root that is not a FrameLayout, before the
      // shimmer lookup.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      return new NativeAdsShimmerBinding((FrameLayout) rootView, binding_adsInclude, container,
          shimmerLayout);
    }
    // Reports incl_ads or shimmer_layout, whichever lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
