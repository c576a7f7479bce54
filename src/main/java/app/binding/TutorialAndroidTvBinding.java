/*
 * Wraps the views of the fragment_tutorial_android_tv layout: a ViewPager2 with a dots indicator
 * and next/previous images, six guide sections, two linear layouts, a line view, and nested
 * bindings for an ads section and a toolbar section. The six guide sections share one binding
 * class, ChildAndroidTutorialBinding, and each is bound to a different included root. inflate
 * creates the layout and hands the root to bind. bind checks fifteen children in order and only
 * then calls the constructor, so every field of a binding it returns is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.alroren.tools.universal.tv.remote.control.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TutorialAndroidTvBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final DotsIndicator indicator;

  @NonNull
  public final AppCompatImageView ivNext;

  @NonNull
  public final AppCompatImageView ivPrevious;

  @NonNull
  public final ChildAndroidTutorialBinding guide1;

  @NonNull
  public final ChildAndroidTutorialBinding guide2;

  @NonNull
  public final ChildAndroidTutorialBinding guide3;

  @NonNull
  public final ChildAndroidTutorialBinding guide4;

  @NonNull
  public final ChildAndroidTutorialBinding guide5;

  @NonNull
  public final ChildAndroidTutorialBinding guide6;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llGuide;

  @NonNull
  public final LinearLayout llVideo;

  @NonNull
  public final NativeAdsBottomShimmerBinding nativeAds;

  @NonNull
  public final ToolbarCloseBinding toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The constructor stores the sixteen references as given and does no lookup or check, so code
   * calling it directly must supply valid views itself.
   */
  public TutorialAndroidTvBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull DotsIndicator indicator, @NonNull AppCompatImageView ivNext,
      @NonNull AppCompatImageView ivPrevious, @NonNull ChildAndroidTutorialBinding guide1,
      @NonNull ChildAndroidTutorialBinding guide2, @NonNull ChildAndroidTutorialBinding guide3,
      @NonNull ChildAndroidTutorialBinding guide4, @NonNull ChildAndroidTutorialBinding guide5,
      @NonNull ChildAndroidTutorialBinding guide6, @NonNull View line,
      @NonNull LinearLayout llGuide, @NonNull LinearLayout llVideo,
      @NonNull NativeAdsBottomShimmerBinding nativeAds, @NonNull ToolbarCloseBinding toolbar,
      @NonNull ViewPager2 viewPager) {
    this.rootLayout = rootLayout;
    this.indicator = indicator;
    this.ivNext = ivNext;
    this.ivPrevious = ivPrevious;
    this.guide1 = guide1;
    this.guide2 = guide2;
    this.guide3 = guide3;
    this.guide4 = guide4;
    this.guide5 = guide5;
    this.guide6 = guide6;
    this.line = line;
    this.llGuide = llGuide;
    this.llVideo = llVideo;
    this.nativeAds = nativeAds;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  /**
   * Returns the root with its concrete ConstraintLayout type, for callers that need layout methods
   * that getRoot's View type hides.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * Overrides the ViewBinding method and returns the same object as getRootLayout, typed as View.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static TutorialAndroidTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialAndroidTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the inflated root rather than the parent. A
    // parent, when given, still shapes the layout parameters.
    View root = inflater.inflate(R.layout.fragment_tutorial_android_tv, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or this throws. The root is added
      // after inflation and before binding.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialAndroidTvBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing; id then names it.
    int id;
    // Checks run in this fixed order, so when several views are missing the exception names the
    // first one in the sequence. A null from findChildViewById counts as missing.
    missingId: {
      id = R.id.indicator;
      DotsIndicator indicator = (DotsIndicator) ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.iv_next;
      AppCompatImageView ivNext = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_previous;
      AppCompatImageView ivPrevious = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPrevious == null) {
        break missingId;
      }

      id = R.id.layout_guide_1;
      // The guide sections are looked up as plain Views because each is passed on to
      // ChildAndroidTutorialBinding.bind, which returns a binding for that section.
      View guide1 = ViewBindings.findChildViewById(rootView, id);
      if (guide1 == null) {
        break missingId;
      }
      // Each guide gets its own ChildAndroidTutorialBinding instance, so guide1 through guide6
      // reference views under six different ids even though they share a class.
      ChildAndroidTutorialBinding binding_guide1 = ChildAndroidTutorialBinding.bind(guide1);

      id = R.id.layout_guide_2;
      View guide2 = ViewBindings.findChildViewById(rootView, id);
      if (guide2 == null) {
        break missingId;
      }
      ChildAndroidTutorialBinding binding_guide2 = ChildAndroidTutorialBinding.bind(guide2);

      id = R.id.layout_guide_3;
      View guide3 = ViewBindings.findChildViewById(rootView, id);
      if (guide3 == null) {
        break missingId;
      }
      ChildAndroidTutorialBinding binding_guide3 = ChildAndroidTutorialBinding.bind(guide3);

      id = R.id.layout_guide_4;
      View guide4 = ViewBindings.findChildViewById(rootView, id);
      if (guide4 == null) {
        break missingId;
      }
      ChildAndroidTutorialBinding binding_guide4 = ChildAndroidTutorialBinding.bind(guide4);

      id = R.id.layout_guide_5;
      View guide5 = ViewBindings.findChildViewById(rootView, id);
      if (guide5 == null) {
        break missingId;
      }
      ChildAndroidTutorialBinding binding_guide5 = ChildAndroidTutorialBinding.bind(guide5);

      id = R.id.layout_guide_6;
      View guide6 = ViewBindings.findChildViewById(rootView, id);
      if (guide6 == null) {
        break missingId;
      }
      ChildAndroidTutorialBinding binding_guide6 = ChildAndroidTutorialBinding.bind(guide6);

      id = R.id.line;
      // line is kept as a plain View, so no cast can fail at this step.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_guide;
      LinearLayout llGuide = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llGuide == null) {
        break missingId;
      }

      id = R.id.ll_video;
      LinearLayout llVideo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llVideo == null) {
        break missingId;
      }

      id = R.id.native_ads;
      View nativeAds = ViewBindings.findChildViewById(rootView, id);
      if (nativeAds == null) {
        break missingId;
      }
      // The ads and toolbar sections follow the same pattern as the guides: find the included
      // root, then bind it with its own binding class.
      NativeAdsBottomShimmerBinding binding_nativeAds = NativeAdsBottomShimmerBinding.bind(nativeAds);

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarCloseBinding binding_toolbar = ToolbarCloseBinding.bind(toolbar);

      id = R.id.view_pager;
      // viewPager is the last check. If only it is missing, every earlier lookup and nested bind
      // has already run and the exception names view_pager.
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; if it is another type, this cast throws a
      // ClassCastException after all lookups have succeeded.
      return new TutorialAndroidTvBinding((ConstraintLayout) rootView, indicator, ivNext,
          ivPrevious, binding_guide1, binding_guide2, binding_guide3, binding_guide4,
          binding_guide5, binding_guide6, line, llGuide, llVideo, binding_nativeAds,
          binding_toolbar, viewPager);
    }
    // id still holds the failed lookup, and getResourceName turns it into the package:type/entry
    // form shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
