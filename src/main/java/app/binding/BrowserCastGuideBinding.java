/*
 * Binds the browser cast guide layout, R.layout.browser_cast_guide_simple, to typed fields. Both
 * inflate overloads build the view tree and pass its root to bind. bind looks up each required
 * child by ID in a fixed order, wraps the included toolbar in its own binding, and only then calls
 * the constructor. Callers can inflate new views or call bind on a tree they already have. Both
 * routes end in bind, so a missing child fails the same way either way.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

public final class BrowserCastGuideBinding implements ViewBinding {

  /**
   * Top of the layout. bind casts the view it is given to ConstraintLayout, so a root of any other
   * type fails with ClassCastException, but only after every child lookup has succeeded.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextViewSemibold btnVideoGuide;

  @NonNull
  public final FrameLayout flAdBanner;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final AppCompatImageView ivVideoGuide;

  @NonNull
  public final LinearLayoutCompat llLink;

  /**
   * Kept as a nested binding rather than a raw view. bind finds the include's root by R.id.toolbar
   * and passes it to ToolbarCloseBinding.bind, so the toolbar's children are reached through this
   * object.
   */
  @NonNull
  public final ToolbarCloseBinding toolbar;

  @NonNull
  public final TextViewMedium tvLink;

  @NonNull
  public final TextViewMedium tvTitle1;

  @NonNull
  public final TextViewMedium tvTitle2;

  @NonNull
  public final View viewLine;

  public BrowserCastGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextViewSemibold btnVideoGuide, @NonNull FrameLayout flAdBanner,
      @NonNull ImageView iv2, @NonNull AppCompatImageView ivVideoGuide,
      @NonNull LinearLayoutCompat llLink, @NonNull ToolbarCloseBinding toolbar,
      @NonNull TextViewMedium tvLink, @NonNull TextViewMedium tvTitle1,
      @NonNull TextViewMedium tvTitle2, @NonNull View viewLine) {
    this.rootView = rootView;
    this.btnVideoGuide = btnVideoGuide;
    this.flAdBanner = flAdBanner;
    this.iv2 = iv2;
    this.ivVideoGuide = ivVideoGuide;
    this.llLink = llLink;
    this.toolbar = toolbar;
    this.tvLink = tvLink;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowserCastGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the inflated root no layout parameters from a container and leaves it
    // unattached, so the caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrowserCastGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are resolved against it. Attaching
    // is always left to the next step, so inflate returns the inflated root and not the parent,
    // and bind receives the right view. When attachToParent is true the parent must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.browser_cast_guide_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowserCastGuideBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that after any break it still holds the ID of
    // the lookup that failed, and the error message can name that view.
    int id;
    // The first lookup that returns null breaks out, and the views after it are never searched.
    // For example, if btn_video_guide is found but fl_ad_banner is not, id equals
    // R.id.fl_ad_banner when control leaves the block, and iv_step_2 onward are skipped.
    missingId: {
      id = R.id.btn_video_guide;
      TextViewSemibold btnVideoGuide = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoGuide == null) {
        break missingId;
      }

      id = R.id.fl_ad_banner;
      FrameLayout flAdBanner = ViewBindings.findChildViewById(rootView, id);
      if (flAdBanner == null) {
        break missingId;
      }

      id = R.id.iv_step_2;
      ImageView iv2 = ViewBindings.findChildViewById(rootView, id);
      if (iv2 == null) {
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

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is wrapped only after its root was found, so ToolbarCloseBinding.bind is never
      // handed null from here.
      ToolbarCloseBinding binding_toolbar = ToolbarCloseBinding.bind(toolbar);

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

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null, which is what lets every constructor
      // parameter be marked NonNull.
      return new BrowserCastGuideBinding((ConstraintLayout) rootView, btnVideoGuide, flAdBanner,
          iv2, ivVideoGuide, llLink, binding_toolbar, tvLink, tvTitle1, tvTitle2, viewLine);
    }
    // getResourceName turns the integer ID into its full package:type/entry name, so the
    // NullPointerException message shows the resource name instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
