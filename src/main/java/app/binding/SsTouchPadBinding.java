/*
 * Binds the layout_touch_pad_ss_tv tree: a ConstraintLayout root with a close image, two semibold
 * text views, an ImageFilterView, a CardView, a touch-pad FrameLayout and a nested native_ads view
 * wrapped by NativeAdsShimmerBinding2. inflate creates and optionally attaches the tree before
 * calling bind. bind resolves six ids in a fixed order and binds the nested ad view as soon as it
 * is found. The holder is built only when every lookup succeeds.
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
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

public final class SsTouchPadBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  /**
   * Looked up by the iv_remote_back id but typed as TextViewSemibold. The view with that id in
   * this layout must be of that class, or bind throws a ClassCastException.
   */
  @NonNull
  public final TextViewSemibold tvRemoteBack;

  @NonNull
  public final ImageFilterView ivRemoteListTouch;

  @NonNull
  public final CardView nativeCard;

  /**
   * Holds the nested binding made from the native_ads view, not the raw view.
   */
  @NonNull
  public final NativeAdsShimmerBinding2 nativeAds;

  @NonNull
  public final FrameLayout touchPad;

  @NonNull
  public final TextViewSemibold tvTouchPadOk;

  /**
   * Argument order must match the final return in bind. tvRemoteBack and tvTouchPadOk share a
   * type, so swapping them still compiles.
   */
  public SsTouchPadBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull TextViewSemibold tvRemoteBack,
      @NonNull ImageFilterView ivRemoteListTouch, @NonNull CardView nativeCard,
      @NonNull NativeAdsShimmerBinding2 nativeAds, @NonNull FrameLayout touchPad,
      @NonNull TextViewSemibold tvTouchPadOk) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.tvRemoteBack = tvRemoteBack;
    this.ivRemoteListTouch = ivRemoteListTouch;
    this.nativeCard = nativeCard;
    this.nativeAds = nativeAds;
    this.touchPad = touchPad;
    this.tvTouchPadOk = tvTouchPadOk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SsTouchPadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SsTouchPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent only shapes layout params. The addView below attaches the root
    // before bind, so the root stays in parent even if bind throws.
    View root = inflater.inflate(R.layout.layout_touch_pad_ss_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SsTouchPadBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so the exception names the first view missing. For example,
    // if close_native, iv_remote_back and iv_remote_list_touch are found but ll_native is not, the
    // message ends in ll_native's resource name.
    int id;
    missingId: {
      id = R.id.close_native;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.iv_remote_back;
      TextViewSemibold tvRemoteBack = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteBack == null) {
        break missingId;
      }

      id = R.id.iv_remote_list_touch;
      ImageFilterView ivRemoteListTouch = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoteListTouch == null) {
        break missingId;
      }

      id = R.id.ll_native;
      CardView nativeCard = ViewBindings.findChildViewById(rootView, id);
      if (nativeCard == null) {
        break missingId;
      }

      id = R.id.native_ads;
      View nativeAds = ViewBindings.findChildViewById(rootView, id);
      if (nativeAds == null) {
        break missingId;
      }
      // The nested bind runs before touchPad and tv_touch_pad_ok are checked, so an exception
      // thrown inside it surfaces first and propagates unchanged.
      NativeAdsShimmerBinding2 binding_nativeAds = NativeAdsShimmerBinding2.bind(nativeAds);

      id = R.id.touchPad;
      FrameLayout touchPad = ViewBindings.findChildViewById(rootView, id);
      if (touchPad == null) {
        break missingId;
      }

      id = R.id.tv_touch_pad_ok;
      TextViewSemibold tvTouchPadOk = ViewBindings.findChildViewById(rootView, id);
      if (tvTouchPadOk == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast requires the root to be a
      // ConstraintLayout.
      return new SsTouchPadBinding((ConstraintLayout) rootView, closeButton, tvRemoteBack,
          ivRemoteListTouch, nativeCard, binding_nativeAds, touchPad, tvTouchPadOk);
    }
    // The resource name is looked up only on this failure path, using the id left by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
