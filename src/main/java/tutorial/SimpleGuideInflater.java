/*
 * Inflates the short web cast guide layout when its fragment's base class asks for a binding. The
 * three generic arguments are cast back to typed ones before the call is passed on.
 */
package tutorial;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.binding.BrowserCastGuideBinding;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReferenceImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Binding factory handed to BaseFragment for the simple web cast guide. It adapts
 * BrowserCastGuideBinding.inflate to a three-argument function and holds no state.
 */
public final class SimpleGuideInflater extends FunctionReferenceImpl implements Function3 {
   public static final SimpleGuideInflater INSTANCE = new SimpleGuideInflater();

   public SimpleGuideInflater() {
      // The arity 3 matches the three arguments that invoke unpacks. The owner, name and signature
      // only describe the referenced method and play no part in the inflate call itself.
      super(3, BrowserCastGuideBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/soltara/tvcast/databinding/BrowserCastGuideSimpleBinding;", 0);
   }

   @NotNull
   public final BrowserCastGuideBinding inflate(@NotNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // A null inflater fails here, before any layout work is done.
      Intrinsics.checkNotNullParameter(inflater, "p0");
      return BrowserCastGuideBinding.inflate(inflater, parent, attachToParent);
   }

   @Override
   public Object invoke(Object inflater, Object parent, Object attachToParent) {
      // Casting and unboxing a null attach flag throws, while parent may be null.
      return this.inflate((LayoutInflater)inflater, (ViewGroup)parent, (Boolean)attachToParent);
   }
}
