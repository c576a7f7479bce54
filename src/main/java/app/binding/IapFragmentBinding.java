/*
 * Holds typed references to every required view of the purchase screen layout, whose root is a
 * NestedScrollView. inflate builds the view tree and hands it to bind. bind looks up twenty-four
 * children by ID in a fixed order and stops at the first absent one; otherwise it passes the root
 * and all children to the constructor. The twenty-fifth field, scrollContent, is the root itself.
 * Once built, the object is only a set of final references, with no listeners and no other state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewRegular;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

/**
 * Every field is final and set once by the constructor, so a binding stays tied to the single view
 * tree it was built from. Inflating again yields a new binding rather than updating this one.
 */
public final class IapFragmentBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final TextViewSemibold btnClearIap;

  @NonNull
  public final LinearLayout btnFreeTrial;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final ImageFilterView ivIapNote2;

  @NonNull
  public final ImageFilterView ivIapNote3;

  @NonNull
  public final ImageFilterView ivIapNote4;

  @NonNull
  public final LinearLayout llLifetime;

  @NonNull
  public final LinearLayoutCompat llMonthly;

  @NonNull
  public final LinearLayout llTextMonth;

  /**
   * Refers to the same object as rootView; bind casts the root rather than searching for it.
   */
  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final TextViewRegular tvCostLifeTime;

  @NonNull
  public final TextViewRegular tvCostMonthly;

  @NonNull
  public final TextViewRegular tvIapHint;

  @NonNull
  public final TextViewRegular tvIapNote2;

  @NonNull
  public final TextViewRegular tvIapNote3;

  @NonNull
  public final TextViewRegular tvIapNote4;

  @NonNull
  public final TextViewSemibold tvMonthFreeTrial;

  @NonNull
  public final TextViewSemibold tvPremium;

  @NonNull
  public final TextViewRegular tvPriceLifetime;

  @NonNull
  public final TextViewRegular tvPriceMonth;

  @NonNull
  public final TextViewRegular tvPrivacy;

  @NonNull
  public final TextViewSemibold tvThreeTrial;

  @NonNull
  public final TextViewSemibold tvTimer;

  @NonNull
  public final TextViewRegular tvYearCost;

  @NonNull
  public final LinearLayout viewPurchase;

  /**
   * The constructor does no checking of its own. bind is the path that ensures each argument was
   * found under rootView, so calling this directly with views from another tree would break that
   * link.
   */
  public IapFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull TextViewSemibold btnClearIap, @NonNull LinearLayout btnFreeTrial,
      @NonNull AppCompatImageView ivClose, @NonNull ImageFilterView ivIapNote2,
      @NonNull ImageFilterView ivIapNote3, @NonNull ImageFilterView ivIapNote4,
      @NonNull LinearLayout llLifetime, @NonNull LinearLayoutCompat llMonthly,
      @NonNull LinearLayout llTextMonth, @NonNull NestedScrollView scrollContent,
      @NonNull TextViewRegular tvCostLifeTime, @NonNull TextViewRegular tvCostMonthly,
      @NonNull TextViewRegular tvIapHint, @NonNull TextViewRegular tvIapNote2,
      @NonNull TextViewRegular tvIapNote3, @NonNull TextViewRegular tvIapNote4,
      @NonNull TextViewSemibold tvMonthFreeTrial, @NonNull TextViewSemibold tvPremium,
      @NonNull TextViewRegular tvPriceLifetime, @NonNull TextViewRegular tvPriceMonth,
      @NonNull TextViewRegular tvPrivacy, @NonNull TextViewSemibold tvThreeTrial,
      @NonNull TextViewSemibold tvTimer, @NonNull TextViewRegular tvYearCost,
      @NonNull LinearLayout viewPurchase) {
    this.rootView = rootView;
    this.btnClearIap = btnClearIap;
    this.btnFreeTrial = btnFreeTrial;
    this.ivClose = ivClose;
    this.ivIapNote2 = ivIapNote2;
    this.ivIapNote3 = ivIapNote3;
    this.ivIapNote4 = ivIapNote4;
    this.llLifetime = llLifetime;
    this.llMonthly = llMonthly;
    this.llTextMonth = llTextMonth;
    this.scrollContent = scrollContent;
    this.tvCostLifeTime = tvCostLifeTime;
    this.tvCostMonthly = tvCostMonthly;
    this.tvIapHint = tvIapHint;
    this.tvIapNote2 = tvIapNote2;
    this.tvIapNote3 = tvIapNote3;
    this.tvIapNote4 = tvIapNote4;
    this.tvMonthFreeTrial = tvMonthFreeTrial;
    this.tvPremium = tvPremium;
    this.tvPriceLifetime = tvPriceLifetime;
    this.tvPriceMonth = tvPriceMonth;
    this.tvPrivacy = tvPrivacy;
    this.tvThreeTrial = tvThreeTrial;
    this.tvTimer = tvTimer;
    this.tvYearCost = tvYearCost;
    this.viewPurchase = viewPurchase;
  }

  /**
   * Returns the NestedScrollView that the inflate methods create; this is the view a caller places
   * into the hierarchy.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attaching, so the root gets no layout params from a
   * parent.
   */
  @NonNull
  public static IapFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching is requested, so here the parent only
    // supplies layout params and the add happens in the next step. With attachToParent true, a
    // null parent would fail at addView.
    View root = inflater.inflate(R.layout.fragment_iap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so when a child is missing the root has already been added to
    // parent by the time the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static IapFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block lets every failed lookup jump to the same error path, with id still
    // holding the ID being searched for. Only a full run reaches the return inside.
    missingId: {
      // Lookups run in field order, so if several views are absent the message names the earliest
      // one. For example, with tv_iap_hint and tv_privacy both missing, id equals R.id.tv_iap_hint
      // at the break and only that name is reported.
      id = R.id.btn_clear_iap;
      TextViewSemibold btnClearIap = ViewBindings.findChildViewById(rootView, id);
      if (btnClearIap == null) {
        break missingId;
      }

      id = R.id.btn_free_trial;
      LinearLayout btnFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (btnFreeTrial == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_iap_note_2;
      ImageFilterView ivIapNote2 = ViewBindings.findChildViewById(rootView, id);
      if (ivIapNote2 == null) {
        break missingId;
      }

      id = R.id.iv_iap_note_3;
      ImageFilterView ivIapNote3 = ViewBindings.findChildViewById(rootView, id);
      if (ivIapNote3 == null) {
        break missingId;
      }

      id = R.id.iv_iap_note_4;
      ImageFilterView ivIapNote4 = ViewBindings.findChildViewById(rootView, id);
      if (ivIapNote4 == null) {
        break missingId;
      }

      id = R.id.ll_lifetime;
      LinearLayout llLifetime = ViewBindings.findChildViewById(rootView, id);
      if (llLifetime == null) {
        break missingId;
      }

      id = R.id.ll_monthly;
      LinearLayoutCompat llMonthly = ViewBindings.findChildViewById(rootView, id);
      if (llMonthly == null) {
        break missingId;
      }

      id = R.id.ll_text_month;
      LinearLayout llTextMonth = ViewBindings.findChildViewById(rootView, id);
      if (llTextMonth == null) {
        break missingId;
      }

      // The root itself serves as scrollContent. The cast throws ClassCastException if the root is
      // not a NestedScrollView, but it comes after nine lookups, so a root missing one of those
      // fails with the NullPointerException first.
      NestedScrollView scrollContent = (NestedScrollView) rootView;

      id = R.id.tv_cost_life_time;
      TextViewRegular tvCostLifeTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCostLifeTime == null) {
        break missingId;
      }

      id = R.id.tv_cost_monthly;
      TextViewRegular tvCostMonthly = ViewBindings.findChildViewById(rootView, id);
      if (tvCostMonthly == null) {
        break missingId;
      }

      id = R.id.tv_iap_hint;
      TextViewRegular tvIapHint = ViewBindings.findChildViewById(rootView, id);
      if (tvIapHint == null) {
        break missingId;
      }

      id = R.id.tv_iap_note_2;
      TextViewRegular tvIapNote2 = ViewBindings.findChildViewById(rootView, id);
      if (tvIapNote2 == null) {
        break missingId;
      }

      id = R.id.tv_iap_note_3;
      TextViewRegular tvIapNote3 = ViewBindings.findChildViewById(rootView, id);
      if (tvIapNote3 == null) {
        break missingId;
      }

      id = R.id.tv_iap_note_4;
      TextViewRegular tvIapNote4 = ViewBindings.findChildViewById(rootView, id);
      if (tvIapNote4 == null) {
        break missingId;
      }

      id = R.id.tv_month_free_trial;
      TextViewSemibold tvMonthFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthFreeTrial == null) {
        break missingId;
      }

      id = R.id.tv_premium;
      TextViewSemibold tvPremium = ViewBindings.findChildViewById(rootView, id);
      if (tvPremium == null) {
        break missingId;
      }

      id = R.id.tv_price_lifetime;
      TextViewRegular tvPriceLifetime = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceLifetime == null) {
        break missingId;
      }

      id = R.id.tv_price_month;
      TextViewRegular tvPriceMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceMonth == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextViewRegular tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_three_trial;
      TextViewSemibold tvThreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (tvThreeTrial == null) {
        break missingId;
      }

      id = R.id.tv_timer;
      TextViewSemibold tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.tv_year_cost;
      TextViewRegular tvYearCost = ViewBindings.findChildViewById(rootView, id);
      if (tvYearCost == null) {
        break missingId;
      }

      id = R.id.view_purchase;
      LinearLayout viewPurchase = ViewBindings.findChildViewById(rootView, id);
      if (viewPurchase == null) {
        break missingId;
      }

      // Reached only after all twenty-four lookups succeed; rootView and scrollContent are passed
      // the same object.
      return new IapFragmentBinding((NestedScrollView) rootView, btnClearIap, btnFreeTrial, ivClose,
          ivIapNote2, ivIapNote3, ivIapNote4, llLifetime, llMonthly, llTextMonth, scrollContent,
          tvCostLifeTime, tvCostMonthly, tvIapHint, tvIapNote2, tvIapNote3, tvIapNote4,
          tvMonthFreeTrial, tvPremium, tvPriceLifetime, tvPriceMonth, tvPrivacy, tvThreeTrial,
          tvTimer, tvYearCost, viewPurchase);
    }
    // id still holds the last ID assigned before the break. getResourceName turns it into its
    // package:type/entry name for the message, and throws if the ID has no resource name in these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Views found before the failure are discarded; no partial binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
