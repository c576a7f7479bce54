/*
 * Holds typed, final references to the children of an inflated layout with a ConstraintLayout
 * root: buttons, a page indicator, two text views, a pager and a nested binding for the native_ads
 * section. Both inflate overloads end in bind, and callers holding an existing root can call bind
 * directly. bind checks the nine required children in a fixed order and throws with the resource
 * name of the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.alroren.tools.universal.tv.remote.control.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewRegular;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

public final class FirstOpenTutorialBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextViewSemibold btnGetStart;

  @NonNull
  public final AppCompatImageView btnNext;

  @NonNull
  public final AppCompatImageView btnPrevious;

  @NonNull
  public final TextViewSemibold btnSkip;

  @NonNull
  public final DotsIndicator indicator;

  /**
   * Holds the nested binding object built from the native_ads child, not the raw View found under
   * that id.
   */
  @NonNull
  public final NativeAdsShimmerBinding2 nativeAds;

  @NonNull
  public final TextViewRegular tvBold;

  @NonNull
  public final TextViewRegular tvContent;

  @NonNull
  public final ViewPager2 viewPager;

  public FirstOpenTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextViewSemibold btnGetStart, @NonNull AppCompatImageView btnNext,
      @NonNull AppCompatImageView btnPrevious, @NonNull TextViewSemibold btnSkip,
      @NonNull DotsIndicator indicator, @NonNull NativeAdsShimmerBinding2 nativeAds,
      @NonNull TextViewRegular tvBold, @NonNull TextViewRegular tvContent,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnGetStart = btnGetStart;
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.btnSkip = btnSkip;
    this.indicator = indicator;
    this.nativeAds = nativeAds;
    this.tvBold = tvBold;
    this.tvContent = tvContent;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, typed as ConstraintLayout so callers need no cast.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FirstOpenTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no parent supplies layout params for the root, and the caller must add
    // the returned root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstOpenTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the layout root itself for bind. A non-null
    // parent still supplies the root's layout params, and attachToParent true requires that parent
    // to be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.first_open_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstOpenTutorialBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing child can be reported by name.
    int id;
    // Every failed lookup breaks out of this block to the throw below, and id holds that lookup's
    // id. The throw can only be reached through such a break.
    missingId: {
      id = R.id.btn_get_start;
      TextViewSemibold btnGetStart = ViewBindings.findChildViewById(rootView, id);
      if (btnGetStart == null) {
        break missingId;
      }

      id = R.id.btn_next;
      AppCompatImageView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_previous;
      AppCompatImageView btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.btn_skip;
      TextViewSemibold btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.indicator;
      DotsIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // This child is found as a plain View and passed to the nested binding's bind before the
      // tv_bold lookup runs.
      id = R.id.native_ads;
      View nativeAds = ViewBindings.findChildViewById(rootView, id);
      if (nativeAds == null) {
        break missingId;
      }
      NativeAdsShimmerBinding2 binding_nativeAds = NativeAdsShimmerBinding2.bind(nativeAds);

      id = R.id.tv_bold;
      TextViewRegular tvBold = ViewBindings.findChildViewById(rootView, id);
      if (tvBold == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextViewRegular tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // This cast runs only after all nine lookups succeed. A root of another class throws
      // ClassCastException instead of the missing-view error.
      return new FirstOpenTutorialBinding((ConstraintLayout) rootView, btnGetStart, btnNext,
          btnPrevious, btnSkip, indicator, binding_nativeAds, tvBold, tvContent, viewPager);
    }
    // Example: if btn_next is the first child absent, id still equals R.id.btn_next and the
    // message ends with id/btn_next. The later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
