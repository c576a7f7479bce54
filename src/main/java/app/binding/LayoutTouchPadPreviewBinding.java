/*
 * Binds the touch-pad preview layout: a touch-pad image, a close image, a CardView, and a nested
 * view wrapped in its own NativeAdsShimmerBinding2. bind looks up each child in turn and, for
 * native_ads, hands the view to the nested binding's bind before going on, so the nested layout's
 * views are resolved as part of this one. A missing view stops binding with an exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alroren.tools.universal.tv.remote.control.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutTouchPadPreviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeNative;

  @NonNull
  public final CardView llNative;

  /**
   * Holds a nested binding rather than a view; the child's own views are reached through this
   * field.
   */
  @NonNull
  public final NativeAdsShimmerBinding2 nativeAds;

  @NonNull
  public final AppCompatImageView touchPad;

  public LayoutTouchPadPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeNative, @NonNull CardView llNative,
      @NonNull NativeAdsShimmerBinding2 nativeAds, @NonNull AppCompatImageView touchPad) {
    this.rootView = rootView;
    this.closeNative = closeNative;
    this.llNative = llNative;
    this.nativeAds = nativeAds;
    this.touchPad = touchPad;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTouchPadPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTouchPadPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_touch_pad_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTouchPadPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.close_native;
      AppCompatImageView closeNative = ViewBindings.findChildViewById(rootView, id);
      if (closeNative == null) {
        break missingId;
      }

      id = R.id.ll_native;
      CardView llNative = ViewBindings.findChildViewById(rootView, id);
      if (llNative == null) {
        break missingId;
      }

      id = R.id.native_ads;
      // Fetched as a plain View because only the nested binding needs the concrete types of its
      // contents.
      View nativeAds = ViewBindings.findChildViewById(rootView, id);
      if (nativeAds == null) {
        break missingId;
      }
      // The nested bind runs before touchPad is looked up, so if it throws for one of its own
      // views, that error surfaces and touchPad is never checked.
      NativeAdsShimmerBinding2 binding_nativeAds = NativeAdsShimmerBinding2.bind(nativeAds);

      id = R.id.touchPad;
      AppCompatImageView touchPad = ViewBindings.findChildViewById(rootView, id);
      if (touchPad == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new LayoutTouchPadPreviewBinding((ConstraintLayout) rootView, closeNative, llNative,
          binding_nativeAds, touchPad);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
