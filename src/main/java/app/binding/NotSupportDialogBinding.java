/*
 * Wraps the views of the dialog_not_support layout: a device image, a description text, an OK text
 * and a nested ads section with its own binding. Callers inflate the layout or pass an existing
 * root to bind. bind looks up each child in a fixed order and builds the binding in one
 * constructor call. The first child that cannot be found stops the lookup and becomes the subject
 * of a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewBold;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NotSupportDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final AppCompatImageView ivDevice;

  @NonNull
  public final NativeAdsBottomShimmerBinding nativeAds;

  @NonNull
  public final TextViewSemibold tvDes;

  @NonNull
  public final TextViewBold tvOk;

  public NotSupportDialogBinding(@NonNull RelativeLayout rootLayout,
      @NonNull AppCompatImageView ivDevice, @NonNull NativeAdsBottomShimmerBinding nativeAds,
      @NonNull TextViewSemibold tvDes, @NonNull TextViewBold tvOk) {
    this.rootLayout = rootLayout;
    this.ivDevice = ivDevice;
    this.nativeAds = nativeAds;
    this.tvDes = tvDes;
    this.tvOk = tvOk;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static NotSupportDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotSupportDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the inflated root rather than the parent, while a
    // non-null parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.dialog_not_support, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true; a null parent in that case fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotSupportDialogBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing; id then names it.
    int id;
    missingId: {
      id = R.id.iv_device;
      AppCompatImageView ivDevice = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.native_ads;
      View nativeAds = ViewBindings.findChildViewById(rootView, id);
      if (nativeAds == null) {
        break missingId;
      }
      // The found view is handed to the nested class's bind, so nativeAds holds a binding for the
      // ad section rather than the raw View.
      NativeAdsBottomShimmerBinding binding_nativeAds = NativeAdsBottomShimmerBinding.bind(nativeAds);

      id = R.id.tv_des;
      TextViewSemibold tvDes = (TextViewSemibold) ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextViewBold tvOk = (TextViewBold) ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      // The root cast assumes rootView is a RelativeLayout; any other type throws a
      // ClassCastException.
      return new NotSupportDialogBinding((RelativeLayout) rootView, ivDevice, binding_nativeAds,
          tvDes, tvOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
