/*
 * Holds typed references to the sixteen views of a discount offer layout: a background image, a
 * claim button and its container, a close icon, a divider, several text rows and a shimmer
 * container. inflate creates the layout from frag_iap_discount and gives its root to bind. bind
 * checks fifteen child ids one after another and stops at the first absent one, reporting it by
 * resource name. Only when all are found does the constructor store them together with the root,
 * so each field is non-null for the life of the instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewBold;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewRegular;

public final class IapDiscountBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView background;

  @NonNull
  public final TextViewBold btnClaim;

  @NonNull
  public final AppCompatImageView ivClose;

  /**
   * Looked up under the id line, not divider, so a missing-view message for this field names line.
   */
  @NonNull
  public final View divider;

  /**
   * Despite the ll prefix this field is a FrameLayout, while llExclusive, llLifetime and
   * llSpecialDiscount are LinearLayouts; code that treats them alike must use the shared ViewGroup
   * type.
   */
  @NonNull
  public final FrameLayout llClaim;

  @NonNull
  public final LinearLayout llExclusive;

  @NonNull
  public final LinearLayout llLifetime;

  @NonNull
  public final LinearLayout llSpecialDiscount;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final TextViewRegular tvDiscount;

  @NonNull
  public final TextViewRegular tvLifetime;

  @NonNull
  public final TextViewBold tvOneTime;

  @NonNull
  public final TextViewRegular tvOneTimePayment;

  @NonNull
  public final TextViewRegular tvTotal;

  @NonNull
  public final TextViewRegular tvYourExclusive;

  /**
   * Sixteen parameters in the exact order bind passes them. Many share a type (five
   * TextViewRegular, two TextViewBold, two AppCompatImageView, three LinearLayout), so swapped
   * arguments still compile and silently bind the wrong views.
   */
  public IapDiscountBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView background, @NonNull TextViewBold btnClaim,
      @NonNull AppCompatImageView ivClose, @NonNull View divider, @NonNull FrameLayout llClaim,
      @NonNull LinearLayout llExclusive, @NonNull LinearLayout llLifetime,
      @NonNull LinearLayout llSpecialDiscount, @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull TextViewRegular tvDiscount, @NonNull TextViewRegular tvLifetime,
      @NonNull TextViewBold tvOneTime, @NonNull TextViewRegular tvOneTimePayment,
      @NonNull TextViewRegular tvTotal, @NonNull TextViewRegular tvYourExclusive) {
    this.rootView = rootView;
    this.background = background;
    this.btnClaim = btnClaim;
    this.ivClose = ivClose;
    this.divider = divider;
    this.llClaim = llClaim;
    this.llExclusive = llExclusive;
    this.llLifetime = llLifetime;
    this.llSpecialDiscount = llSpecialDiscount;
    this.shimmerLayout = shimmerLayout;
    this.tvDiscount = tvDiscount;
    this.tvLifetime = tvLifetime;
    this.tvOneTime = tvOneTime;
    this.tvOneTimePayment = tvOneTimePayment;
    this.tvTotal = tvTotal;
    this.tvYourExclusive = tvYourExclusive;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; the root's layout params are then not shaped by any
   * container.
   */
  @NonNull
  public static IapDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return IapDiscountBinding.inflate(inflater, null, false);
  }

  /**
   * A null parent with attachToParent true throws at addView. Passing the parent to inflate with
   * attachToRoot false builds layout params for it, and the explicit addView is the only place the
   * view is attached.
   */
  @NonNull
  public static IapDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_iap_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return IapDiscountBinding.bind(root);
  }

  @NonNull
  public static IapDiscountBinding bind(@NonNull View rootView) {
    // id is rewritten before every lookup. After a break it therefore holds the id of the first
    // view not found, and the message below names that id.
    int id;
    missingId: {
      id = R.id.background;
      AppCompatImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.btn_claim;
      TextViewBold btnClaim = ViewBindings.findChildViewById(rootView, id);
      if (btnClaim == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // This step is where the divider field's id differs from its name; a layout renaming line
      // would break here.
      id = R.id.line;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ll_claim;
      FrameLayout llClaim = ViewBindings.findChildViewById(rootView, id);
      if (llClaim == null) {
        break missingId;
      }

      id = R.id.ll_exclusive;
      LinearLayout llExclusive = ViewBindings.findChildViewById(rootView, id);
      if (llExclusive == null) {
        break missingId;
      }

      id = R.id.ll_lifetime;
      LinearLayout llLifetime = ViewBindings.findChildViewById(rootView, id);
      if (llLifetime == null) {
        break missingId;
      }

      id = R.id.ll_special_discount;
      LinearLayout llSpecialDiscount = ViewBindings.findChildViewById(rootView, id);
      if (llSpecialDiscount == null) {
        break missingId;
      }

      // The shimmer container is required. Removing shimmer_layout from the layout makes bind
      // throw at this step even though the views before it were found.
      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      TextViewRegular tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tv_lifetime;
      TextViewRegular tvLifetime = ViewBindings.findChildViewById(rootView, id);
      if (tvLifetime == null) {
        break missingId;
      }

      id = R.id.tv_one_time;
      TextViewBold tvOneTime = ViewBindings.findChildViewById(rootView, id);
      if (tvOneTime == null) {
        break missingId;
      }

      id = R.id.tv_one_time_payment;
      TextViewRegular tvOneTimePayment = ViewBindings.findChildViewById(rootView, id);
      if (tvOneTimePayment == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextViewRegular tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tv_your_exclusive;
      TextViewRegular tvYourExclusive = ViewBindings.findChildViewById(rootView, id);
      if (tvYourExclusive == null) {
        break missingId;
      }

      // Runs only after all fifteen lookups succeed. The cast then needs the root to be a
      // ConstraintLayout, otherwise ClassCastException is thrown instead of the missing-view
      // error.
      return new IapDiscountBinding((ConstraintLayout) rootView, background, btnClaim, ivClose,
          divider, llClaim, llExclusive, llLifetime, llSpecialDiscount, shimmerLayout, tvDiscount,
          tvLifetime, tvOneTime, tvOneTimePayment, tvTotal, tvYourExclusive);
    }
    // For example, if ll_lifetime is absent, the block exits with id equal to it. The exception
    // text is the fixed prefix followed by that id's full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
