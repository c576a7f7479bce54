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

import o5.c_2;
import o5.d_2;

/**
 * Holds the views of layout_touch_pad_preview, including a nested binding for the native_ads
 * subtree.
 */
public final class LayoutTouchPadPreviewBinding implements c_2 {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeNative;

  @NonNull
  public final CardView llNative;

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
    // The parent supplies layout params only. Attaching is left to the check below, which needs a
    // non-null parent.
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
    // A break jumps straight to the throw, with id naming the lookup that returned null.
    missingId: {
      id = R.ViewIds.close_native;
      AppCompatImageView closeNative = d_2.a(rootView, id);
      if (closeNative == null) {
        break missingId;
      }

      id = R.ViewIds.ll_native;
      CardView llNative = d_2.a(rootView, id);
      if (llNative == null) {
        break missingId;
      }

      id = R.ViewIds.native_ads;
      // Fetched as a plain View because its children are bound by NativeAdsShimmerBinding2, not
      // here.
      View nativeAds = d_2.a(rootView, id);
      if (nativeAds == null) {
        break missingId;
      }
      // An exception from this nested bind propagates as is and does not go through this method's
      // missing-id message.
      NativeAdsShimmerBinding2 binding_nativeAds = NativeAdsShimmerBinding2.bind(nativeAds);

      // Looked up after the nested bind, so a failure there is raised before touchPad is checked.
      id = R.ViewIds.touchPad;
      AppCompatImageView touchPad = d_2.a(rootView, id);
      if (touchPad == null) {
        break missingId;
      }

      return new LayoutTouchPadPreviewBinding((ConstraintLayout) rootView, closeNative, llNative,
          binding_nativeAds, touchPad);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
