/*
 * Two-step rating prompt that records the user's answer in AppPrefs as a remind type plus a
 * timestamp. onCreateView inflates RateDialogBinding, and onViewCreated sizes the window
 * full-width with a transparent background and attaches the two button handlers. The yes button
 * first switches the dialog into the rating step and, when tapped again, opens the store page. The
 * no button picks a one-day or three-day remind type depending on the step. The three type strings
 * are static and replaceable through the Companion setters, and the handlers store whatever value
 * those fields hold at tap time.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import app.ads2.ActivityLauncher;
import app.binding.RateDialogBinding;
import app.util2.AppPrefs;

import com.alroren.tools.universal.tv.remote.control.R;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RateDialog extends DialogFragment {
   @NotNull
   public static final Companion companion = new Companion(null);
   @NotNull
   public static String remindOneDay = "REMIND_ONE_DAY";
   @NotNull
   public static String remindThreeDay = "REMIND_THREE_DAY";
   @NotNull
   public static String hideRate = "HIDE_RATE";
   public RateDialogBinding binding;
   /**
    * False until the first yes tap; both button handlers branch on it.
    */
   public boolean rateStep;

   public static final String access$getHideRate$cp() {
      return hideRate;
   }

   public static final String access$getRemindOneDay$cp() {
      return remindOneDay;
   }

   public static final String access$getRemindThreeDay$cp() {
      return remindThreeDay;
   }

   public static final void access$setHideRate$cp(String value) {
      RateDialog.hideRate = value;
   }

   public static final void access$setRemindOneDay$cp(String value) {
      RateDialog.remindOneDay = value;
   }

   public static final void access$setRemindThreeDay$cp(String value) {
      RateDialog.remindThreeDay = value;
   }

   /**
    * Returns a fresh dialog in its first step with no arguments; Companion.create does the same.
    */
   @JvmStatic
   @NotNull
   public static final RateDialog create() {
      return new RateDialog();
   }

   public static final void onRateClicked(RateDialog this$0, View view) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      // First tap switches to the rating step, the second one opens the store.
      if (!this$0.rateStep) {
         this$0.rateStep = true;
         // The first-step views give way to the second-step views and hint.
         this$0.getBinding().ivFace.setVisibility(View.GONE);
         this$0.getBinding().ivStar.setVisibility(View.VISIBLE);
         this$0.getBinding().tvDescription.setVisibility(View.VISIBLE);
         this$0.getBinding().tvUseful.setText(this$0.getString(R.string.great));
         this$0.getBinding().tvYes.setText(this$0.getString(R.string.rate));
         this$0.getBinding().tvNo.setText(this$0.getString(R.string.remind));
         return;
      }

      try {
         ActivityLauncher.openPlayStore(this$0.requireContext());
      } catch (Exception e) {
      }

      // Stored even when the launch above threw, because that exception is swallowed, so the
      // prompt is hidden either way.
      AppPrefs prefs = AppPrefs.INSTANCE;
      prefs.setTypeRemindRate(hideRate);
      prefs.setTimeShowRate(System.currentTimeMillis());
      this$0.dismiss();
   }

   /**
    * Before the rating step the no button stores remindThreeDay, and on the rating step it stores
    * remindOneDay. In both cases the current time is saved alongside and the dialog closes.
    */
   public static final void onRemindClicked(RateDialog this$0, View view) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      AppPrefs prefs = AppPrefs.INSTANCE;
      prefs.setTypeRemindRate(this$0.rateStep ? remindOneDay : remindThreeDay);
      prefs.setTimeShowRate(System.currentTimeMillis());
      this$0.dismiss();
   }

   /**
    * Throws UninitializedPropertyAccessException until onCreateView has assigned the binding, so
    * the return after the throw is never reached.
    */
   @NotNull
   public final RateDialogBinding getBinding() {
      RateDialogBinding current = this.binding;
      if (current != null) {
         return current;
      }
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      return null;
   }

   public final boolean isRateStep() {
      return this.rateStep;
   }

   public final void setBinding(@NotNull RateDialogBinding binding) {
      Intrinsics.checkNotNullParameter(binding, "<set-?>");
      this.binding = binding;
   }

   public final void setRateStep(boolean rateStep) {
      this.rateStep = rateStep;
   }

   @Override
   @NotNull
   public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      RateDialogBinding inflated = RateDialogBinding.inflate(inflater);
      Intrinsics.checkNotNullExpressionValue(inflated, "inflate(inflater)");
      this.setBinding(inflated);
      RateDialogBinding current = this.getBinding();
      RelativeLayout root = current.rootView;
      Intrinsics.checkNotNullExpressionValue(root, "binding.root");
      return root;
   }

   @Override
   public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      Dialog dialog = this.getDialog();
      if (dialog != null) {
         Window window = dialog.getWindow();
         if (window != null) {
            // Full width, with the height following the content; the transparent background below
            // leaves only the layout's own drawing visible.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         }
      }

      Dialog backgroundDialog = this.getDialog();
      if (backgroundDialog != null) {
         Window window = backgroundDialog.getWindow();
         if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
         }
      }

      this.getBinding().tvYes.setOnClickListener(clicked -> onRateClicked(RateDialog.this, clicked));
      this.getBinding().tvNo.setOnClickListener(clicked -> onRemindClicked(RateDialog.this, clicked));
      // Unlike the buttons, closing by back press or outside touch writes nothing to AppPrefs,
      // since no cancel handler is set here.
      this.setCancelable(true);
   }

   @SourceDebugExtension("SMAP\nRateDialog.kt\nKotlin\n*S Kotlin\n*F\n+ 1 RateDialog.kt\ncom/tvcast/screenmirroring/remotetv/ui/dialog/RateDialog$Companion\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,71:1\n1#2:72\n*E\n")
   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
      }

      @NotNull
      public final String getHideRate() {
         return RateDialog.access$getHideRate$cp();
      }

      @NotNull
      public final String getRemindOneDay() {
         return RateDialog.access$getRemindOneDay$cp();
      }

      @NotNull
      public final String getRemindThreeDay() {
         return RateDialog.access$getRemindThreeDay$cp();
      }

      @JvmStatic
      @NotNull
      public final RateDialog create() {
         return new RateDialog();
      }

      /**
       * A change affects only taps made afterwards, because the handlers read the static field
       * when they run.
       */
      public final void setHideRate(@NotNull String value) {
         Intrinsics.checkNotNullParameter(value, "<set-?>");
         RateDialog.access$setHideRate$cp(value);
      }

      public final void setRemindOneDay(@NotNull String value) {
         Intrinsics.checkNotNullParameter(value, "<set-?>");
         RateDialog.access$setRemindOneDay$cp(value);
      }

      public final void setRemindThreeDay(@NotNull String value) {
         Intrinsics.checkNotNullParameter(value, "<set-?>");
         RateDialog.access$setRemindThreeDay$cp(value);
      }
   }
}
