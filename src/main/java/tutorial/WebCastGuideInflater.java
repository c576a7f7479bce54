package tutorial;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.binding.WebBrowserCastBinding;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReferenceImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Binding factory handed to BaseFragment for the web cast guide. It adapts
 * WebBrowserCastBinding.inflate to a three-argument function and holds no state.
 */
public final class WebCastGuideInflater extends FunctionReferenceImpl implements Function3 {
   public static final WebCastGuideInflater INSTANCE = new WebCastGuideInflater();

   public WebCastGuideInflater() {
      super(3, WebBrowserCastBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/soltara/tvcast/databinding/FragmentWebBrowserCastBinding;", 0);
   }

   @NotNull
   public final WebBrowserCastBinding inflate(@NotNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      Intrinsics.checkNotNullParameter(inflater, "p0");
      return WebBrowserCastBinding.inflate(inflater, parent, attachToParent);
   }

   @Override
   public Object invoke(Object inflater, Object parent, Object attachToParent) {
      // The casts follow the parameter order of inflate. A null third argument throws
      // NullPointerException when unboxed.
      return this.inflate((LayoutInflater)inflater, (ViewGroup)parent, (Boolean)attachToParent);
   }
}
