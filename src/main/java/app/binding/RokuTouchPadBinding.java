/*
 * Binds the layout_touch_pad_roku_tv tree: a ConstraintLayout root with a close image, a CardView,
 * a touch-pad FrameLayout and a nested native_ads view. That nested view is itself wrapped by
 * NativeAdsShimmerBinding2. inflate creates the tree and defers to bind, which resolves four ids
 * in order and constructs the holder only if all are present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;

public final class RokuTouchPadBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final CardView nativeCard;

  /**
   * Holds the nested binding built from the native_ads view, not the view itself.
   */
  @NonNull
  public final NativeAdsShimmerBinding2 nativeAds;

  @NonNull
  public final FrameLayout touchPad;

  public RokuTouchPadBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull CardView nativeCard,
      @NonNull NativeAdsShimmerBinding2 nativeAds, @NonNull FrameLayout touchPad) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.nativeCard = nativeCard;
    this.nativeAds = nativeAds;
    this.touchPad = touchPad;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RokuTouchPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RokuTouchPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens in the addView below, before
    // bind, so a failed bind leaves the root attached.
    View root = inflater.inflate(R.layout.layout_touch_pad_roku_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RokuTouchPadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close_native;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.ll_native;
      CardView nativeCard = ViewBindings.findChildViewById(rootView, id);
      if (nativeCard == null) {
        break missingId;
      }

      id = R.id.native_ads;
      // native_ads is fetched as a plain View and handed to NativeAdsShimmerBinding2.bind. That
      // call runs before touchPad is looked up, and any exception it throws propagates from this
      // method unchanged.
      View nativeAds = ViewBindings.findChildViewById(rootView, id);
      if (nativeAds == null) {
        break missingId;
      }
      NativeAdsShimmerBinding2 binding_nativeAds = NativeAdsShimmerBinding2.bind(nativeAds);

      id = R.id.touchPad;
      FrameLayout touchPad = ViewBindings.findChildViewById(rootView, id);
      if (touchPad == null) {
        break missingId;
      }

      return new RokuTouchPadBinding((ConstraintLayout) rootView, closeButton, nativeCard,
          binding_nativeAds, touchPad);
    }
    // After a break, id is the first id that failed. A tree with close_native and ll_native but no
    // native_ads reports native_ads.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
