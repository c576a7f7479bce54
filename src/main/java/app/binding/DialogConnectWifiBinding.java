/*
 * Wraps the connect-wifi dialog layout so callers get its icon, title, content text, yes and no
 * buttons and an embedded native-ad section as typed fields. Both inflate overloads build the view
 * tree and then call bind. bind looks up each child by id and passes the results to the
 * constructor. bind can also be called on a view that was inflated elsewhere. The fields are
 * final, so each binding stays tied to the views found when it was bound.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewMedium;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

public final class DialogConnectWifiBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivWifi;

  /**
   * Holds a nested binding for the included ad layout rather than the raw view, so the views
   * inside it are reached through that object.
   */
  @NonNull
  public final NativeAdsBottomShimmerBinding nativeAds;

  @NonNull
  public final TextViewMedium tvContent;

  @NonNull
  public final TextViewSemibold tvNo;

  @NonNull
  public final TextViewSemibold tvTitle;

  @NonNull
  public final TextViewSemibold tvYes;

  public DialogConnectWifiBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivWifi, @NonNull NativeAdsBottomShimmerBinding nativeAds,
      @NonNull TextViewMedium tvContent, @NonNull TextViewSemibold tvNo,
      @NonNull TextViewSemibold tvTitle, @NonNull TextViewSemibold tvYes) {
    this.rootView = rootView;
    this.ivWifi = ivWifi;
    this.nativeAds = nativeAds;
    this.tvContent = tvContent;
    this.tvNo = tvNo;
    this.tvTitle = tvTitle;
    this.tvYes = tvYes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConnectWifiBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConnectWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here even when attaching is requested. With true, the inflater would return
    // the parent instead of the inflated layout, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.dialog_connect_wifi, parent, false);
    // Whenever attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConnectWifiBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_wifi;
      AppCompatImageView ivWifi = ViewBindings.findChildViewById(rootView, id);
      if (ivWifi == null) {
        break missingId;
      }

      id = R.id.native_ads;
      View nativeAds = ViewBindings.findChildViewById(rootView, id);
      if (nativeAds == null) {
        break missingId;
      }
      // The found view goes to the included layout's own bind, which resolves the views inside it.
      NativeAdsBottomShimmerBinding binding_nativeAds = NativeAdsBottomShimmerBinding.bind(nativeAds);

      id = R.id.tv_content;
      TextViewMedium tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_no;
      TextViewSemibold tvNo = ViewBindings.findChildViewById(rootView, id);
      if (tvNo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextViewSemibold tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_yes;
      TextViewSemibold tvYes = ViewBindings.findChildViewById(rootView, id);
      if (tvYes == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is another type throws
      // ClassCastException here even when every child was found.
      return new DialogConnectWifiBinding((LinearLayout) rootView, ivWifi, binding_nativeAds,
          tvContent, tvNo, tvTitle, tvYes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
