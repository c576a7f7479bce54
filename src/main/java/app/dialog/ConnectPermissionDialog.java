/*
 * Shows a full-screen prompt that can't be cancelled, with its layout picked from a device type
 * string. Companion.newInstance puts the type into the arguments bundle and stores the guide
 * callback in a field. onCreateView reads the type back and inflates the matching layout.
 * onViewCreated then makes the window transparent and full-screen, looks up the checkbox, the
 * do-not-show row and two text links, and wires the click handlers. The cancel and OK buttons
 * always dismiss, while the tutorial and guide links run the shared callback first and dismiss
 * only when a context is present.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.util.BundleUtils;
import app.util2.AppPrefs;

import com.alroren.tools.universal.tv.remote.control.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConnectPermissionDialog extends DialogFragment {
   /**
    * Bundle key for the type. onCreateView and newInstance look it up with the same literal rather
    * than this constant, so all three must stay equal.
    */
   @NotNull
   public static final String EXTRA_TYPE = "com.mobilecast.tv.pemission.extra";
   @NotNull
   public static final Companion companion = new Companion(null);
   /**
    * These view references are null until onViewCreated looks them up, and they stay null when the
    * inflated layout lacks the id. Each handler checks for null before using them.
    */
   @Nullable
   public CheckBox checkBox;
   @Nullable
   public View doNotShowView;
   @Nullable
   public TextView tutorialText;
   @Nullable
   public TextView guideText;
   /**
    * Run by both the tutorial link and the guide link. It is set only through
    * Companion.newInstance or setGuideCallback, so it is null when neither was used.
    */
   @Nullable
   public Function0<Unit> guideCallback;
   /**
    * Default type, also passed as the getString fallback in onCreateView. getLayout treats exactly
    * this value as the one that selects the first layout.
    */
   @NotNull
   public String type = "Samsung TV";

   public static final void onCancelClick(ConnectPermissionDialog this$0, View view) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      this$0.dismiss();
   }

   /**
    * Records a hide preference only when the box exists and is checked, and only for two specific
    * type values. Any other type, the default included, just dismisses. Example: with the box
    * unchecked, nothing is recorded whatever the type.
    */
   public static final void onOkClick(ConnectPermissionDialog this$0, View view) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      CompoundButton box = this$0.checkBox;
      if (box != null && box.isChecked()) {
         if (Intrinsics.areEqual(this$0.type, "FireTV")) {
            AppPrefs.INSTANCE.hideFireTvPermission();
         } else if (Intrinsics.areEqual(this$0.type, "AndroidTV")) {
            AppPrefs.INSTANCE.hideAndroidTvPermission();
         }
      }

      this$0.dismiss();
   }

   /**
    * Does nothing, not even dismissing, when the fragment has no context. Otherwise it runs the
    * guide callback if one was given and then closes. onGuideClick behaves the same way for the
    * other link.
    */
   public static final void onTutorialClick(ConnectPermissionDialog this$0, View view) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      if (this$0.getContext() != null) {
         Function0<Unit> callback = this$0.guideCallback;
         if (callback != null) {
            callback.invoke();
         }
         this$0.dismiss();
      }
   }

   /**
    * Tapping the row flips the checkbox, then sets the row to full opacity when checked and 0.3
    * when unchecked. The row's dimness therefore mirrors the box state that onOkClick later reads.
    */
   public static final void onDoNotShowClick(ConnectPermissionDialog this$0, View view) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      CompoundButton box = this$0.checkBox;
      if (box != null) {
         box.setChecked(!box.isChecked());
         if (box.isChecked()) {
            View target = this$0.doNotShowView;
            if (target != null) {
               target.setAlpha(1.0F);
            }
         } else {
            View target = this$0.doNotShowView;
            if (target != null) {
               target.setAlpha(0.3F);
            }
         }
      }
   }

   public static final void onGuideClick(ConnectPermissionDialog this$0, View view) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      if (this$0.getContext() != null) {
         Function0<Unit> callback = this$0.guideCallback;
         if (callback != null) {
            callback.invoke();
         }
         this$0.dismiss();
      }
   }

   @Nullable
   public final Function0<Unit> getGuideCallback() {
      return this.guideCallback;
   }

   /**
    * Exact string match: only the default type gives the first layout, and every other value,
    * unknown ones included, gives the second.
    */
   public final int getLayout() {
      return Intrinsics.areEqual(this.type, "Samsung TV") ? R.layout.dialog_ss_tv_connect_permission
              : R.layout.dialog_firetv_connect_permission;
   }

   @NotNull
   public final String getType() {
      return this.type;
   }

   public final void setGuideCallback(@Nullable Function0<Unit> guideCallback) {
      this.guideCallback = guideCallback;
   }

   public final void setType(@NotNull String type) {
      Intrinsics.checkNotNullParameter(type, "<set-?>");
      this.type = type;
   }

   @Override
   @NotNull
   public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      // Bundle.getString with a default returns the current type when the key is missing. argType
      // is therefore null only when there are no arguments, and in that case type keeps its value.
      BaseBundle arguments = this.getArguments();
      String argType;
      if (arguments != null) {
         argType = arguments.getString("com.mobilecast.tv.pemission.extra", this.type);
      } else {
         argType = null;
      }

      this.type = argType == null ? this.type : argType;
      // The layout depends on type, so type must be settled first. The view is inflated without a
      // parent, and the window is sized separately in onViewCreated.
      View view = LayoutInflater.from(this.getContext()).inflate(this.getLayout(), null);
      Intrinsics.checkNotNullExpressionValue(view, "from(context).inflate(getLayout(), null)");
      return view;
   }

   /**
    * Re-applies the opacity rule from onDoNotShowClick each time the dialog resumes, which is
    * after onViewCreated has looked up the views. A missing checkbox counts as unchecked and dims
    * the row.
    */
   @Override
   public void onResume() {
      super.onResume();
      CompoundButton box = this.checkBox;
      if (box != null && box.isChecked()) {
         View target = this.doNotShowView;
         if (target != null) {
            target.setAlpha(1.0F);
         }
      } else {
         View target = this.doNotShowView;
         if (target != null) {
            target.setAlpha(0.3F);
         }
      }
   }

   @Override
   public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      Dialog dialog = this.getDialog();
      if (dialog != null) {
         Window window = dialog.getWindow();
         if (window != null) {
            // Color 0 is fully transparent, so only the layout's own drawing shows. The next step
            // stretches the window to fill the screen in both directions.
            window.setBackgroundDrawable(new ColorDrawable(0));
         }
      }

      Dialog layoutDialog = this.getDialog();
      if (layoutDialog != null) {
         Window window = layoutDialog.getWindow();
         if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
         }
      }

      // Back presses and outside touches no longer close the dialog; only the click handlers wired
      // below call dismiss.
      this.setCancelable(false);
      this.checkBox = (CheckBox)view.findViewById(R.id.checkbox);
      this.doNotShowView = view.findViewById(R.id.btn_do_not_show);
      this.tutorialText = (TextView)view.findViewById(R.id.tv_go_tutorial);
      this.guideText = (TextView)view.findViewById(R.id.tv_guide);
      View cancelView = view.findViewById(R.id.iv_cancel);
      if (cancelView != null) {
         cancelView.setOnClickListener(clicked -> onCancelClick(ConnectPermissionDialog.this, clicked));
      }

      View okView = view.findViewById(R.id.tv_ok);
      if (okView != null) {
         okView.setOnClickListener(clicked -> onOkClick(ConnectPermissionDialog.this, clicked));
      }

      Context context = this.getContext();
      String tutorialLabel;
      // getString does not return null here; the fallback to an empty label covers a fragment
      // without a context.
      if (context == null || (tutorialLabel = context.getString(R.string.go_tutorial)) == null) {
         tutorialLabel = "";
      }

      SpannableString underlined = new SpannableString(tutorialLabel);
      // Underlines the whole label, from index 0 to its length.
      underlined.setSpan(new UnderlineSpan(), 0, tutorialLabel.length(), 0);
      TextView tutorial = this.tutorialText;
      if (tutorial != null) {
         tutorial.setText(underlined);
      }

      View tutorialView = this.tutorialText;
      if (tutorialView != null) {
         tutorialView.setOnClickListener(clicked -> onTutorialClick(ConnectPermissionDialog.this, clicked));
      }

      View doNotShow = this.doNotShowView;
      if (doNotShow != null) {
         doNotShow.setOnClickListener(clicked -> onDoNotShowClick(ConnectPermissionDialog.this, clicked));
      }

      View guideView = this.guideText;
      if (guideView != null) {
         guideView.setOnClickListener(clicked -> onGuideClick(ConnectPermissionDialog.this, clicked));
      }
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
      }

      // Default-argument bridge: bit 2 of the mask means the callback was omitted.
      public static ConnectPermissionDialog newInstance$default(Companion companion, String type, Function0 guideCallback, int mask, Object marker) {
         return companion.newInstance(type, (mask & 2) != 0 ? null : guideCallback);
      }

      /**
       * The type travels in the arguments bundle that onCreateView reads. The callback is only
       * assigned to the field and is not part of the arguments.
       */
      @NotNull
      public final ConnectPermissionDialog newInstance(@NotNull String type, @Nullable Function0<Unit> guideCallback) {
         Intrinsics.checkNotNullParameter(type, "type");
         ConnectPermissionDialog dialog = new ConnectPermissionDialog();
         Bundle bundle = BundleUtils.bundleOf("com.mobilecast.tv.pemission.extra", type);
         dialog.guideCallback = guideCallback;
         dialog.setArguments(bundle);
         return dialog;
      }
   }
}
