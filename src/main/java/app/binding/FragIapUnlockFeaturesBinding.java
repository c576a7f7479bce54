/*
 * Wraps the inflated frag_iap_unlock_features layout and keeps a typed reference to each required
 * child view, so callers use fields instead of repeated id lookups. Control runs through inflate,
 * which builds the view tree, then bind, which resolves every id beneath the root and passes the
 * results to the constructor. bind can also be called directly on a tree inflated elsewhere. The
 * root must be a NestedScrollView, and that same object is exposed as both rootView and
 * scrollView. The first absent id stops binding with an exception that names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.lorrorix.screenmirroring.remotetv.custom.NestedScrollableHost;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewBold;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewMedium;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewRegular;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;
import com.lorrorix.screenmirroring.remotetv.logic.player.surface.ExpandableSurfaceView;

/**
 * Every field is final and is assigned only by the constructor, so a binding reflects the tree as
 * it stood when bind ran; views added or replaced later are not picked up.
 */
public final class FragIapUnlockFeaturesBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final AppCompatImageView btnMute;

  @NonNull
  public final FrameLayout btnStart;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatImageView ivCheckLifetime;

  @NonNull
  public final AppCompatImageView ivCheckMonth;

  @NonNull
  public final AppCompatImageView ivCheckYear;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final LinearLayout llIapLifetime;

  @NonNull
  public final LinearLayout llIapMonthly;

  @NonNull
  public final LinearLayout llIapYearly;

  @NonNull
  public final LinearLayout llSave;

  @NonNull
  public final NestedScrollableHost rvVipContainer;

  @NonNull
  public final RecyclerView rvVipFeature;

  /**
   * Not looked up by id: bind casts the root itself into this field, so it is identical to
   * rootView.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ShimmerFrameLayout shimmerSave;

  @NonNull
  public final ShimmerFrameLayout shimmerStart;

  @NonNull
  public final ExpandableSurfaceView surfaceView;

  @NonNull
  public final LinearLayout tvDontNeedPay;

  @NonNull
  public final TextViewRegular tvGetAccess;

  @NonNull
  public final TextView tvLifetimeCost;

  @NonNull
  public final TextView tvMonthlyPerWeek;

  @NonNull
  public final TextViewRegular tvPriceMonthly;

  @NonNull
  public final TextViewRegular tvPriceYearly;

  @NonNull
  public final TextViewRegular tvRenew;

  @NonNull
  public final TextViewMedium tvStart;

  @NonNull
  public final TextViewSemibold tvTimer;

  @NonNull
  public final TextViewBold tvUnlock;

  @NonNull
  public final TextView tvYearlyPerWeek;

  /**
   * Assigns each argument as given, with no null or type checks; only the bind path guarantees
   * that every view was actually found in this layout.
   */
  public FragIapUnlockFeaturesBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatImageView btnMute, @NonNull FrameLayout btnStart,
      @NonNull CardView cardView, @NonNull AppCompatImageView ivCheckLifetime,
      @NonNull AppCompatImageView ivCheckMonth, @NonNull AppCompatImageView ivCheckYear,
      @NonNull AppCompatImageView ivClose, @NonNull LinearLayout llIapLifetime,
      @NonNull LinearLayout llIapMonthly, @NonNull LinearLayout llIapYearly,
      @NonNull LinearLayout llSave, @NonNull NestedScrollableHost rvVipContainer,
      @NonNull RecyclerView rvVipFeature, @NonNull NestedScrollView scrollView,
      @NonNull ShimmerFrameLayout shimmerSave, @NonNull ShimmerFrameLayout shimmerStart,
      @NonNull ExpandableSurfaceView surfaceView, @NonNull LinearLayout tvDontNeedPay,
      @NonNull TextViewRegular tvGetAccess, @NonNull TextView tvLifetimeCost,
      @NonNull TextView tvMonthlyPerWeek, @NonNull TextViewRegular tvPriceMonthly,
      @NonNull TextViewRegular tvPriceYearly, @NonNull TextViewRegular tvRenew,
      @NonNull TextViewMedium tvStart, @NonNull TextViewSemibold tvTimer,
      @NonNull TextViewBold tvUnlock, @NonNull TextView tvYearlyPerWeek) {
    this.rootView = rootView;
    this.btnMute = btnMute;
    this.btnStart = btnStart;
    this.cardView = cardView;
    this.ivCheckLifetime = ivCheckLifetime;
    this.ivCheckMonth = ivCheckMonth;
    this.ivCheckYear = ivCheckYear;
    this.ivClose = ivClose;
    this.llIapLifetime = llIapLifetime;
    this.llIapMonthly = llIapMonthly;
    this.llIapYearly = llIapYearly;
    this.llSave = llSave;
    this.rvVipContainer = rvVipContainer;
    this.rvVipFeature = rvVipFeature;
    this.scrollView = scrollView;
    this.shimmerSave = shimmerSave;
    this.shimmerStart = shimmerStart;
    this.surfaceView = surfaceView;
    this.tvDontNeedPay = tvDontNeedPay;
    this.tvGetAccess = tvGetAccess;
    this.tvLifetimeCost = tvLifetimeCost;
    this.tvMonthlyPerWeek = tvMonthlyPerWeek;
    this.tvPriceMonthly = tvPriceMonthly;
    this.tvPriceYearly = tvPriceYearly;
    this.tvRenew = tvRenew;
    this.tvStart = tvStart;
    this.tvTimer = tvTimer;
    this.tvUnlock = tvUnlock;
    this.tvYearlyPerWeek = tvYearlyPerWeek;
  }

  /**
   * Returns the same object as getRoot, but typed as NestedScrollView so callers can use scrolling
   * methods without a cast.
   */
  @NonNull
  public NestedScrollView getRootView() {
    return rootView;
  }

  /**
   * Satisfies ViewBinding by returning the root widened to View.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's XML layout parameters are not resolved against any container
   * and the view is left detached.
   */
  @NonNull
  public static FragIapUnlockFeaturesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragIapUnlockFeaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout root itself rather than the
    // parent; here the parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.frag_iap_unlock_features, parent, false);
    // Attaching by hand keeps root pointing at the inflated layout. parent must be non-null
    // whenever attachToParent is true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so the returned fields refer to the views now inside parent.
    return bind(root);
  }

  /**
   * Resolves each required id beneath rootView in a fixed order and returns a binding only when
   * all of them are present. rootView must be a NestedScrollView, or the casts throw
   * ClassCastException.
   */
  @NonNull
  public static FragIapUnlockFeaturesBinding bind(@NonNull View rootView) {
    // Holds the id being resolved, so after a break it names exactly the first id that was absent.
    int id;
    // Labeled block: any failed lookup breaks out to the error path below and skips the return, so
    // reaching the end of the block means every view was found.
    missingId: {
      id = R.id.btn_mute;
      // findChildViewById searches the root's descendants and returns null when the id is absent,
      // which sends control to the break. The result type is inferred from the variable, so a view
      // with this id but another class fails with ClassCastException instead.
      AppCompatImageView btnMute = ViewBindings.findChildViewById(rootView, id);
      if (btnMute == null) {
        break missingId;
      }

      // The same pattern repeats for every id: id is reassigned before each search so that the
      // error path reports the lookup that failed.
      id = R.id.btn_start;
      FrameLayout btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.iv_check_lifetime;
      AppCompatImageView ivCheckLifetime = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckLifetime == null) {
        break missingId;
      }

      id = R.id.iv_check_month;
      AppCompatImageView ivCheckMonth = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckMonth == null) {
        break missingId;
      }

      id = R.id.iv_check_year;
      AppCompatImageView ivCheckYear = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckYear == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_iap_lifetime;
      LinearLayout llIapLifetime = ViewBindings.findChildViewById(rootView, id);
      if (llIapLifetime == null) {
        break missingId;
      }

      id = R.id.ll_iap_monthly;
      LinearLayout llIapMonthly = ViewBindings.findChildViewById(rootView, id);
      if (llIapMonthly == null) {
        break missingId;
      }

      id = R.id.ll_iap_yearly;
      LinearLayout llIapYearly = ViewBindings.findChildViewById(rootView, id);
      if (llIapYearly == null) {
        break missingId;
      }

      id = R.id.ll_save;
      LinearLayout llSave = ViewBindings.findChildViewById(rootView, id);
      if (llSave == null) {
        break missingId;
      }

      id = R.id.rv_vip_container;
      NestedScrollableHost rvVipContainer = ViewBindings.findChildViewById(rootView, id);
      if (rvVipContainer == null) {
        break missingId;
      }

      id = R.id.rv_vip_feature;
      RecyclerView rvVipFeature = ViewBindings.findChildViewById(rootView, id);
      if (rvVipFeature == null) {
        break missingId;
      }

      // The root is cast directly rather than searched for. This cast runs before the shimmer
      // lookups, so a root of another type fails with ClassCastException even if later ids are
      // also missing.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.shimmer_save;
      ShimmerFrameLayout shimmerSave = ViewBindings.findChildViewById(rootView, id);
      if (shimmerSave == null) {
        break missingId;
      }

      id = R.id.shimmer_start;
      ShimmerFrameLayout shimmerStart = ViewBindings.findChildViewById(rootView, id);
      if (shimmerStart == null) {
        break missingId;
      }

      id = R.id.surface_view;
      ExpandableSurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.tv_dont_need_pay;
      LinearLayout tvDontNeedPay = ViewBindings.findChildViewById(rootView, id);
      if (tvDontNeedPay == null) {
        break missingId;
      }

      id = R.id.tv_get_access;
      TextViewRegular tvGetAccess = ViewBindings.findChildViewById(rootView, id);
      if (tvGetAccess == null) {
        break missingId;
      }

      id = R.id.tv_lifetime_cost;
      TextView tvLifetimeCost = ViewBindings.findChildViewById(rootView, id);
      if (tvLifetimeCost == null) {
        break missingId;
      }

      id = R.id.tv_monthly_per_week;
      TextView tvMonthlyPerWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthlyPerWeek == null) {
        break missingId;
      }

      id = R.id.tv_price_monthly;
      TextViewRegular tvPriceMonthly = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceMonthly == null) {
        break missingId;
      }

      id = R.id.tv_price_yearly;
      TextViewRegular tvPriceYearly = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceYearly == null) {
        break missingId;
      }

      id = R.id.tv_renew;
      TextViewRegular tvRenew = ViewBindings.findChildViewById(rootView, id);
      if (tvRenew == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextViewMedium tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_timer;
      TextViewSemibold tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.tv_unlock;
      TextViewBold tvUnlock = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlock == null) {
        break missingId;
      }

      id = R.id.tv_yearly_per_week;
      TextView tvYearlyPerWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvYearlyPerWeek == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, so rootView and scrollView receive the
      // same object.
      return new FragIapUnlockFeaturesBinding((NestedScrollView) rootView, btnMute, btnStart,
          cardView, ivCheckLifetime, ivCheckMonth, ivCheckYear, ivClose, llIapLifetime, llIapMonthly,
          llIapYearly, llSave, rvVipContainer, rvVipFeature, scrollView, shimmerSave, shimmerStart,
          surfaceView, tvDontNeedPay, tvGetAccess, tvLifetimeCost, tvMonthlyPerWeek, tvPriceMonthly,
          tvPriceYearly, tvRenew, tvStart, tvTimer, tvUnlock, tvYearlyPerWeek);
    }
    // Example: if tv_timer is absent but every earlier id exists, id still holds R.id.tv_timer,
    // and getResourceName turns it into the qualified name of the form package:id/tv_timer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
