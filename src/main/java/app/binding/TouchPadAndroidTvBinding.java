/*
 * Binds one screen layout with seven required children, one of which is wrapped in a nested
 * binding. The children are an image under close_native, two text views, an image view, a
 * CardView, a FrameLayout, and a nested ad-layout binding. inflate creates the layout and hands
 * its root to bind. bind resolves the children in order and either returns the holder or throws
 * naming the first missing id.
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

public final class TouchPadAndroidTvBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeNative;

  @NonNull
  public final TextViewSemibold ivRemoteBack;

  @NonNull
  public final ImageFilterView ivRemoteListTouch;

  @NonNull
  public final CardView llNative;

  /**
   * A nested binding rather than a view. Its root is the child found under native_ads, and its own
   * children are reached through it.
   */
  @NonNull
  public final NativeAdsShimmerBinding2 nativeAds;

  @NonNull
  public final FrameLayout touchPad;

  @NonNull
  public final TextViewSemibold tvTouchPadOk;

  /**
   * Stores references without checks. bind is what ensures each one was found and that nativeAds
   * was bound.
   */
  public TouchPadAndroidTvBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeNative, @NonNull TextViewSemibold ivRemoteBack,
      @NonNull ImageFilterView ivRemoteListTouch, @NonNull CardView llNative,
      @NonNull NativeAdsShimmerBinding2 nativeAds, @NonNull FrameLayout touchPad,
      @NonNull TextViewSemibold tvTouchPadOk) {
    this.rootView = rootView;
    this.closeNative = closeNative;
    this.ivRemoteBack = ivRemoteBack;
    this.ivRemoteListTouch = ivRemoteListTouch;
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
  public static TouchPadAndroidTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TouchPadAndroidTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false and handled separately, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_touch_pad_android_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TouchPadAndroidTvBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The order is close_native, iv_remote_back, iv_remote_list_touch, ll_native, native_ads,
    // touchPad, tv_touch_pad_ok. If ll_native is missing, id holds R.id.ll_native at the break,
    // and the nested binding is never built.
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

      id = R.id.iv_remote_list_touch;
      ImageFilterView ivRemoteListTouch = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoteListTouch == null) {
        break missingId;
      }

      id = R.id.ll_native;
      CardView llNative = ViewBindings.findChildViewById(rootView, id);
      if (llNative == null) {
        break missingId;
      }

      id = R.id.native_ads;
      // Kept as a plain View because only the nested binding built from it is stored.
      View nativeAds = ViewBindings.findChildViewById(rootView, id);
      if (nativeAds == null) {
        break missingId;
      }
      // The nested bind runs before the last two lookups. Any exception it throws propagates out
      // of this method before touchPad and tv_touch_pad_ok are checked, so that failure shows
      // first even if those views are also missing.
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

      // The root is cast to ConstraintLayout after every lookup succeeds. A root of another class
      // fails here with ClassCastException.
      return new TouchPadAndroidTvBinding((ConstraintLayout) rootView, closeNative, ivRemoteBack,
          ivRemoteListTouch, llNative, binding_nativeAds, touchPad, tvTouchPadOk);
    }
    // The message uses the full package:type/entry resource name of the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
