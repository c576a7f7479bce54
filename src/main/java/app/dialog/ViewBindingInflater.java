/*
 * Function object that forwards its three arguments to MediaBottomListBinding.inflate.
 * PlayListSheet's constructor passes the shared INSTANCE to its base class.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.binding.MediaBottomListBinding;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.FunctionReferenceImpl;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Inflater passed to BaseFragment to build MediaBottomListBinding for the sheet.
 */
public final class ViewBindingInflater extends FunctionReferenceImpl implements Function3 {
   public static final ViewBindingInflater INSTANCE = new ViewBindingInflater();

   public ViewBindingInflater() {
      // Arity 3, with the descriptor naming the referenced static inflate method and its full
      // signature.
      super(3, MediaBottomListBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lapp/binding/MediaBottomListBinding;", 0);
   }

   @NotNull
   public final MediaBottomListBinding invoke(@NotNull LayoutInflater p0, @Nullable ViewGroup parent, boolean p2) {
      Intrinsics.checkNotNullParameter(p0, "p0");
      return MediaBottomListBinding.inflate(p0, parent, p2);
   }

   @Override
   public Object invoke(Object p1, Object p2, Object p3) {
      // Casts the inflater and the parent and unboxes the attach flag; a null third argument
      // throws NullPointerException while unboxing.
      return invoke((LayoutInflater)p1, (ViewGroup)p2, ((Boolean)p3).booleanValue());
   }
}
