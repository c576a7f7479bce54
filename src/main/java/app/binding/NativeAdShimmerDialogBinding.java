/*
 * Binds the shimmer placeholder layout for the small dialog ad. It holds the root frame, a nested
 * binding for the included ad view and the shimmer container. inflate builds the tree and hands it
 * to bind. bind finds each required child, binds the included ad layout through
 * NativeAdSmallDialogBinding.bind, and either builds the holder or throws a NullPointerException
 * naming the first missing id.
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

public final class NativeAdShimmerDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final NativeAdSmallDialogBinding adsContent;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  public NativeAdShimmerDialogBinding(@NonNull FrameLayout rootView,
      @NonNull NativeAdSmallDialogBinding adsContent, @NonNull FrameLayout container,
      @NonNull ShimmerFrameLayout shimmerLayout) {
    this.rootView = rootView;
    this.adsContent = adsContent;
    this.container = container;
    this.shimmerLayout = shimmerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdShimmerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdShimmerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by hand below, so attachToParent true with a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.native_ads_small_dialog_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdShimmerDialogBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the exception can name the missing view.
    int id;
    missingId: {
      id = R.id.incl_ads;
      View inclAds = ViewBindings.findChildViewById(rootView, id);
      if (inclAds == null) {
        break missingId;
      }
      // The included view must pass every lookup in NativeAdSmallDialogBinding.bind and be a
      // NativeAdView. If it does not, the error names an id from that layout, and shimmer_layout
      // is never checked.
      NativeAdSmallDialogBinding binding_inclAds = NativeAdSmallDialogBinding.bind(inclAds);

      // container is the root itself under another name, so container and rootView hold the same
      // FrameLayout.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      return new NativeAdShimmerDialogBinding((FrameLayout) rootView, binding_inclAds, container,
          shimmerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
