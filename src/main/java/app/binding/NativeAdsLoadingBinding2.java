/*
 * Binds a shimmer layout made of a FrameLayout root, an included ad layout wrapped in its own
 * binding, and a ShimmerFrameLayout. bind finds the included view first and at once turns it into
 * a NativeAdsLoadingBinding, then finds the shimmer view. The first missing id ends in a
 * NullPointerException that names it. The container field refers to the root itself, not to a
 * separate child.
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

public final class NativeAdsLoadingBinding2 implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  /**
   * Binding for the included layout with id incl_ads, so its inner views are reached through this
   * object rather than by direct lookups.
   */
  @NonNull
  public final NativeAdsLoadingBinding adsInclude;

  /**
   * Same object as root; both fields are set from the one rootView.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  public NativeAdsLoadingBinding2(@NonNull FrameLayout root,
      @NonNull NativeAdsLoadingBinding adsInclude, @NonNull FrameLayout container,
      @NonNull ShimmerFrameLayout shimmerLayout) {
    this.root = root;
    this.adsInclude = adsInclude;
    this.container = container;
    this.shimmerLayout = shimmerLayout;
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static NativeAdsLoadingBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdsLoadingBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.native_ads_loading_dialog_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdsLoadingBinding2 bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.incl_ads;
      View inclAds = ViewBindings.findChildViewById(rootView, id);
      if (inclAds == null) {
        break missingId;
      }
      // The included root is found first and only then bound, so the nested binding works on that
      // subtree alone.
      NativeAdsLoadingBinding binding_inclAds = NativeAdsLoadingBinding.bind(inclAds);

      // The container is the root view itself, so it is taken by a cast and needs no lookup or
      // null check; a root that is not a FrameLayout throws ClassCastException here.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      return new NativeAdsLoadingBinding2((FrameLayout) rootView, binding_inclAds, container,
          shimmerLayout);
    }
    // id holds whichever of incl_ads or shimmer_layout was last attempted, which is the one that
    // was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
