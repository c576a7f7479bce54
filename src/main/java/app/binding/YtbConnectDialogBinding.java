/*
 * Gives typed access to the views of the fragment_ytb_connect_dialog layout, whose root is a
 * LinearLayout, including a RecyclerView and an included bottom native-ad shimmer block held as
 * its own binding. Callers inflate through either overload, which delegates to bind. bind checks
 * nine ids in order, binds the included block as soon as its root is found, and throws naming the
 * first id that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewRegular;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

public final class YtbConnectDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivNoFile;

  @NonNull
  public final LinearLayout llRefresh;

  /**
   * A nested binding rather than a view. It is built by the shimmer layout's own bind from the
   * included root, so its inner views are reached through its fields.
   */
  @NonNull
  public final NativeAdsBottomShimmerBinding nativeAds;

  /**
   * Only referenced here. A RecyclerView shows nothing until a layout manager and an adapter are
   * set on it, which is left to the code that uses this binding.
   */
  @NonNull
  public final RecyclerView rcvVideo;

  @NonNull
  public final TextViewSemibold tvCanTry;

  @NonNull
  public final TextViewSemibold tvDetect;

  @NonNull
  public final TextViewRegular tvPlayVideo;

  @NonNull
  public final TextViewSemibold tvRefresh;

  /**
   * Assigns arguments without checks. bind is the only path shown that verifies each one exists.
   */
  public YtbConnectDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivNoFile, @NonNull LinearLayout llRefresh,
      @NonNull NativeAdsBottomShimmerBinding nativeAds, @NonNull RecyclerView rcvVideo,
      @NonNull TextViewSemibold tvCanTry, @NonNull TextViewSemibold tvDetect,
      @NonNull TextViewRegular tvPlayVideo, @NonNull TextViewSemibold tvRefresh) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivNoFile = ivNoFile;
    this.llRefresh = llRefresh;
    this.nativeAds = nativeAds;
    this.rcvVideo = rcvVideo;
    this.tvCanTry = tvCanTry;
    this.tvDetect = tvDetect;
    this.tvPlayVideo = tvPlayVideo;
    this.tvRefresh = tvRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YtbConnectDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no container layout params, so the caller supplies them
    // when placing it, for example as dialog content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YtbConnectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent feeds layout-param generation only. attachToRoot is false so the inflater returns
    // the LinearLayout root that bind casts, not the parent.
    View root = inflater.inflate(R.layout.fragment_ytb_connect_dialog, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YtbConnectDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below names the first missing view.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_no_file;
      ImageView ivNoFile = ViewBindings.findChildViewById(rootView, id);
      if (ivNoFile == null) {
        break missingId;
      }

      id = R.id.ll_refresh;
      LinearLayout llRefresh = ViewBindings.findChildViewById(rootView, id);
      if (llRefresh == null) {
        break missingId;
      }

      id = R.id.native_ads;
      // Found as a plain View because the included root's type belongs to the shimmer layout. Only
      // its presence is checked at this step.
      View nativeAds = ViewBindings.findChildViewById(rootView, id);
      if (nativeAds == null) {
        break missingId;
      }
      // The nested bind runs before rcv_video and the text ids are looked up. An exception from it
      // propagates from here and takes precedence over any later missing id.
      NativeAdsBottomShimmerBinding binding_nativeAds = NativeAdsBottomShimmerBinding.bind(nativeAds);

      id = R.id.rcv_video;
      RecyclerView rcvVideo = ViewBindings.findChildViewById(rootView, id);
      if (rcvVideo == null) {
        break missingId;
      }

      id = R.id.tv_can_try;
      TextViewSemibold tvCanTry = ViewBindings.findChildViewById(rootView, id);
      if (tvCanTry == null) {
        break missingId;
      }

      id = R.id.tv_detect;
      TextViewSemibold tvDetect = ViewBindings.findChildViewById(rootView, id);
      if (tvDetect == null) {
        break missingId;
      }

      id = R.id.tv_play_video;
      TextViewRegular tvPlayVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayVideo == null) {
        break missingId;
      }

      id = R.id.tv_refresh;
      TextViewSemibold tvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type throws ClassCastException here, after
      // every lookup and the nested bind succeed.
      return new YtbConnectDialogBinding((LinearLayout) rootView, ivBack, ivNoFile, llRefresh,
          binding_nativeAds, rcvVideo, tvCanTry, tvDetect, tvPlayVideo, tvRefresh);
    }
    // id names the lookup that broke out of the block. For example, if iv_back, iv_no_file and
    // ll_refresh are found but native_ads is not, the message names native_ads, and the shimmer
    // binding is never built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
