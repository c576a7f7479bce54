/*
 * Binds the web-browser cast screen: three step images with their titles, a video-guide image, a
 * link row with link and copy texts, and two included layouts, a native-ad shimmer block and a
 * close toolbar. Both inflate overloads funnel into bind, which walks the ids in a fixed order.
 * For each include, bind first finds the included root as a plain View and then hands it to that
 * layout's own binding class. The binding stores the resulting nested binding in place of the
 * view. Any missing id aborts the whole bind with an exception naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewMedium;

public final class WebBrowserCastBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivStep1;

  @NonNull
  public final ImageView ivStep2;

  @NonNull
  public final ImageView ivStep3;

  @NonNull
  public final AppCompatImageView ivVideoGuide;

  @NonNull
  public final LinearLayoutCompat llLink;

  /**
   * Holds a nested binding object rather than a view. The views of the included ad block are
   * reached through that object's own fields, not through this class.
   */
  @NonNull
  public final NativeAdsShimmerBinding2 nativeAds;

  /**
   * Also a nested binding, built by the toolbar layout's bind from the included root found under
   * toolbar.
   */
  @NonNull
  public final ToolbarCloseBinding toolbar;

  @NonNull
  public final TextViewMedium tvCopy;

  @NonNull
  public final TextViewMedium tvLink;

  @NonNull
  public final TextViewMedium tvTitle1;

  @NonNull
  public final TextViewMedium tvTitle2;

  @NonNull
  public final TextViewMedium tvTitle3;

  /**
   * Stores everything as given, including the two nested bindings. Only bind guarantees these are
   * non-null and built from this layout's views.
   */
  public WebBrowserCastBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivStep1,
      @NonNull ImageView ivStep2, @NonNull ImageView ivStep3,
      @NonNull AppCompatImageView ivVideoGuide, @NonNull LinearLayoutCompat llLink,
      @NonNull NativeAdsShimmerBinding2 nativeAds, @NonNull ToolbarCloseBinding toolbar,
      @NonNull TextViewMedium tvCopy, @NonNull TextViewMedium tvLink,
      @NonNull TextViewMedium tvTitle1, @NonNull TextViewMedium tvTitle2,
      @NonNull TextViewMedium tvTitle3) {
    this.rootView = rootView;
    this.ivStep1 = ivStep1;
    this.ivStep2 = ivStep2;
    this.ivStep3 = ivStep3;
    this.ivVideoGuide = ivVideoGuide;
    this.llLink = llLink;
    this.nativeAds = nativeAds;
    this.toolbar = toolbar;
    this.tvCopy = tvCopy;
    this.tvLink = tvLink;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
    this.tvTitle3 = tvTitle3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebBrowserCastBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no container layout params are generated for the root; callers adding it
    // later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebBrowserCastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to generate layout params. Attaching is deferred to addView, so bind
    // receives the layout's own ConstraintLayout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_web_browser_cast, parent, false);
    // A true attachToParent with a null parent fails at this call, so callers asking to attach
    // must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebBrowserCastBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below names the first missing view.
    int id;
    missingId: {
      id = R.id.iv_step_1;
      ImageView ivStep1 = ViewBindings.findChildViewById(rootView, id);
      if (ivStep1 == null) {
        break missingId;
      }

      id = R.id.iv_step_2;
      ImageView ivStep2 = ViewBindings.findChildViewById(rootView, id);
      if (ivStep2 == null) {
        break missingId;
      }

      id = R.id.iv_step_3;
      ImageView ivStep3 = ViewBindings.findChildViewById(rootView, id);
      if (ivStep3 == null) {
        break missingId;
      }

      id = R.id.iv_video_guide;
      AppCompatImageView ivVideoGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoGuide == null) {
        break missingId;
      }

      id = R.id.ll_link;
      LinearLayoutCompat llLink = ViewBindings.findChildViewById(rootView, id);
      if (llLink == null) {
        break missingId;
      }

      id = R.id.native_ads;
      // Looked up as a plain View because the type of the included root belongs to the nested
      // layout. This step checks only that the include is present.
      View nativeAds = ViewBindings.findChildViewById(rootView, id);
      if (nativeAds == null) {
        break missingId;
      }
      // The nested bind runs immediately, before the toolbar and text ids are examined. Any
      // exception it throws propagates from here, so later missing ids in this layout go
      // unreported.
      NativeAdsShimmerBinding2 binding_nativeAds = NativeAdsShimmerBinding2.bind(nativeAds);

      id = R.id.toolbar;
      // Same two-step pattern as native_ads: confirm the included root exists, then let the
      // toolbar's binding class resolve its inner views.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // If the toolbar's own bind fails, the exception comes from that class and not from the
      // missing-id message at the end of this method.
      ToolbarCloseBinding binding_toolbar = ToolbarCloseBinding.bind(toolbar);

      id = R.id.tv_copy;
      TextViewMedium tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tv_link;
      TextViewMedium tvLink = ViewBindings.findChildViewById(rootView, id);
      if (tvLink == null) {
        break missingId;
      }

      id = R.id.tv_title_1;
      TextViewMedium tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_title_2;
      TextViewMedium tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_title_3;
      TextViewMedium tvTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle3 == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout. Any other root type throws ClassCastException
      // here, after every lookup and both nested binds have succeeded.
      return new WebBrowserCastBinding((ConstraintLayout) rootView, ivStep1, ivStep2, ivStep3,
          ivVideoGuide, llLink, binding_nativeAds, binding_toolbar, tvCopy, tvLink, tvTitle1,
          tvTitle2, tvTitle3);
    }
    // For example, if ll_link resolves but native_ads is absent, id still holds native_ads. The
    // message names it, and neither nested bind runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
