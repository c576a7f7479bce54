/*
 * Wraps an AlertDialog around a view binding, with both the binding and the dialog created lazily
 * on first access. getBinding inflates the layout through the subclass's inflateBinding. getDialog
 * builds a Material dialog whose view is the binding root. showDialog, dismissDialog and
 * isDialogShowing all go through getDialog, so whichever is called first triggers inflation and
 * dialog creation. Subclasses supply inflateBinding and initViews, and may override
 * configureBuilder to change the builder before the dialog is created.
 */
package app.browser;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public abstract class ViewBindingDialog<VB extends ViewBinding> {

   @NotNull
   public final Lazy bindingLazy;

   @NotNull
   public final Lazy dialogLazy;

   public ViewBindingDialog(@NotNull Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      // Neither initializer runs here; dialogLazy's initializer reads the binding, so the binding
      // is always resolved before the dialog is built.
      this.bindingLazy = LazyKt.lazy((Function0) (new BindingInitializer(context)));
      this.dialogLazy = LazyKt.lazy((Function0) (new DialogInitializer()));
   }

   private final class BindingInitializer extends Lambda<VB> implements Function0<VB> {
      private final Context context;

      BindingInitializer(Context context) {
         super(0);
         this.context = context;
      }

      @Override
      @NotNull
      public final VB invoke() {
         ViewBindingDialog<VB> owner = ViewBindingDialog.this;
         // The inflater comes from the context given to the constructor, so the layout is inflated
         // with that context's theme.
         LayoutInflater inflater = LayoutInflater.from(this.context);
         Intrinsics.checkNotNullExpressionValue(inflater, "from(context)");
         return owner.inflateBinding(inflater);
      }
   }

   private final class DialogInitializer extends Lambda<AlertDialog> implements Function0<AlertDialog> {
      DialogInitializer() {
         super(0);
      }

      @Override
      @NotNull
      public final AlertDialog invoke() {
         return ViewBindingDialog.this.createDialog();
      }
   }

   @NotNull
   public abstract VB inflateBinding(@NotNull LayoutInflater inflater);

   public abstract void initViews();

   @NotNull
   public AlertDialog createDialog() {
      // The builder's context is taken from the inflated root, which forces the binding to be
      // created before the dialog.
      MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.getBinding().getRoot().getContext());
      builder.setView(this.getBinding().getRoot());
      // Color 0 is fully transparent, so the layout's own background shows instead of the default
      // dialog surface.
      builder.setBackground(new ColorDrawable(0));
      // Back presses and outside touches do not close the dialog, so closing has to go through
      // code such as dismissDialog.
      builder.setCancelable(false);
      // initViews runs before configureBuilder and create, with the binding already inflated.
      this.initViews();
      this.configureBuilder(builder);
      AlertDialog dialog = builder.create();
      Intrinsics.checkNotNullExpressionValue(dialog, "MaterialAlertDialogBuild\u2026(this)\n        }.create()");
      return dialog;
   }

   /**
    * The default hook does nothing beyond the null check.
    */
   public void configureBuilder(@NotNull MaterialAlertDialogBuilder builder) {
      Intrinsics.checkNotNullParameter(builder, "builder");
   }

   public final void showDialog() {
      this.getDialog().show();
   }

   public final void dismissDialog() {
      this.getDialog().dismiss();
   }

   public final boolean isDialogShowing() {
      return this.getDialog().isShowing();
   }

   @NotNull
   public final VB getBinding() {
      // The Lazy caches the first inflated binding, so every call returns the same instance.
      return (VB) this.bindingLazy.getValue();
   }

   @NotNull
   public final AlertDialog getDialog() {
      return (AlertDialog) this.dialogLazy.getValue();
   }

}
