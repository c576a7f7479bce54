/*
 * Holds typed references to the views of the how_2_remote layout, so screen code can use them
 * without doing its own lookups. Both inflate paths build the view tree and pass its root to bind.
 * bind finds each child by id, binds the two included sub-layouts through their own binding
 * classes, and stores everything in final fields. If any required view is absent from the layout,
 * bind throws instead of returning a partially filled object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.alroren.tools.universal.tv.remote.control.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public final class HowToRemoteBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final DotsIndicator indicator;

  @NonNull
  public final AppCompatImageView ivNext;

  @NonNull
  public final AppCompatImageView ivPrevious;

  @NonNull
  public final LinearLayout llVideo;

  /**
   * Wraps the included native_ads sub-layout rather than holding a bare View, so the views inside
   * it are reached through this nested binding.
   */
  @NonNull
  public final NativeAdsShimmerBinding2 nativeAds;

  /**
   * Nested binding for the included toolbar sub-layout, built the same way as nativeAds.
   */
  @NonNull
  public final ToolbarCloseBinding toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  public HowToRemoteBinding(@NonNull ScrollView rootView, @NonNull DotsIndicator indicator,
      @NonNull AppCompatImageView ivNext, @NonNull AppCompatImageView ivPrevious,
      @NonNull LinearLayout llVideo, @NonNull NativeAdsShimmerBinding2 nativeAds,
      @NonNull ToolbarCloseBinding toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.ivNext = ivNext;
    this.ivPrevious = ivPrevious;
    this.llVideo = llVideo;
    this.nativeAds = nativeAds;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static HowToRemoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HowToRemoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, but it still receives parent so the root gets
    // layout params that suit that parent; attaching is done by hand just below.
    View root = inflater.inflate(R.layout.how_2_remote, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HowToRemoteBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.indicator;
      DotsIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.iv_next;
      AppCompatImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_previous;
      AppCompatImageView ivPrevious = ViewBindings.findChildViewById(rootView, id);
      if (ivPrevious == null) {
        break missingId;
      }

      id = R.id.ll_video;
      LinearLayout llVideo = ViewBindings.findChildViewById(rootView, id);
      if (llVideo == null) {
        break missingId;
      }

      id = R.id.native_ads;
      View nativeAds = ViewBindings.findChildViewById(rootView, id);
      if (nativeAds == null) {
        break missingId;
      }
      // The nested bind checks the included layout's own children; if one of those is missing, it
      // throws with that inner id rather than native_ads.
      NativeAdsShimmerBinding2 binding_nativeAds = NativeAdsShimmerBinding2.bind(nativeAds);

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarCloseBinding binding_toolbar = ToolbarCloseBinding.bind(toolbar);

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The inflated root must be a ScrollView; any other root type throws ClassCastException at
      // this cast.
      return new HowToRemoteBinding((ScrollView) rootView, indicator, ivNext, ivPrevious, llVideo,
          binding_nativeAds, binding_toolbar, viewPager);
    }
    // id still holds the constant assigned just before the failing lookup; for example, a missing
    // iv_next gives a message ending in id/iv_next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
