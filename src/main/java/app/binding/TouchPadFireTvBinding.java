/*
 * Binds one screen layout with six required children: an image under close_native, two text views,
 * a CardView, a FrameLayout, and a nested ad-layout binding. It has the same shape and lookup
 * order as the Android TV touch-pad binding, minus the iv_remote_list_touch image. inflate
 * delegates to bind, which throws with the name of the first id that is missing.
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
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

public final class TouchPadFireTvBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeNative;

  @NonNull
  public final TextViewSemibold ivRemoteBack;

  @NonNull
  public final CardView llNative;

  /**
   * Holds a nested binding whose root is the native_ads child, not a view of its own.
   */
  @NonNull
  public final NativeAdsShimmerBinding2 nativeAds;

  @NonNull
  public final FrameLayout touchPad;

  @NonNull
  public final TextViewSemibold tvTouchPadOk;

  /**
   * Only assigns fields. A holder built directly, rather than through bind, carries whatever
   * references are passed.
   */
  public TouchPadFireTvBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeNative, @NonNull TextViewSemibold ivRemoteBack,
      @NonNull CardView llNative, @NonNull NativeAdsShimmerBinding2 nativeAds,
      @NonNull FrameLayout touchPad, @NonNull TextViewSemibold tvTouchPadOk) {
    this.rootView = rootView;
    this.closeNative = closeNative;
    this.ivRemoteBack = ivRemoteBack;
    this.llNative = llNative;
    this.nativeAds = nativeAds;
    this.touchPad = touchPad;
    this.tvTouchPadOk = tvTouchPadOk;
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
  public static TouchPadFireTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TouchPadFireTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. With attachToParent true, a null parent would fail
    // at addView.
    View root = inflater.inflate(R.layout.layout_touch_pad_fire_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TouchPadFireTvBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each lookup reassigns id first. For example, if tv_touch_pad_ok is missing, every earlier
    // child including the nested binding has been resolved, and id holds R.id.tv_touch_pad_ok at
    // the break.
    missingId: {
      id = R.id.close_native;
      AppCompatImageView closeNative = ViewBindings.findChildViewById(rootView, id);
      if (closeNative == null) {
        break missingId;
      }

      id = R.id.iv_remote_back;
      TextViewSemibold ivRemoteBack = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoteBack == null) {
        break missingId;
      }

      id = R.id.ll_native;
      CardView llNative = ViewBindings.findChildViewById(rootView, id);
      if (llNative == null) {
        break missingId;
      }

      id = R.id.native_ads;
      View nativeAds = ViewBindings.findChildViewById(rootView, id);
      if (nativeAds == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates out before touchPad and tv_touch_pad_ok are
      // searched.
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

      // The ConstraintLayout cast happens only after all six lookups, so a wrong root class
      // surfaces here as ClassCastException.
      return new TouchPadFireTvBinding((ConstraintLayout) rootView, closeNative, ivRemoteBack,
          llNative, binding_nativeAds, touchPad, tvTouchPadOk);
    }
    // Reached only by a break, so id is the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
