/*
 * Base DialogFragment that creates its view binding in onCreateView, removes the dialog title and
 * window background, and returns the binding root as the fragment's view. Once the view exists,
 * onViewCreated calls initViews, initData and bindListeners in that order. Subclasses supply these
 * three hooks and createBinding.
 */
package app.browser;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBinding;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ViewBindingDialogFragment<B extends ViewBinding> extends DialogFragment {
   public B binding;

   @NotNull
   public final B getBinding() {
      // Reading the binding before onCreateView has set it throws an
      // UninitializedPropertyAccessException instead of returning null.
      B current = this.binding;
      if (current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         current = null;
      }

      return current;
   }

   public abstract void bindListeners();

   public abstract void initViews();

   @NotNull
   public abstract B createBinding();

   public abstract void initData();

   public final void setBinding(@NotNull B binding) {
      Intrinsics.checkNotNullParameter(binding, "<set-?>");
      this.binding = binding;
   }

   @Override
   @Nullable
   public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      // The binding is stored first so that getBinding can supply the root returned at the end.
      this.setBinding(this.createBinding());
      Dialog dialog = this.getDialog();
      if (dialog != null) {
         // getDialog is null when the fragment is not shown as a dialog, so both window tweaks are
         // skipped in that case.
         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      }

      dialog = this.getDialog();
      if (dialog != null) {
         Window window = dialog.getWindow();
         if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
         }
      }

      return this.getBinding().getRoot();
   }

   @Override
   public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      // Views are set up first, then data, then listeners, so listeners are attached only after
      // the views hold their data.
      this.initViews();
      this.initData();
      this.bindListeners();
   }
}
