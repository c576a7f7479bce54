/*
 * Binds the fragment_exit_app layout into typed fields, including a nested binding for an included
 * native ad section. Inflation always goes through bind, which looks up the six required children
 * in a fixed order. It turns the native_ads view into its own binding as soon as that view is
 * found. The object is built only when all six are present, and the first missing id aborts with a
 * NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewRegular;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ExitAppBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llControl;

  /**
   * Stored as a nested binding rather than a raw view, so callers reach the included layout's
   * children through it.
   */
  @NonNull
  public final NativeAdsShimmerBinding nativeAds;

  @NonNull
  public final TextViewRegular tvContent;

  @NonNull
  public final TextViewSemibold tvNo;

  @NonNull
  public final TextViewRegular tvThank;

  @NonNull
  public final TextViewSemibold tvYes;

  public ExitAppBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout llControl,
      @NonNull NativeAdsShimmerBinding nativeAds, @NonNull TextViewRegular tvContent,
      @NonNull TextViewSemibold tvNo, @NonNull TextViewRegular tvThank,
      @NonNull TextViewSemibold tvYes) {
    this.rootView = rootView;
    this.llControl = llControl;
    this.nativeAds = nativeAds;
    this.tvContent = tvContent;
    this.tvNo = tvNo;
    this.tvThank = tvThank;
    this.tvYes = tvYes;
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
  public static ExitAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExitAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root by hand only when asked; attachToParent set
    // with a null parent fails on addView.
    View root = inflater.inflate(R.layout.fragment_exit_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExitAppBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error below.
    int id;
    missingId:
    {
      id = R.id.ll_control;
      LinearLayout llControl = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llControl == null) {
        break missingId;
      }

      id = R.id.native_ads;
      // Fetched as a plain View because it is passed on to NativeAdsShimmerBinding.bind instead of
      // being cast.
      View nativeAds = ViewBindings.findChildViewById(rootView, id);
      if (nativeAds == null) {
        break missingId;
      }
      // Called before the remaining lookups, so the nested binding is built even when a later
      // child turns out to be missing and the whole bind then fails.
      NativeAdsShimmerBinding binding_nativeAds = NativeAdsShimmerBinding.bind(nativeAds);

      id = R.id.tv_content;
      TextViewRegular tvContent = (TextViewRegular) ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_no;
      TextViewSemibold tvNo = (TextViewSemibold) ViewBindings.findChildViewById(rootView, id);
      if (tvNo == null) {
        break missingId;
      }

      id = R.id.tv_thank;
      TextViewRegular tvThank = (TextViewRegular) ViewBindings.findChildViewById(rootView, id);
      if (tvThank == null) {
        break missingId;
      }

      id = R.id.tv_yes;
      TextViewSemibold tvYes = (TextViewSemibold) ViewBindings.findChildViewById(rootView, id);
      if (tvYes == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a layout with another root type would throw
      // ClassCastException here after every lookup succeeded.
      return new ExitAppBinding((ConstraintLayout) rootView, llControl, binding_nativeAds,
          tvContent, tvNo, tvThank, tvYes);
    }
    // id still holds the last value assigned before the break, which is the id of the missing
    // child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
