/*
 * Wraps the views of the fragment_tutorial layout: a video-guide image, a RecyclerView and two
 * nested sections. The ads section is bound through NativeAdsShimmerBinding2 and the toolbar
 * through ToolbarCloseBinding. bind looks up four children in order, binds the nested sections as
 * it goes, and builds the binding once all are found. A missing child ends in a
 * NullPointerException naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alroren.tools.universal.tv.remote.control.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TutorialFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView ivVideoGuide;

  @NonNull
  public final NativeAdsShimmerBinding2 nativeAds;

  @NonNull
  public final RecyclerView rvTutorial;

  @NonNull
  public final ToolbarCloseBinding toolbar;

  public TutorialFragmentBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatImageView ivVideoGuide, @NonNull NativeAdsShimmerBinding2 nativeAds,
      @NonNull RecyclerView rvTutorial, @NonNull ToolbarCloseBinding toolbar) {
    this.rootLayout = rootLayout;
    this.ivVideoGuide = ivVideoGuide;
    this.nativeAds = nativeAds;
    this.rvTutorial = rvTutorial;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static TutorialFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the new root and not the parent. A non-null parent
    // still provides layout parameters.
    View root = inflater.inflate(R.layout.fragment_tutorial, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing; id then names it.
    int id;
    missingId: {
      id = R.id.iv_video_guide;
      AppCompatImageView ivVideoGuide = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivVideoGuide == null) {
        break missingId;
      }

      id = R.id.native_ads;
      View nativeAds = ViewBindings.findChildViewById(rootView, id);
      if (nativeAds == null) {
        break missingId;
      }
      // This runs NativeAdsShimmerBinding2.bind on the ads section. That method needs incl_ads and
      // shimmer_layout under the section and a FrameLayout root, otherwise it throws before
      // rv_tutorial is checked.
      NativeAdsShimmerBinding2 binding_nativeAds = NativeAdsShimmerBinding2.bind(nativeAds);

      id = R.id.rv_tutorial;
      RecyclerView rvTutorial = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvTutorial == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar root is passed to its own binding class, so toolbar exposes a binding for that
      // section rather than a bare View.
      ToolbarCloseBinding binding_toolbar = ToolbarCloseBinding.bind(toolbar);

      // Reached only when all four lookups succeed; the cast requires rootView to be a
      // ConstraintLayout.
      return new TutorialFragmentBinding((ConstraintLayout) rootView, ivVideoGuide, binding_nativeAds,
          rvTutorial, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
