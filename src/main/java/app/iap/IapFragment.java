/*
 * Shows a premium purchase screen with yearly, monthly and lifetime plans, fills its price texts
 * from the IAPController singleton, and starts purchases when a plan is tapped. setupData reads
 * the caller's origin from the arguments and registers the fragment as a purchase callback, which
 * onDestroy removes. It then fills the prices and schedules the button animation, the scroll check
 * and the close button. The shared ready flag gates dismissal: dismissOrContinue does nothing
 * until a countdown, a remote-config delay or a config switch sets it. A static last-shown
 * timestamp, read through the Companion, lets callers check whether five seconds have passed since
 * it was last stamped.
 */
package app.iap;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.ads.AnalyticsHelper;
import app.ads.RemoteConfig;
import app.ads3.RemoteConfigKt;
import app.ads3.ViewUtilsKt;
import app.binding.IapFragmentBinding;
import app.browser.BaseFragment;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.MyApplication;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

import iap.IAPController;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReferenceImpl;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.text.StringsKt;

/**
 * Uses the IapFragmentBinding view binding, created through BindingInflater, and receives grant
 * and revoke events from IAPController as a PurchaseCallback.
 */
public final class IapFragment extends BaseFragment<IapFragmentBinding> implements IAPController.PurchaseCallback {
   public static final long DELAY_MILLIS = 3000L;
   @NotNull
   public static final String EXTRA_IAP_LAYOUT_ID = "iap-layoutID-extras";
   /**
    * Origin value that dismissOrContinue checks, ignoring case, to only stamp the time instead of
    * leaving the screen.
    */
   @NotNull
   public static final String FROM_STARTUP = "from_startup";
   /**
    * Argument key under which newInstance stores the origin and setupData reads it back; both use
    * the literal string with this same value.
    */
   @NotNull
   public static final String EXTRA_SHOW_FROM = "show-from-extras";
   @NotNull
   public static final Companion Companion = new Companion(null);
   /**
    * Wall-clock milliseconds of the last startup dismissal or back press, shared by every
    * instance; zero until first set.
    */
   public static long lastShownTime = 0L;
   /**
    * Run after the back stack is popped in the popOnPurchase and discount branches of
    * dismissOrContinue; may be null.
    */
   @Nullable
   public Function0<Unit> onPurchased;
   /**
    * When false, setupData marks the screen ready at once, so the close action works without
    * waiting.
    */
   public boolean delayedShow = true;
   /**
    * Set by newInstance; when true, dismissing pops this fragment and runs onPurchased instead of
    * taking the discount or ad path.
    */
   public boolean popOnPurchase;
   /**
    * Set to true each time dismissOrContinue gets past the ready check.
    */
   public boolean handled;
   /**
    * Gate for dismissOrContinue, set by the countdown finish, the delayed close button, the
    * skip-countdown and ready-immediately config checks, or delayedShow being false; nothing here
    * resets it to false.
    */
   @NotNull
   public final AtomicBoolean ready = new AtomicBoolean(false);
   /**
    * Origin of the screen, kept as "direct" unless the arguments supply another value in
    * setupData.
    */
   @NotNull
   public String showFrom = "direct";

   /**
    * Passes the BindingInflater function to BaseFragment as the binding factory.
    */
   public IapFragment() {
      super(BindingInflater.INSTANCE);
   }

   /**
    * Static accessors through which the Companion reads and writes the shared timestamp and sets
    * the instance fields.
    */
   public static final long access$getLastShownTime() {
      return lastShownTime;
   }

   public static final void access$setPopOnPurchase(IapFragment fragment, boolean popOnPurchase) {
      fragment.popOnPurchase = popOnPurchase;
   }

   public static final void access$setOnPurchased(IapFragment fragment, Function0 onPurchased) {
      fragment.onPurchased = onPurchased;
   }

   public static final void access$setLastShownTime(long time) {
      lastShownTime = time;
   }

   /**
    * Starts the yearly subscription flow and logs the click; nothing happens while the fragment
    * has no activity.
    */
   public static final void onYearlyBuyClicked$lambda$0(IapFragment fragment, View view) {
      FragmentActivity activity = fragment.getActivity();
      if (activity != null) {
         IAPController.Companion.getInstance().launchYearlyPlan(activity);
         AnalyticsHelper.logger.logEvent("click_buy_iap_1_yearly");
      }

   }

   /**
    * Defers to dismissOrContinue, so a close tap has no effect until ready is set.
    */
   public static final void onCloseClicked$lambda$1(IapFragment fragment, View view) {
      fragment.dismissOrContinue();
   }

   /**
    * The restore button only asks the controller to refresh purchases.
    */
   public static final void onRestoreClicked$lambda$3(View view) {
      IAPController.Companion.getInstance().refreshPurchases();
   }

   /**
    * Shows 3 at once, then counts down over 3100 ms with ticks about every 990 ms, each showing
    * whole seconds left by integer division, for example 2110 ms left shows 2.
    */
   public static final void startCountdownTimer$lambda$8$lambda$7(IapFragment fragment) {
      fragment.getBinding().tvTimer.setText(String.format(Locale.ENGLISH, "%d", Arrays.copyOf(new Object[]{3L}, 1)));
      (new CountDownTimer(3100L, 990L) {
         @Override
         public void onTick(long millisUntilFinished) {
            // Ticks can arrive after the fragment is removed, so the binding is only touched while
            // it is added.
            if (fragment.isAdded()) {
               TextView timer = fragment.getBinding().tvTimer;
               String text = String.format(Locale.ENGLISH, "%d", Arrays.copyOf(new Object[]{millisUntilFinished / 1000L}, 1));
               timer.setText(text);
            }

         }

         @Override
         public void onFinish() {
            // ready is set even when the fragment is no longer added; only the swap from timer to
            // close icon needs the views.
            fragment.getReady().set(true);
            if (fragment.isAdded()) {
               fragment.getBinding().tvTimer.setVisibility(8);
               fragment.getBinding().ivClose.setVisibility(0);
            }

         }
      }).start();
   }

   public static final void playZoomAnimation$lambda$10(IapFragment fragment, Context context) {
      Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_zoom);
      fragment.getBinding().btnFreeTrial.startAnimation(animation);
   }

   /**
    * Runs after the remote-config delay and, unlike the countdown finish, sets ready only while
    * the fragment is still added, then reveals the close icon.
    */
   public static final void showCloseButton$lambda$12(IapFragment fragment) {
      if (fragment.isAdded()) {
         fragment.getReady().set(true);
         AppCompatImageView close = fragment.getBinding().ivClose;
         ViewUtilsKt.show(close);
      }

   }

   /**
    * No action when premium is revoked while this screen is open.
    */
   @Override
   public void onPremiumRevoked() {
   }

   @NotNull
   public final AtomicBoolean getReady() {
      return this.ready;
   }

   @Override
   public void initViews() {
      // Yearly, close and restore use plain click listeners, while monthly and lifetime go through
      // setOnSafeClickListener with Function1 bodies that must return Unit.INSTANCE.
      this.getBinding().btnFreeTrial.setOnClickListener(view -> onYearlyBuyClicked$lambda$0(this, view));
      this.getBinding().ivClose.setOnClickListener(view -> onCloseClicked$lambda$1(this, view));
      this.getBinding().btnClearIap.setOnClickListener(view -> onRestoreClicked$lambda$3(view));
      LinearLayoutCompat monthlyButton = this.getBinding().llMonthly;
      ViewUtilsKt.setOnSafeClickListener(monthlyButton, new Function1() {
         @Override
         public Object invoke(Object view) {
            FragmentActivity activity = IapFragment.this.getActivity();
            if (activity != null) {
               IAPController.Companion.getInstance().launchMonthlyPlan(activity);
               AnalyticsHelper.logger.logEvent("click_buy_iap_1_monthly");
            }

            return Unit.INSTANCE;
         }
      });
      LinearLayout lifetimeButton = this.getBinding().llLifetime;
      ViewUtilsKt.setOnSafeClickListener(lifetimeButton, new Function1() {
         @Override
         public Object invoke(Object view) {
            FragmentActivity activity = IapFragment.this.getActivity();
            if (activity != null) {
               IAPController.Companion.getInstance().launchLifetimePurchase(activity);
               AnalyticsHelper.logger.logEvent("click_buy_iap_1_lifetime");
            }

            return Unit.INSTANCE;
         }
      });
   }

   /**
    * Does nothing until ready is set. A startup origin only stamps lastShownTime and pops nothing
    * here. Otherwise popOnPurchase or the remote-config discount flag pops the back stack and runs
    * onPurchased, and every other case goes to popBackStackWithAd.
    */
   public final void dismissOrContinue() {
      if (this.ready.get()) {
         this.handled = true;
         // Compares ignoring case, so "FROM_STARTUP" would also match.
         if (StringsKt.equals(this.showFrom, "from_startup", true)) {
            lastShownTime = System.currentTimeMillis();
         } else {
            if (this.popOnPurchase) {
               FragmentActivity activity = this.getActivity();
               if (activity != null) {
                  FragmentManager fragmentManager = activity.getSupportFragmentManager();
                  if (fragmentManager != null) {
                     fragmentManager.popBackStack();
                  }
               }

               Function0<Unit> callback = this.onPurchased;
               if (callback != null) {
                  callback.invoke();
               }

               // Returns so that the discount check and popBackStackWithAd are skipped.
               return;
            }

            // The discount flag gets the same pop-and-callback handling as popOnPurchase.
            if (RemoteConfigKt.shouldShowIapOnDiscount(RemoteConfig.instance)) {
               FragmentActivity activity = this.getActivity();
               if (activity != null) {
                  FragmentManager fragmentManager = activity.getSupportFragmentManager();
                  if (fragmentManager != null) {
                     fragmentManager.popBackStack();
                  }
               }

               Function0<Unit> callback = this.onPurchased;
               if (callback != null) {
                  callback.invoke();
               }

               return;
            }

            this.popBackStackWithAd();
         }
      }

   }

   // Scrolls the content up when the lifetime option lies within 150px of the screen bottom.
   public final void scrollToBuyButton() {
      // If the activity, window manager or display is missing, the metrics keep their default of
      // 0, so screenHeight reads 0.
      DisplayMetrics metrics = new DisplayMetrics();
      Activity activity = this.getActivity();
      if (activity != null) {
         WindowManager windowManager = activity.getWindowManager();
         if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            if (display != null) {
               display.getMetrics(metrics);
            }
         }
      }

      int screenHeight = metrics.heightPixels;
      ViewTreeObserver observer = this.getBinding().llLifetime.getViewTreeObserver();
      if (observer != null) {
         // Measures only after a layout pass, when the screen position is known; the listener
         // removes itself, so the check runs once.
         observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
               int[] location = new int[2];
               IapFragment.this.getBinding().llLifetime.getLocationOnScreen(location);
               ViewTreeObserver layoutObserver = IapFragment.this.getBinding().llLifetime.getViewTreeObserver();
               if (layoutObserver != null) {
                  layoutObserver.removeGlobalOnLayoutListener(this);
               }

               try {
                  // With screenHeight 2000 and the lifetime row at y 1900, 1900 > 1850, so after a
                  // 500 ms delay the content scrolls to y 50 over 1500 ms, which leaves the row
                  // 150 px above the bottom.
                  if (location[1] > screenHeight - 150) {
                     IapFragment.this.getBinding().scrollContent.post(() ->
                        (new Handler(Looper.getMainLooper())).postDelayed(() ->
                           IapFragment.this.getBinding().scrollContent.smoothScrollTo(0, location[1] - screenHeight + 150, 1500), 500L));
                  }
               } catch (Exception ignored) {
               }

            }
         });
      }

   }

   /**
    * When skipIapCountdown is on, marks ready and shows the close icon at once; otherwise it posts
    * the three-second countdown start to the timer view's queue.
    */
   public final void initCloseButton() {
      if (MyApplication.Companion.skipIapCountdown()) {
         this.ready.set(true);
         if (this.isAdded()) {
            this.getBinding().ivClose.setVisibility(0);
            this.getBinding().tvTimer.setVisibility(8);
         }

         return;
      }

      this.getBinding().tvTimer.post(() -> startCountdownTimer$lambda$8$lambda$7(this));
   }

   public final void stopAnimation() {
      this.getBinding().btnFreeTrial.clearAnimation();
   }

   @Override
   public void setupData() {
      // Falls back to the current showFrom when the key is absent, and keeps it when there are no
      // arguments at all.
      Bundle arguments = this.getArguments();
      String argument;
      if (arguments != null) {
         argument = arguments.getString("show-from-extras", this.showFrom);
      } else {
         argument = null;
      }

      String current = this.showFrom;
      if (argument != null) {
         current = argument;
      }

      this.showFrom = current;
      IAPController.Companion controller = IAPController.Companion;
      // Registers for purchase events; onDestroy removes the same callback.
      controller.getInstance().addCallback(this);
      int color = this.getResources().getColor(R.color.yellow, null);
      // Formats the ARGB int as uppercase hex and drops the first two digits, which are the alpha
      // byte of an opaque color, leaving RRGGBB for the HTML font tag.
      String colorHex = String.format("%X", Arrays.copyOf(new Object[]{color}, 1));
      String colorRgb = colorHex.substring(2);
      TextView premiumTitle = this.getBinding().tvPremium;
      String upgradeText = this.getString(R.string.upgrade_to_premium);
      String premiumText = this.getString(R.string.premium);
      String highlighted = String.format("<font color=\"#%s\">" + premiumText + "</font>", Arrays.copyOf(new Object[]{colorRgb}, 1));
      // The "000" token in upgrade_to_premium is replaced by the premium word wrapped in the color
      // tag, and the result is parsed as HTML so that only that word is colored.
      premiumTitle.setText(androidx.core.text.HtmlCompat.fromHtml(StringsKt.replace(upgradeText, "000", highlighted, false), 0));
      // During a sale the cost views show the active prices and the regular prices appear struck
      // through; otherwise the cost views show the regular prices and the strike-through views are
      // hidden.
      if (controller.getInstance().isSaleEligible()) {
         this.getBinding().tvCostLifeTime.setText(controller.getInstance().getActiveLifetimePrice());
         this.getBinding().tvCostMonthly.setText(controller.getInstance().getActiveSubsMonthlyPrice());
         this.getBinding().tvPriceLifetime.setText(controller.getInstance().getLifetimePrice());
         this.getBinding().tvPriceMonth.setText(controller.getInstance().getSubsMonthlyPrice());
         // Strike through the regular prices
         this.getBinding().tvPriceLifetime.setPaintFlags(this.getBinding().tvPriceLifetime.getPaintFlags() | 16);
         TextView monthPrice = this.getBinding().tvPriceMonth;
         monthPrice.setPaintFlags(monthPrice.getPaintFlags() | 16);
         TextView yearCost = this.getBinding().tvYearCost;
         String thenAfterYear = this.getString(R.string.then_after_year);
         yearCost.setText(StringsKt.replace(thenAfterYear, "00", controller.getInstance().getActiveSubsYearlyPrice(), false));
         TextView hint = this.getBinding().tvIapHint;
         String description = this.getString(R.string.iap_description);
         String yearlyPrice = controller.getInstance().getActiveSubsYearlyPrice();
         String monthlyPrice = controller.getInstance().getActiveSubsMonthlyPrice();
         // Substitutes "1234" with the yearly price and "5678" with the monthly price in the
         // description.
         String hintText = StringsKt.replace(StringsKt.replace(description, "1234", yearlyPrice, false), "5678", monthlyPrice, false);
         hint.setText(hintText);
      } else {
         this.getBinding().tvCostLifeTime.setText(controller.getInstance().getLifetimePrice());
         this.getBinding().tvCostMonthly.setText(controller.getInstance().getSubsMonthlyPrice());
         TextView yearCost = this.getBinding().tvYearCost;
         String thenAfterYear = this.getString(R.string.then_after_year);
         yearCost.setText(StringsKt.replace(thenAfterYear, "00", controller.getInstance().getSubsYearlyPrice(), false));
         this.getBinding().tvPriceLifetime.setVisibility(8);
         this.getBinding().tvPriceMonth.setVisibility(8);
         TextView hint = this.getBinding().tvIapHint;
         String description = this.getString(R.string.iap_description);
         String yearlyPrice = controller.getInstance().getSubsYearlyPrice();
         String monthlyPrice = controller.getInstance().getSubsMonthlyPrice();
         String hintText = StringsKt.replace(StringsKt.replace(description, "1234", yearlyPrice, false), "5678", monthlyPrice, false);
         hint.setText(hintText);
      }

      // When purchases are not ready, the free-trial label is hidden and tvYearCost is overwritten
      // with year_not_free. Its "000" token takes the yearly price (the sale price when eligible)
      // and "111" takes the yearly-per-month price.
      if (!controller.getInstance().isPurchaseReady()) {
         String yearlyPrice;
         if (controller.getInstance().isSaleEligible()) {
            yearlyPrice = controller.getInstance().getActiveSubsYearlyPrice();
         } else {
            yearlyPrice = controller.getInstance().getSubsYearlyPrice();
         }

         TextViewSemibold freeTrial = this.getBinding().tvMonthFreeTrial;
         ViewUtilsKt.hide(freeTrial);
         int paddingTop = ViewUtilsKt.getDimenRes(this.getContext(), R.dimen._8sdp);
         int paddingBottom = ViewUtilsKt.getDimenRes(this.getContext(), R.dimen._8sdp);
         this.getBinding().llTextMonth.setPadding(0, paddingTop, 0, paddingBottom);
         this.getBinding().tvThreeTrial.setText(this.getString(R.string.yearly));
         TextView yearCost = this.getBinding().tvYearCost;
         String notFree = this.getString(R.string.year_not_free);
         String yearlyMonthlyPrice = controller.getInstance().getYearlyMonthlyPrice();
         notFree = StringsKt.replace(StringsKt.replace(notFree, "000", yearlyPrice, false), "111", yearlyMonthlyPrice, false);
         yearCost.setText(notFree);
      }

      TextView privacy = this.getBinding().tvPrivacy;
      // Flag 8 is Paint's underline flag.
      privacy.setPaintFlags(privacy.getPaintFlags() | 8);
      // The ready-immediately config skips the wait and stops the button animation; otherwise the
      // zoom animation starts 500 ms later if a context exists.
      if (MyApplication.Companion.getAppConfig().isIapReadyImmediately()) {
         this.ready.set(true);
         this.stopAnimation();
      } else {
         Context context = this.getContext();
         if (context != null) {
            this.handler.postDelayed(() -> playZoomAnimation$lambda$10(this, context), 500L);
         }
      }

      this.scrollToBuyButton();
      if (!this.delayedShow) {
         this.ready.set(true);
      }

      // The close icon appears after the remote-config delay whichever ready path ran first.
      this.handler.postDelayed(() -> showCloseButton$lambda$12(this), RemoteConfigKt.getTimeShowCloseIap(RemoteConfig.instance));
   }

   /**
    * Stamps lastShownTime before delegating, so the timestamp changes even when dismissOrContinue
    * then ignores the request because ready is false.
    */
   @Override
   public void popBackStack() {
      lastShownTime = System.currentTimeMillis();
      this.dismissOrContinue();
   }

   @Override
   public void setupListeners() {
      AnalyticsHelper.logger.logEvent("frag_iap");
   }

   @Override
   public void onDestroy() {
      // Unregisters from the controller so that purchase events stop reaching this destroyed
      // fragment.
      IAPController.Companion.getInstance().removeCallback(this);
      super.onDestroy();
   }

   /**
    * On a grant, stops the button animation and pops the back stack directly, bypassing the ready
    * gate and onPurchased.
    */
   @Override
   public void onPremiumGranted() {
      this.stopAnimation();
      FragmentActivity activity = this.getActivity();
      if (activity != null) {
         FragmentManager fragmentManager = activity.getSupportFragmentManager();
         if (fragmentManager != null) {
            fragmentManager.popBackStack();
         }
      }

   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
      }

      /**
       * True once more than 5000 ms have passed since lastShownTime; stamped at 10000, a check at
       * 14000 gives false and one at 15001 gives true, and with the timestamp still 0 it is true.
       */
      public final boolean isCooldownOver() {
         return System.currentTimeMillis() - IapFragment.access$getLastShownTime() > 5000L;
      }

      public final long getLastShownTimestamp() {
         return IapFragment.access$getLastShownTime();
      }

      public final void setLastShownTimeValue(long time) {
         IapFragment.access$setLastShownTime(time);
      }

      @NotNull
      public final Fragment newInstance(@NotNull String showFrom, boolean popOnPurchase, @Nullable Function0<Unit> onPurchased) {
         IapFragment fragment = new IapFragment();
         Bundle arguments = new Bundle();
         arguments.putString("show-from-extras", showFrom);
         fragment.setArguments(arguments);
         fragment.onPurchased = onPurchased;
         fragment.popOnPurchase = popOnPurchase;
         return fragment;
      }

      /**
       * Bit 2 of mask selects the default false for popOnPurchase and bit 4 the default null for
       * onPurchased; mask 6 gives newInstance(showFrom, false, null).
       */
      public static Fragment newInstance$default(Companion companion, String showFrom, boolean popOnPurchase, Function0 onPurchased, int mask, Object marker) {
         return companion.newInstance(showFrom, (mask & 2) != 0 ? false : popOnPurchase, (mask & 4) != 0 ? null : onPurchased);
      }
   }

   /**
    * Function reference wrapping IapFragmentBinding.inflate with three arguments: inflater, parent
    * and attach flag.
    */
   public static final class BindingInflater extends FunctionReferenceImpl implements Function3 {
      public static final BindingInflater INSTANCE = new BindingInflater();

      public BindingInflater() {
         super(3, IapFragmentBinding.class, "inflate",
                 "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/soltara/tvcast/databinding/FragmentIapBinding;",
                 0);
      }

      @NotNull
      public final IapFragmentBinding inflate(@NotNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
         return IapFragmentBinding.inflate(inflater, parent, attachToParent);
      }

      @Override
      public Object invoke(Object inflater, Object parent, Object attachToParent) {
         // Casts the untyped arguments, unboxing the third from Boolean.
         return inflate((LayoutInflater) inflater, (ViewGroup) parent, (Boolean) attachToParent);
      }
   }
}
